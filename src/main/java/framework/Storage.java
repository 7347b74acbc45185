package framework;

import frontend.Settings;

import graph.Adjacency;
import graph.AdjacencyNode;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import painting.PaintDevice;
import painting.Paintable;

import zaldevio.Zaldevio;

/**
 * Speichert alle geometrischen Daten zum Fachwerk und stellt Methoden zur manipulation dieser bereit
 * Texte, Hilfslinien usw werden nicht gespeichert!
 */
public class Storage extends Adjacency{

    // Singleton Implementierung
    private static boolean initialized = false;
    private static Storage storage;
    /**
     * The instance is created on the first call. The constructor reads Settings, so Settings must
     * be usable by then.
     */
    public static Storage getStorage(){
        if (!initialized){
            storage = new Storage();
            initialized = true;
            return storage;
        } else {
            return storage;
        }
    }

    private ArrayList<StorageListener> listeners = new ArrayList<>();

    // Fachwerk Variablen
    private HashMap<String, Integer> jointMappings = new HashMap<>();  // Lookup Table für Knoten Indizes mit frei wählbaren Namen

    /**
     * Indices handed out by the add methods are positions in these lists. They shift when an
     * earlier element is removed.
     */
    private ArrayList<Bar> barsArray = new ArrayList<>();
    private ArrayList<Bearing> bearingsArray = new ArrayList<>();
    private ArrayList<Force> forcesArray = new ArrayList<>();

    private HashMap<String, String> metaData = new HashMap<>();

    // Temporäre Variablen
    private ArrayList<Paintable> Pole;
    private ArrayList<Paintable> Verschiebungsfigur;
    /**
     * Set by registerTempPaintable and cleared by any later registerPaintable.
     */
    private Paintable[] tempPaintable;

    // Grundlegende Raum Informationen
    @Deprecated
    private int sizeX;  // die Abmessungen des Raumes
    @Deprecated
    private int sizeY;
    private PaintDevice paintDevice = null;

    /**
     * Erstellt ein neues Storage Object
     */
    private Storage(){
        // These defaults apply when the settings hold no value: 500 by 300.
        sizeX = Settings.getSettings().getInt("frameworkWidth", 500);  // Raumgröße
        sizeY = Settings.getSettings().getInt("frameworkHeight", 300);

        Pole = null;
        Verschiebungsfigur = null;
    }

    /**
     * Setzt den Storage zurück
     */
    public void reset(){
        metaData.clear();
        barsArray.clear();
        forcesArray.clear();
        bearingsArray.clear();
        jointMappings.clear();
        removeNodes();

        Pole = null;
        Verschiebungsfigur = null;
        Zaldevio.getZaldevio().reset();
        // A PaintDevice must have been registered before reset is called.
        paintDevice.unregisterAllPaintables();
        Settings.getSettings().putInt("forceID", -1);
    }

    /**
     * Gibt dem Storage Object einen Paintdevice, um Elemente auf ein Canvas(JPanel) zu zeichnen
     * @param paintDevice PaintDevice (JPanel)
     */
    public void registerPaintDevice(PaintDevice paintDevice){
        this.paintDevice = paintDevice;
    }

    /**
     * Registriert ein Paintable und die Leinwand zum zeichnen
     * Alle temporären Zeichnungen werden gelöscht
     * @param paintable
     */
    public void registerPaintable(Paintable paintable){
        // Every permanent registration drops the current temporary paintables, including the
        // registrations made by setPole and setVerschiebungsfigur.
        this.unregisterTempPaintable();
        paintDevice.registerPaintable(paintable);
    }

    /**
     * Registriert ein Array mit temporären Paintables. Vorherige temporäre Paintables werden entfernt
     * @param tempPaintable
     */
    public void registerTempPaintable(Paintable[] tempPaintable){
        this.unregisterTempPaintable();
        this.tempPaintable = tempPaintable;

        // This registers directly on the PaintDevice, because registerPaintable would clear the
        // temporary array being set here.
        for (Paintable paintable : tempPaintable) {
            paintDevice.registerPaintable(paintable);
        }
    }

    /**
     * Löscht Paintable von PaintDevice
     * @param paintable
     */
    public void unregisterPaintable(Paintable paintable){
        paintDevice.unregisterPaintable(paintable);
    }


    /**
     * Löscht alle temporären Elemente von PaintDevice
     */
    public void unregisterTempPaintable(){
        if(this.tempPaintable != null)
            for (Paintable paintable : this.tempPaintable) {
                this.unregisterPaintable(paintable);
            }
        this.tempPaintable = null;
    }

    public PaintDevice getPaintDevice(){
        return paintDevice;
    }

    /**
     * Lässt alle Elemente im PaintDevice neu zeichnen
     */
    public void repaint(){
        paintDevice.repaint();
    }

    /**
     * XAchsen größe
     * @return XAchse
     */
    @Deprecated
    public int getSizeX(){
        return sizeX;
    }

    /**
     * YAchsen größe
     * @return YAchse
     */
    @Deprecated
    public int getSizeY(){
        return sizeY;
    }

    /**
     * Setzt den Wert der sizeX Variable. Muss größer gleich der aktuellen Größe sein
     * @param sizeX neue sizeX größe
     * @return false wenn neue größe kleiner als die aktuelle ist
     */
    @Deprecated
    public boolean setSizeX(int sizeX){
        // The size can only grow. An equal value is accepted, while a smaller one returns false
        // and leaves sizeX unchanged.
        if(sizeX<this.sizeX)return false;
        this.sizeX = sizeX;
        return true;
    }

    /**
     * Setzt den Wert der sizeY Variable. Muss größer gleich der aktuellen Größe sein
     * @param sizeY neue sizeY größe
     * @return false wenn neue größe kleiner als die aktuelle ist
     */
    @Deprecated
    public boolean setSizeY(int sizeY){
        // The same rule applies as in setSizeX.
        if(sizeY<this.sizeY)return false;
        this.sizeY = sizeY;
        return true;
    }

    @Override
    public boolean addNode(AdjacencyNode node){
        // Only Joint nodes are accepted. Any other node, or a joint addJoint refuses, returns false
        // without changing the graph.
        if(node instanceof Joint){
            return this.addJoint((Joint)node) != -1;
        }
        return false;
    }

    @Override
    public boolean removeNode(AdjacencyNode node){
        if(node instanceof Joint) return this.removeJoint((Joint)node);
        return false;
    }

    /**
     * Gibt ein Wert aus den Metadaten des Fachwerks
     * @param key
     * @return Valye aus key, oder null
     */
    public String getMetaData(String key){
        return metaData.get(key);
    }

    /**
     * Setzt einen Metadaten Wert
     * @param key
     * @param value
     */
    public void setMetaData(String key, String value){
        metaData.put(key, value);
    }

    /**
     * Gibt zurück ob Knoten im Fachwerk enthalten ist.
     * Der Knoten sollte dafür dieselbe Referent wie der zu suchende Knoten haben
     * @param joint
     * @return true wenn der Knoten im Fachwerk enthalten ist
     */
    public boolean containsJoint(Joint joint){
        return hasNodeAttached(joint);
    }

    /**
     * Gibt zurück ob der Stab im Fachwerk enthalten ist.
     * Der Stab sollte dafür dieselbe Referent wie der zu suchende Stab haben
     * @param bar Stab der Gesucht wird
     * @return True wenn der Stab enthalten ist
     */
    public boolean containsBar(Bar bar){
        return barsArray.contains(bar);
    }

    /**
     * Gibt zurück ob das Auflager im Fachwerk enthalten ist.
     * Das Auflager sollte dafür dieselbe Referent wie das zu suchende Auflager haben
     * @param bearing Auflager das gesucht wird
     * @return True wenn Auflager enthalten ist
     */
    public boolean containsBearing(Bearing bearing){
        return bearingsArray.contains(bearing);
    }

    /**
     * Gibt zurück ob die angegebene Kraft sich im Fachwerk befindet
     * Die Kraft sollte dafür dieselbe Referent wie die gesuchte Kraft haben
     * @param force Kraft die gesucht wird
     * @return True wenn Kraft im Fachwerk vorhanden
     */
    public boolean containsForce(Force force){
        return forcesArray.contains(force);
    }

    /**
     * Gibt den Index des angegebenen FrameworkForce im Stäbe Array.
     * @param force Stab dessen Index gesucht wird
     * @return index oder -1
     */
    public int barIndexOf(FrameworkForce force){
        // Any other FrameworkForce subtype gives -1.
        if(force instanceof Bar) return this.indexOf((Bar) force);
        return -1;
    }

    /**
     * Gibt den Index des angegebenen FrameworkForce im Auflager Array.
     * @param force Auflager dessen Index gesucht wird
     * @return index oder -1
     */
    public int bearingIndexOf(FrameworkForce force){
        if(force instanceof Bearing) return this.indexOf((Bearing) force);
        return -1;
    }

    /**
     * Gibt den Index des angegebenen FrameworkForce im Kräfte Array.
     * @param force Kraft dessen Index gesucht wird
     * @return index oder -1
     */
    public int forceIndexOf(FrameworkForce force){
        if(force instanceof Force) return this.indexOf((Force) force);
        return -1;
    }

    /**
     * Gibt Index des angegeben Knotens
     * Der Knoten sollte dafür dieselbe Referent wie der zu suchende Knoten haben
     * @param joint Knoten dessen Index gesucht wird
     * @return Index oder -1 wenn der Knoten nicht da ist
     */
    public int indexOf(Joint joint){
        if (containsJoint(joint))
            return nodes.indexOf(joint);
        return -1;
    }

    /**
     * Gibt den Index des angegebenen Stabes im Stab-Array
     * Der Stab sollte dafür dieselbe Referent wie der zu suchende Stab haben
     * @param bar Stab dessen Index gesucht wird
     * @return Index oder -1 wenn der Stab nicht da ist
     */
    public int indexOf(Bar bar){
        if (containsBar(bar))
            return barsArray.indexOf(bar);
        return -1;
    }

    /**
     * Gibt den Index des angegebenen Auflagers im Auflager Array
     * Das Auflager sollte dafür dieselbe Referent wie das zu suchende Auflager haben
     * @param bearing Auflager dessen Index gesucht wird
     * @return Index oder -1 wenn Auflager nicht da ist
     */
    public int indexOf(Bearing bearing){
        if (containsBearing(bearing))
            return bearingsArray.indexOf(bearing);
        return -1;
    }

    /**
     * Gibt den Index der Kraft im Kräfte Array
     * Die Kraft sollte dafür dieselbe Referent wie die zu suchende Kraft haben
     * @param force Kraft dessen Index gesucht wird
     * @return Index oder -1 wenn die Kraft nicht da ist
     */
    public int indexOf(Force force){
        if (containsForce(force))
            return forcesArray.indexOf(force);
        return -1;
    }

    /**
     * Fügt dem System Knoten hinzu
     * @param joint Knoten
     * @return -1 wenn der Knoten bereits vorhanden oder sei ungültig ist
     */
    public int addJoint(Joint joint){
        return addJoint(joint, null);
    }

    /**
     * Fügt dem System Knoten in Zusammenhang mit einem Schlüsselwert hinzu
     * @param joint Knoten
     * @param key Schlüssel
     * @return -1 wenn der Knoten bereits vorhanden oder sei ungültig ist
     */
    public int addJoint(Joint joint, String key){
        Joint[] jointsArray = this.getJointsArray();
        // Points are compared with equals, so only exactly equal coordinates count as the same
        // place. A joint at an occupied point returns -1.
        for(Joint j : jointsArray){ // Prüfen ob an dieser Stelle nicht schon ein anderer Punkt vorhanden ist
            if(j.getPoint().equals(joint.getPoint()))return -1;
        }

        // Keys are trimmed and lower-cased before storing and checking, so " A" and "a" collide.
        // mapJointKeyToIndex takes the key as given, so lookups must use this normalized form.
        if(key != null)key = key.trim().toLowerCase(); // String verschlanken
        if (joint.created() && !nodes.contains(joint) && !(key != null && jointMappings.containsKey(key))){
            if(super.addNode(joint)){
                if(key != null){
                    // The stored value is the node index; removeJoint shifts it with the nodes.
                    this.jointMappings.put(key, getNodeIndex(joint));
                }
                registerPaintable(joint);
                systemChanged();
                return getNodeIndex(joint);
            } else {
                return -1;
            }

        }
        return -1;
    }

    /**
     * Fügt dem System Stäbe hinzu
     * @param bar Stab
     * @return -1 wenn der Stab bereits vorhanden oder sei ungültig ist
     */
    public int addBar(Bar bar){
        for (Bar b : barsArray){  // Wenn der Stab sich schon vorhanden ist
            // A bar counts as a duplicate in either direction, so A-B and B-A are the same bar.
            if ((b.getStartJoint().equals(bar.getStartJoint()) && b.getEndJoint().equals(bar.getEndJoint())) ||
                 b.getStartJoint().equals(bar.getEndJoint()) && b.getEndJoint().equals(bar.getStartJoint())) return -1;
        }
        if (bar.created() && !containsBar(bar)){
            Joint joint;
            joint = bar.getStartJoint();
            // Missing endpoints go through addNode and therefore addJoint, with its point check,
            // painting and change notification. A refused endpoint leaves the bar out.
            if(!hasNodeAttached(joint) && !addNode(joint)){
                return -1;
            }
            joint = bar.getEndJoint();
            if(!hasNodeAttached(joint) && !addNode(joint)){
                return -1;
            }
            barsArray.add(bar);
            registerPaintable(bar);
            systemChanged();
            // The bar was appended, so its index is the last position.
            return barsArray.size()-1;
        }
        return -1;
    }

    /**
     * Fügt dem System Auflager hinzu
     * @param bearing Auflager
     * @return -1 wenn das Auflager bereits vorhanden oder sei ungültig ist
     */
    public int addBearing(Bearing bearing){
        // contains uses equals, so an equal bearing counts as already present.
        if (bearing.created() && !containsBearing(bearing)){
            bearingsArray.add(bearing);
            registerPaintable(bearing);
            systemChanged();
            return bearingsArray.indexOf(bearing);
        }
        return -1;
    }

    /**
     * Fügt dem System Kräfte hinzu
     * @param force Kraft
     * @return -1 wenn die Kraft bereits vorhanden ist
     */
    public int addForce(Force force) {
        if (!containsForce(force)){
            forcesArray.add(force);
            registerPaintable(force);
            systemChanged();
            return forcesArray.indexOf(force);
        }
        return -1;
    }

    /**
     * Gibt Knoten zurück der dem angegebenen Index hat
     * @param index index des Knotens
     * @return Knoten ber null wenn der Knoten nicht gefunden wurde
     */
    public Joint getJoint(int index){
        // A negative or too large index ends up in the catch and gives null.
        try {
            return (Joint) nodes.get(index);
        } catch (IndexOutOfBoundsException e){
            return null;
        }
    }

    /**
     * Gibt Knoten zurück der mit dem angelegten Schlüssel-String verbunden ist
     * @param key Schlüssel-String
     * @return Knoten ber null wenn der Knoten nicht gefunden wurde
     */
    public Joint getJoint(String key){
        try {
            return (Joint) nodes.get(mapJointKeyToIndex(key));
        } catch (IndexOutOfBoundsException e){
            return null;
        }
    }

    /**
     * Gibt Stab zurück der dem index hat
     * @param index index des Stabes
     * @return Stab ber null wenn der Stab nicht gefunden wurde
     */
    public Bar getBar(int index){
        try {
            return barsArray.get(index);
        } catch (IndexOutOfBoundsException e){
            return null;
        }
    }

    /**
     * Gibt Auflager zurück der dem index hat
     * @param index index des Auflages
     * @return Auflager ber null wenn das Auflager nicht gefunden wurde
     */
    public Bearing getBearing(int index){
        try {
            return bearingsArray.get(index);
        } catch (IndexOutOfBoundsException e){
            return null;
        }
    }

    /**
     * Gibt Kraft zurück der dem index hat
     * @param index index der Kraft
     * @return Kraft ber null wenn die Kraft nicht gefunden wurde
     */
    public Force getForce(int index){
        try {
            return forcesArray.get(index);
        } catch (IndexOutOfBoundsException e){
            return null;
        }
    }

    /**
     * Gibt den am nächsten liegenden Knoten zum Punkt (Distanz muss geringer als distance sein)
     * @param point Punkt
     * @param distance Maximale Länge
     * @return nächster Knoten oder null
     */
    public Joint getNearestJoint(Point2D point, double distance){
        Joint temp = null;

        for(Joint joint : this.getJointsArray()){
            // distance shrinks with each hit, so the result is the closest joint. On a tie, the
            // first joint in node order is kept.
            if (Math.abs(joint.getPoint().distance(point))< distance){
                distance = Math.abs(joint.getPoint().distance(point));
                temp = joint;
            }

        }
        return temp;
    }

    /**
     * Gibt den am nächsten liegenden Knoten zum Punkt (Distanz muss geringer als distance sein) und prüft ob dieser Knoten connectable ist
     * @param point Punkt
     * @param distance Maximale Länge
     * @return nächster Knoten oder null
     */
    public Joint getNearestConnectableJoint(Point2D point, double distance){
        Joint temp = null;

        for(Joint joint : this.getJointsArray()){
            // Non-connectable joints are skipped even when they are closer.
            if (Math.abs(joint.getPoint().distance(point))< distance && joint.isconnectable()){
                distance = Math.abs(joint.getPoint().distance(point));
                temp = joint;
            }

        }
        return temp;
    }

    /**
     * Gibt Stab zurück, dessen Distanz zur Strecke zwichen 2 Punkten am geringsten ist
     * @param point
     * @param distance
     * @return Stab oder null
     */
    public Bar getNearestBar(Point2D point, double distance){
        Bar temp = null;
        double a;
        double b;
        double d;
        double min = distance;

        for(Bar bar : this.getBarsArray()){

            a = bar.getEndJoint().getPoint().getX() - bar.getStartJoint().getPoint().getX();
            b = bar.getStartJoint().getPoint().getY() - bar.getEndJoint().getPoint().getY();

            // This is the perpendicular distance from the point to the infinite line through the
            // bar, with a = dx and b = -dy of the bar. Example: for bar (0,0)-(10,0) and point
            // (5,3), a = 10 and b = 0, so d = |10*3| / 10 = 3. A bar whose two joints share one
            // point gives 0/0 = NaN, which never passes the test below.
            d = Math.abs((b*(point.getX()-bar.getStartJoint().getPoint().getX())+a*(point.getY()-bar.getStartJoint().getPoint().getY())) / Math.sqrt(a*a+b*b));

            // The sum of the distances to both ends keeps a hit on the segment rather than on its
            // extension. Example with min 5: point (15,0) lies on the line of bar (0,0)-(10,0), so
            // d = 0. But 15 + 5 = 20 is not below 10 + 2*5, so the bar is rejected. min shrinks
            // with each hit, so later bars must be closer on both tests.
            if( d < min && (bar.getEndJoint().getPoint().distance(point) + bar.getStartJoint().getPoint().distance(point)) < (Math.sqrt(a*a+b*b)+2*min)){
                min = d;
                temp = bar;
            }

        }
        return temp;
    }

    /**
     * Gibt das Auflager von dem Joint am nächsten liegt zum Punkt (Distanz muss geringer als distance sein)
     * @param point Punkt
     * @param distance Maximale Länge
     * @return nächstes Auflager oder null
     */
    public Bearing getNearestBearing(Point2D point, double distance){
        Bearing temp = null;

        for(Bearing bearing : this.getBearingsArray()){
            // The distance is measured to the joint the bearing sits on.
            if (Math.abs(bearing.getJoint().getPoint().distance(point))< distance){
                distance = Math.abs(bearing.getJoint().getPoint().distance(point));
                temp = bearing;
            }
        }
        return temp;
    }

    /**
     * Gibt Knoten Array mit allen Knoten zurück
     * @return Joint[] mit allen Knoten
     */
    public Joint[] getJointsArray(){
        Joint[] joints = new Joint[nodes.size()];
        int i =0;
        for(AdjacencyNode joint : nodes){
            joints[i++] = (Joint)joint;
        }
        return joints;
    }

    /**
     * Gibt ein ArrayList mit allen Knoten zurück
     * @return ArrayList<Joint> mit allen Knoten
     */
    public ArrayList<Joint> getJointsArrayList(){
        ArrayList<Joint> joints = new ArrayList<>();
        for(AdjacencyNode joint : nodes){
            joints.add((Joint)joint);
        }
        return joints;
    }

    /**
     * Gibt ein ArrayList mit allen Key Strings zurück
     * @return ArrayList<String> mit allen KeyStrings
     */
    public ArrayList<String> getJointsKeyList(){
        return new ArrayList<>(jointMappings.keySet());
    }

    /**
     * Gibt ein ArrayList mit allen Stäben zurück
     * @return ArrayList<Bar> mit allen Stäben
     */
    public ArrayList<Bar> getBarsArray(){
        // This returns a copy, so changing it does not change the storage.
        return new ArrayList<>(barsArray);
    }

    /**
     * Gibt ein ArrayList mit allen Auflager zurück
     * @return ArrayList<Bearing> mit allen Auflager
     */
    public ArrayList<Bearing> getBearingsArray(){
        return new ArrayList<>(bearingsArray);
    }

    /**
     * Gibt ein Array mit allen Kräften zurück
     * @return Force[] mit allen Kräften
     */
    public Force[] getExternalForcesArray(){
        return forcesArray.toArray(new Force[0]);
    }

    /**
     * Löscht angegebenen Knoten
     * @param joint Knoten der gelöscht werden soll
     * @return True wenn Knoten gelöscht wurde
     */
    public boolean removeJoint(Joint joint){
        if (containsJoint(joint)){
            int index = nodes.indexOf(joint);
            super.removeNode(joint);
            unregisterPaintable(joint);
            // The joint's key goes, and keys of later joints follow their shifted index.
            jointMappings.values().remove(index);
            jointMappings.replaceAll((key, value) -> value > index ? value - 1 : value);
            Joint temp;
            // The loop runs over a copy because removeBar changes barsArray during the loop. A
            // non-connectable joint at the other end of a removed bar is deleted as well,
            // recursively. If that joint is already gone, removeJoint returns false.
            for(Bar b : getBarsArray()){
                if(b.getEndJoint().equals(joint) || b.getStartJoint().equals(joint)){
                    temp = null;
                    if(!b.getStartJoint().equals(joint) && !b.getStartJoint().isconnectable()) temp = b.getStartJoint();
                    if(!b.getEndJoint().equals(joint) && !b.getEndJoint().isconnectable()) temp = b.getEndJoint();
                    this.removeBar(b);
                    if(temp != null)removeJoint(temp);
                }
            }

            // This loop also runs over a copy, since removeForce removes from forcesArray.
            for(Force f : getExternalForcesArray()){
                if(f.getJoint().equals(joint)) removeForce(f);
            }
            for(Bearing b : getBearingsArray()){
                if(b.getJoint().equals(joint)) removeBearing(b);
            }

            systemChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Löscht angegebenen Stab
     * @param bar Stab der gelöscht werden soll
     * @return True wenn Stab gelöscht wurde
     */
    public boolean removeBar(Bar bar){
        if (containsBar(bar)) {
            Joint j1 = bar.getStartJoint();
            Joint j2 = bar.getEndJoint();
            Joint t = null;
            Bar b = null;

            // t holds the non-connectable endpoint. If both endpoints are non-connectable, the end
            // joint wins.
            if(!j1.isconnectable())t = j1;
            if(!j2.isconnectable())t = j2;

            bar.getStartJoint().disconnectNode(bar.getEndJoint());
            barsArray.remove(bar);
            unregisterPaintable(bar);

            // An endpoint still used by another bar is kept. The last other bar touching t is
            // removed as well, which recurses through removeBar.
            for(Bar p : barsArray){
                if(p.getStartJoint().equals(j1) || p.getEndJoint().equals(j1))j1 = null;
                if(p.getStartJoint().equals(j2) || p.getEndJoint().equals(j2))j2 = null;
                if(p.getStartJoint().equals(t) || p.getEndJoint().equals(t))b = p;
            }
            if(b != null)this.removeBar(b);
            // Endpoints left with no bar are deleted only when no bearing or force is assigned to
            // them.
            if (j1 != null && !j1.hasAssignment())removeJoint(j1);
            if (j2 != null && !j2.hasAssignment())removeJoint(j2);

            systemChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Löscht angegebenes Auflager
     * @param bearing Auflager das gelöscht werden soll
     * @return True wenn Auflager gelöscht wurde
     */
    public boolean removeBearing(Bearing bearing){
        if (containsBearing(bearing)){
            // The assignment is removed first so hasAssignment reflects only the remaining ones.
            // The joint is deleted only when nothing else is attached: no assignment and no bar.
            bearing.getJoint().removeAssignment(bearing);
            if (!bearing.getJoint().hasAssignment() && bearing.getJoint().getAdjacentNodes().isEmpty()) removeJoint(bearing.getJoint());
            bearingsArray.remove(bearing);
            unregisterPaintable(bearing);
            systemChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Löscht angegebene Kraft
     * @param force Kraft die gelöscht werden soll
     * @return True wenn Kraft gelöscht wurde
     */
    public boolean removeForce(Force force){
        if (containsForce(force)){
            // The joint itself stays, even if this was its last assignment.
            force.getJoint().removeAssignment(force);
            forcesArray.remove(force);
            unregisterPaintable(force);
            systemChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gibt eine Beschreibung zum Framework zurück
     * Metadaten
     * Nodes
     * JointMappings
     * Bars
     * Bearings
     * Forces
     * Adjacency
     * @return String mit allen Informationen zum Framework
     */
    @Override
    public String toString(){
        String ausgabe = "Storage: "+ nodes.size() + " Knoten, " + barsArray.size() + " Stäbe, " + bearingsArray.size() + " Auflager\n";
        ausgabe += "---------------------------------------\n";

        ausgabe += "\n Metadata:\n";
        for(Map.Entry<String, String> entry : metaData.entrySet()){
            ausgabe += "  " + entry.getKey() + " = " + entry.getValue() + "\n";
        }

        ausgabe += "\n Knoten:\n";
        int index = 0;
        for(AdjacencyNode joint : nodes){
            ausgabe += "  #" + nodes.indexOf(joint) + ": " + joint.toString() + "\n";
            index++;
        }
        ausgabe += jointMappings.toString() +"\n";

        ausgabe += "\n Stäbe:\n";
        index = 0;
        for(Bar bar : barsArray){
            ausgabe += "  #" + (index++) + ": " + bar.getID() + " " + bar.toString() + "\n";
        }

        ausgabe += "\n Auflager:\n";
        index = 0;
        for(Bearing bearing : bearingsArray){
            ausgabe += "  #" + (index++) + ": " + bearing.getID() + " " + bearing.toString() + "\n";
        }

        ausgabe += "\n Kräfte:\n";
        index = 0;
        for(FrameworkForce force : forcesArray){
            ausgabe += "  #" + (index++) + ": " + force.toString() + "\n";
        }

        ausgabe += "\n Adjacency:\n";
        ausgabe += super.toString();

        return ausgabe;
    }

    /**
     * Berechnet die gerundeten Koordinaten für eine saubere Darstellung
     * @param p ungerundete Koordinaten
     * @return gerundete Koordinaten
     */
    public static Point2D round(Point2D p){
        double a = Settings.getSettings().getDouble("dispGridSize");
        // This snaps to the nearest multiple of dispGridSize and changes p itself, returning the
        // same object. Example with grid 10: (13, 27) becomes (10, 30), and 15 becomes 20 because
        // Math.round rounds halves up.
        p.setLocation(a*Math.round(p.getX()/a) , a*Math.round(p.getY()/a));
        return p;
    }

    /**
     * Schlüsselwert zu Knoten Index wird hier umgerechnet
     * @param key Schlüsselwert des Knotens
     * @return Index des Knotens oder -1 bei unbekanntem Schlüssel
     */
    public int mapJointKeyToIndex(String key){
        return jointMappings.getOrDefault(key, -1);
    }

    /**
     * Abonniert die Änderungen dieses Storages
     * @param listener Listener
     */
    public final void addListener(StorageListener listener){
        // A listener is added only once, compared by equals.
        if (!listeners.contains(listener)){
            this.listeners.add(listener);
        }
    }

    /**
     * Entfernt Pole und Verschiebungsfigur und benachrichtigt alle Listener über die Änderung
     */
    public final void systemChanged(){
        // The pole plan and displacement figure are removed on every change, before any listener
        // runs. Listeners are called in the order they were added.
        clearPole();
        clearVerschiebungsfigur();
        for(StorageListener listener : listeners){
            listener.frameworkChanged();
        }
    }

    /**
     * Gibt die temporären Paintables des Pole plans zurück
     * @return null wenn keine Daten vorhanden
     */
    public ArrayList<Paintable> getPole(){
        return Pole;
    }

    /**
     * Setzt temporäre Paintables für den Pole plan
     * @param l
     */
    public void setPole(ArrayList<Paintable> l){
        // The previous pole plan is unregistered first. l must not be null, since it is iterated
        // right away.
        if(Pole!=null)clearPole();
        Pole = l;
        for(Paintable paintable : Pole){
            registerPaintable(paintable);
        }
    }

    /**
     * Entfernt die Temporären Paintables des Pole Plans
     */
    public void clearPole(){
        if(Pole != null){
            for(Paintable p : Pole){
                unregisterPaintable(p);
            }
            Pole = null;

            // Bar IDs go back to 0 only when the displacement figure is gone too.
            if(Verschiebungsfigur == null){
                for(Bar b : getBarsArray()){
                    b.setID(0);
                }
            }
        }
    }

    /**
     * Gibt die temporären Paintables der Verschiebungsfigur zurück
     * @return null wenn keine Daten vorhanden
     */
    public ArrayList<Paintable> getVerschiebungsfigur() {
        return Verschiebungsfigur;
    }

    /**
     * Setzt temporäre Paintables für die Verschiebungsfigur
     * @param Verschiebungsfigur
     */
    public void setVerschiebungsfigur(ArrayList<Paintable> Verschiebungsfigur) {
        if(this.Verschiebungsfigur!=null)clearVerschiebungsfigur();
        this.Verschiebungsfigur = Verschiebungsfigur;
        // The current pole plan is kept aside so it can be registered again after the new figure.
        ArrayList<Paintable> p = getPole();

        // Verschiebungsfigur is already assigned at this point, so clearPole does not reset the
        // bar IDs here. The pole plan is then registered again after the displacement figure.
        clearPole();

        for(Paintable paintable : this.Verschiebungsfigur){
            registerPaintable(paintable);
        }
        if(p != null) setPole(p);
    }

    /**
     * Entfernt die Temporären Paintables der Verschiebungsfigur
     */
    public void clearVerschiebungsfigur(){
        if(Verschiebungsfigur != null){
            for(Paintable p : Verschiebungsfigur){
                unregisterPaintable(p);
            }
            Verschiebungsfigur = null;

            // Bar IDs go back to 0 only when the pole plan is gone too.
            if(Pole == null){
                for(Bar b : getBarsArray()){
                    b.setID(0);
                }
            }
        }
    }
}
