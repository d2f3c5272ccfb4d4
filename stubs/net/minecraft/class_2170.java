// Stand-in for the game's CommandManager.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        // Always passes DEDICATED and an empty access object; the game passes its actual
        // environment and registries.
        CommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(dispatcher, new class_7157() { }, class_5364.DEDICATED));
    }

    public static ArgumentBuilder<class_2168> method_9247(String name) { return new ArgumentBuilder<>(name, null); }
    public static ArgumentBuilder<class_2168> method_9244(String name, ArgumentType<?> type) { return new ArgumentBuilder<>(name, type); }

    public void method_44252(class_2168 source, String command) {
        source.server().commandLog.add("[" + source + "] " + command);
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException exception) {
            source.method_9213(class_2561.method_43470(exception.getMessage()));
        }
    }

    public enum class_5364 { DEDICATED }
}
