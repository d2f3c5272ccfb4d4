// Stand-in for the game's RegistryKeys.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1761>> field_44688 =
            new class_5321<>(class_2960.method_60656("root"), class_2960.method_60656("item_group"));
}
