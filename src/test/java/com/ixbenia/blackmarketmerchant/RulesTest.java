/*
 * Checks the rules those jobs rest on: unreadable config and trade files, count and use limits
 * raised to at least 1, fallback to the default set and title, and the permission, range and
 * console checks of the set command. It also covers off-hand and blank-text clicks, placeholder
 * filling in the interaction command, the turning range and who may hurt the merchant. A failed
 * reload must leave the previously loaded default trades in use. A changed valid file must be
 * picked up on the next click without any reload.
 */
package com.ixbenia.blackmarketmerchant;

import static com.ixbenia.blackmarketmerchant.IxbeNiaBlackmarketMerchant.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ixbenia.blackmarketmerchant.entity.BlackmarketMerchantEntity;
import com.ixbenia.blackmarketmerchant.trade.TradeSetAssignments;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The rules and error paths that the jobs rest on. */
class RulesTest extends GameTest {
    @ParameterizedTest
    @ValueSource(strings = {"", "{broken"})
    void emptyOrBrokenMerchantConfigGivesDefaults(String text) throws Exception {
        Files.writeString(MERCHANT_FILE, text);
        // An empty file and unparsable JSON both fall back to defaults, seen here through the
        // default damage level of 2.
        assertEquals(2, MerchantConfig.load().requiredAdminPermissionLevelToDamage);
    }

    @ParameterizedTest
    @ValueSource(strings = {"", "{'tradeSets': {}}", "{'defaultTradeSet': 'x', 'tradeSets': {'mittens': []}}",
        "{'tradeSets': {'mittens': [{'cost': {'item': 'nope'}, 'result': {'item': 'diamond'}}]}}",
        "{'tradeSets': {'mittens': [{'cost': {'item': 'Bad Id!'}, 'result': {'item': 'diamond'}}]}}",
        "{'tradeSets': {'mittens': [{'cost': {'item': 'emerald'}}]}}"})
    void invalidTradeFileKeepsThePreviousTradesAndFailsReload(String json) throws Exception {
        player.permissionLevel = 2;
        writeTrades(json);
        run("blackmarketmerchant reload");
        assertTrue(lastChat().startsWith("Trade reload failed"));
        // The default mittens first cost of 5 emeralds is still used after the failed reload.
        assertEquals(traded("emerald", 5), TRADES.createOffers("mittens").get(0).firstBuy());
    }

    @Test
    void changedTradeFileIsUsedWithoutReloadAndFillsTheOffer() throws Exception {
        writeTrades(TWO_SETS);
        click(spawn(1, 0));
        class_1914 offer = player.screenOffers.get(0);
        // From TWO_SETS' mittens: the cost count 0 becomes 1, "paper" without a namespace
        // resolves, the result count -2 becomes 1 and maxUses 0 becomes 1.
        assertEquals(traded("emerald", 1), offer.firstBuy());
        assertEquals(traded("paper", 3), offer.secondBuy().orElseThrow());
        assertEquals(1, offer.sell().count);
        assertEquals(1, offer.maxUses());
        assertEquals("Gold", offer.sell().get(class_9334.field_49631).getString());
        assertEquals(List.of(class_2561.method_43470("a"), class_2561.method_43470("b")), offer.sell().get(class_9334.field_49632).lines());
        assertTrue(offer.sell().get(class_9334.field_49641));
    }

    @Test
    void unknownTradeSetFallsBackToTheDefault() {
        BlackmarketMerchantEntity merchant = spawn(1, 0);
        // "gone" is not a set in the file, so the click falls back to the default set.
        TradeSetAssignments.set(merchant, "gone");
        click(merchant);
        assertEquals(traded("emerald", 5), firstCost());
    }

    @Test
    void setFailsWithoutLevelTwoForAnUnknownSetWithNoMerchantNearAndFromTheConsole() {
        BlackmarketMerchantEntity merchant = spawn(7, 7);
        run("blackmarketmerchant set mittens");
        // At level 0 the command reports an unknown or incomplete command, not a permission
        // message.
        assertTrue(lastChat().startsWith("Unknown or incomplete command"));
        player.permissionLevel = 2;
        run("blackmarketmerchant set nope");
        assertEquals("Unknown trade set: nope", lastChat());
        move(20, 20);
        run("blackmarketmerchant set mittens");
        // From 20, 20 the merchant at 7, 7 is about 18.4 blocks away (13 on each axis), beyond the
        // 8-block search.
        assertEquals("No black market merchant found within 8 blocks.", lastChat());
        server.method_3734().method_44252(server.method_3739(), "blackmarketmerchant set mittens");
        // Run from the server's own source, the command writes one console line and assigns
        // nothing, so merchant.method_5752() stays empty.
        assertEquals(1, server.console.size());
        assertTrue(merchant.method_5752().isEmpty());
    }

    @Test
    void offHandPasses() {
        // With the other hand the click does nothing at all: no chat and no trade screen.
        player.rightClick(spawn(1, 0), class_1268.field_5810);
        assertTrue(player.chat.isEmpty());
        assertNull(player.screenTitle);
    }

    @Test
    void blankMessageSendsNothingAndBlankTitleFallsBack() {
        CONFIG.clickMessage = " ";
        CONFIG.menuTitle = "";
        click(spawn(1, 0));
        // A whitespace-only message suppresses both the chat line and the sound, and an empty
        // title falls back to the default title.
        assertTrue(player.chat.isEmpty() && server.world.sounds.isEmpty());
        assertEquals("Mittens' Black Market", player.screenTitle.getString());
    }

    @Test
    void interactionCommandFillsPlaceholdersAndRunsSilentlyAtLevelFour() {
        BlackmarketMerchantEntity merchant = spawn(1, 0);
        CONFIG.interactionCommand = "/give %player% %uuid%";
        click(merchant);
        CONFIG.executeAs = CommandExecutor.SERVER;
        click(merchant);
        String line = " give Steve " + player.method_5845();
        // The leading slash is dropped and both placeholders are filled. Switching executeAs moves
        // the source from the player to the server, and both runs are at level 4 and silent.
        assertEquals(List.of("[Steve at level 4, silent]" + line, "[Server at level 4, silent]" + line), server.commandLog);
    }

    @Test
    void merchantTurnsToPlayersInRangeOnly() {
        BlackmarketMerchantEntity merchant = spawn(0, 0);
        move(0, 5);
        server.world.tick();
        // For dx 0 and dz 5 the yaw is atan2(5, 0) in degrees, 90, minus 90, which gives 0. For dx
        // 5 and dz 0 it is 0 minus 90, which gives -90.
        assertEquals(0.0F, merchant.getYaw());
        move(5, 0);
        server.world.tick();
        assertEquals(-90.0F, merchant.getYaw());
        move(0, 9);
        server.world.tick();
        // At 9 blocks the player is beyond the default 8-block face range, so field_6283 stays at
        // the earlier -90.
        assertEquals(-90.0F, merchant.field_6283);
    }

    @Test
    void onlyPlayersWithTheConfiguredLevelHurtTheMerchant() {
        CONFIG.requiredAdminPermissionLevelToDamage = 3;
        BlackmarketMerchantEntity merchant = spawn(1, 0);
        player.permissionLevel = 2;
        // Level 2 is below the configured 3 and is refused, and a hit from another merchant is
        // refused too. At level 3 a hit of 5 takes health from 20 to 15.
        assertFalse(merchant.method_5643(new class_1282(player), 5));
        assertFalse(merchant.method_5643(new class_1282(spawn(2, 0)), 5));
        player.permissionLevel = 3;
        merchant.method_5643(new class_1282(player), 5);
        assertEquals(15.0F, merchant.getHealth());
    }
}
