// Stand-in for the game's ServerPlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public int permissionLevel;

    public class_3222(MinecraftServer server, GameProfile profile) { super(server.world, profile); }
    public MinecraftServer method_5682() { return method_37908().server; }
    public class_2168 method_5671() { return new class_2168(method_5682(), this, permissionLevel, false); }
    /**
     * Reads the public field, not the server's operator list.
     */
    public boolean method_5687(int level) { return permissionLevel >= level; }
}
