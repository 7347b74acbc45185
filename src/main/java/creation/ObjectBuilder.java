/*
 * Places a Createable on a CreationDevice by mouse. A builder is attached to one device, and
 * startCreation then arms it with an object. Left clicks, and left drags of at least 5 units from
 * press to release, are passed to the object in device coordinates until it reports created. At
 * that point the object is stored if a StorageDevice was given, and creation stops. A right click
 * cancels, and stopCreation resets an unfinished object. clickCount numbers the events of one
 * creation and is set to 0 on each successful start.
 */
package creation;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

import storage.Storable;
import storage.StorageDevice;

public class ObjectBuilder implements MouseListener {

    protected CreationDevice device;
    protected Createable object;
    protected StorageDevice store;
    /**
     * True while the mouse is inside the device component. Enter and exit events set it, and start
     * and stop clear it.
     */
    protected boolean onTarget = false;
    /**
     * The last left press, kept as the start point of a drag.
     */
    protected CreationEvent mouseDown;
    protected int clickCount = 0;

    public ObjectBuilder() {
    }

    public ObjectBuilder(CreationDevice device) {

        this();
        attachToDevice(device);
    }

    public ObjectBuilder(CreationDevice device, Createable obj) {

        this();
        attachToDevice(device);
        startCreation(obj);
    }

    public ObjectBuilder(CreationDevice device, Createable obj, StorageDevice store) {

        this();
        attachToDevice(device);
        // A null object leaves the builder attached but idle.
        if (obj != null) {
            startCreation(obj, store);
        }
    }

    public boolean attachToDevice(CreationDevice device) { // kann nur 1xpro obj erfolgen.

        if (!isAttached()) {
            this.device = device;
            // The device is told first. Only a Component also delivers its mouse clicks to this
            // builder.
            device.attachBuilder(this);
            if (device instanceof Component) {
                ((Component) device).addMouseListener(this);
            }
            return true;
        } else {
            return false;
        }
    }

    public void detacheFromDevice() {

        // Does nothing when not attached. Afterwards the builder can attach to a device again.
        if (isAttached()) {
            device.detachBuilder(this);
            device = null;
        }
    }

    public boolean isAttached() {

        return device != null;
    }

    public boolean isAttachedTo(CreationDevice device) {

        // Returns false when detached; otherwise the device's equals decides.
        return this.device != null ? this.device.equals(device) : false;
    }

    public CreationDevice getDevice() {

        return device;
    }

    public boolean isCreating() {

        return object != null;
    }

    public boolean startCreation(Createable obj) {

        return startCreation(obj, null);
    }

    /**
     * Returns false and changes nothing for a null or already created object. An earlier
     * unfinished object is reset through stopCreation before the attach check, so without a device
     * the old object is dropped and the new one is refused.
     */
    public boolean startCreation(Createable obj, StorageDevice store) {

        if (obj != null) {
            if (obj.created()) {
                return false;
            }

            if (object != null) {
                stopCreation();
            }

            if (isAttached()) {
                object = obj;
                this.store = store;
                onTarget = false;
                clickCount = 0;
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public Createable stopCreation() {

        // Only unfinished objects are reset, so a created object keeps its state when it is handed
        // back.
        if (isCreating() && !object.created()) {
            object.reset();
        }
        // Returns the object that was held, or null if there was none.
        Createable obj = object;
        object = null;
        this.store = null;
        onTarget = false;
        return obj;
    }

    public void mouseClicked(MouseEvent e) {

        if (isCreating()) {
            Point2D point = transformEventPoint(e);
            if (SwingUtilities.isLeftMouseButton(e)) {
                // The pre-increment numbers the clicks of one creation 1, 2, 3 and so on.
                object.getMouseClick(new CreationEvent(e, point, ++clickCount));
                if (object.created()) {
                    // The object is stored only when a store was given and it is Storable.
                    // stopCreation then frees the builder for the next element.
                    if (store != null && object instanceof Storable) {
                        ((Storable) object).storeTo(store);
                    }
                    stopCreation();
                }
            } else if (SwingUtilities.isRightMouseButton(e)) {
                // A right click cancels the placement, and an unfinished object is reset.
                stopCreation();
            }
        }
    }

    /**
     * Remembers the left press so the release can tell a drag from a click. The press carries the
     * number of the click it starts, so it does not count one itself.
     */
    public void mousePressed(MouseEvent e) {
        //-- Cancel-Modus: mind. 5 Pixel Distanz ---------------------------
        Point2D point = transformEventPoint(e);

        if (isCreating()) {
            if (SwingUtilities.isLeftMouseButton(e)) {
                // The press carries the number the next counted event would get, without using it
                // up.
                mouseDown = new CreationEvent(e, point, clickCount + 1);

            } else if (SwingUtilities.isRightMouseButton(e)) {
            }
        }
    }

    public void mouseReleased(MouseEvent e) {

        Point2D point = transformEventPoint(e);

        if (isCreating()) {
            if (SwingUtilities.isLeftMouseButton(e)) {
                // Moves shorter than 5 units count as clicks and are left to mouseClicked. For
                // example, a move from (0,0) to (3,4) gives a distance of exactly 5, so the object
                // receives the press and release as a move.
                if (point.distance(mouseDown.getPoint()) >= 5) { //-- Toleranz für Cancel-Modus
                    object.getMouseMove(mouseDown, new CreationEvent(e, point, ++clickCount));
                    if (object.created()) {
                        if (store != null && object instanceof Storable) {
                            ((Storable) object).storeTo(store);
                        }
                        stopCreation();
                    }
                }
            } else if (SwingUtilities.isRightMouseButton(e)) {
            }
        }
    }

    /**
     * Swing reports entering the device component, which sets the flag read by isOnTarget.
     */
    public void mouseEntered(MouseEvent e) {
        onTarget = true;
    }

    public void mouseExited(MouseEvent e) {
        onTarget = false;

    }

    public boolean isOnTarget() {

        return onTarget;
    }

    /**
     * Maps the component point back into device coordinates with the inverse of the device
     * transform. If that throws, for example when the transform is not invertible or no device is
     * attached, the unchanged component point is returned.
     */
    protected final Point2D transformEventPoint(MouseEvent e) {

        Point pt = e.getPoint();
        try {
            device.getTransform().inverseTransform(pt, pt);
        } catch (Exception transformException) {
        }
        return pt;
    }
}
