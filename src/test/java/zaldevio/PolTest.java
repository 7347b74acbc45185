/*
 * Tests Pol as a pole that gathers conditions one call at a time. setPoint, setLine and setPolLine
 * return true when the new condition agrees with what the pole already holds, and false when it
 * contradicts it. The cases cover a pole fixed to a point, two lines that cross or run parallel,
 * and a line through two other poles, finite or at infinity.
 */
package zaldevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;

import org.junit.Test;

public class PolTest {

    private static Point2D at(double x, double y) {
        return new Point2D.Double(x, y);
    }

    private static Pol pointPol(double x, double y) {
        Pol pol = new Pol();
        pol.setPoint(at(x, y));
        return pol;
    }

    @Test
    public void pointPoleAgreesOnlyWithItsPointAndLinesThroughIt() {
        Pol pol = pointPol(0, 0);
        // A point 1e-12 away counts as the same point, so points are compared within a tolerance.
        assertTrue(pol.setPoint(at(1e-12, 0)));
        assertFalse(pol.setPoint(at(10, 0)));
        // The values fit angles in units of pi. 0.25 is the diagonal through (10,10) and the
        // origin, and 1.25 is the same line taken the other way round.
        assertTrue(pol.setLine(at(10, 10), 0.25));
        assertTrue(pol.setLine(at(-10, -10), 1.25));
        assertFalse(pol.setLine(at(10, 0), 0.25));
    }

    @Test
    public void twoLinesMeetInAPointOrAtInfinity() {
        Pol crossing = new Pol();
        crossing.setLine(at(100, 0), 0.5);
        assertTrue(crossing.isDefined());
        // The vertical line x = 100 (angle 0.5) and the horizontal line y = 50 (angle 0) meet at
        // (100,50).
        assertTrue(crossing.setLine(at(0, 50), 0));
        assertEquals(Pol.PolType.POINT, crossing.getType());
        assertEquals(0, at(100, 50).distance(crossing.getPoint()), 1e-9);

        Pol parallel = new Pol();
        parallel.setLine(at(0, 0), 0.5);
        // x = 0 and x = 100 are parallel, so the pole lies at infinity, and a finite point then
        // contradicts it.
        parallel.setLine(at(100, 0), 1.5);
        assertTrue(parallel.isSolved());
        assertEquals(Pol.PolType.INFINITE, parallel.getType());
        assertFalse(parallel.setPoint(at(0, 0)));

        // A point on a defined line solves it, a point beside it contradicts.
        Pol onLine = new Pol();
        onLine.setLine(at(0, 0), 0.5);
        // The line through (0,0) at angle 0.5 is x = 0, so (0,70) lies on it and (10,70) does not.
        assertFalse(onLine.setPoint(at(10, 70)));
        assertTrue(onLine.setPoint(at(0, 70)));
    }

    @Test
    public void polLineThroughTwoPolesAgreesOrContradicts() {
        Pol one = pointPol(0, 0);
        Pol two = pointPol(100, 100);
        // (50,50) lies on the line through (0,0) and (100,100), but (50,0) does not. An undefined
        // pole accepts the line and becomes defined.
        assertTrue(pointPol(50, 50).setPolLine(one, two));
        assertFalse(pointPol(50, 0).setPolLine(one, two));
        Pol open = new Pol();
        assertTrue(open.setPolLine(one, two));
        assertTrue(open.isDefined());

        Pol far = new Pol();
        // A pole at infinity at angle 0 with a pole at (0,10) gives the line y = 10. So (30,10)
        // agrees and (30,0) does not.
        far.setInfinite(at(0, 0), 0);
        Pol ten = pointPol(0, 10);
        assertTrue(pointPol(30, 10).setPolLine(far, ten));
        assertFalse(pointPol(30, 0).setPolLine(far, ten));
        // Two parallel poles at infinity put a point pole in contradiction.
        Pol farToo = new Pol();
        // Angles 1 and 0 differ by a half turn, so both poles at infinity point the same way.
        farToo.setInfinite(at(0, 50), 1);
        assertFalse(pointPol(30, 0).setPolLine(far, farToo));
    }
}
