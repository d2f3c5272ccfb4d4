// Stand-in for the game's PlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    public final List<String> chat = new ArrayList<>();
    public class_2561 screenTitle;
    public class_1916 screenOffers;

    public class_1657(class_1937 world, GameProfile profile) {
        super(new class_1299<>(null, class_4048.method_18385(0.6F, 1.8F)), world);
        this.profile = profile;
        uuid = profile.getId();
    }

    public GameProfile method_7334() { return profile; }
    /**
     * Ignores overlay and stores the plain string, while the game shows overlay messages above the
     * hotbar.
     */
    public void method_7353(class_2561 message, boolean overlay) { chat.add(message.getString()); }

    public class_1269 rightClick(class_1297 entity, class_1268 hand) {
        for (UseEntityCallback listener : UseEntityCallback.EVENT.listeners()) {
            class_1269 result = listener.interact(this, method_37908(), hand, entity, null);
            if (result != class_1269.field_5811) {
                return result;
            }
        }
        return entity.method_5688(this, hand);
    }
}
