// Stand-in for GeckoLib's AnimationController with its AnimationState and PlayState.
package software.bernie.geckolib.animation;

public class AnimationController<T> {
    public final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation current;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public RawAnimation process() {
        // The handler's PlayState is dropped, so STOP leaves the animation set.
        handler.handle(new AnimationState<>(this));
        return current;
    }

    public interface AnimationStateHandler<T> {
        PlayState handle(AnimationState<T> state);
    }

    public record AnimationState<T>(AnimationController<T> controller) {
        public PlayState setAndContinue(RawAnimation animation) {
            controller.current = animation;
            return PlayState.CONTINUE;
        }
    }

    public enum PlayState { CONTINUE, STOP }
}
