// Stand-in for the game's ModelBase class: the game is not here.
package unnamed;

public class ModelBase {
}
