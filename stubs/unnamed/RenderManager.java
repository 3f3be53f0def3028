// Stand-in for the game's RenderManager class: the game is not here.
package unnamed;

public class RenderManager {
}
