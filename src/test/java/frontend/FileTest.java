/*
 * Clicks Speichern and Öffnen with Fixture answering the file dialogs, and checks which file is
 * written, what it holds and what Storage holds after reading. The int the helpers return is read
 * here as the number of file dialogs shown: 1 when a dialog asked, 0 when a remembered file was
 * used. DOMReader is also called directly on hand-written files.
 */
package frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import framework.Bar;
import framework.Bearing;
import framework.Joint;
import framework.Storage;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.JFrame;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xmlparser.DOMReader;

/**
 * Jobs 10 and 11: Speichern and Öffnen with their file dialogs.
 */
public class FileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Storage storage = Storage.getStorage();
    private JFrame frame;

    @Before
    public void emptyDrawing() throws Exception {
        frame = Fixture.mainWindow();
        Fixture.newFramework();
    }

    private int save(File answer) throws Exception {
        return Fixture.answerFileDialogs(answer, () -> Fixture.button(frame, "Speichern").doClick(0));
    }

    private int open(File answer) throws Exception {
        return Fixture.answerFileDialogs(answer, () -> Fixture.button(frame, "Öffnen").doClick(0));
    }

    /**
     * Counts a tag as the number of split pieces minus one. The -1 limit keeps trailing empty
     * pieces, so "a<bar>b<bar>" gives 3 pieces and a count of 2 rather than 1.
     */
    private static int count(File file, String tag) throws Exception {
        return Files.readString(file.toPath()).split(tag, -1).length - 1;
    }

    @Test
    public void speichernAsksOnceThenWritesTheRememberedFileUntilNeu() throws Exception {
        File first = new File(folder.getRoot(), "first.xml");
        File second = new File(folder.getRoot(), "second.xml");
        Fixture.tool("Festlager", 0, 0);
        Fixture.tool("Stab", 0, 0, 100, 0);
        // The answer is "second" with no extension, yet the later count reads second.xml, so the
        // saved name gets .xml added.
        assertEquals(1, save(new File(folder.getRoot(), "second")));
        Fixture.tool("Stab", 100, 0, 100, 50);
        // With a file remembered, Speichern shows no dialog and overwrites that file, now with
        // both bars.
        assertEquals(0, save(null));
        assertEquals(2, count(second, "<bar>"));

        // Öffnen makes the opened file the one later saves go to.
        Files.writeString(first.toPath(), "<zaldevio><elements>"
                + "<joint id=\"a\"><point x=\"0\" y=\"0\" /></joint><joint id=\"b\"><point x=\"0\" y=\"50\" /></joint>"
                + "<bar><reference id=\"a\" /><reference id=\"b\" /></bar></elements></zaldevio>");
        // The hand-written file holds one bar. After opening it, a save goes to first.xml and
        // leaves second.xml at its two bars.
        assertEquals(1, open(first));
        assertEquals(1, storage.getBarsArray().size());
        Fixture.tool("Stab", 0, 50, 50, 50);
        assertEquals(0, save(null));
        assertEquals(2, count(first, "<bar>"));
        assertEquals(2, count(second, "<bar>"));

        Fixture.newFramework();
        // After Neu no file is remembered, so the next save asks again.
        assertEquals(1, save(null));
    }

    @Test
    public void cancelWithAFileHighlightedWritesAndReadsNothingAndAFailedSaveIsTold() throws Exception {
        Fixture.tool("Festlager", 0, 0);
        File highlighted = folder.newFile("highlighted.xml");
        // With false, the dialog is cancelled while the file is highlighted. It still counts as
        // one dialog, the file stays empty, and opening it the same way leaves the bearing in
        // place.
        assertEquals(1, Fixture.answerFileDialogs(highlighted, false, () -> Fixture.button(frame, "Speichern").doClick(0)));
        assertEquals(0, highlighted.length());
        Files.writeString(highlighted.toPath(), "<zaldevio />");
        assertEquals(1, Fixture.answerFileDialogs(highlighted, false, () -> Fixture.button(frame, "Öffnen").doClick(0)));
        assertEquals(1, storage.getBearingsArray().size());

        // A file that cannot be written is reported and not remembered, so Speichern asks again.
        assertEquals(1, save(new File(folder.getRoot(), "missing/frame.xml")));
        assertEquals(1, Fixture.messages.size());
        assertEquals(1, save(null));
    }

    @Test
    public void speichernWritesDecimalPointsInAGermanLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Under a German default locale, formatted decimals would use commas. The asserted text
        // needs points with six decimals, and the finally block restores the locale for later
        // tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            Fixture.tool("Festlager", 0, 0);
            Fixture.tool("Stab", 0, 0, 100, 50);
            File file = new File(folder.getRoot(), "frame.xml");
            assertEquals(1, save(file));
            String text = Files.readString(file.toPath());
            assertTrue(text.contains("<point x=\"100.000000\" y=\"50.000000\" />"));
            assertTrue(text.contains(">0.500000</angle></bearing>"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void oeffnenDrawsAndListsTheSavedFrameworkAgain() throws Exception {
        Fixture.tool("Festlager", 0, 0);
        Fixture.tool("Stab", 0, 0, 100, 100);
        Fixture.tool("Stab", 100, 100, 200, 100);
        Fixture.tool("Normalkraftgelenk", 50, 50);
        Fixture.tool("Stablauf", 150, 100);
        Fixture.click(frame, "Loslager");
        Fixture.drag(200, 100, 200, 130);
        SidePanel side = Fixture.find(frame, SidePanel.class).get(0);
        // The side panel's listing and a text of every joint, bar and bearing are taken before
        // saving. They are compared again after Neu and Öffnen, so the reloaded framework must
        // match in types, points, angles and order.
        String listing = side.sysLabel.getText();
        String drawn = describe();
        File file = new File(folder.getRoot(), "frame.xml");
        assertEquals(1, save(file));

        Fixture.newFramework();
        assertEquals(1, open(file));
        assertEquals(drawn, describe());
        assertEquals(listing, side.sysLabel.getText());
    }

    private String describe() {
        String text = "";
        for (Joint joint : storage.getJointsArray()) {
            text += joint.getType() + " " + at(joint) + " " + joint.getAngle() + "\n";
        }
        for (Bar bar : storage.getBarsArray()) {
            text += at(bar.getStartJoint()) + "-" + at(bar.getEndJoint()) + " " + bar.hasBarFix() + "\n";
        }
        for (Bearing bearing : storage.getBearingsArray()) {
            text += bearing.getType() + " " + at(bearing.getJoint()) + " " + bearing.getAngle() + "\n";
        }
        return text;
    }

    private static String at(Joint joint) {
        return "(" + joint.getPoint().getX() + "/" + joint.getPoint().getY() + ")";
    }

    @Test
    public void readerSkipsAnotherRootAndBarsWithAMissingJoint() throws Exception {
        File other = folder.newFile("other.xml");
        Files.writeString(other.toPath(), "<other><elements><joint id=\"a\"><point x=\"0\" y=\"0\" /></joint>"
                + "</elements></other>");
        // A root other than zaldevio is skipped, so its joint never reaches Storage.
        Fixture.onEdt(() -> new DOMReader().processWithDOM(other.getAbsolutePath()));
        assertEquals(0, storage.getJointsArray().length);

        File missing = folder.newFile("missing.xml");
        Files.writeString(missing.toPath(), "<zaldevio><elements>"
                + "<joint id=\"a\"><point x=\"0\" y=\"0\" /></joint><joint id=\"b\"><point x=\"10,5\" y=\"0\" /></joint>"
                + "<bar><reference id=\"a\" /><reference id=\"c\" /></bar>"
                + "<bar><reference id=\"a\" /><reference id=\"b\" /></bar>"
                + "<bearing><type>floating</type><reference id=\"b\" /><angle type=\"deg\">45</angle></bearing>"
                + "</elements></zaldevio>");
        // The bar naming id c, which no joint has, is dropped and the other bar is kept. x="10,5"
        // is read as 10.5, and the deg angle 45 becomes 0.25 in units of pi.
        Fixture.onEdt(() -> new DOMReader().processWithDOM(missing.getAbsolutePath()));
        assertEquals(1, storage.getBarsArray().size());
        assertEquals(10.5, storage.getBar(0).getEndJoint().getPoint().getX(), 1e-9);
        assertEquals(0.25, storage.getBearing(0).getAngle(), 1e-9);
    }
}
