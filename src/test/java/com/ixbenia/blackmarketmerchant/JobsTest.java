/*
 * End-to-end checks of what the mod does for players and operators: registration of the entity,
 * its egg and the egg's tab, config and trade files written with defaults, the right-click
 * greeting with its sound, command and trade screen, the reload and set commands, the merchant's
 * idle behaviour, and the client renderer with its assets and idle animation. Each test starts
 * from the defaults GameTest restores. Expected values such as the "Meowdy" greeting, 5 emeralds
 * and 20 health are therefore default config and trade values.
 */
package com.ixbenia.blackmarketmerchant;

import static com.ixbenia.blackmarketmerchant.IxbeNiaBlackmarketMerchant.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ixbenia.blackmarketmerchant.entity.BlackmarketMerchantEntity;
import java.nio.file.Files;
import java.util.*;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animation.*;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** One test a job. */
class JobsTest extends GameTest {
    @Test
    void startUpRegistersTheMerchantItsEggAndAttributes() {
        assertSame(BLACKMARKET_MERCHANT, class_7923.field_41177.method_10223(id("blackmarket_merchant")));
        assertSame(BLACKMARKET_MERCHANT, ((class_1826) class_7923.field_41178.method_10223(id("blackmarket_merchant_spawn_egg"))).type);
        List<class_1792> tab = new ArrayList<>();
        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688, class_2960.method_60656("spawn_eggs")))
                .listeners().forEach(listener -> listener.modifyEntries(tab::add));
        // The spawn_eggs tab must receive exactly this one egg. Any other item added by the mod's
        // listeners fails the check.
        assertEquals(List.of(BLACKMARKET_MERCHANT_SPAWN_EGG), tab);
        assertEquals(20.0F, spawn(0, 0).getHealth());
    }

    @Test
    void merchantConfigIsWrittenWithDefaultsAndRead() throws Exception {
        // Checks the text written to the file, including the 8.0 face range, and not just a loaded
        // value.
        assertTrue(Files.readString(MERCHANT_FILE).contains("\"facePlayerRange\": 8.0"));
        Files.writeString(MERCHANT_FILE, "{\"clickMessage\": \"Psst.\"}");
        // A file holding only clickMessage still loads, and that field is taken from it.
        assertEquals("Psst.", MerchantConfig.load().clickMessage);
    }

    @Test
    void tradeFileIsWrittenWithDefaultsAndGivesTheirOffers() throws Exception {
        assertTrue(Files.readString(TRADES_FILE).contains("\"defaultTradeSet\": \"mittens\""));
        assertEquals(traded("emerald", 5), TRADES.createOffers("mittens").get(0).firstBuy());
    }

    @Test
    void rightClickGreetsPlaysASoundRunsTheCommandAndOpensTheTrades() {
        CONFIG.interactionCommand = "say hi %player%";
        click(spawn(1, 0));
        assertEquals(List.of("Meowdy, traveler. Looking to trade?"), player.chat);
        assertEquals(List.of("minecraft:entity.cat.ambient at 1 64 0, volume 0.8, pitch 1.0"), server.world.sounds);
        // The player has permission level 0, yet the command runs with %player% filled in as the
        // player at level 4 and silently.
        assertEquals(List.of("[Steve at level 4, silent] say hi Steve"), server.commandLog);
        assertEquals("Mittens' Black Market", player.screenTitle.getString());
        assertEquals(traded("emerald", 5), firstCost());
    }

    @Test
    void reloadCommandLoadsTheFile() throws Exception {
        player.permissionLevel = 2;
        writeTrades(TWO_SETS);
        // Typed with a leading slash. RulesTest runs the same command without one.
        run("/blackmarketmerchant reload");
        assertEquals("Reloaded black market merchant trades.", lastChat());
    }

    @Test
    void setCommandSuggestsTheSetsAndGivesOneToTheNearestMerchant() throws Exception {
        player.permissionLevel = 2;
        writeTrades(TWO_SETS);
        // The names come from the file just written, with no reload run, and are sorted. The set
        // command therefore sees the changed file directly.
        assertEquals(List.of("mittens", "rare"), server.method_3734().dispatcher.getCompletionSuggestions("blackmarketmerchant set ", player.method_5671()));
        BlackmarketMerchantEntity far = spawn(5, 0);
        BlackmarketMerchantEntity near = spawn(2, 0);
        // Only the nearer merchant, 2 blocks away, gets "rare". The one 5 blocks away keeps the
        // default set, and TWO_SETS' mittens cost count of 0 makes its first cost 1 emerald.
        run("/blackmarketmerchant set rare");
        assertEquals("Set Mittens the Black Market Mage to trade set 'rare'.", lastChat());
        click(near);
        assertEquals(traded("diamond", 1), firstCost());
        click(far);
        assertEquals(traded("emerald", 1), firstCost());
    }

    @Test
    void merchantFacesThePlayerHasNoAiAndNeverDespawns() {
        BlackmarketMerchantEntity merchant = spawn(0, 0);
        move(3, 4);
        server.world.tick();
        // For a player at x 3, z 4 from a merchant at the origin, -36.87 is atan2(dz 4, dx 3) in
        // degrees, 53.13, minus 90.
        assertEquals(-36.87F, merchant.field_6241, 0.01F);
        assertTrue(merchant.isAiDisabled());
        // At 500, 500 the player is very far away, yet after a tick the merchant is still in the
        // world.
        move(500, 500);
        server.world.tick();
        assertTrue(server.world.entities.contains(merchant));
    }

    @Test
    void clientRendersTheModelWithItsIdleLoop() throws Exception {
        BlackmarketMerchantEntity merchant = spawn(0, 0);
        @SuppressWarnings("unchecked")
        GeoModel<BlackmarketMerchantEntity> model = ((GeoEntityRenderer<BlackmarketMerchantEntity>) EntityRendererRegistry.get(BLACKMARKET_MERCHANT).create(null)).model;
        assertEquals(0.35F, EntityRendererRegistry.get(BLACKMARKET_MERCHANT).create(null).field_4673);
        // The assets are looked up under /assets/ixbenia/ by path alone, so the resource ids are
        // assumed to use that namespace.
        assertNotNull(getClass().getResource("/assets/ixbenia/" + model.getTextureResource(merchant).path()));
        assertNotNull(getClass().getResource("/assets/ixbenia/" + model.getModelResource(merchant).path()));
        String animations = new String(getClass().getResourceAsStream("/assets/ixbenia/" + model.getAnimationResource(merchant).path()).readAllBytes());
        assertTrue(animations.contains("\"idle\": {\"loop\": true"));
        AnimatableManager.ControllerRegistrar controllers = new AnimatableManager.ControllerRegistrar();
        merchant.registerControllers(controllers);
        // The first controller must queue exactly one looping "idle" stage.
        assertEquals(List.of(new RawAnimation.Stage("idle", true)), controllers.controllers.get(0).process().stages);
    }
}
