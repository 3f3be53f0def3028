/*
 * Wires the pig zombie entity into the biped model adapter: the constructor passes the entity
 * class, the name "zombie_pigman" and a shadow size of 0.5, makeModel builds a fresh
 * ModelPigZombie, and makeEntityRender wraps a given model in a RenderPigZombie.
 */
package net.elravan.entity.model;

import unnamed.EntityPigZombie;
import unnamed.Minecraft;
import unnamed.ModelBase;
import unnamed.ModelPigZombie;
import unnamed.RenderManager;
import unnamed.RenderPigZombie;

public class ModelAdapterPigZombie extends ModelAdapterBiped {
    public ModelAdapterPigZombie() {
        super(EntityPigZombie.class, "zombie_pigman", 0.5F);
    }

    @Override
    public ModelBase makeModel() {
        return new ModelPigZombie();
    }

    @Override
    public IEntityRenderer makeEntityRender(ModelBase modelBase, float shadowSize) {
        RenderManager renderManager = Minecraft.getMinecraft().getRenderManager();
        RenderPigZombie render = new RenderPigZombie(renderManager);
        // Writing the passed model and shadow size over what the constructor set makes the
        // renderer draw the caller's model rather than its own.
        render.mainModel = modelBase;
        render.shadowSize = shadowSize;
        return render;
    }
}
