/*
 * Shared base for the mod's tests. A static block points the loader at a fresh temporary game
 * directory, records the merchant and trade config paths, and runs the main entry points, then the
 * client ones, once for the JVM. Before each test both config files are deleted and loaded again,
 * so defaults are written anew, and a new server is created with one player at 0 64 0. The helpers
 * spawn merchants at height 64, move the player, right-click with the main hand, run commands and
 * read back the last chat line or the first offer's cost.
 */
package com.ixbenia.blackmarketmerchant;

import com.ixbenia.blackmarketmerchant.entity.BlackmarketMerchantEntity;
import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.UUID;
import net.fabricmc.api.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;

/** Loads the mod once, as the game does, in a game directory of its own; each test gets default config files and a new server. */
abstract class GameTest {
    static final Path MERCHANT_FILE;
    static final Path TRADES_FILE;
    /**
     * Two sets. mittens uses out-of-range numbers (cost count 0, maxUses 0, result count -2) and
     * ids without a namespace. rare gives no counts at all. The tests expect each of these counts
     * to come out as 1.
     */
    static final String TWO_SETS = """
            {"defaultTradeSet": "mittens", "tradeSets": {
              "mittens": [{"cost": {"item": "minecraft:emerald", "count": 0}, "costB": {"item": "paper", "count": 3}, "maxUses": 0,
                "result": {"item": "gold_ingot", "count": -2, "name": "Gold", "description": ["a", "b"], "glint": true}}],
              "rare": [{"cost": {"item": "diamond"}, "result": {"item": "netherite_ingot"}}]}}""";
    /**
     * The counter is static, so it keeps growing across all tests in the JVM and every write is
     * stamped later than the one before.
     */
    private static long edits;
    MinecraftServer server;
    class_3222 player;

    static {
        FabricLoader.getInstance().setGameDir(Path.of(System.getProperty("java.io.tmpdir"), "blackmarket-game-" + UUID.randomUUID()));
        MERCHANT_FILE = FabricLoader.getInstance().getConfigDir().resolve("ixbenia-blackmarket-merchant.json");
        TRADES_FILE = MERCHANT_FILE.resolveSibling("ixbenia-blackmarket-trades.json");
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    @BeforeEach
    void startServer() throws IOException {
        // Files.delete throws if a file is missing. The deletes therefore rely on the entry points
        // and earlier loads having written both files, and loading then writes fresh defaults.
        Files.delete(MERCHANT_FILE);
        Files.delete(TRADES_FILE);
        // CONFIG is replaced with a newly loaded object, while TRADES is reloaded in place. This
        // drops any field a previous test changed.
        IxbeNiaBlackmarketMerchant.CONFIG = IxbeNiaBlackmarketMerchant.MerchantConfig.load();
        IxbeNiaBlackmarketMerchant.TRADES.load();
        server = new MinecraftServer();
        player = new class_3222(server, new GameProfile(UUID.randomUUID(), "Steve"));
        server.world.entities.add(player);
        move(0, 0);
    }

    BlackmarketMerchantEntity spawn(double x, double z) {
        BlackmarketMerchantEntity merchant = IxbeNiaBlackmarketMerchant.BLACKMARKET_MERCHANT.create(server.world);
        merchant.setPosition(x, 64, z);
        server.world.entities.add(merchant);
        return merchant;
    }

    void move(double x, double z) {
        player.setPosition(x, 64, z);
    }

    void click(BlackmarketMerchantEntity merchant) {
        player.rightClick(merchant, class_1268.field_5808);
    }

    void run(String command) {
        server.method_3734().method_44252(player.method_5671(), command);
    }

    String lastChat() {
        // Throws IndexOutOfBoundsException when nothing has been said to the player yet.
        return player.chat.get(player.chat.size() - 1);
    }

    class_9306 firstCost() {
        return player.screenOffers.get(0).firstBuy();
    }

    static class_9306 traded(String item, int count) {
        // Builds an expected cost from an item id and a count, for equality checks against the
        // offers on the trade screen.
        return new class_9306(class_7923.field_41178.method_10223(class_2960.method_60656(item)), count);
    }

    /** Each edit gets a later file time, so that the change is seen. */
    static void writeTrades(String json) throws IOException {
        Files.writeString(TRADES_FILE, json);
        // Each write is stamped a further second ahead of now: the third write overall gets now
        // plus 3000 ms. A newer time is therefore seen even when two writes fall within the same
        // clock tick.
        Files.setLastModifiedTime(TRADES_FILE, FileTime.fromMillis(System.currentTimeMillis() + ++edits * 1000));
    }
}
