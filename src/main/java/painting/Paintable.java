package painting;

import java.awt.Graphics;

/**
 * Something drawn on a PaintDevice, in model coordinates.
 */
public interface Paintable {

	void paint(Graphics graphics);
}
