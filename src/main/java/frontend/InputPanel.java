/*
 * Builds the drawing area for the framework and the toolbar above it. One PaintDeviceImpl is
 * configured from Settings and registered in Storage. It is then shared by the
 * ExtendedObjectBuilder behind every toolbar action and by the scroll pane that shows it. The
 * whole panel is assembled in the constructor and keeps no other state.
 */
package frontend;

import actions.addFrameworkElementAction;

import creation.ExtendedObjectBuilder;

import framework.Storage;

import icons.BarFixIcon;
import icons.BarIcon;
import icons.ClampedIcon;
import icons.DeleteIcon;
import icons.FixedIcon;
import icons.FloatingIcon;
import icons.MJointIcon;
import icons.NJointIcon;
import icons.TJointIcon;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import painting.PaintDeviceImpl;

public class InputPanel extends JPanel {
	
	/**
	 * The single drawing surface of this panel. It is the object handed to Storage, so later code
	 * that fetches the paint device from Storage gets this instance.
	 */
	private PaintDeviceImpl paintDevice = new PaintDeviceImpl();
	

	public InputPanel() {
		

		// The origin sits 30 pixels in from the bottom-left corner and the Y axis is mirrored. The
		// scale comes from "dispScaleFactor", which is 2 by default in Settings, so one framework
		// unit draws as two pixels until the zoom slider changes it.
		paintDevice.setOriginMargin(new Point(30,30));
		paintDevice.setScaleFactor(Settings.getSettings().getDouble("dispScaleFactor"));
		paintDevice.setOriginVAlignment(PaintDeviceImpl.VAlignment.BOTTOM);
		paintDevice.setOriginHAlignment(PaintDeviceImpl.HAlignment.LEFT);
		paintDevice.setMirrorY(true);
		
		// One builder serves every toolbar action below, so all of them add elements to, or remove
		// elements from, this same paint device.
		ExtendedObjectBuilder builder = new ExtendedObjectBuilder(paintDevice);

		// Registration comes before the scroll pane is set up, because its view position reads
		// the paint device back from Storage.
		Storage.getStorage().registerPaintDevice(paintDevice);

        JPanel toolsPanel = new JPanel(new FlowLayout());

        JToolBar bar = new JToolBar("Elemente");
        // Each action pairs an element type with a label, a tooltip and an icon. DESTRUCTOR
        // removes an element instead of adding one.
        bar.add(new addFrameworkElementAction(addFrameworkElementAction.ElementType.CLAMPED, builder, "Einspannung", "eine Einspannung hinzufügen", null, new ClampedIcon()));
        bar.add(new addFrameworkElementAction(addFrameworkElementAction.ElementType.FIXED, builder, "Festlager", "ein festes Auflager hinzufügen", null, new FixedIcon()));
        bar.add(new addFrameworkElementAction(addFrameworkElementAction.ElementType.FLOATING, builder, "Loslager", "ein loses Auflager hinzufügen", null, new FloatingIcon()));
        bar.add(new addFrameworkElementAction(addFrameworkElementAction.ElementType.MJOINT, builder, "Momentengelenk", "ein Momentengelenk hinzufügen", null, new MJointIcon()));
        bar.add(new addFrameworkElementAction(addFrameworkElementAction.ElementType.NJOINT, builder, "Normalkraftgelenk", "ein Normalekraftgelenk hinzufügen", null, new NJointIcon()));
        bar.add(new addFrameworkElementAction(addFrameworkElementAction.ElementType.TJOINT, builder, "Querkraftgelenk", "ein Querkraftgelenk hinzufügen", null, new TJointIcon()));
        bar.add(new addFrameworkElementAction(addFrameworkElementAction.ElementType.BAR, builder, "Stab", "einen Stab hinzufügen", null, new BarIcon()));
        bar.add(new addFrameworkElementAction(addFrameworkElementAction.ElementType.BARFIX, builder, "Stablauf", "einen Stablauf hinzufügen", null, new BarFixIcon()));
        bar.add(new addFrameworkElementAction(addFrameworkElementAction.ElementType.DESTRUCTOR, builder, "Element entfernen", "entfernt ein Element", null, new DeleteIcon()));
        bar.setFloatable(false);
        toolsPanel.add(bar, BorderLayout.NORTH);

        JScrollPane scrollPane = new JScrollPane(paintDevice);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(15);
        scrollPane.getVerticalScrollBar().setUnitIncrement(15);
        // The view starts at a Y equal to the device's full preferred height, which scrolls to the
        // bottom, where the origin is aligned. The cast assumes the registered device is a JPanel.
        scrollPane.getViewport().setViewPosition(new Point(0, ((JPanel) Storage.getStorage().getPaintDevice()).getPreferredSize().height));

		
		// The drawing fills the centre and the toolbar strip sits on top.
		this.setLayout(new BorderLayout());
		this.add(scrollPane, BorderLayout.CENTER);
		this.add(toolsPanel, BorderLayout.NORTH);
	}
	
	
}
