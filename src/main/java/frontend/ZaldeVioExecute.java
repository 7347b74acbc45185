/*
 * Runs the UI as a desktop window, building it on the Swing event thread. The framework size in
 * Settings is set to 800 by 500, then the side and input panels are created and placed in the
 * frame. The side panel is subscribed to Storage, and the frame is packed to its components'
 * preferred sizes.
 */
package frontend;

import framework.Storage;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ZaldeVioExecute {
	
	public static void main(String[] args) {
        // Swing components must be created and shown on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                createAndShowGUI();
            }
        });
    }
	
	private static void createAndShowGUI() {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setTitle(" Zaldevio - Applet");
		
		Settings settings = Settings.getSettings();

		
		settings.putInt("frameworkWidth", 800);
		settings.putInt("frameworkHeight", 500);
		
		SidePanel sidePanel = new SidePanel();
		InputPanel inputPanel = new InputPanel();

		
		frame.getContentPane().setLayout(new BorderLayout());
		
		frame.getContentPane().add(inputPanel, BorderLayout.CENTER);
		frame.getContentPane().add(sidePanel, BorderLayout.EAST);
		
		
		frame.setMaximumSize(new Dimension(Settings.getSettings().getInt("frameworkWidth150", 950), Settings.getSettings().getInt("frameworkHeight", 700)));	
		// The side panel is subscribed only after both panels exist, so its labels are ready when
		// the first change arrives.
		Storage.getStorage().addListener(sidePanel);
		frame.pack();
		frame.setVisible(true);
	}

}
