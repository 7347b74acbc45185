/*
 * Arms the shared ObjectBuilder with a fresh element of the chosen kind, which the user then
 * places by mouse clicks that the builder forwards to it. Each trigger first marks the stored
 * system as changed and then creates a new object. The builder's startCreation resets any element
 * still being placed before it takes the new one.
 */
package actions;

import creation.ObjectBuilder;

import destruct.FrameworkElementDestructor;

import framework.Bar;
import framework.BarFix;
import framework.Bearing;
import framework.Force;
import framework.Joint;
import framework.Storage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import storage.StorageDevice;

/**
 * Action zum hinzufügen eines Strukturelements. Ein Element kann nach
 * hinzufügen über Mausklick auf die Zeichenfläche platziert werden.
 *
 */
public class addFrameworkElementAction extends AbstractAction {

    /**
     * Receives every new element. It must already be attached to a device, or startCreation
     * refuses the object.
     */
    ObjectBuilder builder;
    StorageDevice storage;

    /**
     * Kinds of element the action can create. NULL marks a name that identify does not recognise.
     */
    public enum ElementType {

        FORCE, BAR, BARFIX, FIXED, FLOATING, DESTRUCTOR, MJOINT, CLAMPED, NJOINT, TJOINT, NULL;

        /**
         * Matches the name ignoring case, so "Bar", "bar" and "BAR" all give BAR, and any unknown
         * word gives NULL. s must not be null, since toLowerCase is called on it.
         */
        public static ElementType identify(String s) {

            if (s.toLowerCase().equals("bar")) {
                return BAR;
            } else if (s.toLowerCase().equals("barfix")) {
                return BARFIX;
            } else if (s.toLowerCase().equals("fixed")) {
                return FIXED;
            } else if (s.toLowerCase().equals("floating")) {
                return FLOATING;
            } else if (s.toLowerCase().equals("destructor")) {
                return DESTRUCTOR;
            } else if (s.toLowerCase().equals("mjoint")) {
                return MJOINT;
            } else if (s.toLowerCase().equals("njoint")) {
                return NJOINT;
            } else if (s.toLowerCase().equals("tjoint")) {
                return TJOINT;
            } else if (s.toLowerCase().equals("clamped")) {
                return CLAMPED;
            } else if (s.toLowerCase().equals("force")) {
                return FORCE;
            } else {
                return NULL;
            }

        }
    }
    private ElementType type;

    public addFrameworkElementAction(ElementType type, ObjectBuilder builder, StorageDevice storage, String text, String tooltip, Integer key) {

        super(text, null);
        this.type = type;
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, key);
        this.builder = builder;
        this.storage = storage;
    }

    /**
     * Variant that carries an icon for toolbar buttons. It sets no storage device.
     */
    public addFrameworkElementAction(ElementType type, ObjectBuilder builder, String text, String tooltip, Integer key, Icon icon) {

        super(text, icon);
        this.type = type;
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, key);
        this.builder = builder;
    }

    public void actionPerformed(ActionEvent e) {

        // This runs for every type, including NULL, which has no case below and so starts no
        // creation.
        Storage.getStorage().systemChanged();
        switch (type) {
            case FORCE:
                // The store argument is null, so the builder never calls storeTo on these elements
                // when they report created.
                builder.startCreation(new Force(), null);
                break;
            case BAR:
                builder.startCreation(new Bar(), null);
                break;
            case FIXED:
                // All three bearing kinds start with the same angle of 0.5 before they are placed.
                Bearing br = new Bearing("FIXED");
                br.setAngle(0.5);
                builder.startCreation(br, null);
                break;
            case FLOATING:
                Bearing br2 = new Bearing("FLOATING");
                br2.setAngle(0.5);
                builder.startCreation(br2, null);
                break;
            case CLAMPED:
                Bearing br3 = new Bearing("CLAMPED");
                br3.setAngle(0.5);
                builder.startCreation(br3, null);
                break;
            case DESTRUCTOR:
                // The destructor is armed like any other element and receives the clicks in the
                // same way.
                builder.startCreation(new FrameworkElementDestructor(), null);
                break;
            case MJOINT:
                builder.startCreation(new Joint(Joint.Type.MJOINT), null);
                break;
            case NJOINT:
                builder.startCreation(new Joint(Joint.Type.NJOINT), null);
                break;
            case TJOINT:
                builder.startCreation(new Joint(Joint.Type.TJOINT), null);
                break;
            case BARFIX:
                builder.startCreation(new BarFix(), null);
                break;
        }
    }
}
