/*
 * Exercises the side panel through the shared main window. Each test starts on an empty drawing,
 * builds a frame with toolbar tools, and triggers actions by their action classes. It then
 * compares the HTML text of sysLabel, polLabel and vLabel with the storage's joints, bars, pole
 * list and displacement figure. The window and storage carry over between tests, so the zoom test
 * sets its slider back at the end.
 */
package frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import actions.doVerschiebungsfigurAction;
import actions.doZaldevioAction;

import framework.Joint;
import framework.Storage;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JSlider;

import library.Library;

import org.junit.Before;
import org.junit.Test;

import painting.Paintable;

/**
 * Jobs 8, 9 and 12 to 17: the side panel of the main window.
 */
public class SidePanelTest {

    private final Storage storage = Storage.getStorage();
    private JFrame frame;
    private SidePanel side;

    /**
     * The panel is looked up anew each test, and Neu comes last so leftovers of earlier tests are
     * gone before building.
     */
    @Before
    public void emptyDrawing() throws Exception {
        frame = Fixture.mainWindow();
        side = Fixture.find(frame, SidePanel.class).get(0);
        Fixture.newFramework();
    }

    /**
     * A frame of three parts, the middle one moving without turning.
     */
    private void drawThreeParts() throws Exception {
        // Two Festlager at (0,0) and (100,100), then bars (0,0)-(50,0), (50,0)-(50,100) and
        // (50,100)-(100,100). The three parts meet at (50,0) and (50,100).
        Fixture.tool("Festlager", 0, 0);
        Fixture.tool("Festlager", 100, 100);
        Fixture.tool("Stab", 0, 0, 50, 0);
        Fixture.tool("Stab", 50, 0, 50, 100);
        Fixture.tool("Stab", 50, 100, 100, 100);
    }

    @Test
    public void listingFollowsEveryChangeAndNeuEmptiesIt() throws Exception {
        Fixture.tool("Festlager", 0, 0);
        // The label writes its spacing entities without semicolons, and the check matches them
        // exactly as shown.
        assertTrue(side.sysLabel.getText().contains("Festlager   &nbsp&nbsp(0.0 / 0.0)"));
        // The bar's free end at (100,50) appears in the listing as an M.-Gelenk.
        Fixture.tool("Stab", 0, 0, 100, 50);
        assertTrue(side.sysLabel.getText().contains("M.-Gelenk &nbsp&nbsp(100.0 / 50.0)"));

        Fixture.newFramework();
        assertEquals(0, storage.getJointsArray().length);
        assertEquals(0, storage.getBarsArray().size());
        assertFalse(side.sysLabel.getText().contains("Gelenk"));
        assertFalse(side.sysLabel.getText().contains("Festlager"));
    }

    @Test
    public void polePlanIsShownListedAndHidden() throws Exception {
        Fixture.tool("Festlager", 0, 0);
        Fixture.tool("Stab", 0, 0, 100, 0);
        // Matched by action class, so the label text of the button does not matter.
        Fixture.click(frame, doZaldevioAction.class);
        // One Festlager and one bar give a single pole (0,1) at the bearing point (0,0).
        assertTrue(side.polLabel.getText().contains("(0,1)&nbsp&nbsp  (0.0 / 0.0)"));
        assertEquals(1, storage.getPole().size());
        // The bar's ID is 1 while the plan is shown and back to 0 once it is hidden.
        assertEquals(1, storage.getBar(0).getID());

        // A second click on the same action hides the plan: the pole list becomes null and the
        // label empty.
        Fixture.click(frame, doZaldevioAction.class);
        assertNull(storage.getPole());
        assertEquals("", side.polLabel.getText());
        assertEquals(0, storage.getBar(0).getID());

        // A second Festlager makes the bar rigid.
        Fixture.tool("Festlager", 100, 0);
        Fixture.click(frame, doZaldevioAction.class);
        assertNull(storage.getPole());
        assertTrue(side.polLabel.getText().contains("Kein verschiebbares"));
    }

    @Test
    public void poleOptionsRecomputeTheShownPlan() throws Exception {
        drawThreeParts();
        Fixture.click(frame, doZaldevioAction.class);
        // By default the listing holds (1,2) but not (1,3).
        assertTrue(side.polLabel.getText().contains("(1,2)"));
        assertFalse(side.polLabel.getText().contains("(1,3)"));

        choose("mit allen Nebenpolen");
        assertTrue(side.polLabel.getText().contains("(1,3)"));
        // Six is the number of pairs among the part numbers 0 to 3 that the labels use: 4 times 3,
        // divided by 2.
        assertEquals(6, storage.getPole().size());

        choose("nur Hauptpole");
        assertFalse(side.polLabel.getText().contains("Nebenpole"));
        assertEquals(3, storage.getPole().size());
    }

    /**
     * Checkbox.setState fires no ItemListener, so the ITEM_STATE_CHANGED event is dispatched by
     * hand. Every check box with that label is set, and an unknown label does nothing.
     */
    private void choose(String label) throws Exception {
        for (Checkbox checkbox : Fixture.find(frame, Checkbox.class)) {
            if (checkbox.getLabel().equals(label)) {
                Fixture.onEdt(() -> {
                    checkbox.setState(true);
                    checkbox.dispatchEvent(new ItemEvent(checkbox, ItemEvent.ITEM_STATE_CHANGED, checkbox,
                            ItemEvent.SELECTED));
                });
            }
        }
    }

    @Test
    public void displacementFigureIsListedDrawnScaledAndHidden() throws Exception {
        drawThreeParts();
        // Parts 1 and 3 are listed as [R] with opposite values, and part 2 as [V] moving (0.0 /
        // 0.88).
        Fixture.click(frame, doVerschiebungsfigurAction.class);
        String listing = side.vLabel.getText();
        assertTrue(listing.contains("1:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;[R] &nbsp;&nbsp;&nbsp;&nbsp;1.0"));
        assertTrue(listing.contains("2:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;[V] (0.0 / 0.88)"));
        // Part 3 turns back against part 1, by a small step, not by nearly two turns.
        assertTrue(listing.contains("3:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;[R] &nbsp;&nbsp;-1.0"));
        Point2D moved = movedJoint();
        assertTrue(moved.getY() > 0);

        // The displacement scale is taken as the first JSlider in find order. The checks fit a
        // displaced y proportional to the slider value, with the figure first drawn at 10: 20
        // doubles y, and -10 mirrors it.
        JSlider scale = Fixture.find(frame, JSlider.class).get(0);
        Fixture.onEdt(() -> scale.setValue(20));
        assertEquals(2 * moved.getY(), movedJoint().getY(), 1e-9);
        Fixture.onEdt(() -> scale.setValue(-10));
        assertEquals(-moved.getY(), movedJoint().getY(), 1e-9);

        // The same action toggles the figure off, clearing both the storage and the label.
        Fixture.click(frame, doVerschiebungsfigurAction.class);
        assertNull(storage.getVerschiebungsfigur());
        assertEquals("", side.vLabel.getText());
    }

    /**
     * The green copy of the joint (50,0), as the displacement figure draws it.
     */
    private Point2D movedJoint() {
        // Keeps joints at x = 50 with |y| < 50. That picks the copy of (50,0) and excludes that of
        // (50,100), while leaving room for the scaled moves above. Exactly one match is required.
        List<Point2D> points = new ArrayList<>();
        for (Paintable paintable : storage.getVerschiebungsfigur()) {
            if (paintable instanceof Joint && Math.abs(((Joint) paintable).getPoint().getX() - 50) < 1e-9
                    && Math.abs(((Joint) paintable).getPoint().getY()) < 50) {
                points.add(((Joint) paintable).getPoint());
            }
        }
        assertEquals(1, points.size());
        return points.get(0);
    }

    @Test
    public void zoomSliderScalesTheDrawingArea() throws Exception {
        // A slider value of 50 gives scale 5 on x and -5 on y, and a preferred size of 800*5+60 by
        // 500*5+60, which is 4060 by 2560.
        Fixture.onEdt(() -> side.zoomSlider.setValue(50));
        assertEquals(5, Fixture.device().getTransform().getScaleX(), 1e-9);
        assertEquals(-5, Fixture.device().getTransform().getScaleY(), 1e-9);
        assertEquals(new Dimension(800 * 5 + 60, 500 * 5 + 60), Fixture.device().getPreferredSize());
        // Restores 20 because the window is shared with later tests.
        Fixture.onEdt(() -> side.zoomSlider.setValue(20));
    }

    @Test
    public void infoOpensTheAboutWindowAndSchliessenClosesIt() throws Exception {
        Fixture.click(frame, "Info");
        Window info = null;
        // Searches every window for a showing JFrame titled "Info"; the last match wins.
        for (Window window : Window.getWindows()) {
            if (window instanceof JFrame && "Info".equals(((JFrame) window).getTitle()) && window.isShowing()) {
                info = window;
            }
        }
        Fixture.click((JFrame) info, "Schließen");
        assertFalse(info.isShowing());
    }
}
