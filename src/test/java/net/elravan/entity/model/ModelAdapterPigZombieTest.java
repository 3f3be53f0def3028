/*
 * Checks that the pig zombie adapter builds a ModelPigZombie, and a RenderPigZombie that holds
 * that same model instance, the shadow size it was passed, and the game instance's render manager.
 */
package net.elravan.entity.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import unnamed.Minecraft;
import unnamed.ModelBase;
import unnamed.ModelPigZombie;
import unnamed.RenderPigZombie;

class ModelAdapterPigZombieTest {
    @Test
    void makesTheModelAndARendererThatDrawsWithIt() {
        ModelAdapterPigZombie adapter = new ModelAdapterPigZombie();
        ModelBase model = assertInstanceOf(ModelPigZombie.class, adapter.makeModel());
        RenderPigZombie render = assertInstanceOf(RenderPigZombie.class, adapter.makeEntityRender(model, 0.7F));
        assertSame(model, render.mainModel);
        assertEquals(0.7F, render.shadowSize);
        // assertSame needs the exact manager held by the single Minecraft instance, not just an
        // equal one.
        assertSame(Minecraft.getMinecraft().getRenderManager(), render.renderManager);
    }
}
