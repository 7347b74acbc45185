/*
 * Hosts the applet in a Swing frame: it is initialised and started before the frame is shown, then
 * stopped and destroyed once the frame is disposed.
 */
import frontend.ZaldeVioApplet;

import java.applet.Applet;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Runs the ZaldeVio applet standalone inside a frame.
 */
public class appletloader {
    public static void main(String[] args) {
        final Applet applet = new ZaldeVioApplet();
        JFrame frame = new JFrame("TM-Applet  *Zaldevio*");
        applet.init();
        applet.start();
        frame.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
            }

            // Called only after disposal, which the DISPOSE_ON_CLOSE setting below causes when the
            // user closes the window; merely hiding would never reach here.
            public void windowClosed(WindowEvent e) {
                applet.stop();
                applet.destroy();
            }
        });
        frame.add(applet);
        frame.setSize(800, 600);
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }
}
