package framework;

import creation.CreationEvent;
import creation.Dragable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import library.Position;
import library.Vector;

import painting.GraphicsHelper;
import painting.Paintable;

/**
 * Bildet genau eine Kraft ab
 *
 */
public class Force implements FrameworkForce, Paintable, Dragable {
    
    /**
     * The force as a two-component vector; null while the force is not yet created. Together with
     * joint it decides created().
     */
    private Vector vector;
    private Joint joint;
    private int id; // hat generell keinerlei Bedeutung
    
    /**
     * Abbildung einer Kraft, die nicht initialisiert wird
     */
    public Force() {
        // Starts uncreated; the mouse handlers below attach a joint and a vector later.
        reset();
    }
    
    /**
     * Erstellung mit bestimmten Attributen!
     * @param joint
     * @param vector 
     */
    public Force(Joint joint, Vector vector) {
        /*
         * Beim Erstellen im Konstruktor ist der Join gesetzt und der Vektor
         * existiert. Das Joint ist entsprechend nicht null und das Joint
         * wird sich nur nicht selbst eintragen! Also eintragen
         */
        initialize(joint, vector);
    }
    
    /**
     * Precondition: joint and vector are non-null, since both are dereferenced. Resetting first
     * means a rejected pair leaves the force uncreated rather than half set.
     */
    private void initialize(Joint joint, Vector vector) {
        reset();
        // Only a created joint and a vector longer than zero produce a force; a zero vector, e.g.
        // a drag ending on the joint itself, registers nothing.
        if (joint.created() && vector.length() > 0) {
            this.vector = vector;
            setJoint(joint);
            // Registered in Storage only after vector and joint are both set, so this path never
            // hands Storage an uncreated force.
            Storage.getStorage().addForce(this);
        }
    }
    
    /**
     * 
     * @return Das Kraftdreieck im Format dx/dy
     */
    @Override
    public String toString() {
        return vector.x + "/" + vector.y;
    }
    
    /**
     * Zeichnet die Kraft nur, wenn sie erstellt ist
     */
    @Override
    public void paint(Graphics graphics) {
        if (created()) {
            Graphics2D g2 = (Graphics2D) graphics;
            
            Point2D point = joint.getPoint();
            g2.setColor(Color.red);
            g2.setStroke(new BasicStroke(1.0f));
            GraphicsHelper helper = new GraphicsHelper(g2);
            helper.drawVectorTo(
                    new Position(point.getX(), point.getY(), vector.angle()),
                    vector.length(),
                    1);
            
            // Beschriftung:
            Position position = new Position(getJoint().getPoint(), vector.angle());
            // The label is shifted back along the vector to two units short of its full length, so
            // it sits near the tail instead of on the joint.
            position.move(
                    - Math.cos(vector.angle()) * (vector.length() - 2),
                    - Math.sin(vector.angle()) * (vector.length() - 2));
            // Magnitude rounded to whole newtons, e.g. a length of 12.6 prints as "13 N".
            helper.drawString(
                    Integer.toString((int) Math.round(vector.length())) + " N",
                    4,
                    position
                    );
        }
    }
    
    /**
     * Ein Force-Objekt ist initialisiert, wenn es ein Joint und irgendeine Kraft enthält
     * @return wahr, wenn das Objekt schon initialisiert ist, sonst false
     */
    @Override
    public boolean created() {
        return joint != null && vector != null;
    }
    
    @Override
    public void reset() {
        vector = null;
        joint = null;
    }
    
    /*
     * 
     * Nun die Funktionen zum Erstellen, die sich nur dann ändern, wenn das Joint 
     * und/oder die Kraft anliegt/liegen. Hier ist zu beachten, ob der Vektor
     * vorhanden ist und ob das Objekt schon ein Joint besitzt, also schon
     * initialisiert ist.
     */
    
    @Override
    public void getMouseDrag(CreationEvent event) {
        
        
        
        // Once attached, dragging only replaces the vector; the joint stays fixed.
        if (created()) {
            // Es reicht, die Kraft zu ändern:
            
            /*
             * Achtung: Das Joint P ist selbst schon ein Zeiger, sodass die
             * Operationen die ursprüngliche Zeiger ändert und somit auch den 
             * Zeiger hier. Dadurch kommt es leicht zu Fehlern, wenn nicht
             * konsequent Kopien gelöscht oder verschoben werden.
             */
            Position position = new Position(joint.getPoint()).move(new Position(event.getPoint()).invert());
            vector = new Vector(position.x, position.y);
            Storage.getStorage().repaint();
        }
        else {
            // Es ist entweder nur das Joint da oder das Objekt ist noch
            // gar nicht initialisiert:
            
            // Ist die Kraft schon initialisiert?
            Joint nearestJoint = Storage.getStorage().getNearestJoint(event.getPoint(), 5);
            
            // No joint within distance 5 of the cursor: the force stays unattached and the drag
            // changes nothing.
            if (nearestJoint != null) {
                setJoint(nearestJoint);
                
                // Nun ist das Joint gesetzt, die Kraft muss aber noch erstellt werden:
                /*
                 * Achtung: Das Joint P ist selbst schon ein Zeiger, sodass die
                 * Operationen die ursprüngliche Zeiger ändert und somit auch den 
                 * Zeiger hier. Dadurch kommt es leicht zu Fehlern, wenn nicht
                 * konsequent Kopien gelöscht oder verschoben werden.
                 */
                Position position = new Position(joint.getPoint()).move(new Position(event.getPoint()).invert());
                // initialize resets and sets the same joint again; the joint files a plain force
                // only once, so the repeated addAssignment adds no second entry.
                Vector vector = new Vector(position.x, position.y);

                /*
                 * Es reicht, das Joint zu setzen, da der Rest von selbst gesetzt wird!
                 */
                initialize(joint, vector);
            }
        }
        /*
         * Kraft hat gar nichts:
         * Nichts machen
         */
    }

    /**
     * Hovering near a joint while uncreated attaches the force there, using the previous event's
     * point to form the initial vector.
     */
    @Override
    public void getMouseMove(CreationEvent event, CreationEvent lastEvent) {
        
        if (!created()) {
            // Ist die Kraft schon initialisiert?
            Joint nearestJoint = Storage.getStorage().getNearestJoint(event.getPoint(), 5);
            
            if (nearestJoint != null) {
                setJoint(nearestJoint);
                
                // Nun ist das Joint gesetzt, die Kraft muss aber noch erstellt werden:
                /*
                 * Achtung: Das Joint P ist selbst schon ein Zeiger, sodass die
                 * Operationen die ursprüngliche Zeiger ändert und somit auch den 
                 * Zeiger hier. Dadurch kommt es leicht zu Fehlern, wenn nicht
                 * konsequent Kopien gelöscht oder verschoben werden.
                 */
                Position position = new Position(joint.getPoint()).move(new Position(lastEvent.getPoint()).invert());
                Vector vector = new Vector(position.x, position.y);

                /*
                 * Es reicht, das Joint zu setzen, da der Rest von selbst gesetzt wird!
                 */
                initialize(joint, vector);
            }
        }
    }

    @Override
    public void getMouseClick(CreationEvent event) {
        // click macht nichts mit Kräften
    }

    /**
     * 
     * @return das Joint, an dem die Kraft befestigt ist,
     * oder {@code null}, wenn die Kraft nicht befestigt ist
     */
    @Override
    public Joint getJoint() {
        return joint;
    }
    
    /**
     * Setzt die Kraft an ein bestimmtes Joint.<br>
     * Das muss nicht zwingend funktionieren, da evtl. keines übergeben wurde.
     * @param joint das Joint, an das die Kraft gebunden werden soll. Nicht
     * {@code null}. Das muss schon existieren!
     * @return {@code true}, wenn das Joint erfolgreich übergeben wurde,
     * {@code false}, wenn das Argument {@code null} ist
     */
    @Override
    public boolean setJoint(Joint joint) {
        // Only a created joint, one that has a point, is accepted; otherwise this force keeps its
        // current joint.
        if (joint != null && joint.created()) {
            this.joint = joint;
            // The joint keeps the back reference and lists this force among its external forces.
            joint.addAssignment(this);
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Liefert die ID, Zu welchem Zweck, ist noch nicht ganz klar, evtl. gar nicht verwendet...
     * @return 
     */
    @Override
    public int getID() { // TODO wozu?
        return id;
    }
    
    /**
     * A single fixed force, so only index 0 is meaningful in getDirection and getMagnitude.
     */
    @Override
    public int getForceCount() {
        return 1;
    }
    
    /**
     * 
     * @return {@code true}, wenn die Kraft veränderbar ist, sonst {@code false}<br>
     * Eine Variable Kraft ist null
     */
    @Override
    public boolean isVariable() {
        return false;
    }

    /**
     * Liefert den Kraftvektor, also den Betrag der Kraft samt Richtung
     * @Deprecated Es sollten i.d.R. die für den Solver verwendeten Methoden
     * benutzt werden
     */
    @Override
    @Deprecated
    public Vector getDirection() {
        Vector vector = (Vector) this.vector.clone();
        vector.normalize();
        return vector;
    }
    
    @Override
    public Vector getDirection(int index) {
        // Any index other than 0 yields a zero vector, matching getForceCount of 1.
        if (index == 0) {
            return vector.getNormalized();
        }
        else {
            return new Vector(0, 0);
        }
    }
    
    /**
     * 
     * @param index
     * @return 
     */
    public double getMagnitude(int index) {
        // Other indices report 0, matching getForceCount of 1.
        if (index == 0) {
            return vector.length();
        }
        else {
            return 0;
        }
    }
    
    /**
     * The value is ignored: the magnitude comes only from the dragged vector, consistent with
     * isVariable returning false.
     */
    public void setMagnitude(int index, double value) {
        // Setzt nichts bei Kräften
    }
}
