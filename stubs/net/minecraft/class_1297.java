// Stand-in for the game's Entity.
package net.minecraft;

import java.util.*;

public class class_1297 {
    private final class_1299<?> type;
    private final class_1937 world;
    private final Set<String> commandTags = new HashSet<>();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw;
    private class_2561 customName;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1937 method_37908() { return world; }
    public double method_23317() { return x; }
    public double method_23321() { return z; }
    public float getYaw() { return yaw; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public class_2561 method_5477() { return customName; }
    public void method_5665(class_2561 name) { customName = name; }
    public void method_5880(boolean visible) { } // no name tag is drawn here
    public Set<String> method_5752() { return commandTags; }
    /**
     * This stub has no cap on tag count, while the game's Entity refuses new command tags once it
     * holds 1024.
     */
    public boolean method_5780(String tag) { return commandTags.add(tag); }
    public boolean method_5738(String tag) { return commandTags.remove(tag); }
    public String method_5845() { return uuid.toString(); }
    /**
     * Does nothing here, unlike the game's Entity, whose tick runs its base tick.
     */
    public void method_5773() { }
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }
    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public double method_5858(class_1297 o) { return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z); }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_238 method_5829() {
        double half = type.dimensions().width() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + type.dimensions().height(), z + half);
    }
}
