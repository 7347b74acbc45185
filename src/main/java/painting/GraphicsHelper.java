package painting;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import library.Position;

/**
 * Draws the symbols of the framework on a Graphics2D. Positions are in the current frame of the
 * graphics; their angle is in radians.
 */
public class GraphicsHelper {

	private Graphics2D g2;
	private AffineTransform storedTransform;

	public GraphicsHelper(Graphics2D g2) {
		this.g2 = g2;
	}

	public void setAntialiasing(boolean on) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				on ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * Remembers the current transform for restoreAT; a second call replaces it.
	 */
	public void storeAT() {
		storedTransform = g2.getTransform();
	}

	public void restoreAT() {
		g2.setTransform(storedTransform);
	}

	/**
	 * Moves the origin to the position and turns the axes by its angle.
	 */
	public void transform(Position position) {
		g2.translate(position.x, position.y);
		g2.rotate(position.angle);
	}

	public void drawDisc(Position centre, double radius, Color fill, Color line) {
		Ellipse2D disc = new Ellipse2D.Double(centre.x - radius, centre.y - radius, 2 * radius, 2 * radius);
		fillAndDraw(disc, fill, line);
	}

	/**
	 * The bearing triangle: apex at the position, the base height below it, as wide as an
	 * equilateral triangle's.
	 */
	public void drawTriangle(Position apex, Color fill, Color line, float height) {
		AffineTransform transform = g2.getTransform();
		transform(apex);
		double halfBase = height / Math.sqrt(3);
		GeneralPath triangle = new GeneralPath();
		triangle.moveTo(0, 0);
		triangle.lineTo(-halfBase, -height);
		triangle.lineTo(halfBase, -height);
		triangle.closePath();
		fillAndDraw(triangle, fill, line);
		g2.setTransform(transform);
	}

	/**
	 * A line of that width from start to end, in the current colour.
	 */
	public void drawBar(Position start, Position end, double width) {
		Stroke stroke = g2.getStroke();
		g2.setStroke(new BasicStroke((float) width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2.draw(new Line2D.Double(start.x, start.y, end.x, end.y));
		g2.setStroke(stroke);
	}

	/**
	 * Text of that size starting at the position along its angle. The drawing area mirrors y, so
	 * the text is mirrored back to stand upright; an angle pointing left is turned by pi, so the
	 * text never stands on its head.
	 */
	public void drawString(String text, int size, Position position) {
		AffineTransform transform = g2.getTransform();
		g2.translate(position.x, position.y);
		g2.rotate(Math.cos(position.angle) < -1e-9 ? position.angle + Math.PI : position.angle);
		g2.scale(1.0, -1.0);
		g2.setFont(new Font("Arial", Font.PLAIN, size));
		g2.drawString(text, 0, 0);
		g2.setTransform(transform);
	}

	/**
	 * An arrow of that length ending at the tip, pointing along the tip's angle; size scales the
	 * head.
	 */
	public void drawVectorTo(Position tip, double length, int size) {
		AffineTransform transform = g2.getTransform();
		transform(tip);
		g2.draw(new Line2D.Double(-length, 0, 0, 0));
		drawArrowHead(size);
		g2.setTransform(transform);
	}

	/**
	 * An arrow head with its point at the position, pointing along its angle.
	 */
	public void drawArrowFrom(Position position, double size) {
		AffineTransform transform = g2.getTransform();
		transform(position);
		drawArrowHead(size);
		g2.setTransform(transform);
	}

	private void drawArrowHead(double size) {
		GeneralPath head = new GeneralPath();
		head.moveTo(0, 0);
		head.lineTo(-4 * size, 1.5 * size);
		head.lineTo(-4 * size, -1.5 * size);
		head.closePath();
		g2.fill(head);
	}

	private void fillAndDraw(Shape shape, Color fill, Color line) {
		Color color = g2.getColor();
		g2.setColor(fill);
		g2.fill(shape);
		g2.setColor(line);
		g2.draw(shape);
		g2.setColor(color);
	}
}
