package creation;

import java.awt.geom.AffineTransform;

/**
 * The surface an ObjectBuilder builds on.
 */
public interface CreationDevice {

    void attachBuilder(ObjectBuilder builder);

    void detachBuilder(ObjectBuilder builder);

    /**
     * Model to screen; ObjectBuilder inverts it to map mouse points into the model.
     */
    AffineTransform getTransform();
}
