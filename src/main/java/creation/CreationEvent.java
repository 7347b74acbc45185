package creation;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * A mouse event as a Createable sees it: the point in model coordinates.
 */
public class CreationEvent {

    private Point2D point;

    /**
     * The mouse event and the click count are those ObjectBuilder hands over; only the point is
     * read.
     */
    public CreationEvent(MouseEvent event, Point2D point, int clickCount) {

        this.point = point;
    }

    public Point2D getPoint() {

        return point;
    }
}
