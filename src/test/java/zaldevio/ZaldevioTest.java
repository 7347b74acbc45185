/*
 * Builds small frameworks in the shared window's storage, either directly with Fixture.joint, bar
 * and bearing or by clicking toolbar tools. It then runs Zaldevio's solver on the EDT and checks
 * the HTML listings of the poles and of the displacement figure. Each test empties the drawing
 * first with Neu. solve stores the pole listing in a field for the assertions, and each test calls
 * displacement only after solve.
 */
package zaldevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import framework.Bar;
import framework.Joint;
import framework.Storage;

import frontend.Fixture;

import java.util.ArrayList;

import library.Library;

import org.junit.Before;
import org.junit.Test;

import painting.Paintable;

/**
 * Zaldevio.solve and the displacement figure on frameworks built as the toolbar builds them.
 */
public class ZaldevioTest {

    /**
     * The Zaldevio listing taken right after the last solve.
     */
    private String poles;

    @Before
    public void emptyDrawing() throws Exception {
        Fixture.mainWindow();
        Fixture.newFramework();
    }

    /**
     * Solving and reading the listing happen in one EDT step, so nothing changes the storage in
     * between. The plan is null when there is none, as loneBarOnARollerHasNoPolePlan checks.
     */
    private ArrayList<Paintable> solve() throws Exception {
        return Fixture.onEdt(() -> {
            ArrayList<Paintable> plan = Zaldevio.getZaldevio().solve();
            poles = Zaldevio.getZaldevio().toString();
            return plan;
        });
    }

    /**
     * Solves the figure the solver hands out and returns its listing.
     */
    private String displacement() throws Exception {
        return Fixture.onEdt(() -> {
            Verschiebungsfigur figure = Zaldevio.getZaldevio().getVerschiebungsfigur();
            figure.solve();
            return figure.toString();
        });
    }

    /**
     * part(2, "[V] (0.0 / 0.88)") gives "2:", then six non-breaking-space entities, then the
     * motion.
     */
    private static String part(int number, String motion) {
        return number + ":&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + motion;
    }

    /**
     * Each coordinate pair becomes a joint, in order; the integer division drops an odd trailing
     * value.
     */
    private Joint[] joints(double... xy) throws Exception {
        Joint[] joints = new Joint[xy.length / 2];
        for (int i = 0; i < joints.length; i++) {
            joints[i] = Fixture.joint(xy[2 * i], xy[2 * i + 1]);
        }
        return joints;
    }

    @Test
    public void parallelRollersGiveAPoleAtInfinityAndATranslation() throws Exception {
        Joint[] j = joints(0, 0, 100, 0);
        Fixture.bar(j[0], j[1]);
        // Two rollers at angle 0.5 give one pole (0,1), at infinity and listed at 90.0°, and a
        // translation of part 1.
        Fixture.bearing(j[0], Library.BearingType.FLOATING, 0.5);
        Fixture.bearing(j[1], Library.BearingType.FLOATING, 0.5);
        assertEquals(1, solve().size());
        assertTrue(poles.contains("(0,1)&nbsp&nbsp  90.0° &nbsp;im"));
        assertTrue(displacement().contains(part(1, "[V] (-1.33 / 0.0)")));
    }

    @Test
    public void loneBarOnARollerHasNoPolePlan() throws Exception {
        Joint[] j = joints(50, 50, 150, 50);
        Fixture.bar(j[0], j[1]);
        // Only one roller holds the bar, so solve returns null and both listings say there is no
        // plan.
        Fixture.bearing(j[1], Library.BearingType.FLOATING, 0.5);
        assertNull(solve());
        assertTrue(poles.contains("keinen Zaldevio!"));
        assertTrue(displacement().contains("Kein gültiger<p>Zaldevio vorhanden!"));
    }

    @Test
    public void stablaufLetsTheBarSlideUnlessABearingHoldsIt() throws Exception {
        Joint[] j = joints(0, 0, 100, 0);
        Bar bar = Fixture.bar(j[0], j[1]);
        // The BarFix sits at the bar's centre and follows its angle. With one roller at (0,0) the
        // pole lies at infinity, and adding a FIXED bearing at (100,0) leaves no plan.
        Fixture.onEdt(() -> bar.addBarFix(new framework.BarFix(bar, bar.getCenter(), bar.getAngle())));
        Fixture.bearing(j[0], Library.BearingType.FLOATING, 0.5);
        solve();
        assertTrue(poles.contains("(0,1)&nbsp&nbsp  90.0° &nbsp;im"));

        Fixture.bearing(j[1], Library.BearingType.FIXED, 0.5);
        assertNull(solve());
    }

    @Test
    public void nJointLetsTheHeldPartSlideAndTJointKeepsBothPartsTurningAlike() throws Exception {
        Fixture.tool("Einspannung", 0, 0);
        Fixture.tool("Stab", 0, 0, 200, 0);
        // The Normalkraftgelenk at (100,0) splits the bar, and the expected pole (0,1) lies at
        // infinity.
        Fixture.tool("Normalkraftgelenk", 100, 0);
        Fixture.tool("Loslager", 200, 0);
        solve();
        assertTrue(poles.contains("(0,1)&nbsp&nbsp  90.0° &nbsp;im"));

        Fixture.newFramework();
        Fixture.tool("Festlager", 0, 0);
        Fixture.tool("Stab", 0, 0, 200, 0);
        Fixture.tool("Querkraftgelenk", 100, 0);
        Fixture.tool("Loslager", 200, 0);
        // With a Querkraftgelenk instead, the expected listing has pole (0,2) at the Loslager
        // point (200,0) and pole (1,2) at infinity at 180°, and part 2 turns by 1.0.
        solve();
        assertTrue(poles.contains("(0,2)&nbsp&nbsp  (200.0 / 0.0)"));
        assertTrue(poles.contains("(1,2)&nbsp&nbsp  180.0° &nbsp;im"));
        assertTrue(displacement().contains(part(2, "[R] &nbsp;&nbsp;&nbsp;&nbsp;1.0")));
    }

    @Test
    public void rigidPartOfSeveralTrianglesTurnsAsOne() throws Exception {
        // A, B, C, D, and two more joints for bars drawn before the six.
        Joint[] j = joints(0, 0, 100, 0, 50, 50, 150, 50, 50, 100, 0, 100);
        Fixture.bearing(j[0], Library.BearingType.FIXED, 0.5);
        // These two bars come before the six, so the triangle bars are not the first bars in
        // storage.
        Fixture.bar(j[2], j[4]);
        Fixture.bar(j[4], j[5]);
        int[][] six = {{0, 1}, {1, 2}, {2, 0}, {2, 3}, {3, 1}, {0, 3}};
        for (int[] bar : six) {
            Fixture.bar(j[bar[0]], j[bar[1]]);
        }
        assertEquals(8, Storage.getStorage().getBarsArray().size());

        // The clicks hit the middle (50,75) of bar (50,50)-(50,100) and the joint (0,100). What
        // remains must act as one part turning about the fixed bearing at (0,0).
        Fixture.tool("Element entfernen", 50, 75);
        Fixture.tool("Element entfernen", 0, 100);
        assertEquals(1, solve().size());
        assertTrue(poles.contains("(0,1)&nbsp&nbsp  (0.0 / 0.0)"));
        assertTrue(displacement().contains(part(1, "[R] &nbsp;&nbsp;&nbsp;&nbsp;1.0")));
    }

    @Test
    public void partTurningOnADiagonalKeepsItsSense() throws Exception {
        // A three-bar chain, (0,0)-(0,50)-(100,50)-(150,0), fixed at both ends. With the last bar
        // turning 1 about (150,0), joint (100,50) moves by (-50,-50). The first bar, turning about
        // (0,0), must match the x of -50 at (0,50), so it turns 1 as well. The remaining -50 in y
        // over the middle bar's length of 100 makes it turn -0.5.
        Joint[] j = joints(0, 0, 0, 50, 100, 50, 150, 0);
        Fixture.bar(j[0], j[1]);
        Fixture.bar(j[1], j[2]);
        Fixture.bar(j[2], j[3]);
        Fixture.bearing(j[0], Library.BearingType.FIXED, 0.5);
        Fixture.bearing(j[3], Library.BearingType.FIXED, 0.5);
        solve();
        String listing = displacement();
        assertTrue(listing.contains(part(2, "[R] &nbsp;&nbsp;-0.5")));
        assertTrue(listing.contains(part(3, "[R] &nbsp;&nbsp;&nbsp;&nbsp;1.0")));
    }
}
