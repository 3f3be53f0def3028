// Stand-in for the game's Minecraft class: the game is not here. It holds the one game instance and its render manager.
package unnamed;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final RenderManager renderManager = new RenderManager();

    public static Minecraft getMinecraft() {
        return INSTANCE;
    }

    public RenderManager getRenderManager() {
        return renderManager;
    }
}
