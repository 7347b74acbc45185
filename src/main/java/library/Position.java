package library;

import java.awt.geom.Point2D;

/**
 * A point with a direction. The angle is in radians. rotate, move and invert change this position
 * and return it, so they can be chained.
 */
public class Position {

	public double x;
	public double y;
	public double angle;

	public Position(Point2D point) {
		this(point.getX(), point.getY(), 0);
	}

	public Position(Point2D point, double angle) {
		this(point.getX(), point.getY(), angle);
	}

	public Position(double x, double y) {
		this(x, y, 0);
	}

	public Position(double x, double y, double angle) {
		this.x = x;
		this.y = y;
		this.angle = angle;
	}

	public static Position Origin() {
		return new Position(0, 0);
	}

	public Position rotate(double angle) {
		this.angle += angle;
		return this;
	}

	/**
	 * Moves along the axes, whatever the angle.
	 */
	public Position move(double dx, double dy) {
		this.x += dx;
		this.y += dy;
		return this;
	}

	public Position move(Position position) {
		return move(position.x, position.y);
	}

	/**
	 * Mirrors the point through the origin, so a.move(b.invert()) gives a minus b.
	 */
	public Position invert() {
		this.x = -this.x;
		this.y = -this.y;
		return this;
	}
}
