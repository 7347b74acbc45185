/*
 * Starts the program through appletloader's main, finds its window by title and expects exactly
 * one InputPanel and one SidePanel in the applet. It then places a Festlager with a toolbar click
 * and a click on the drawing, and checks that Storage holds one bearing and that some label names
 * it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import framework.Storage;

import frontend.Fixture;
import frontend.InputPanel;
import frontend.SidePanel;
import frontend.ZaldeVioApplet;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

public class AppletLoaderTest {

    @Test
    public void appletRunsInItsFrameAndDraws() throws Exception {
        appletloader.main(new String[0]);
        JFrame frame = Fixture.waitForFrame("TM-Applet  *Zaldevio*");
        ZaldeVioApplet applet = Fixture.find(frame, ZaldeVioApplet.class).get(0);
        assertEquals(1, Fixture.find(applet, InputPanel.class).size());
        assertEquals(1, Fixture.find(applet, SidePanel.class).size());

        Fixture.click(frame, "Festlager");
        Fixture.click(20, 20);
        assertEquals(1, Storage.getStorage().getBearingsArray().size());
        boolean listed = false;
        for (JLabel label : Fixture.find(applet, JLabel.class)) {
            // Any one label containing the word is enough, and labels with null text are skipped.
            listed |= label.getText() != null && label.getText().contains("Festlager");
        }
        assertTrue(listed);
    }
}
