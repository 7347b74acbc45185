package library;

import javax.vecmath.Vector2d;

/**
 * A two-component vector with public x and y.
 */
public class Vector extends Vector2d {

	public Vector(double x, double y) {
		super(x, y);
	}

	/**
	 * Direction in radians, in (-pi, pi].
	 */
	public double angle() {
		return Math.atan2(y, x);
	}

	public Vector getNormalized() {
		Vector vector = new Vector(x, y);
		vector.normalize();
		return vector;
	}
}
