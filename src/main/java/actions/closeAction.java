/*
 * Empties the stored framework and sets the remembered file name to null. saveAction reads that
 * name to decide whether to ask for a target file.
 */
package actions;

import framework.Storage;

import frontend.Settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class closeAction extends AbstractAction {

    public closeAction(String text, String tooltip, Integer key) {

        super(text, null);
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, key);
    }

    public void actionPerformed(ActionEvent e) {

        Storage.getStorage().reset();
        Settings.getSettings().putString("fileName", null);

    }
}
