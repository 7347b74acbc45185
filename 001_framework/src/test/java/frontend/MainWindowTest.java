package frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        JToolBar elements = null;
        for (JToolBar bar : Fixture.find(frame, JToolBar.class)) {
            if ("Elemente".equals(bar.getName())) {
                elements = bar;
            }
        }
        List<AbstractButton> tools = Fixture.find(elements, AbstractButton.class);
        assertEquals(9, tools.size());
        for (AbstractButton tool : tools) {
            assertEquals(30, tool.getIcon().getIconWidth());
        }
        JTabbedPane tabs = Fixture.find(frame, JTabbedPane.class).get(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i).trim());
        }
        assertEquals(List.of("System", "Zaldevio", "System verschieben"), titles);
        SidePanel side = Fixture.find(frame, SidePanel.class).get(0);
        assertTrue(side.zoomSlider.isShowing());
        assertTrue(Fixture.button(frame, "Info").isShowing());
    }
}
