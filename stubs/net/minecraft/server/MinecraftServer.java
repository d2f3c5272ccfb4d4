// Stand-in for the game's server.
package net.minecraft.server;

import java.util.*;
import net.minecraft.*;

public class MinecraftServer {
    public final class_1937 world = new class_1937(this);
    public final List<String> console = new ArrayList<>();
    public final List<String> commandLog = new ArrayList<>();
    private final class_2170 commandManager = new class_2170();

    public class_2168 method_3739() { return new class_2168(this, null, 4, false); }
    public class_2170 method_3734() { return commandManager; }
}
