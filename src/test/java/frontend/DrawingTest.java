/*
 * Uses the toolbar tools through Fixture as a user would, clicking or dragging on the drawing area
 * at model points, and checks the result in Storage. The tests cover where bearings, bars and
 * joints land, how a new element splits the bar under it, and what delete removes. Two tests also
 * paint the drawing area into an image and read pixels back, to see the bar preview and the drawn
 * force.
 */
package frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import actions.addFrameworkElementAction;

import creation.ExtendedObjectBuilder;

import framework.Bar;
import framework.Bearing;
import framework.Force;
import framework.Joint;
import framework.Storage;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import library.Library;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 3 to 7 and 18: the toolbar tools on the drawing area of the main window.
 */
public class DrawingTest {

    private final Storage storage = Storage.getStorage();

    @Before
    public void emptyDrawing() throws Exception {
        Fixture.mainWindow();
        Fixture.newFramework();
    }

    private Joint jointAt(double x, double y) {
        return storage.getNearestJoint(new Point2D.Double(x, y), 0.5);
    }

    @Test
    public void bearingSnapsToTheGridSplitsTheBarUnderItAndTakesTheDraggedAngle() throws Exception {
        // The click at (13, 27) is expected at (10, 30), so placed points snap to a 10-unit grid.
        // A plain click gives the angle 0.5, which is the direction along positive y.
        Fixture.tool("Festlager", 13, 27);
        Bearing fixed = storage.getBearing(0);
        assertEquals(new Point2D.Double(10, 30), fixed.getJoint().getPoint());
        assertEquals(Library.BearingType.FIXED, fixed.getType());
        assertEquals(0.5, fixed.getAngle(), 1e-9);

        Fixture.tool("Stab", 10, 30, 110, 30);
        // (60, 31) snaps to (60, 30), which lies on the bar from (10, 30) to (110, 30). The
        // floating bearing's joint therefore ends the first half of the bar and starts the second.
        Fixture.tool("Loslager", 60, 31);
        assertEquals(Library.BearingType.FLOATING, storage.getBearing(1).getType());
        assertEquals(2, storage.getBarsArray().size());
        assertEquals(storage.getBearing(1).getJoint(), storage.getBar(0).getEndJoint());
        assertEquals(storage.getBearing(1).getJoint(), storage.getBar(1).getStartJoint());

        Fixture.click(Fixture.mainWindow(), "Einspannung");
        // The expected 0.25 is getAngleofVector from the release (180, 80) to the press (200,
        // 100), the direction of (20, 20). So the bearing points from where the drag ends back to
        // where it began.
        Fixture.drag(200, 100, 180, 80);
        Bearing clamped = storage.getBearing(2);
        assertEquals(Library.BearingType.CLAMPED, clamped.getType());
        assertEquals(new Point2D.Double(200, 100), clamped.getJoint().getPoint());
        assertEquals(0.25, clamped.getAngle(), 1e-9);

        // A click on the bar that rounds onto its end joint places nothing and keeps the bar.
        Fixture.tool("Festlager", 105, 31);
        // (105, 31) lies half way between grid points 100 and 110. The unchanged counts show it
        // went to 110, the end of the bar from (60, 30).
        assertEquals(3, storage.getBearingsArray().size());
        assertEquals(2, storage.getBarsArray().size());
    }

    @Test
    public void barByClicksOrDragWithGreyPreviewSplitsTheBarItEndsOn() throws Exception {
        Fixture.tool("Festlager", 0, 0);
        Fixture.tool("Stab", 0, 0, 100, 0);
        Bar first = storage.getBar(0);
        assertEquals(storage.getBearing(0).getJoint(), first.getStartJoint());
        assertEquals(new Point2D.Double(100, 0), first.getEndJoint().getPoint());

        Fixture.click(Fixture.mainWindow(), "Stab");
        Fixture.press(100, 0);
        Fixture.dragTo(101, 0);
        Fixture.dragTo(100, 100);
        // While the button is held, the bar to (100, 100) is only a preview, drawn grey at its
        // midpoint. After release it is stored and drawn black.
        assertEquals(Color.gray.getRGB(), pixelAt(100, 50));
        Fixture.release(100, 100);
        assertEquals(2, storage.getBarsArray().size());
        assertEquals(Color.black.getRGB(), pixelAt(100, 50));

        // Ending on the first bar splits it through a new joint.
        Fixture.tool("Stab", 100, 100, 50, 1);
        // (50, 1) snaps to (50, 0) on the first bar, which is replaced by two halves. That gives 2
        // - 1 + 2 halves + 1 new bar = 4 bars, and the joints (0,0), (100,0), (100,100) and
        // (50,0).
        assertEquals(4, storage.getBarsArray().size());
        assertFalse(storage.containsBar(first));
        assertEquals(4, storage.getJointsArray().length);
        assertTrue(jointAt(50, 0).connectedTo(jointAt(0, 0)));
    }

    /**
     * Paints the whole drawing area into an off-screen image on the event thread. It maps the
     * model point to the screen with the device's own transform and reads that pixel.
     */
    private int pixelAt(double x, double y) throws Exception {
        return Fixture.onEdt(() -> {
            BufferedImage image = new BufferedImage(Fixture.device().getWidth(), Fixture.device().getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            Fixture.device().paint(image.getGraphics());
            Point2D screen = Fixture.device().getTransform().transform(new Point2D.Double(x, y), null);
            return image.getRGB((int) screen.getX(), (int) screen.getY());
        });
    }

    @Test
    public void hingesSplitTheBarTheyAreClickedOn() throws Exception {
        Fixture.tool("Festlager", 0, 0);
        Fixture.tool("Stab", 0, 0, 200, 0);
        Fixture.tool("Momentengelenk", 51, 1);
        assertEquals(Joint.Type.MJOINT, jointAt(50, 0).getType());
        assertEquals(2, storage.getBarsArray().size());
        // A click that rounds onto the bar's end joint keeps the bar whole.
        Fixture.tool("Momentengelenk", 195, 1);
        assertEquals(2, storage.getBarsArray().size());

        // N- and T-joints sit in the middle of the bar.
        Fixture.tool("Normalkraftgelenk", 110, 0);
        // 110 lies on the bar from 50 to 200, whose middle is 125; 30 lies on the bar from 0 to
        // 50, middle 25. The clicked spot only picks which bar is split.
        assertEquals(Joint.Type.NJOINT, jointAt(125, 0).getType());
        Fixture.tool("Querkraftgelenk", 30, 0);
        assertEquals(Joint.Type.TJOINT, jointAt(25, 0).getType());
        assertEquals(4, storage.getBarsArray().size());
        assertTrue(jointAt(25, 0).connectedTo(jointAt(0, 0)));
        assertTrue(jointAt(25, 0).connectedTo(jointAt(50, 0)));
    }

    @Test
    public void stablaufSitsOnTheBarMiddle() throws Exception {
        Fixture.tool("Festlager", 0, 0);
        Fixture.tool("Stab", 0, 0, 100, 100);
        Fixture.tool("Stablauf", 30, 30);
        assertTrue(storage.getBar(0).hasBarFix());
        assertEquals(new Point2D.Double(50, 50), storage.getBar(0).getCenter());
    }

    @Test
    public void deleteRemovesBearingJointOrBar() throws Exception {
        Fixture.tool("Festlager", 0, 0);
        Fixture.tool("Stab", 0, 0, 100, 0);
        Fixture.tool("Stab", 100, 0, 100, 100);
        Fixture.tool("Loslager", 100, 0);

        // A bearing's joint stays while it carries bars.
        Fixture.tool("Element entfernen", 100, 0);
        // Only the Loslager goes: its joint still carries two bars, so the bearings drop to one
        // while the bars and joints stay.
        assertEquals(1, storage.getBearingsArray().size());
        assertEquals(2, storage.getBarsArray().size());
        assertEquals(3, storage.getJointsArray().length);

        Fixture.tool("Element entfernen", 100, 100);
        assertNull(jointAt(100, 100));
        assertEquals(1, storage.getBarsArray().size());

        // (50, 0) is the middle of the last bar. Deleting it also drops its end joint at (100, 0),
        // now without bars, while the Festlager's joint stays with its bearing.
        Fixture.tool("Element entfernen", 50, 0);
        assertEquals(0, storage.getBarsArray().size());
        assertNull(jointAt(100, 0));
        assertEquals(1, storage.getBearingsArray().size());

        // A bearing without bars takes its joint with it.
        Fixture.tool("Element entfernen", 0, 0);
        assertEquals(0, storage.getBearingsArray().size());
        assertEquals(0, storage.getJointsArray().length);
    }

    @Test
    public void forceIsDraggedFromAJoint() throws Exception {
        Fixture.tool("Festlager", 0, 0);
        ExtendedObjectBuilder builder = new ExtendedObjectBuilder(Fixture.device());
        addFrameworkElementAction force = new addFrameworkElementAction(addFrameworkElementAction.ElementType.FORCE,
                builder, "Kraft", "eine Kraft hinzufügen", null, null);
        Fixture.onEdt(() -> force.actionPerformed(null));
        Fixture.drag(0, 0, 30, 40);
        builder.detacheFromDevice();

        Force added = storage.getForce(0);
        assertEquals(storage.getBearing(0).getJoint(), added.getJoint());
        // The drag from (0, 0) to (30, 40) gives a magnitude of 50, the length of that 3-4-5
        // vector. The pixel at the midpoint (15, 20) must not be background white.
        assertEquals(50, added.getMagnitude(0), 1e-9);
        assertNotEquals(Color.white.getRGB(), pixelAt(15, 20));
    }
}
