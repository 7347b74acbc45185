/*
 * Provides the right-hand control column with three tabs, for the system listing, the zaldevio and
 * the displacement figure, plus a zoom slider and an info button. Each tab shows its results in an
 * HTML label inside a scroll pane. When Storage reports a framework change, frameworkChanged
 * rewrites the system label and clears the other two. Moving the zoom slider rescales the paint
 * device that Storage holds and triggers a repaint. The panel is fixed at 220 pixels wide.
 */
package frontend;

import actions.aboutAction;
import actions.closeAction;
import actions.doZaldevioAction;
import actions.doVerschiebungsfigurAction;
import actions.loadAction;
import actions.saveAction;

import framework.Bearing;
import framework.Joint;
import framework.Storage;
import framework.StorageListener;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import library.Library;

import painting.PaintDeviceImpl;

import zaldevio.Zaldevio;
import zaldevio.ZaldevioListener;
import zaldevio.VScaleListener;

/**
 * Side panel with tabs for the system listing, the zaldevio and the displacement figure, plus a
 * zoom slider. It rebuilds its labels on every framework change.
 */
public class SidePanel extends JPanel implements StorageListener, ChangeListener {
	
	/**
	 * These labels are fields so that frameworkChanged can rewrite them. They are also passed to
	 * the zaldevio and displacement actions and listeners, which write into them.
	 */
	protected JLabel sysLabel;
	protected JLabel polLabel;
	protected JLabel vLabel;
	protected JSlider zoomSlider;

	public SidePanel() {

		this.setLayout(new BorderLayout());
		
		JPanel systemTab = new JPanel();
		JPanel zaldevioTab = new JPanel();
		JPanel displacementTab = new JPanel();

		JTabbedPane tabbedPane = new JTabbedPane();
		
		// The labels are created here, so buildTabs must run before any framework change reaches
		// this panel.
		buildTabs(systemTab, zaldevioTab, displacementTab);


		
		tabbedPane.addTab("System", systemTab);
		tabbedPane.addTab("Zaldevio", zaldevioTab);
		tabbedPane.addTab("            System verschieben           ", displacementTab);
		

		this.add(tabbedPane, BorderLayout.CENTER);
		
		JPanel zoomPanel = new JPanel();
		zoomPanel.setPreferredSize(new Dimension(220, 50));
		
		// The slider's integer range of 10 to 100 is this value times ten. The default scale of 2
		// sets it to 20. If "dispScaleFactor" is missing, the fallback of 3 sets it to 30.
		zoomSlider = new JSlider(10, 100);
		zoomSlider.setPreferredSize(new Dimension(140, 50));
		zoomSlider.setValue((int) Math.round(Settings.getSettings().getDouble("dispScaleFactor", 3)*10));
		zoomSlider.addChangeListener(this);
		
		JButton aboutButton = new JButton(new aboutAction("Info", "Informationen über dieses Programm anzeigen", null));
		
		zoomPanel.add(zoomSlider);
		zoomPanel.add(aboutButton);
		this.add(zoomPanel, BorderLayout.SOUTH);

		this.setMinimumSize(new Dimension(220, 300));
		this.setPreferredSize(new Dimension(220, 300));
		this.setMaximumSize(new Dimension(220, 300));
	}
	
	/**
	 * Fills the three tab panels in place and creates sysLabel, polLabel and vLabel.
	 */
	private void buildTabs(JPanel systemTab, JPanel zaldevioTab, JPanel displacementTab) {
		
		systemTab.setLayout(new BoxLayout(systemTab, BoxLayout.Y_AXIS));
		systemTab.setBorder(new EmptyBorder(20,10,10,10));
		
		JToolBar systemBar = new JToolBar();
		systemBar.setFloatable(false);
		systemBar.add(new closeAction("Neu", "Fachwerk schließen", null));
		systemBar.add(new loadAction("Öffnen", "ein neues Fachwerk laden", null));
		systemBar.add(new saveAction("Speichern", "Fachwerk abspeichern", null));
		systemBar.setMinimumSize(new Dimension(220, 40));
		systemBar.setBorder(new EmptyBorder(20,0,0,0));
		systemBar.setOpaque(false);
		
		JScrollPane systemScrollPane = new JScrollPane();
		systemScrollPane.setPreferredSize(new Dimension(200, 500));
		sysLabel = new JLabel();
		sysLabel.setFont(new Font("Arial",Font.PLAIN,12));
		sysLabel.setMinimumSize(new Dimension(190, 200));
		sysLabel.setHorizontalAlignment(SwingConstants.CENTER);
	    sysLabel.setVerticalAlignment(SwingConstants.CENTER);
	    sysLabel.setOpaque(true);
	    sysLabel.setBackground(Color.white);

	    systemScrollPane.setViewportView(sysLabel);
		// BoxLayout stacks components in the order they are added, so the listing appears above
		// the New/Open/Save bar.
		systemTab.add(systemScrollPane, BorderLayout.CENTER);
		systemTab.add(systemBar, BorderLayout.SOUTH);
		
		zaldevioTab.setLayout(new BoxLayout(zaldevioTab, BoxLayout.Y_AXIS));
		zaldevioTab.setBorder(new EmptyBorder(20,10,10,10));
		
		JScrollPane polScrollPane = new JScrollPane();
		polLabel = new JLabel();
		polLabel.setFont(new Font("Arial",Font.PLAIN,12));
		polLabel.setHorizontalAlignment(SwingConstants.CENTER);
		polLabel.setVerticalAlignment(SwingConstants.CENTER);
		polLabel.setOpaque(true);
		polLabel.setBackground(Color.white);
		
		polScrollPane.setViewportView(polLabel);
		zaldevioTab.add(polScrollPane, BorderLayout.CENTER);
		
		// Sharing one CheckboxGroup makes the three AWT checkboxes behave like radio buttons. "mit
		// wichtigen Nebenpolen" starts selected.
		CheckboxGroup group = new CheckboxGroup();

		JToolBar hpBar = new JToolBar();
		hpBar.setFloatable(false);
		hpBar.setMaximumSize(new Dimension (160, 20));
		hpBar.setBorder(new EmptyBorder(20,0,0,0));
		hpBar.setOpaque(false);
		
		
		Checkbox hpCheckbox = new Checkbox("nur Hauptpole", false, group);
		hpCheckbox.addItemListener(new ZaldevioListener(ZaldevioListener.Type.HP, polLabel));
		hpBar.add(hpCheckbox);
		zaldevioTab.add(hpBar);

		JToolBar sNPBar = new JToolBar();
		sNPBar.setFloatable(false);
		sNPBar.setMaximumSize(new Dimension (160, 20));
		sNPBar.setBorder(new EmptyBorder(0,0,0,0));
		sNPBar.setOpaque(false);
		
		Checkbox sNPCheckbox = new Checkbox("mit wichtigen Nebenpolen", true, group);
		sNPCheckbox.addItemListener(new ZaldevioListener(ZaldevioListener.Type.sNP, polLabel));
		sNPBar.add(sNPCheckbox);
		zaldevioTab.add(sNPBar);

		
		JToolBar cNPBar = new JToolBar();
		cNPBar.setFloatable(false);
		cNPBar.setMaximumSize(new Dimension (160, 20));
		cNPBar.setBorder(new EmptyBorder(0,0,0,0));
		cNPBar.setOpaque(false);
		
		Checkbox cNPCheckbox = new Checkbox("mit allen Nebenpolen", false, group);
		cNPCheckbox.addItemListener(new ZaldevioListener(ZaldevioListener.Type.cNP, polLabel));
		cNPBar.add(cNPCheckbox);
		zaldevioTab.add(cNPBar);

		// These two flags are written once while the tabs are built, before any checkbox event can
		// occur.
		Settings.getSettings().putBoolean("simplePol", true);
		Settings.getSettings().putBoolean("completePol", false);
		
		JToolBar polButtonBar = new JToolBar();
		polButtonBar.setMinimumSize(new Dimension (200, 50));

		polButtonBar.setFloatable(false);
		polButtonBar.add(new doZaldevioAction(polLabel, "Anzeigen/Ausblenden", "zeigt den Zaldevio des Systems an", null));
		polButtonBar.setBorder(new EmptyBorder(20,0,0,0));
		polButtonBar.setOpaque(false);
		zaldevioTab.add(polButtonBar);
		
		
		displacementTab.setLayout(new BoxLayout(displacementTab, BoxLayout.Y_AXIS));
		displacementTab.setBorder(new EmptyBorder(20,10,10,10));
		
		
		
		JScrollPane vScrollPane = new JScrollPane();
		vLabel = new JLabel();
		vLabel.setFont(new Font("Arial",Font.PLAIN,12));
		vLabel.setHorizontalAlignment(SwingConstants.CENTER);
		vLabel.setVerticalAlignment(SwingConstants.CENTER);
		vLabel.setOpaque(true);
		vLabel.setBackground(Color.white);
		
		vScrollPane.setViewportView(vLabel);
		
		// The slider spans -30 to 30 and starts at 10. "vscale" is set to 1 at the same moment,
		// and VScaleListener handles later movement.
		JSlider vScaleSlider = new JSlider(-30, 30);
		Settings.getSettings().putDouble("vscale", 1);
		vScaleSlider.setValue(10);
		vScaleSlider.addChangeListener(new VScaleListener());
		vScaleSlider.setBorder(new EmptyBorder(10,0,0,0));
		
		vScaleSlider.setOpaque(false);

		
		JToolBar vBar = new JToolBar();
		vBar.setFloatable(false);
		vBar.add(new doVerschiebungsfigurAction(vLabel, "Anzeigen/Ausblenden", "zeigt die Verschiebungsfigur des Systems an", null));
		vBar.setBorder(new EmptyBorder(15,0,0,0));
		vBar.setOpaque(false);
		
		displacementTab.add(vScrollPane, BorderLayout.CENTER);
		displacementTab.add(vScaleSlider);
		displacementTab.add(vBar, BorderLayout.SOUTH);

	}

	/**
	 * Rebuilds the HTML system listing. Earlier zaldevio and displacement results are dropped,
	 * since they no longer match the framework.
	 */
	@Override
	public void frameworkChanged() {
		Storage storage = Storage.getStorage();
		String labelText = "<html>";
	
		
		// The bearings heading appears only when there is at least one bearing.
		if (Storage.getStorage().getBearingsArray().size() != 0) {
		labelText += "<center><h3>Auflager:</h3><p>";
		}
		for (Bearing bearing : storage.getBearingsArray()) {
			// A bearing type not matched here adds no name, but its coordinates are still
			// appended.
			switch (bearing.getType()) {
			case CLAMPED:
				labelText += "Einspannung  ";
				break;
			case FIXED:
				labelText += "Festlager   &nbsp&nbsp";
				break;
			case FLOATING:
				labelText += "Loslager    &nbsp&nbsp";
				break;
			}
			// Each entry prints its joint's coordinates as "(x / y)", formatted by
			// Library.numbertoString.
			labelText += "(" + Library.numbertoString(bearing.getJoint().getPoint().getX()) + " / " +  Library.numbertoString(bearing.getJoint().getPoint().getY()) + ")" + "<p>";
		}
		
		// The joints heading appears only if there are more joints than bearings, meaning some
		// joint has no bearing. For example, four joints with two bearings gives a heading.
		if (Storage.getStorage().getJointsArray().length > Storage.getStorage().getBearingsArray().size()) {
			labelText += "<p><h3>Gelenke:</h3><p>";
		}
		for (Joint joint : storage.getJointsArray()) {
			// A joint whose first bearing slot is empty is listed as a plain joint. Joints
			// carrying a bearing were already listed above.
			if (joint.getBearing(0) == null) {
				switch (joint.getType()) {
				case MJOINT:
					labelText += "M.-Gelenk &nbsp&nbsp";
					break;
				case NJOINT:
					labelText += "N.-Gelenk &nbsp&nbsp";
					break;
				case TJOINT:
					labelText += "T.-Gelenk &nbsp&nbsp";
					break;
				}
				labelText += "(" + Library.numbertoString(joint.getPoint().getX()) + " / " +  Library.numbertoString(joint.getPoint().getY()) + ")" + "<p>";
			}
			
		}
		
		
		
		
		labelText += "<p><p></html>";
		sysLabel.setText(labelText);
		
		// The zaldevio is reset and both result labels are cleared, so stale output is never shown.
		Zaldevio.getZaldevio().reset();
		polLabel.setText("");
		vLabel.setText("");

		
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		// Only the zoom slider is handled here. A value of 35 becomes a scale factor of 3.5 on the
		// paint device held by Storage, and the whole view is repainted.
		if (event.getSource().equals(zoomSlider)) {
			int zoomSliderValue = ((JSlider) event.getSource()).getValue();
			((PaintDeviceImpl) Storage.getStorage().getPaintDevice()).setScaleFactor((double) zoomSliderValue / 10 );
			Storage.getStorage().repaint();
			
		} 	
	}
}
