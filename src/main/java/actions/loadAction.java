/*
 * Asks the user for an XML file, hands its path to DOMReader to load, and then records that path
 * under "fileName" in Settings so that saveAction writes back to it without asking. The chooser's
 * filter shows only .xml files and directories. Failures are printed and reported in an error
 * dialog.
 */
package actions;

import frontend.Settings;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import xmlparser.DOMReader;

public class loadAction extends AbstractAction {

    public loadAction(String text, String tooltip, Integer key) {

        super(text, null);
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, key);
    }

    public void actionPerformed(ActionEvent e) {

        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Fachwerk laden ...");
        chooser.setFileFilter(new FileFilter() {

            // Directories stay visible so the user can navigate; files match .xml ignoring case.
            public boolean accept(File pathname) {

                return pathname.getName().toLowerCase().endsWith(".xml") || pathname.isDirectory();
            }

            @Override
            public String getDescription() {

                return "Fachwerke (*.xml)";
            }
        });

        try {
            // A cancelled dialog reads nothing, even with a file highlighted.
            File file = chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
            DOMReader reader = new DOMReader();

            if (file != null) {
                // The path is recorded only after processWithDOM returns without throwing, so a
                // failed load keeps the previously remembered file name.
                reader.processWithDOM(file.getAbsolutePath());
                // Later saves go to the opened file.
                Settings.getSettings().putString("fileName", file.getAbsolutePath());
            }
        } catch (Exception ex) {
            // Any Exception from reading or parsing ends here, and its message goes both to
            // standard output and into the dialog text.
            System.out.println(ex.getMessage());
            JOptionPane.showMessageDialog(null, "Das Fachwerk konnte nicht geladen werden:\n" + ex.getMessage(),
                    "Öffnen", JOptionPane.ERROR_MESSAGE);
        }


    }
}
