package painting;

import creation.CreationDevice;
import creation.ObjectBuilder;

import frontend.Settings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * The drawing area: paints the registered Paintables in registration order, mapped from model
 * to screen coordinates by getTransform.
 */
public class PaintDeviceImpl extends JPanel implements PaintDevice, CreationDevice {

	public enum VAlignment {
		TOP, BOTTOM
	}

	public enum HAlignment {
		LEFT, RIGHT
	}

	private ArrayList<Paintable> paintables = new ArrayList<Paintable>();
	private Point originMargin = new Point(0, 0);
	private VAlignment originVAlignment = VAlignment.TOP;
	private HAlignment originHAlignment = HAlignment.LEFT;
	private boolean mirrorY = false;
	private double scaleFactor = 1;

	public PaintDeviceImpl() {
		setBackground(Color.white);
	}

	public void registerPaintable(Paintable paintable) {
		paintables.add(paintable);
		repaint();
	}

	public void unregisterPaintable(Paintable paintable) {
		paintables.remove(paintable);
		repaint();
	}

	public void unregisterAllPaintables() {
		paintables.clear();
		repaint();
	}

	/**
	 * The origin keeps this distance from the corner given by the two alignments.
	 */
	public void setOriginMargin(Point originMargin) {
		this.originMargin = originMargin;
		revalidate();
		repaint();
	}

	public void setOriginVAlignment(VAlignment alignment) {
		this.originVAlignment = alignment;
		repaint();
	}

	public void setOriginHAlignment(HAlignment alignment) {
		this.originHAlignment = alignment;
		repaint();
	}

	/**
	 * With true, model y grows upward.
	 */
	public void setMirrorY(boolean mirrorY) {
		this.mirrorY = mirrorY;
		repaint();
	}

	/**
	 * Pixels per model unit. The preferred size follows, so an enclosing scroll pane does too.
	 */
	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
		revalidate();
		repaint();
	}

	/**
	 * Model to screen, for the current size of the panel.
	 */
	public AffineTransform getTransform() {
		double x = (originHAlignment == HAlignment.LEFT) ? originMargin.x : getWidth() - originMargin.x;
		double y = (originVAlignment == VAlignment.TOP) ? originMargin.y : getHeight() - originMargin.y;
		AffineTransform transform = AffineTransform.getTranslateInstance(x, y);
		transform.scale(scaleFactor, mirrorY ? -scaleFactor : scaleFactor);
		return transform;
	}

	/**
	 * The framework area of the settings at the current scale, with the margin on every side.
	 */
	@Override
	public Dimension getPreferredSize() {
		Settings settings = Settings.getSettings();
		return new Dimension(
				(int) Math.ceil(settings.getInt("frameworkWidth") * scaleFactor) + 2 * originMargin.x,
				(int) Math.ceil(settings.getInt("frameworkHeight") * scaleFactor) + 2 * originMargin.y);
	}

	/**
	 * ObjectBuilder adds itself as mouse listener when it attaches, so nothing is left to do here.
	 */
	public void attachBuilder(ObjectBuilder builder) {
	}

	public void detachBuilder(ObjectBuilder builder) {
		removeMouseListener(builder);
		if (builder instanceof MouseMotionListener) {
			removeMouseMotionListener((MouseMotionListener) builder);
		}
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D g2 = (Graphics2D) graphics.create();
		g2.transform(getTransform());
		new GraphicsHelper(g2).setAntialiasing(true);
		// Each paintable gets its own copy, so colour, stroke and transform do not carry over.
		for (Paintable paintable : new ArrayList<Paintable>(paintables)) {
			Graphics2D g = (Graphics2D) g2.create();
			paintable.paint(g);
			g.dispose();
		}
		g2.dispose();
	}
}
