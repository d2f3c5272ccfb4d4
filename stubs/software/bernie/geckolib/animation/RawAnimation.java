// Stand-in for GeckoLib's RawAnimation.
package software.bernie.geckolib.animation;

import java.util.*;

public final class RawAnimation {
    public final List<Stage> stages = new ArrayList<>();

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenLoop(String animation) {
        stages.add(new Stage(animation, true));
        return this;
    }

    public record Stage(String animation, boolean loop) { }
}
