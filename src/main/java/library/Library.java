package library;

import java.awt.geom.Point2D;

/**
 * Shared types and helpers. Angles are in units of pi, so a full turn is 2.
 */
public class Library {

	/**
	 * Computed angles and points carry rounding noise; closer than this counts as equal.
	 */
	private static final double TOLERANCE = 1e-6;

	public enum BearingType {
		FIXED, FLOATING, CLAMPED;
		/**
		 * Case-insensitive; any unrecognised string falls back to FIXED.
		 */
		public static BearingType identify(String str) {
			if (str.toLowerCase().equals("floating"))
				return FLOATING;
			if (str.toLowerCase().equals("clamped"))
				return CLAMPED;
			else
				return FIXED;
		}
	}

	/**
	 * Direction of the vector from from to to, in [0, 2). Example: (0,0) to (0,10) gives 0.5.
	 */
	public static double getAngleofVector(Point2D from, Point2D to) {
		return moduloRadiant(Math.atan2(to.getY() - from.getY(), to.getX() - from.getX()) / Math.PI);
	}

	/**
	 * Whether two line directions are parallel, i.e. equal modulo 1, so 0.25 and 1.25 are.
	 */
	public static boolean sameangle(double a, double b) {
		double d = (a - b) - Math.floor(a - b);
		return d < TOLERANCE || 1 - d < TOLERANCE;
	}

	public static boolean samePoint(Point2D a, Point2D b) {
		return a.distance(b) < TOLERANCE;
	}

	/**
	 * Wraps an angle into [0, 2), e.g. -0.5 gives 1.5.
	 */
	public static double moduloRadiant(double angle) {
		double wrapped = angle - 2 * Math.floor(angle / 2);
		// A tiny negative angle wraps to 2 - 1e-17, which rounds to 2.
		return wrapped < 2 ? wrapped : 0;
	}

	/**
	 * Rounded to that many decimals, e.g. round(0.123456, 2) gives 0.12.
	 */
	public static double round(double value, int digits) {
		double factor = Math.pow(10, digits);
		return Math.round(value * factor) / factor;
	}

	/**
	 * The number as listing text, e.g. 2.0 or 45.0; -0.0 prints as 0.0.
	 */
	public static String numbertoString(double number) {
		return Double.toString(number + 0.0);
	}
}
