// Stand-in for the game's LivingEntity.
package net.minecraft;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

public class class_1309 extends class_1297 {
    public float field_6283, field_6241;
    private float health;

    public class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        health = FabricDefaultAttributeRegistry.get(type).getOrDefault(class_5134.field_23716, 20.0).floatValue();
    }

    public float getHealth() { return health; }
    public boolean method_5805() { return health > 0.0F; }

    /**
     * Only subtracts health; skips the game's armor, invulnerability and death steps.
     */
    public boolean method_5643(class_1282 source, float amount) {
        health = Math.max(0.0F, health - amount);
        return true;
    }
}
