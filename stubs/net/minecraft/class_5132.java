// Stand-in for the game's DefaultAttributeContainer and its Builder.
package net.minecraft;

import java.util.*;

public class class_5132 {
    public static class class_5133 {
        public final Map<String, Double> values = new LinkedHashMap<>();

        public class_5133 method_26868(String attribute, double baseValue) {
            values.put(attribute, baseValue);
            return this;
        }
    }
}
