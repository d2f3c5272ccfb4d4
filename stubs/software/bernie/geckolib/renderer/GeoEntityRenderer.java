// Stand-in for GeckoLib's GeoEntityRenderer.
package software.bernie.geckolib.renderer;

import net.minecraft.*;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends class_1297> extends class_897<T> {
    public final GeoModel<T> model;

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) { this.model = model; }
}
