package painting;

/**
 * The drawing area as Storage sees it: it draws the registered Paintables.
 */
public interface PaintDevice {

	void registerPaintable(Paintable paintable);

	void unregisterPaintable(Paintable paintable);

	void unregisterAllPaintables();

	void repaint();
}
