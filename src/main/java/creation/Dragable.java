package creation;

/**
 * A Createable that also follows the mouse while a button is held.
 */
public interface Dragable extends Createable {

    void getMouseDrag(CreationEvent event);
}
