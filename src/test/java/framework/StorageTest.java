/*
 * Checks Storage's own rules directly rather than through the toolbar: which additions are
 * refused, what removing a joint takes with it, and lookup by key. Each test starts from the main
 * window with a new framework. Calls on Storage run through Fixture.onEdt, so they happen on the
 * Swing event thread as the tools' calls do.
 */
package framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import frontend.Fixture;

import java.awt.geom.Point2D;

import library.Library;

import org.junit.Before;
import org.junit.Test;

public class StorageTest {

    private final Storage storage = Storage.getStorage();

    @Before
    public void emptyDrawing() throws Exception {
        Fixture.mainWindow();
        Fixture.newFramework();
    }

    @Test
    public void addRefusesDuplicateBarsEitherWayRoundAndJointsOnOccupiedPoints() throws Exception {
        Joint a = Fixture.joint(0, 0);
        Joint b = Fixture.joint(100, 0);
        Fixture.bar(a, b);
        Fixture.onEdt(() -> {
            // -1 is the refusal result, and a bar between the same two joints counts as a
            // duplicate whichever joint comes first.
            assertEquals(-1, storage.addBar(new Bar(a, b)));
            assertEquals(-1, storage.addBar(new Bar(b, a)));
            assertEquals(-1, storage.addJoint(new Joint(Joint.Type.MJOINT, new Point2D.Double(0, 0))));
        });
        assertEquals(1, storage.getBarsArray().size());
        // Still one bar and two joints, so the three refused calls left nothing behind.
        assertEquals(2, storage.getJointsArray().length);
    }

    @Test
    public void removingAJointTakesItsBarsAndTheJointsLeftBare() throws Exception {
        Joint a = Fixture.joint(0, 0);
        Joint b = Fixture.joint(100, 0);
        Joint c = Fixture.joint(200, 0);
        Fixture.bar(a, b);
        Fixture.bar(b, c);
        Fixture.bearing(a, Library.BearingType.FIXED, 0.5);
        Fixture.bearing(b, Library.BearingType.FLOATING, 0.5);

        // b carries both bars, so both go with it. c is then left with no bar and no bearing and
        // goes too, while a keeps its bearing and stays, bare of links.
        Fixture.onEdt(() -> assertTrue(storage.removeJoint(b)));
        assertEquals(0, storage.getBarsArray().size());
        assertEquals(a, storage.getBearing(0).getJoint());
        assertEquals(1, storage.getBearingsArray().size());
        assertTrue(storage.containsJoint(a));
        assertFalse(storage.containsJoint(c));
        assertTrue(a.getAdjacentNodes().isEmpty());
    }

    @Test
    public void keyedJointsAreFoundAfterAnEarlierJointGoesAndUnknownKeysGiveNull() throws Exception {
        Joint a = new Joint(Joint.Type.MJOINT, new Point2D.Double(0, 0));
        Joint b = new Joint(Joint.Type.MJOINT, new Point2D.Double(50, 0));
        Fixture.onEdt(() -> {
            storage.addJoint(a, "a");
            storage.addJoint(b, "b");
            // a was added before b, so this catches a key lookup thrown off by the earlier joint's
            // removal; the removed key and a key never added both give null.
            storage.removeJoint(a);
            assertEquals(b, storage.getJoint("b"));
            assertNull(storage.getJoint("a"));
            assertNull(storage.getJoint("c"));
        });
    }
}
