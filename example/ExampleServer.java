// Example server: plays the game's part for the mod, and nothing of the mod's own. It loads the mod through
// fabric.mod.json, prints what the mod registered, then takes one player action a line from standard input
// and prints what came of it. Argument: the game directory.

import com.mojang.authlib.GameProfile;
import java.io.*;
import java.nio.file.Path;
import java.util.*;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Every action line is handled in the same fixed order: note the current lengths of the output
 * logs, run the action, then print only what the action added, followed by the state of every
 * tracked merchant.
 */
public class ExampleServer {
    /**
     * The raw casts are needed because renderers and entity types come back with wildcard types.
     * args[0] must be given, or the first line throws ArrayIndexOutOfBoundsException.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void main(String[] args) throws Exception {
        // The game directory is set before any entry point runs, so that anything the entry points
        // resolve through the loader sees it.
        FabricLoader.getInstance().setGameDir(Path.of(args[0]));
        // Main entry points run before client ones. The client ones must also run here, because
        // each entity type's renderer is looked up below.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        MinecraftServer server = new MinecraftServer();
        class_1937 world = server.world;
        // Takes the first spawn egg found in the item registry, and the spawn action later creates
        // that egg's entity type. orElseThrow ends the run if the mod registered no egg.
        class_1826 egg = (class_1826) class_7923.field_41178.entries.values().stream().filter(item -> item instanceof class_1826).findFirst().orElseThrow();
        System.out.println("Spawn egg: " + itemId(egg));
        // The tab is rebuilt by calling every listener of the spawn_eggs group event with a
        // collector, and each added item is mapped back to its registry id.
        List<class_2960> tab = new ArrayList<>();
        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688, class_2960.method_60656("spawn_eggs")))
                .listeners().forEach(listener -> listener.modifyEntries(item -> tab.add(itemId(item))));
        System.out.println("Spawn Eggs tab: " + tab);
        // Every registered entity type must have a Geo renderer factory and must create a
        // GeoEntity. For any other type, the casts or the renderer lookup throw and stop the run.
        class_7923.field_41177.entries.forEach((id, type) -> {
            System.out.println("Entity type: " + id + ", default attributes " + FabricDefaultAttributeRegistry.get(type));
            GeoEntityRenderer renderer = (GeoEntityRenderer) EntityRendererRegistry.get(type).create(new class_5617.class_5618());
            GeoEntity animatable = (GeoEntity) type.create(world);
            for (Object asset : List.of(renderer.model.getModelResource(animatable), renderer.model.getTextureResource(animatable), renderer.model.getAnimationResource(animatable))) {
                class_2960 path = (class_2960) asset;
                // Each asset id is looked up as /assets/<namespace>/<path> on this class's
                // classpath. A missing asset is only reported as MISSING and does not stop the
                // run.
                boolean present = ExampleServer.class.getResource("/assets/" + path.namespace() + "/" + path.path()) != null;
                System.out.println("  renderer asset " + path + (present ? " (on the classpath)" : " (MISSING)"));
            }
            // Controllers are collected in a new registrar. Each controller's process() stages are
            // printed together with the renderer's field_4673, which is labelled as the shadow
            // radius.
            AnimatableManager.ControllerRegistrar controllers = new AnimatableManager.ControllerRegistrar();
            animatable.registerControllers(controllers);
            controllers.controllers.forEach(c -> System.out.println("  shadow radius " + renderer.field_4673 + ", controller '" + c.name + "' plays " + c.process().stages));
        });

        // nameUUIDFromBytes gives the same UUID for "Steve" on every run, so output containing the
        // player's UUID stays the same between runs.
        class_3222 player = new class_3222(server, new GameProfile(UUID.nameUUIDFromBytes("Steve".getBytes()), "Steve"));
        player.setPosition(0, 64, 0);
        world.entities.add(player);
        System.out.println("Steve joined at 0 64 0, permission level 0. Actions: spawn X Y Z, move X Y Z, op N, use, attack N, tick, /command, suggest /partial");
        // Holds every entity made by spawn, including entities later gone from the world. It is
        // used to pick targets and for the per-action merchant report.
        List<class_1309> merchants = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until end of input. Each line is one action.
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            // These lengths are taken before the action, so that only the chat lines, sounds and
            // commands the action produced are printed after it.
            int chat = player.chat.size();
            int sounds = world.sounds.size();
            int commands = server.commandLog.size();
            // The title is cleared so that a trade screen is printed only when this action opened
            // one.
            player.screenTitle = null;
            // The line is stripped, then split on single spaces. A missing coordinate or count
            // makes the parse below throw, which ends the run.
            String[] words = line.strip().split(" ");
            // The target is the tracked merchant that is still in the world and has the smallest
            // player::method_5858 value. It is null when none is left.
            class_1309 target = merchants.stream().filter(world.entities::contains).min(Comparator.comparingDouble(player::method_5858)).orElse(null);
            // use, or attack followed by anything, needs a target. With no target the switch takes
            // the empty case instead. An empty input line also gives "" as its first word, so it
            // prints "no merchant here" too.
            switch (target == null && line.matches("use|attack.*") ? "" : words[0]) {
                case "" -> System.out.println("  no merchant here");
                case "spawn", "move" -> {
                    // move repositions the player itself. spawn creates a new entity of the egg's
                    // type and tracks it as a merchant.
                    class_1297 entity = words[0].equals("move") ? player : egg.type.create(world);
                    entity.setPosition(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                    if (entity != player) {
                        world.entities.add(entity);
                        merchants.add((class_1309) entity);
                    }
                }
                case "op" -> player.permissionLevel = Integer.parseInt(words[1]);
                case "use" -> player.rightClick(target, class_1268.field_5808);
                // attack N passes N as the damage amount, using a damage source built on the
                // player.
                case "attack" -> target.method_5643(new class_1282(player), Float.parseFloat(words[1]));
                case "tick" -> world.tick();
                // substring(8) drops "suggest " and then one leading slash is removed. So "suggest
                // /blackmarketmerchant set " asks for completions of "blackmarketmerchant set ".
                case "suggest" -> System.out.println("  suggestions " + server.method_3734().dispatcher
                        .getCompletionSuggestions(line.substring(8).replaceFirst("^/", ""), player.method_5671()));
                // Any other line, with or without a leading slash, goes unchanged to the command
                // manager as the player's command source.
                default -> server.method_3734().method_44252(player.method_5671(), line);
            }
            player.chat.subList(chat, player.chat.size()).forEach(message -> System.out.println("  chat: " + message));
            world.sounds.subList(sounds, world.sounds.size()).forEach(sound -> System.out.println("  sound: " + sound));
            server.commandLog.subList(commands, server.commandLog.size()).forEach(command -> System.out.println("  command run: " + command));
            if (player.screenTitle != null) {
                System.out.println("  trade screen \"" + player.screenTitle.getString() + "\"");
                // Each offer prints as "count item [+ count item] -> count item". The name, lore
                // and glint parts are added only when sell.get returns a value for that component.
                for (class_1914 offer : player.screenOffers) {
                    class_1799 sell = offer.sell();
                    class_2561 name = sell.get(class_9334.field_49631);
                    class_9290 lore = sell.get(class_9334.field_49632);
                    System.out.println("    " + offer.firstBuy().count() + " " + itemId(offer.firstBuy().item())
                            + offer.secondBuy().map(b -> " + " + b.count() + " " + itemId(b.item())).orElse("") + " -> " + sell.count + " " + itemId(sell.item)
                            + (name == null ? "" : " named \"" + name.getString() + "\"") + (lore == null ? "" : " lore " + lore.lines().stream().map(class_2561::getString).toList())
                            + (sell.get(class_9334.field_49641) == null ? "" : " with glint") + ", max uses " + offer.maxUses());
                }
            }
            // Every tracked merchant is reported after each action. "despawned" is added once the
            // world no longer contains it.
            merchants.forEach(merchant -> System.out.println("  merchant: health " + merchant.getHealth() + ", yaw " + merchant.getYaw()
                    + (world.entities.contains(merchant) ? "" : ", despawned")));
        }
    }

    /**
     * Reverse lookup by identity over the item registry's entries, so it takes time proportional
     * to the registry's size. An item that is not registered throws NoSuchElementException.
     */
    private static class_2960 itemId(class_1792 item) {
        return class_7923.field_41178.entries.entrySet().stream().filter(entry -> entry.getValue() == item).findFirst().orElseThrow().getKey();
    }
}
