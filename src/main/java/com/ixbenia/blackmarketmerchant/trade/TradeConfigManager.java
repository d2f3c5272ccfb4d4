/*
 * Loads named lists of trades from a pretty-printed JSON file in the Fabric config directory,
 * writing default contents first if the file is absent. It builds a fresh class_1916 of offers
 * from whichever set is requested. Every public query except path() first calls reloadIfChanged,
 * which reloads when the file's modification time differs from the one recorded at the last
 * successful load, so edits are picked up on the next lookup. A parsed file replaces the active
 * one only after validate accepts it, so a broken edit leaves the previous configuration in use.
 * The methods that touch shared state are synchronized on the manager.
 */
package com.ixbenia.blackmarketmerchant.trade;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixbenia.blackmarketmerchant.IxbeNiaBlackmarketMerchant;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9290;
import net.minecraft.class_9306;
import net.minecraft.class_9334;

/** Loads and hot-reloads configurable named trade sets from JSON. */
public final class TradeConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "ixbenia-blackmarket-trades.json";

    private final Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    /**
     * Starts as the built-in defaults, so queries still answer with the "mittens" sample before
     * any load succeeds.
     */
    private TradeFile active = TradeFile.defaults();
    /**
     * Set to -1 ms, which differs from the time of any normally created file, so the first
     * reloadIfChanged call triggers a load.
     */
    private FileTime lastModified = FileTime.fromMillis(-1L);

    public synchronized boolean load() {
        // Every failure is caught and logged below, including write, read, JSON parse and validate
        // errors, and the method then returns false.
        try {
            if (!Files.exists(this.path)) {
                Files.createDirectories(this.path.getParent());
                try (Writer writer = Files.newBufferedWriter(this.path)) {
                    GSON.toJson(TradeFile.defaults(), writer);
                }
            }

            TradeFile loaded;
            try (Reader reader = Files.newBufferedReader(this.path)) {
                loaded = GSON.fromJson(reader, TradeFile.class);
            }
            validate(loaded);
            this.active = loaded;
            // The timestamp is recorded only after a successful load. After a failed load the
            // times still differ, so every later query retries the load and logs the error again
            // until the file is fixed.
            this.lastModified = Files.getLastModifiedTime(this.path);
            IxbeNiaBlackmarketMerchant.LOGGER.info(
                "Loaded {} black market trade set(s) from {}.",
                this.active.tradeSets.size(),
                this.path
            );
            return true;
        } catch (Exception exception) {
            IxbeNiaBlackmarketMerchant.LOGGER.error(
                "Could not load {}; keeping the last valid trade configuration.",
                this.path,
                exception
            );
            return false;
        }
    }

    public synchronized void reloadIfChanged() {
        try {
            if (Files.exists(this.path) && !Files.getLastModifiedTime(this.path).equals(this.lastModified)) {
                this.load();
            }
        } catch (IOException exception) {
            IxbeNiaBlackmarketMerchant.LOGGER.warn("Could not check {} for changes.", this.path, exception);
        }
    }

    public synchronized class_1916 createOffers(String requestedTradeSet) {
        this.reloadIfChanged();
        // A null or unknown set name quietly falls back to defaultTradeSet, which validate
        // guarantees exists in the active file.
        String id = this.hasTradeSet(requestedTradeSet) ? requestedTradeSet : this.active.defaultTradeSet;
        List<TradeEntry> entries = this.active.tradeSets.getOrDefault(id, List.of());
        class_1916 offers = new class_1916();

        for (TradeEntry entry : entries) {
            class_9306 costA = createCost(entry.cost);
            Optional<class_9306> costB = entry.costB == null
                ? Optional.empty()
                : Optional.of(createCost(entry.costB));
            class_1799 result = createResult(entry.result);
            // Uses are clamped to at least 1, so 0 or -5 in the JSON both become 1. The last two
            // arguments are fixed at 0 and 0.0F for every offer.
            offers.add(new class_1914(costA, costB, result, Math.max(1, entry.maxUses), 0, 0.0F));
        }

        return offers;
    }

    public synchronized String defaultTradeSet() {
        this.reloadIfChanged();
        return this.active.defaultTradeSet;
    }

    public synchronized boolean hasTradeSet(String id) {
        this.reloadIfChanged();
        return id != null && this.active.tradeSets.containsKey(id);
    }

    public synchronized Set<String> tradeSetIds() {
        this.reloadIfChanged();
        return Set.copyOf(this.active.tradeSets.keySet());
    }

    public Path path() {
        return this.path;
    }

    private static class_9306 createCost(ItemDefinition definition) {
        class_1792 item = resolveItem(definition.item);
        // A count of 0 or less becomes 1, the same clamp the result stack gets.
        return new class_9306(item, Math.max(1, definition.count));
    }

    private static class_1799 createResult(ItemDefinition definition) {
        class_1799 stack = new class_1799(resolveItem(definition.item), Math.max(1, definition.count));

        // A blank name adds nothing, so the stack keeps whatever the item has by default.
        if (definition.name != null && !definition.name.isBlank()) {
            stack.method_57379(class_9334.field_49631, class_2561.method_43470(definition.name));
        }

        if (definition.description != null && !definition.description.isEmpty()) {
            List<class_2561> lines = definition.description.stream()
                .limit(256)
                .map(class_2561::method_43470)
                .map(class_2561.class::cast)
                .toList();
            stack.method_57379(class_9334.field_49632, new class_9290(lines));
        }

        if (definition.glint) {
            stack.method_57379(class_9334.field_49641, true);
        }

        return stack;
    }

    private static class_1792 resolveItem(String rawId) {
        class_2960 id = rawId == null ? null : class_2960.method_12829(rawId);
        // A null raw id, one that method_12829 cannot parse, and one missing from the registry all
        // end in the same exception, which names the raw string.
        if (id == null || !class_7923.field_41178.method_10250(id)) {
            throw new IllegalArgumentException("Unknown item id: " + rawId);
        }
        return class_7923.field_41178.method_10223(id);
    }

    /**
     * Checks the parsed file only by throwing. A set with an empty list passes and later yields
     * zero offers.
     */
    private static void validate(TradeFile file) {
        if (file == null) {
            throw new IllegalArgumentException("The trade file is empty.");
        }
        if (file.tradeSets == null || file.tradeSets.isEmpty()) {
            throw new IllegalArgumentException("At least one trade set is required.");
        }
        if (file.defaultTradeSet == null || !file.tradeSets.containsKey(file.defaultTradeSet)) {
            throw new IllegalArgumentException("defaultTradeSet must name an existing trade set.");
        }

        for (Map.Entry<String, List<TradeEntry>> set : file.tradeSets.entrySet()) {
            if (set.getKey() == null || set.getKey().isBlank()) {
                throw new IllegalArgumentException("Trade set ids cannot be blank.");
            }
            if (set.getValue() == null) {
                throw new IllegalArgumentException("Trade set '" + set.getKey() + "' must contain a list.");
            }

            for (TradeEntry entry : set.getValue()) {
                if (entry == null || entry.cost == null || entry.result == null) {
                    throw new IllegalArgumentException("Every trade requires cost and result objects.");
                }
                // The resolved item is discarded here, and the call is made only so that an
                // unknown id fails the whole load.
                resolveItem(entry.cost.item);
                if (entry.costB != null) {
                    resolveItem(entry.costB.item);
                }
                resolveItem(entry.result.item);
            }
        }
    }

    /**
     * Gson builds this through its no-argument constructor, so keys left out of the JSON keep
     * these field defaults.
     */
    public static final class TradeFile {
        public String defaultTradeSet = "mittens";
        public Map<String, List<TradeEntry>> tradeSets = new LinkedHashMap<>();

        /**
         * Creates a single "mittens" set holding one named trade of 5 emeralds for 1 diamond. It
         * is used both for the file written on first run and for the initial in-memory state.
         */
        public static TradeFile defaults() {
            TradeFile file = new TradeFile();
            List<TradeEntry> trades = new ArrayList<>();

            TradeEntry sample = new TradeEntry();
            sample.cost = new ItemDefinition("minecraft:emerald", 5);
            sample.result = new ItemDefinition("minecraft:diamond", 1);
            sample.result.name = "Black Market Diamond";
            sample.result.description = List.of(
                "A sample configurable trade.",
                "Edit config/ixbenia-blackmarket-trades.json to replace it."
            );
            trades.add(sample);

            file.tradeSets.put("mittens", trades);
            return file;
        }
    }

    public static final class TradeEntry {
        public ItemDefinition cost;
        public ItemDefinition costB;
        public ItemDefinition result;
        /**
         * Used when the JSON gives no maxUses for a trade.
         */
        public int maxUses = 2000000000;
    }

    public static final class ItemDefinition {
        public String item;
        public int count = 1;
        public String name = "";
        public List<String> description = new ArrayList<>();
        public boolean glint = false;

        public ItemDefinition() {
        }

        public ItemDefinition(String item, int count) {
            this.item = item;
            this.count = count;
        }
    }
}
