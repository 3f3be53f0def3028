// Stand-in for the game's RenderPigZombie class: the game is not here. It keeps the render manager, model and shadow size it is given.
package unnamed;

import net.elravan.entity.model.IEntityRenderer;

public class RenderPigZombie implements IEntityRenderer {
    public final RenderManager renderManager;
    public ModelBase mainModel;
    public float shadowSize;

    public RenderPigZombie(RenderManager renderManager) {
        this.renderManager = renderManager;
    }
}
