// Stand-in for the game's EntityAttributes.
package net.minecraft;

public final class class_5134 {
    public static final String field_23716 = "generic.max_health";
    public static final String field_23719 = "generic.movement_speed";
    public static final String field_23718 = "generic.knockback_resistance";
}
