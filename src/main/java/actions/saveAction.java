/*
 * Writes the current framework as XML. It reuses the file name remembered in the settings or, when
 * none is set, asks for one in a save dialog that lists only .xml files and folders. In both cases
 * a missing .xml ending is added. On success the absolute path is remembered, so later saves write
 * there without asking. On failure a dialog shows the exception message.
 */
package actions;

import frontend.Settings;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import xmlparser.DOMWriter;

public class saveAction extends AbstractAction {

    public saveAction(String text, String tooltip, Integer key) {

        super(text, null);
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, key);
    }

    public void actionPerformed(ActionEvent e) {

        String fileName = Settings.getSettings().getString("fileName", null);
        File out = null;

        if (fileName == null) {
            JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle("Fachwerk speichern ...");
            chooser.setCurrentDirectory(new File("C:/Dokumente und Einstellungen/Benutzer/Desktop/Uni/Neuer Ordner/polplaene"));
            chooser.setFileFilter(new FileFilter() {

                public boolean accept(File pathname) {

                    // Folders stay visible so the user can move through the directory tree. The
                    // test ignores case, so "A.XML" is listed as well.
                    return pathname.getName().toLowerCase().endsWith(".xml") || pathname.isDirectory();
                }

                @Override
                public String getDescription() {

                    return "Fachwerke (*.xml)";
                }
            });

            // A cancelled dialog saves nothing, even with a file highlighted.
            if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                out = chooser.getSelectedFile();
            }

            // out is still null after a cancel, so this step and the later write are both skipped.
            // The check here is case-sensitive, so "plan" becomes "plan.xml" and "plan.XML"
            // becomes "plan.XML.xml".
            if (out != null && !out.getAbsolutePath().endsWith(".xml")) {
                out = new File(out.getAbsolutePath() + ".xml");
            }
        } else {
            if (!fileName.endsWith(".xml")) {
                fileName += ".xml";
            }
            // The remembered name is used directly, without any dialog.
            out = new File(fileName);
        }
        try {
            if (out != null) {
                DOMWriter writer = new DOMWriter();
                writer.compose();
                writer.saveToFile(out.getAbsolutePath());
                // This runs only after saveToFile returned without throwing.
                Settings.getSettings().putString("fileName", out.getAbsolutePath());
            }
        } catch (Exception ex) {
            // The file is not remembered, so the next save asks again.
            JOptionPane.showMessageDialog(null, "Das Fachwerk konnte nicht gespeichert werden:\n" + ex.getMessage(),
                    "Speichern", JOptionPane.ERROR_MESSAGE);
        }


    }
}
