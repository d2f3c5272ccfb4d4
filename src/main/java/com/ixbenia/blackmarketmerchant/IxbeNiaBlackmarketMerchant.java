/*
 * Registers the merchant entity type and its spawn egg when the class loads, then on init loads
 * the JSON config and trade data, registers default attributes, adds the egg to the spawn egg tab
 * and hooks entity-use and command callbacks. Using a merchant on the server runs the configured
 * message, sound and command, looks up that merchant's assigned trade set (or the default), and
 * opens a fresh trade session. Operators can reload trades or assign a trade set to the nearest
 * merchant within 8 blocks. The static CONFIG and TRADES are shared by every callback and read
 * when each callback runs.
 */
package com.ixbenia.blackmarketmerchant;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.ixbenia.blackmarketmerchant.entity.BlackmarketMerchantEntity;
import com.ixbenia.blackmarketmerchant.trade.MerchantTradeSession;
import com.ixbenia.blackmarketmerchant.trade.TradeConfigManager;
import com.ixbenia.blackmarketmerchant.trade.TradeSetAssignments;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_1826;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4048;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IxbeNiaBlackmarketMerchant implements ModInitializer {
	public static final String MOD_ID = "ixbenia";
	public static final Logger LOGGER = LoggerFactory.getLogger("Poke Isles Blackmarket Merchant");

	public static final class_2960 BLACKMARKET_MERCHANT_ID = id("blackmarket_merchant");

	/**
	 * Built when the class loads with a 0.75 by 2.35 box, a tracking range of 8 chunks and a
	 * tracked update rate of 3.
	 */
	public static final class_1299<BlackmarketMerchantEntity> BLACKMARKET_MERCHANT = class_2378.method_10230(
			class_7923.field_41177,
			BLACKMARKET_MERCHANT_ID,
			FabricEntityTypeBuilder.create(class_1311.field_17715, BlackmarketMerchantEntity::new)
					.dimensions(class_4048.method_18385(0.75F, 2.35F))
					.trackRangeChunks(8)
					.trackedUpdateRate(3)
					.forceTrackedVelocityUpdates(false)
					.build());

	/**
	 * Must stay below BLACKMARKET_MERCHANT, because static fields initialize in order and the egg
	 * would otherwise receive a null entity type.
	 */
	public static final class_1792 BLACKMARKET_MERCHANT_SPAWN_EGG = class_2378.method_10230(
			class_7923.field_41178,
			id("blackmarket_merchant_spawn_egg"),
			new class_1826(BLACKMARKET_MERCHANT, 0x1D1520, 0xD6B064, new class_1792.class_1793()));
	/**
	 * Stays null until onInitialize assigns it, which is why the callbacks null-check it.
	 */
	public static MerchantConfig CONFIG;
	public static final TradeConfigManager TRADES = new TradeConfigManager();

	@Override
	public void onInitialize() {
		// Config and trades are loaded before any callback is registered, so the first interaction
		// already sees both.
		CONFIG = MerchantConfig.load();
		TRADES.load();
		FabricDefaultAttributeRegistry.register(BLACKMARKET_MERCHANT, BlackmarketMerchantEntity.createAttributes());
		ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688, class_2960.method_60656("spawn_eggs")))
				.register(entries -> entries.method_45421(BLACKMARKET_MERCHANT_SPAWN_EGG));
		registerTradeInteraction();
		registerCommands();

		LOGGER.info("Registered Mittens the Black Market Mage with configurable trades.");
	}

	private static void registerCommands() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
				class_2170.method_9247("blackmarketmerchant")
						.requires(source -> source.method_9259(2))
						.then(class_2170.method_9247("reload").executes(context -> {
							// The command returns 1 on success and 0 on failure, matching the two
							// messages below.
							boolean loaded = TRADES.load();
							if (loaded) {
								context.getSource().method_9226(() -> class_2561.method_43470("Reloaded black market merchant trades."), false);
								return 1;
							}
							context.getSource().method_9213(class_2561.method_43470("Trade reload failed; the previous valid trades are still active. Check the server log."));
							return 0;
						}))
						.then(class_2170.method_9247("set")
								.then(class_2170.method_9244("trade_set", StringArgumentType.word())
										.suggests((context, builder) -> {
											// Suggestions come from the trade sets loaded at that
											// moment, so they follow the latest reload.
											TRADES.tradeSetIds().forEach(builder::suggest);
											return builder.buildFuture();
										})
										.executes(context -> {
											class_3222 player = context.getSource().method_9207();
											String tradeSet = StringArgumentType.getString(context, "trade_set");
											// The name is validated before searching, so an
											// unknown set is reported even when no merchant is
											// nearby.
											if (!TRADES.hasTradeSet(tradeSet)) {
												context.getSource().method_9213(class_2561.method_43470("Unknown trade set: " + tradeSet));
												return 0;
											}
											// The 8.0 radius must stay in step with the error text
											// on the next lines.
											BlackmarketMerchantEntity merchant = TradeSetAssignments.findNearest(player, 8.0);
											if (merchant == null) {
												context.getSource().method_9213(class_2561.method_43470("No black market merchant found within 8 blocks."));
												return 0;
											}
											TradeSetAssignments.set(merchant, tradeSet);
											context.getSource().method_9226(() -> class_2561.method_43470("Set " + merchant.method_5477().getString() + " to trade set '" + tradeSet + "'."), false);
											return 1;
										})))));
	}

	private static void registerTradeInteraction() {
		UseEntityCallback.EVENT.register((player, level, hand, entity, hitResult) -> {
			// Only merchants used with the field_5808 hand are handled; any other entity or hand
			// returns field_5811 untouched.
			if (!(entity instanceof BlackmarketMerchantEntity merchant) || hand != class_1268.field_5808) {
				return class_1269.field_5811;
			}

			// The menu opens only when the level's field_9236 flag is false and the player is a
			// class_3222; otherwise the same field_5811 result is returned.
			if (!level.field_9236 && player instanceof class_3222 serverPlayer) {
				runInteractionEffects(serverPlayer, merchant);
				// A merchant with no assignment falls back to the trade manager's default set, and
				// the offers are rebuilt for each new session.
				String tradeSet = TradeSetAssignments.get(merchant, TRADES.defaultTradeSet());
				MerchantTradeSession session = new MerchantTradeSession(serverPlayer, TRADES.createOffers(tradeSet));
				// A missing config, or a null or blank title, falls back to the same text as the
				// config default.
				String title = CONFIG == null || CONFIG.menuTitle == null || CONFIG.menuTitle.isBlank()
						? "Mittens' Black Market"
						: CONFIG.menuTitle;
				session.method_17449(serverPlayer, class_2561.method_43470(title), 1);
				return class_1269.field_21466;
			}
			return class_1269.field_5811;
		});
	}

	private static void runInteractionEffects(class_3222 player, BlackmarketMerchantEntity merchant) {
		MerchantConfig config = CONFIG;
		// The sound only plays together with a non-blank click message.
		if (config != null && config.clickMessage != null && !config.clickMessage.isBlank()) {
			player.method_7353(class_2561.method_43470(config.clickMessage), false);
			merchant.method_37908().method_8396(null, merchant.method_24515(),
					class_3417.field_15051, class_3419.field_15254, 0.8F, 1.0F);
		}

		if (config != null && config.interactionCommand != null && !config.interactionCommand.isBlank()
				&& player.method_5682() != null) {
			MinecraftServer server = player.method_5682();
			// For example, "/give %player% diamond" used by a player named Steve becomes "give
			// Steve diamond" after the replacements and the slash strip.
			String command = config.interactionCommand
					.replace("%player%", player.method_7334().getName())
					.replace("%uuid%", player.method_5845());
			// Only one leading slash is removed.
			if (command.startsWith("/")) {
				command = command.substring(1);
			}
			// Any executeAs other than SERVER, null included, takes the player branch; both
			// branches pass level 4 to method_9206, so player commands do not run at the player's
			// own level.
			class_2168 source = config.executeAs == CommandExecutor.SERVER
					? server.method_3739().method_9206(4).method_9217()
					: player.method_5671().method_9206(4).method_9217();
			server.method_3734().method_44252(source, command);
		}
	}

	/**
	 * Every resource and registry id in this mod lives under the "ixbenia" namespace.
	 */
	public static class_2960 id(String path) {
		return class_2960.method_60655(MOD_ID, path);
	}

	public enum CommandExecutor {
		PLAYER,
		SERVER
	}

	public static class MerchantConfig {
		private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
		public String clickMessage = "Meowdy, traveler. Looking to trade?";
		public String menuTitle = "Mittens' Black Market";
		public String interactionCommand = "";
		public CommandExecutor executeAs = CommandExecutor.PLAYER;
		public int requiredAdminPermissionLevelToDamage = 2;
		public double facePlayerRange = 8.0;

		/**
		 * A missing file is written out with defaults and those defaults are returned; a file that
		 * cannot be read or parsed is logged and left as is, and defaults are used. The result is
		 * never null.
		 */
		public static MerchantConfig load() {
			Path path = FabricLoader.getInstance().getConfigDir().resolve("ixbenia-blackmarket-merchant.json");
			if (!Files.exists(path)) {
				MerchantConfig config = new MerchantConfig();
				config.save(path);
				return config;
			}
			try (Reader reader = Files.newBufferedReader(path)) {
				MerchantConfig config = GSON.fromJson(reader, MerchantConfig.class);
				// Gson gives null for an empty file, so defaults are used without rewriting the
				// file.
				return config == null ? new MerchantConfig() : config;
			} catch (Exception exception) {
				LOGGER.error("Could not load config {}; using defaults.", path, exception);
				return new MerchantConfig();
			}
		}

		private void save(Path path) {
			try {
				// A failed write is only logged, so load still returns usable defaults.
				Files.createDirectories(path.getParent());
				try (Writer writer = Files.newBufferedWriter(path)) {
					GSON.toJson(this, writer);
				}
			} catch (IOException exception) {
				LOGGER.error("Could not create default config {}.", path, exception);
			}
		}
	}
}
