// Stand-in for the game's EntityRenderer.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    public float field_4673;
}
