/*
 * Builds a pig zombie model through the adapter and hands it, with the adapter's own shadow size,
 * to the renderer factory. Then prints the class names, whether the renderer kept that exact model
 * instance, and its shadow size.
 */
import net.elravan.entity.model.IEntityRenderer;
import net.elravan.entity.model.ModelAdapterPigZombie;
import unnamed.ModelBase;
import unnamed.RenderPigZombie;

/** Does the game's part: asks the adapter for its model and renderer, and prints what came back. */
public class ModelAdapterExample {
    public static void main(String[] args) {
        ModelAdapterPigZombie adapter = new ModelAdapterPigZombie();
        ModelBase model = adapter.makeModel();
        IEntityRenderer renderer = adapter.makeEntityRender(model, adapter.getShadowSize());
        // Throws ClassCastException if the adapter returns any other renderer type.
        RenderPigZombie render = (RenderPigZombie) renderer;
        System.out.println("adapter: " + adapter.getName());
        System.out.println("model: " + model.getClass().getName());
        System.out.println("renderer: " + renderer.getClass().getName());
        System.out.println("renderer holds the model: " + (render.mainModel == model));
        System.out.println("shadow size: " + render.shadowSize);
    }
}
