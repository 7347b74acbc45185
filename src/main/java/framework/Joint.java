package framework;

import creation.Createable;
import creation.CreationEvent;

import graph.AdjacencyNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Locale;

import library.Position;

import painting.GraphicsHelper;
import painting.Paintable;

import xmlparser.DOMWriteable;

/**
 * Abbildung eines Lager
 *
 */
public class Joint extends AdjacencyNode implements Paintable, Createable, DOMWriteable {
    
    /*
     * Eine Liste, um alle angeschlossenen Kräfte zu speichern
     * Wird die Liste mit den Rohstäben vereinigt, ist eine Kraft immer
     * an genau einem Stab oder Lager gebunden.
     */
    private ArrayList<FrameworkForce> externalForces;
    /*
     * Eine Liste für mögliche Richtungen für die mögliche Kräfte innerhalb einer Stange.
     * Sind mehrere Richtungswerte eingetragen, ist die Anzahl der unbekannten Kräfte
     * entsprechend höher.
     * 
     * Es muss zum Hinzufügen getestet werden, dass diese in derselben Stange angreifen!
     */
    private ArrayList<FrameworkForce> bearings;
    
    /**
     * Position of the joint; null until set, and created() depends only on it.
     */
    private Point2D pos; // Das ist wohl der Punkt des Joints, es muss ja eine Darstellung geben. Ggf. änderbar
    private Color color;
    /**
     * Only read when the color is green: selects which side of an NJOINT or TJOINT is drawn.
     */
    private boolean left;
    
    private Type type;
    /**
     * Bar angle in multiples of pi, not radians; stays 0 unless a click on a bar or setAngle sets
     * it.
     */
    private double angle;

    
    public enum Type {
        MJOINT, NJOINT, TJOINT;
        /**
         * Case-insensitive; any unrecognised string falls back to MJOINT.
         */
        public static Type identify(String str) {
            if (str.toLowerCase().equals("mjoint"))
                return MJOINT;
            if (str.toLowerCase().equals("njoint"))
                return NJOINT;
            if (str.toLowerCase().equals("tjoint"))
                return TJOINT;
            else
                return MJOINT;
        }
    }
    
    /**
     * Kostruiert ein Lager, das noch nicht die notwendigen Daten besitzt.
     */
    public Joint(Type type) {
        super();
        // reset creates the force lists and clears the point, so it has to run before the type and
        // point are set.
        reset();
        this.type = type;
    }
    
    /**
     * Konstruiert ein Lager, das schon Daten besitzt
     * @param pos
     */
    public Joint(Type type, Point2D pos) {
        this(type);
        // A null point is refused by setPoint, leaving the joint uncreated.
        setPoint(pos);
    }
    
    /**
     * Holt den Punkt
     * @return 
     */
    public Point2D getPoint() {
        return pos;
    }
    
    /**
     * Setzt ein Lager<br>
     * Wenn das Argument {@code null} ist, wird das Lager nicht gesetzt und
     * {@code false} zurückgegeben.
     * @param pos
     * @return {@code true}, wenn erfolgreich, sonst {@code false}
     */
    public boolean setPoint(Point2D pos) {
        if (pos != null) {
            this.pos = pos;
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * 
     * @return der String in Klartext (kein spezieller Stringaufbau)
     */
    @Override
    public String toString() {
        // Precondition: a point is set, since pos is dereferenced.
        String result;
        result = "Joint";
        result += " ID: " + this.getIndex();
        result += " Pos: " + pos.getX() + "/" + pos.getY();
        return result;
    }

    @Override
    public void paint(Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics;
        GraphicsHelper gh = new GraphicsHelper(g2);
        GeneralPath path = new GeneralPath();
        int L = 2;
        // The caller's color and transform are saved here and restored at the end, so elements
        // painted afterwards are unaffected.
        Color color = g2.getColor();
        g2.setColor(this.color);
        gh.storeAT();
        // Moves the origin to the joint and rotates by angle times pi, so the shapes below are
        // drawn around (0, 0) with L = 2 as half size.
        gh.transform(new Position(getPoint()).rotate(getAngle()*Math.PI));
        g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

        switch(type) {
            case MJOINT:
                gh.drawDisc(new Position(0, 0), L, Color.white, this.color);
                break;
            case NJOINT:
                // Color is compared by identity: only the Color.green constant hides shapes. When
                // green, an NJOINT is drawn only if left is set.
                if(this.color != Color.green || left) {
                    g2.setStroke(new BasicStroke(0.6f));
                    path.moveTo(L+1, L);
                    path.lineTo(-L, L);
                    path.lineTo(-L, -L);
                    path.lineTo(L+1, -L);
                    g2.draw(path);
                    g2.setStroke(new BasicStroke());

                }
                break;
            case TJOINT:
                g2.setStroke(new BasicStroke(0.6f));
                // Green TJOINT: left shows only the line at x = -L, otherwise only the line at x =
                // +L; any other color shows both.
                if(this.color != Color.green || left) {
                    path.moveTo(-L, L+1);
                    path.lineTo(-L, -L-1);
                }
                if(this.color != Color.green || !left) {
                    path.moveTo(L, L+1);
                    path.lineTo(L, -L-1);
                }
                g2.draw(path);
                g2.setStroke(new BasicStroke());
                break;
        }

        g2.setColor(color);
        gh.restoreAT();
    }
    
    // Überschreiben, da nur Stäbe angehängt werden können
    @Override
    public boolean connectNode(AdjacencyNode knot) {
        // Only bars may link joints, so a connection without a Bar content is refused.
        return false;
    }
    
    @Override
    public boolean connectNode(AdjacencyNode point, Object content) {
        // The node must be a Joint and the content a Bar; anything else is refused.
        if (point instanceof Joint && content instanceof Bar) {
            return super.connectNode(point, content);
        }
        else {
            return false;
        }
    }
    
    // Funktionen bezüglich des Hinzufügens und Entfernen von externen Kräften,
    // Lagerkräften und der Assignments im allgemeinen
    @Override
    public void addAssignment(Object object) {
        // Objects that are not a FrameworkForce are ignored. A Bearing goes to bearings, other
        // forces to externalForces, and each list holds an object at most once.
        if (object instanceof FrameworkForce) {
            if (object instanceof Bearing && !bearings.contains(object)) {
                bearings.add((FrameworkForce) object);
            }
            else if (!(object instanceof Bearing) && !externalForces.contains(object)) {
                externalForces.add((FrameworkForce) object);
            }
        }
    }
    
    /**
     * Fügt eine externe Kraft hinzu, wenn die nicht vorkommt
     * @param force die Kraft, die hinzugefügt werden soll
     */
    public void addExternalForce(FrameworkForce force) {
        addAssignment(force);
    }
    
    /**
     * Fügt eine Lagerkraft hinzu, wenn diese nicht vorkommt
     * @param force die Kraft, die hinzugefügt werden soll
     */
    public void addBearing(FrameworkForce force) {
        addAssignment(force);
    }
    
    @Override
    public boolean hasAssignment() {
        return externalForces.size() > 0 || bearings.size() > 0;
    }
    
    /**
     * Funktion, um eine Zuordnungen zu entfernen.<br>
     * Im Gegensatz zu Stäben können Lager nicht pauschal entfernt werden,
     * weil es unklar ist, was entfernt werden soll. Deshalb sind
     * externe Kräfte und Lager sind nicht in einem gemeinsamen Feld
     * enthalten.
     * @return immer {@code null}
     */
    @Override
    public Object removeAssignment() {
       /*
        * Achtung: Auf dieser Ebene ist nicht direkt klar, was entfernt werden soll!
        */
       return null;
    }
    
    /**
     * Funktion, um eine Zuordnungen zu entfernen.<br>
     * Im Gegensatz zu Stäben können Lager nicht pauschal entfernt werden,
     * weil es unklar ist, was entfernt werden soll. Deshalb sind
     * externe Kräfte und Lager sind nicht in einem gemeinsamen Feld
     * enthalten.
     * @return 
     */
    public boolean removeAssignment(FrameworkForce force) {
        // External forces are searched first; a force is removed from at most one list.
        if (externalForces.contains(force)) {
            // Enthält die externen Kräfte:
            return externalForces.remove(force);
        }
        else if (bearings.contains(force)) {
            // Enthält die Lagerkräfte:
            return bearings.remove(force);
        }
        else {
            return false;
        }
    }
    
    /**
     * Entfernt ein externes Kraft.<br>
     * Wenn der Index außerhalb des Wertebereichs liegt, wird nichts gelöscht
     * und {@code null} zurückgegeben
     * @param index Der Index der externen Kraft, die gelöscht werden soll
     * @return die gelöschte Kraft, oder {@code null}, wenn nichts gelöscht wurde
     */
    public FrameworkForce removeExternalForce(int index) {
        if (index < 0 || index >= externalForces.size()) {
            return null;
        }
        else {
            return externalForces.remove(index);
        }
    }
    
    /**
     * Entfernt ein Lager.<br>
     * Wenn der Index außerhalb des Wertebereichs liegt, wird nichts gelöscht
     * und {@code null} zurückgegeben
     * @param index Der Index der Lagerkraft, die gelöscht werden soll
     * @return die gelöschte Kraft, oder {@code null}, wenn nichts gelöscht wurde
     */
    public FrameworkForce removeBearing(int index) {
        if (index < 0 || index >= bearings.size()) {
            return null;
        }
        else {
            return bearings.remove(index);
        }
    }
    
    /**
     * Liefert die Anzahl von Lagern und Last.<br>
     * Das ist die Summe aus den äußeren Kräften und den Lagerkräften
     * @return 
     */
    public int countAssignments() {
        return externalForces.size() + bearings.size();
    }
    
    /**
     * Liefert die Anzahl von äußeren kräften an dem Punkt
     * @return 
     */
    public int countExternalForces() {
        return externalForces.size();
    }
    
    /**
     * Liefert die Anzahl von Lagerkräften an dem Punkt
     * @return 
     */
    public int countBearingForces() {
        return bearings.size();
    }
    
    /**
     * Liefert eine externe Kraft zurück.<br>
     * Wenn der Index außerhalb des Wertebereichs der externen Kräfte
     * liegt, liefert sie {@code null}
     * @param index Der Index der externen Kraft, die zurückgegeben wird
     * @return die Kraft, oder {@code null}, wenn der Index zu niedrig oder zu hoch liegt
     */
    public FrameworkForce getExternalForce(int index) {
        if (index < 0 || index >= externalForces.size()) {
            return null;
        }
        else {
            return externalForces.get(index);
        }
    }
    
    /**
     * Liefert ein Lager.<br>
     * Wenn der Index außerhalb des Wertebereichs der Lagerkräfte liegt,
     * liefert sie {@code null}
     * @param index Der Index des Lagers, das zurückgegeben wird
     * @return die Kraft, oder {@code null}, wenn der Index zu niedrig oder zu hoch liegt
     */
    public FrameworkForce getBearing(int index) {
        if (index < 0 || index >= bearings.size()) {
            return null;
        }
        else {
            return bearings.get(index);
        }
    }
    
    /**
     * Liefert Liste mit allen äußeren Kräften
     * @return die Liste aller äußeren Kräften, die am Joint angreifen
     */
    public ArrayList<FrameworkForce> getExternalForces() {
        // A copy: adding to or removing from the returned list leaves the joint unchanged.
        return new ArrayList<>(externalForces);
    }
    
    /**
     * Liefert aller Lager
     * @return 
     */
    public ArrayList<FrameworkForce> getBearings() {
        return new ArrayList<>(bearings);
    }
    
    
    // Folgende Methoden werden nicht vom User aufgerufen, sondern automatisch
    // ausgeführt
    /**
     * Ein Lager ist initialisiert, wenn es einen Punkt besitzt!
     * @return wahr, wenn das Objekt schon initialisiert ist, sonst false
     */
    @Override
    public boolean created() {
        return pos != null;
    }
    
    /**
     * Drops all assignments, returns the color to black and makes the joint uncreated again.
     */
    @Override
    public void reset() {
        this.externalForces = new ArrayList<FrameworkForce>();
        this.bearings = new ArrayList<FrameworkForce>();
        this.color = Color.black;
        left = false;
        pos = null;
    }
    
    // Folgende Methoden dienen der Verarbeitung von Ereignissen
    @Override
    public void getMouseMove(CreationEvent event, CreationEvent lastEvent) {
        
    }
    
    @Override
    public void getMouseClick(CreationEvent event) {
        // A click only places a joint that has no point yet; later clicks do nothing.
        if (!created()) {
            // The new joint is placed only on a bar hit within 1.5 and only when no joint lies
            // within 5, so it never lands on top of an existing one.
            Joint nearestJoint = Storage.getStorage().getNearestJoint(event.getPoint(), 5);
            Bar nearestBar = Storage.getStorage().getNearestBar(event.getPoint(), 1.5);
            
            if (nearestBar != null && nearestJoint == null) { // null-Bar einzeln wird schon von Navigator abgefangen und Jointverknüpfungen sind nicht möglich!
                //Das Joint ist nah genug am Stab und weit genug von einem Lager entfernt (sonst wärde oben ein Joint gefunden)
                if(nearestBar.getStartJoint().isconnectable() && nearestBar.getEndJoint().isconnectable()) {
                    // Both ends of the bar must be MJOINTs, since only those can end the two new
                    // bars. An MJOINT takes the rounded click point; others sit at the midpoint,
                    // e.g. ends (0, 0) and (10, 4) give (5, 2).
                    if(type == Joint.Type.MJOINT) {
                        pos = Storage.round(event.getPoint());
                    }
                    else {
                        // Andere Gelenke sitzen in der Mitte des Stabs
                        pos = new Point2D.Double( (nearestBar.getEndJoint().getPoint().getX() + nearestBar.getStartJoint().getPoint().getX())/2, (nearestBar.getEndJoint().getPoint().getY() + nearestBar.getStartJoint().getPoint().getY())/2);
                    }
                    // The joint is added before the bars that reference it. The bar is split into
                    // start-to-this and this-to-end. A joint already on that point leaves the bar
                    // whole and this joint unplaced.
                    if (Storage.getStorage().addJoint(this) == -1) {
                        reset();
                        return;
                    }
                    Storage.getStorage().addBar(new Bar(nearestBar.getStartJoint(), this));
                    Storage.getStorage().addBar(new Bar(this, nearestBar.getEndJoint()));
                    // The old bar's endpoints are still read after its removal to get the angle:
                    // atan of dy/dx divided by pi, e.g. a rise of 10 over a run of 10 gives 0.25.
                    // A vertical bar divides by zero, which in double arithmetic yields infinity
                    // and an angle of plus or minus 0.5.
                    Storage.getStorage().removeBar(nearestBar);
                    // Winkel des Stabs in Vielfachen von pi
                    angle = Math.atan(((nearestBar.getEndJoint().getPoint().getY() - nearestBar.getStartJoint().getPoint().getY()) / (nearestBar.getEndJoint().getPoint().getX() - nearestBar.getStartJoint().getPoint().getX())))/Math.PI;
                }
            }
        }
    }
    
    /** 
     * Zeigt, ob dieser Punkt als Endpunkt für einen Stab dienen kann.
     * Das ist immer der Fall bei MJoint uns sonst nie
     * @return {@code true}, wenn es als Endpunkt dienen kann, sonst {@code false}
    */
    public boolean isconnectable() {
        // Only MJOINTs can end a bar, so NJOINTs and TJOINTs are only placed inside a bar between
        // two MJOINTs.
        if(type == Joint.Type.MJOINT) {
            return true;
        }
        else {
            return false;
        }
    }
    
    public double getAngle() {
        return angle;
    }
    
    public Joint.Type getType() {
        return type;
    }
    
    public void setColor(Color color) {
        this.color = color;
    }
    
    public void setAngle(double angle) {
        this.angle = angle;
    }
    
    public void setleft() {
        left = true;
    }
    
    public void setright() {
        left = false;
    }

    /**
     * Liefert einen String mit den für DOM-Write-Funktionen benötigten Strukturen.<br>
     * Die Struktur sieht folgendermaßen aus:
     * <code><br>
     * &lt;joint id="jointINDEX"&gt;<br>
     * &lt;type&gt;TYPE&lt;/type&gt;<br>
     * &lt;point x="XPOINT" y="YPOINT" /&gt;<br>
     * &lt;angle type="pi"&gt;ANGLE&lt;/angle&gt;<br>
     * &lt;/joint&gt<br>
     * </code>
     * @return einen String mit allen notwendigen Daten<br>
     */
    @Override
    public String getDOMString() {
        // %f writes six decimals with a point in any locale, e.g. an angle of 0.25 becomes
        // 0.250000. The id uses the joint's index in Storage, not getIndex.
        return String.format(Locale.ROOT, "<joint id=\"%s\"><type>%s</type><point x=\"%f\" y=\"%f\" /><angle type=\"pi\">%f</angle></joint>",
                "joint" + Storage.getStorage().indexOf(this),
                type.toString(),
                getPoint().getX(), getPoint().getY(),
                getAngle());
    }
    
}
