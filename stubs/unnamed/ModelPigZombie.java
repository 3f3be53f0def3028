// Stand-in for the game's ModelPigZombie class: the game is not here.
package unnamed;

public class ModelPigZombie extends ModelBase {
}
