/*
 * Defines a GeckoLib-animated mob with three server-side behaviours. Each tick it turns toward a
 * player within a configured range. A main-hand interaction sends a configured chat message and
 * sound and runs a configured command. It accepts damage only from players who pass method_5687
 * with a configured level. Every setting is read from the static IxbeNiaBlackmarketMerchant.CONFIG
 * when it is needed, with built-in defaults when that is null, so nothing from the config is
 * stored on the entity.
 */
package com.ixbenia.blackmarketmerchant.entity;

import com.ixbenia.blackmarketmerchant.IxbeNiaBlackmarketMerchant;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BlackmarketMerchantEntity extends class_1314 implements GeoEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    /**
     * One cache per entity, built against this instance; getAnimatableInstanceCache returns this
     * same object on every call.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public BlackmarketMerchantEntity(class_1299<? extends class_1314> entityType, class_1937 level) {
        super(entityType, level);
        this.method_5971();
        this.method_5665(class_2561.method_43470("Mittens the Black Market Mage"));
        this.method_5880(true);
        this.method_5977(true);

    }

    /**
     * Starts from class_1308's attribute defaults and overrides three of them, including
     * field_23716 set to 20.0.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 20.0D)
                .method_26868(class_5134.field_23719, 0.0D)
                .method_26868(class_5134.field_23718, 1.0D);
    }

    /**
     * The body is empty, so nothing from the superclass version runs for this entity.
     */
    @Override
    protected void method_5959() {
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Runs only when the level's field_9236 flag is false, which is the same test the
        // interaction handler uses to bail out.
        if (!this.method_37908().field_9236) {
            // Repeats the two constructor calls on every tick, so their effect is applied again
            // even if something changed it since the last tick.
            this.method_5880(true);
            this.method_5971();
            // The range is read from CONFIG on each tick, so whatever CONFIG holds at that moment
            // is used, and a null CONFIG gives 8.0.
            double range = IxbeNiaBlackmarketMerchant.CONFIG == null
                    ? 8.0
                    : IxbeNiaBlackmarketMerchant.CONFIG.facePlayerRange;
            class_1657 player = this.method_37908().method_18460(this, range);
            if (player != null) {
                double dx = player.method_23317() - this.method_23317();
                double dz = player.method_23321() - this.method_23321();
                // atan2(dz, dx) measures the angle from +X, and subtracting 90 turns that into the
                // yaw value. For example, a player 5 blocks along +Z (dx 0, dz 5) gives 90 - 90 =
                // 0, and one 5 blocks along +X gives 0 - 90 = -90.
                float yaw = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);

                // The same yaw goes to the setter and both fields, so none of them is left holding
                // an older angle.
                this.method_36456(yaw);
                this.field_6283 = yaw;
                this.field_6241 = yaw;
            }
        }
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // Interactions with the other hand, and any call made while field_9236 is true, end here
        // with field_5812 and trigger nothing.
        if (this.method_37908().field_9236 || hand != class_1268.field_5808) {
            return class_1269.field_5812;
        }

        if (player instanceof class_3222 serverPlayer) {
            IxbeNiaBlackmarketMerchant.MerchantConfig config = IxbeNiaBlackmarketMerchant.CONFIG;

            // The message and the sound, played at 0.8F and 1.0F, go together, so a blank or
            // missing clickMessage silences both.
            if (config != null && config.clickMessage != null && !config.clickMessage.isBlank()) {
                serverPlayer.method_7353(class_2561.method_43470(config.clickMessage), false);
                this.method_37908().method_8396(null, this.method_24515(),
                    class_3417.field_15051, class_3419.field_15254, 0.8F, 1.0F);
            }

            // This check is separate from the message check, so a command can run with no message
            // and a message can show with no command.
            if (config != null && config.interactionCommand != null && !config.interactionCommand.isBlank()) {
                this.runConfiguredCommand(serverPlayer, config.interactionCommand, config.executeAs);
            }
        }

        // Returned for every main-hand call that gets this far, even when the player is not a
        // class_3222 or nothing was configured.
        return class_1269.field_21466;
    }

    private void runConfiguredCommand(class_3222 player, String rawCommand, IxbeNiaBlackmarketMerchant.CommandExecutor executor) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }

        // Placeholders are replaced literally wherever they appear. For example, "/give %player%
        // minecraft:diamond" for a player named Alex becomes "/give Alex minecraft:diamond" before
        // the slash is stripped.
        String command = rawCommand
                .replace("%player%", player.method_7334().getName())
                .replace("%uuid%", player.method_5845());
        // Only one leading slash is removed, so "//say hi" is passed on as "/say hi".
        if (command.startsWith("/")) {
            command = command.substring(1);
        }

        // SERVER runs the command from the server's own source, and any other executor value runs
        // it from the player's source. Both pass through the same method_9206(4) and method_9217
        // chain.
        class_2168 source = executor == IxbeNiaBlackmarketMerchant.CommandExecutor.SERVER
                ? server.method_3739().method_9206(4).method_9217()
                : player.method_5671().method_9206(4).method_9217();

        server.method_3734().method_44252(source, command);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Damage goes through only for a class_3222 attacker that passes method_5687 at the
        // configured level, or at 2 when CONFIG is null. Every other source, including non-player
        // ones, returns false.
        if (source.method_5529() instanceof class_3222 player) {
            int requiredLevel = IxbeNiaBlackmarketMerchant.CONFIG == null
                    ? 2
                    : IxbeNiaBlackmarketMerchant.CONFIG.requiredAdminPermissionLevelToDamage;
            if (player.method_5687(requiredLevel)) {
                return super.method_5643(source, amount);
            }
        }

        return false;
    }

    @Override
    public boolean method_5974(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller loops the "idle" animation, with 5 as the GeckoLib transition length
        // in ticks.
        controllers.add(new AnimationController<>(this, "idle", 5, state -> state.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
