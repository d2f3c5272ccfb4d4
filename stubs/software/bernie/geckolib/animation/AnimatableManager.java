// Stand-in for GeckoLib's AnimatableManager and its ControllerRegistrar.
package software.bernie.geckolib.animation;

import java.util.*;

public class AnimatableManager {
    public static class ControllerRegistrar {
        public final List<AnimationController<?>> controllers = new ArrayList<>();

        public void add(AnimationController<?> controller) { controllers.add(controller); }
    }
}
