// Stand-in for the game's EntityPigZombie class: the game is not here.
package unnamed;

public class EntityPigZombie {
}
