/*
 * Checks the layout of the shared main window: one drawing area, and nine tools in the toolbar
 * named "Elemente", each with a 30-pixel-wide icon. It also checks three side tabs in a fixed
 * order, and a visible zoom slider and Info button. The second test paints each tool icon on a
 * white image. It requires the icon to leave the graphics transform and stroke as they were and to
 * draw nothing outside its box.
 */
package frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import org.junit.Test;

import painting.PaintDeviceImpl;

public class MainWindowTest {

    @Test
    public void mainWindowHoldsDrawingAreaToolbarAndSidePanel() throws Exception {
        JFrame frame = Fixture.mainWindow();

        assertEquals(1, Fixture.find(frame, PaintDeviceImpl.class).size());
        List<AbstractButton> tools = tools(frame);
        assertEquals(9, tools.size());
        for (AbstractButton tool : tools) {
            assertEquals(30, tool.getIcon().getIconWidth());
        }
        JTabbedPane tabs = Fixture.find(frame, JTabbedPane.class).get(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Titles are trimmed, so padding around a tab title does not affect the comparison.
            titles.add(tabs.getTitleAt(i).trim());
        }
        assertEquals(List.of("System", "Zaldevio", "System verschieben"), titles);
        SidePanel side = Fixture.find(frame, SidePanel.class).get(0);
        assertTrue(side.zoomSlider.isShowing());
        assertTrue(Fixture.button(frame, "Info").isShowing());
    }

    /**
     * Matches the toolbar by its component name, and returns the buttons of the first such toolbar
     * in find order.
     */
    private static List<AbstractButton> tools(JFrame frame) {
        for (JToolBar bar : Fixture.find(frame, JToolBar.class)) {
            if ("Elemente".equals(bar.getName())) {
                return Fixture.find(bar, AbstractButton.class);
            }
        }
        throw new AssertionError("no toolbar Elemente");
    }

    @Test
    public void toolIconsPaintInsideTheirBoxAndGiveTheGraphicsBackAsTheyWere() throws Exception {
        for (AbstractButton tool : tools(Fixture.mainWindow())) {
            // A fresh white image per tool, so each icon is judged on its own.
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = image.createGraphics();
            g2.setColor(Color.white);
            g2.fillRect(0, 0, 200, 200);
            Stroke stroke = g2.getStroke();
            tool.getIcon().paintIcon(tool, g2, 100, 100);
            // Holds only if paintIcon undoes any translate or scale it applies, since a new
            // image's graphics starts at the identity transform.
            assertTrue(g2.getTransform().isIdentity());
            assertEquals(stroke, g2.getStroke());
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    // The icon is painted at (100,100), and the allowed box spans 99 to 131 on
                    // both axes. That is 33 pixels, a little wider than the 30-pixel width checked
                    // above.
                    boolean inBox = x >= 99 && x <= 131 && y >= 99 && y <= 131;
                    assertTrue(tool.getText() + " at " + x + "," + y, inBox || image.getRGB(x, y) == Color.white.getRGB());
                }
            }
        }
    }
}
