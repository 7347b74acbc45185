/*
 * Adds drag feedback to ObjectBuilder. Besides clicks, it listens to mouse motion and passes each
 * drag step, in device coordinates, to the object being created when that object is Dragable.
 */
package creation;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

import storage.StorageDevice;

public class ExtendedObjectBuilder extends ObjectBuilder implements MouseMotionListener {

    public ExtendedObjectBuilder() {

        super();
    }

    public ExtendedObjectBuilder(CreationDevice device) {

        super(device);
    }

    public ExtendedObjectBuilder(CreationDevice device, Createable obj) {

        super(device, obj);
    }

    public ExtendedObjectBuilder(CreationDevice device, Createable obj, StorageDevice store) {

        super(device, obj, store);
    }

    @Override
    public boolean attachToDevice(CreationDevice device) {

        // A builder attaches only once. A second call returns false and keeps the first device.
        if (!isAttached()) {
            super.device = device;
            // A Component device gets both mouse listeners here, while any other device only gets
            // attachBuilder.
            if (device instanceof Component) {
                Component component = (Component) device;
                component.addMouseListener(this);
                component.addMouseMotionListener(this);
            } else {
                device.attachBuilder(this);
            }
            return true;
        } else {
            return false;
        }
    }

    public void mouseDragged(MouseEvent e) {

        if (isCreating() && object instanceof Dragable) {
            Point2D point = transformEventPoint(e);
            // Each drag step raises the shared clickCount, so a later click in ObjectBuilder
            // carries a higher number.
            CreationEvent ce = new CreationEvent(e, point, ++clickCount);
            ((Dragable) object).getMouseDrag(ce);
        }
    }

    /**
     * Movement with no button pressed is ignored.
     */
    public void mouseMoved(MouseEvent e) {
    }
}
