/*
 * Holds application settings as typed values in one shared, lazily created instance. Each put
 * method boxes its value into a single map keyed by name. Each get method returns the stored value
 * only if it has the requested type, and otherwise returns the caller's default. Defaults are
 * written when the instance is first created, so callers may overwrite them before building the
 * UI.
 */
package frontend;

import java.awt.Point;
import java.util.HashMap;

public class Settings {
	
	private static boolean initialized = false;
	
	private static Settings settings;
	
	/**
	 * The first call creates the instance, which loads the defaults. Every later call returns that
	 * same object.
	 */
	public static Settings getSettings() {
		if (!initialized) {
			settings = new Settings();
			initialized = true;
			return settings;
		} else {
		return settings;
		}
	}
	
	/**
	 * These values are stored with their put types. For example, "dispGridSize" is a Double, so
	 * only getDouble finds it.
	 */
	public void setDefaults() {
		putInt("frameworkWidth", 1000);
		putInt("frameworkHeight", 500);
		putBoolean("drawBarLabels", true);
		putDouble("dispGridSize", 10);
		putDouble("dispScaleFactor", 2);
		
	}
	
	
	private HashMap<String, Object> hashmap;
	
	
	private Settings() {
		hashmap = new HashMap<String, Object>();
			
		setDefaults();
	}
	

	
	@Override
	public String toString() {
		return hashmap.toString();
	}
	
	
	public void putString(String key, String value) {
		hashmap.put(key, value);
	}
	
	public void putBoolean(String key, boolean value) {
		hashmap.put(key, Boolean.valueOf(value));
	}
	
	public void putInt(String key, int value) {
		hashmap.put(key, Integer.valueOf(value));
	}
	
	public void putFloat(String key, float value) {
		hashmap.put(key, Float.valueOf(value));
	}

	public void putDouble(String key, double value) {
		hashmap.put(key, Double.valueOf(value));
	}
	
	public void putPoint(String key, Point value) {
		hashmap.put(key, value);
	}
	

	
	/**
	 * A missing key and a key stored under another type are treated alike. After
	 * putDouble("dispScaleFactor", 2), getInt("dispScaleFactor") skips the Integer branch and
	 * returns its default of 0. The one-argument getters pass null, false or 0 as that default.
	 */
	public String getString(String key, String defaultValue) {
		Object object = hashmap.get(key);
		if ((object != null) && (object instanceof String)) {
			return ((String) object);
		} else {
			return defaultValue;
		}
		
	}

	public String getString(String key) {
		return getString(key, null);
	}
	
	public boolean getBoolean(String key) {
		return  getBoolean(key, false);
	}
	
	public boolean getBoolean(String key, boolean defaultValue) {
		Object object = hashmap.get(key);
		if ((object != null) && (object instanceof Boolean)) {
			return ((Boolean) object).booleanValue();
		} else {
			return defaultValue;
		}
		}
	
	public int getInt(String key, int defaultValue) {
		Object object = hashmap.get(key);
		if ((object != null) && (object instanceof Integer)) {
			return ((Integer) object).intValue();
		} else {
			return defaultValue;
		}
		}
	public int getInt(String key) {
		return  getInt(key, 0);
	}
	
	public float getFloat(String key, float defaultValue) {
		Object object = hashmap.get(key);
		if ((object != null) && (object instanceof Float)) {
			return ((Float) object).floatValue();
		} else {
			return defaultValue;
		}
		}
	public float getFloat(String key) {
		return  getFloat(key, 0);
	}
	
	public double getDouble(String key, double defaultValue) {
		Object object = hashmap.get(key);
		if ((object != null) && (object instanceof Double)) {
			return ((Double) object).doubleValue();
		} else {
			return defaultValue;
		}
		}
	public double getDouble(String key) {
		return  getDouble(key, 0);
	}
	
	
	public Point getPoint(String key, Point defaultValue) {
		Object object = hashmap.get(key);
		if ((object != null) && (object instanceof Point)) {
			return ((Point) object);
		} else {
			return defaultValue;
		}
		}
	public Point getPoint(String key) {
		return  getPoint(key, null);
	}
	
	/**
	 * This returns true only when the removed value was non-null. A key stored with a null value
	 * by putString or putPoint is still removed, but the result is false.
	 */
	public boolean removeKey(String key) {
		Object object = hashmap.remove(key);
		if (object != null) {
			return true;
		} else {
			return false;
		}
		}

}
