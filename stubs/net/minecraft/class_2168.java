// Stand-in for the game's ServerCommandSource.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public record class_2168(MinecraftServer server, class_1297 entity, int level, boolean silent) {
    public boolean method_9259(int level) { return this.level >= level; }
    public class_2168 method_9206(int level) { return new class_2168(server, entity, level, silent); }
    public class_2168 method_9217() { return new class_2168(server, entity, level, true); }
    /**
     * broadcastToOps is ignored; the game also tells other operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { method_9213(feedback.get()); }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public void method_9213(class_2561 message) {
        if (silent) {
            return;
        }
        if (entity instanceof class_1657 player) {
            player.method_7353(message, false);
        } else {
            server.console.add(message.getString());
        }
    }

    @Override
    public String toString() {
        return (entity instanceof class_1657 player ? player.method_7334().getName() : "Server") + " at level " + level + (silent ? ", silent" : "");
    }
}
