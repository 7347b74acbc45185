package xmlparser;

import framework.Bar;
import framework.BarFix;
import framework.Bearing;
import framework.Joint;
import framework.Storage;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import library.Library;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fills the shared Storage from a zaldevio XML file: metadata pairs, then joints, bearings and
 * bars.
 */
public class DOMReader {

    public DOMReader() {
    }

    public void processWithDOM(String xmlPlanFile) throws Exception {

        Storage store = Storage.getStorage();
        DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities or load external DTDs
        dbfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder docBuilder = dbfactory.newDocumentBuilder();
        Document doc = docBuilder.parse(xmlPlanFile);
        // The store is cleared only once the file has parsed, so a parse error keeps the previous
        // plan. A wrong root element still leaves it empty.
        store.reset();
        Element root = doc.getDocumentElement();
        // only parse the file if the first node has the <zaldevio> name
        if (root.getNodeName().equals("zaldevio") == false) {
            // A file with another root returns normally with an empty store; no exception tells
            // the caller.
            return;
        }


        // parse and read the metadata tags
        NodeList metadata = root.getElementsByTagName("metadata");
        // getElementsByTagName searches all descendants, so nested metadata or data elements are
        // read as well.
        for (int i = 0; i < metadata.getLength(); i++) {
            Element metadataElement = (Element) metadata.item(i);
            NodeList datas = metadataElement.getElementsByTagName("data");
            for (int j = 0; j < datas.getLength(); j++) {
                Element data = (Element) datas.item(j);
                store.setMetaData(data.getAttribute("key"), data.getAttribute("value"));
            }
        }
        NodeList elements = root.getElementsByTagName("elements");

        Element singleElementAsElement;
        String id;
        NodeList joints = null, bars = null, bearings = null;

        // information to a joint element:
        ArrayList<Point2D> positionAsPoint;
        ArrayList<String> refs;
        String jointType;
        Bearing bearing;
        Bar bar;

        // Within each elements block, joints are read before bearings and bars, so the order of
        // tags in the file does not matter. A reference to a joint declared in a later elements
        // block is dropped.
        for (int j = 0; j < elements.getLength(); j++) {
            Element elementsElement = (Element) elements.item(j);
            // read and interpret all joints
            joints = elementsElement.getElementsByTagName("joint");
            for (int i = 0; i < joints.getLength(); i++) {
                singleElementAsElement = (Element) joints.item(i);
                id = singleElementAsElement.getAttribute("id");
                // Used when the joint has no type child.
                jointType = "MJOINT";
                NodeList temp = singleElementAsElement.getElementsByTagName("type");
                if (temp.getLength() >= 1) {
                    jointType = temp.item(0).getTextContent();
                }
                // Only the first point is read. A joint without a parseable point is not stored,
                // so bars and bearings that refer to its id are dropped too.
                positionAsPoint = getPoints2DFromDOMElement(singleElementAsElement, 1);
                if (positionAsPoint.size() >= 1) {
                    Joint newjoint = new Joint(Joint.Type.identify(jointType),
                            positionAsPoint.get(0));
                    // check for an angle of the joint
                    temp = singleElementAsElement.getElementsByTagName("angle");
                    if (temp.getLength() >= 1) {
                        Element angle = (Element) temp.item(0);
                        newjoint.setAngle(getAngle(angle));
                    }
                    store.addJoint(newjoint, id);
                }
            }
            // read and interpret all bearings
            ArrayList<String> jointkeys =
                    store.getJointsKeyList();
            bearings = elementsElement.getElementsByTagName("bearing");
            for (int i = 0; i < bearings.getLength(); i++) {
                // Up to two references are read, but only the first is used.
                refs = getJointReferenceFromDOMElement((Element) bearings.item(i), 2);
                if (refs.size() >= 1 && jointkeys.contains(refs.get(0))) {
                    // FIXED stays the type when no type child is given.
                    bearing = new Bearing(store.
                            getJoint(refs.get(0)),
                            Library.BearingType.FIXED);
                    // check for the bearing type
                    NodeList type = ((Element) bearings.item(i)).getElementsByTagName("type");
                    if (type.getLength() >= 1) {
                        bearing.setType(Library.BearingType.identify(
                                type.item(0).getTextContent()));
                    }
                    // check for an angle of the bearing
                    NodeList angle = ((Element) bearings.item(i)).getElementsByTagName("angle");
                    if (angle.getLength() >= 1) {
                        bearing.setAngle(getAngle((Element) angle.item(0)));
                    }
                    store.addBearing(bearing);
                }
            }
            // read and interpret all bars
            bars = elementsElement.getElementsByTagName("bar");
            for (int i = 0; i < bars.getLength(); i++) {
                refs = getJointReferenceFromDOMElement((Element) bars.item(i), 2);
                // Only the first two reference elements count. If one of them has an empty or
                // missing id, the bar is skipped even when a third reference is valid.
                if (refs.size() >= 2
                        && jointkeys.contains(refs.get(0))
                        && jointkeys.contains(refs.get(1))) {
                    bar = new Bar(store.
                            getJoint(refs.get(0)),
                            store.getJoint(refs.get(1)));
                    // check for bar fixats
                    NodeList barfix = ((Element) bars.item(i)).getElementsByTagName("barfix");
                    // The barfix content is not read. Its presence alone adds one fix at the bar's
                    // center with the bar's angle.
                    if (barfix.getLength() >= 1) {
                        bar.addBarFix(new BarFix(bar, bar.getCenter(), bar.getAngle()));
                    }
                    store.addBar(bar);
                }
            }
        }

    }

    /**
     * liest die Koordinaten der <point>-Kindelemente eines Elements als Punkte
     *
     * @param el das Element mit den <point>-Elementen
     * @param maxElements maximale Anzahl der gelesenen Punkte
     */
    private ArrayList<Point2D> getPoints2DFromDOMElement(Element el,
            int maxElements) {
        ArrayList<Point2D> positionList = new ArrayList<Point2D>();
        NodeList points = el.getElementsByTagName("point");
        // The limit counts point elements, not parsed ones. An unparseable point still uses up a
        // slot.
        for (int i = 0; i < Math.min(maxElements, points.getLength()); i++) {
            if (points.item(i).hasAttributes()) {
                try {
                    // A comma is accepted as the decimal separator, so "1,5" becomes 1.5. Values
                    // pass through float, so precision is float even though a double point is
                    // returned.
                    float xf = Float.parseFloat(((Element) points.item(i)).getAttribute("x").
                            replace(',', '.'));
                    float yf = Float.parseFloat(((Element) points.item(i)).getAttribute("y").
                            replace(',', '.'));

                    positionList.add(new Point2D.Double(xf, yf));
                } catch (NumberFormatException e) {
                }
            }
        }
        return positionList;
    }

    private ArrayList<Point2D> getPoints2DFromDOMElement(Element el) {
        // Reads at most 32 points.
        return getPoints2DFromDOMElement(el, 32);
    }

    /**
     * liest die nicht leeren id-Attribute der <reference>-Kindelemente eines Elements
     *
     * @param el das Element mit den <reference>-Elementen
     * @param maxreferences maximale Anzahl der gelesenen Referenzen
     */
    private ArrayList<String> getJointReferenceFromDOMElement(Element el,
            int maxreferences) {
        ArrayList<String> referenceList = new ArrayList<String>();
        NodeList refs = el.getElementsByTagName("reference");
        // The limit counts reference elements, including those without an id.
        for (int i = 0; i < Math.min(maxreferences, refs.getLength()); i++) {
            if (refs.item(i).hasAttributes()) {
                String ref = ((Element) refs.item(i)).getAttribute("id");
                if (ref.equals("") == false) {
                    referenceList.add(ref);
                }
            }
        }
        return referenceList;
    }

    /**
     * Konvertiert ein Punkt in der Art der Fließkommazahl zu einem Punkt dessen Koordinaten ganze
     * Zahlen sind
     */
    private Point PointFloatToInt(Point2f pfl) {
        // Adds 0.5 and then truncates toward zero. 2.5 becomes 3 and 2.4 becomes 2, while -1.7
        // becomes -1.
        return new Point((int) (pfl.x + 0.5),
                (int) (pfl.y + 0.5));
    }

    /**
     * Konvertiert einen ganzzahligen Punkt zu einem float-Punkt
     */
    private Point2f PointIntToFloat(Point p) {
        return new Point2f(p.x,
                p.y);
    }

    /**
     * Liest das Attribut type und den Textinhalt des übergebenen Elements und interpretiert sie
     * als Winkel in Vielfachen von pi
     */
    private double getAngle(Element el) {
        String type = el.getAttribute("type");
        String p = el.getTextContent().replace(',', '.');
        // An unknown or missing type, or an unparseable number, yields 0.0.
        double resangle = 0.0;
        try {
            if (type.equals("pi")) {
                resangle = Double.parseDouble(p);
            } else if (type.equals("rad")) {
                // Converts to multiples of pi, so 3.14159 rad gives about 1.0.
                resangle = Double.parseDouble(p) / Math.PI;
            } else if (type.equals("deg")) {
                // 90 deg gives 0.5 and 180 deg gives 1.0.
                resangle = Double.parseDouble(p) / 180d;
            }
        } catch (Exception e) {
        }
        return resangle;
    }
}
