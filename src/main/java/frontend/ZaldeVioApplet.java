/*
 * Runs the same UI as an applet, setting the framework size to 1000 by 500 before building the
 * input and side panels in init. The side panel is registered with Storage so that framework
 * changes refresh its listings, while start and stop do nothing.
 */
package frontend;

import framework.Storage;

import java.awt.BorderLayout;

import javax.swing.JApplet;

public class ZaldeVioApplet extends JApplet {
	
	private Settings settings;
	

	public ZaldeVioApplet() {

	}
	
	
	public void init() {
		settings = Settings.getSettings();
		
		settings.putInt("frameworkWidth", 1000);
		settings.putInt("frameworkHeight", 500);
		
		this.setSize(settings.getInt("frameworkWidth150", 850), settings.getInt("frameworkHeight", 400));
		
		this.setLayout(new BorderLayout());
		
		this.add(new InputPanel(), BorderLayout.CENTER);

		SidePanel sidePanel = new SidePanel();
		this.add(sidePanel, BorderLayout.EAST);
		Storage.getStorage().addListener(sidePanel);
		
	}
	
	
	public void start() {
		
	}
	
	
	public void stop() {
		
	}

}
