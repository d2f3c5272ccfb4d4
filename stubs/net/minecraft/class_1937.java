// Stand-in for the game's World.
package net.minecraft;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public class class_1937 {
    public boolean field_9236;
    public final MinecraftServer server;
    public final List<class_1297> entities = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();

    public class_1937(MinecraftServer server) {
        this.server = server;
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound.id() + " at " + pos.x() + " " + pos.y() + " " + pos.z() + ", volume " + volume + ", pitch " + pitch);
    }

    /**
     * A negative maxDistance still limits by its square; the game treats negative as unlimited.
     */
    public class_1657 method_18460(class_1297 entity, double maxDistance) {
        return (class_1657) entities.stream().filter(e -> e instanceof class_1657 && e.method_5858(entity) <= maxDistance * maxDistance)
                .min(Comparator.comparingDouble(e -> e.method_5858(entity))).orElse(null);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        return entities.stream().filter(type::isInstance).map(type::cast).filter(e -> e.method_5829().intersects(box) && predicate.test(e)).toList();
    }

    public void tick() {
        for (class_1297 entity : List.copyOf(entities)) {
            entity.method_5773();
            if (entity instanceof class_1308 mob && !mob.persistent) {
                class_1657 player = method_18460(mob, Double.MAX_VALUE);
                // Removes whenever method_5974 allows, whatever the distance, unlike the game's
                // despawn ranges.
                if (mob.method_5974(player == null ? Double.MAX_VALUE : player.method_5858(mob))) {
                    entities.remove(mob);
                }
            }
        }
    }
}
