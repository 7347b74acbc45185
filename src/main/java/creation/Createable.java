package creation;

/**
 * An object that ObjectBuilder builds step by step from mouse events until created() is true.
 */
public interface Createable {

    boolean created();

    /**
     * Brings an unfinished object back to its uncreated state.
     */
    void reset();

    void getMouseClick(CreationEvent event);

    /**
     * A press at from and a release at to, at least 5 units apart.
     */
    void getMouseMove(CreationEvent from, CreationEvent to);
}
