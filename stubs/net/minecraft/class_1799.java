// Stand-in for the game's ItemStack.
package net.minecraft;

import java.util.*;

public class class_1799 {
    public final class_1792 item;
    public final int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) { return (T) components.put(type, value); }

    /**
     * Unset components give null, ignoring the game's item defaults.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(class_9331<T> type) { return (T) components.get(type); }
}
