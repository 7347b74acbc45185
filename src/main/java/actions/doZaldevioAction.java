/*
 * Toggles the pole display. With no pole stored, it solves through the Zaldevio singleton, shows
 * its text in the label and stores the result. Otherwise it clears both the pole and the label.
 */
package actions;

import framework.Storage;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JLabel;

import zaldevio.Zaldevio;

public class doZaldevioAction extends AbstractAction {

    protected JLabel out;

    public doZaldevioAction(JLabel out, String text, String tooltip, Integer key) {

        super(text, null);

        this.out = out;
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, key);
    }

    public void actionPerformed(ActionEvent e) {

        if (Storage.getStorage().getPole() == null) {
            ArrayList tmp = Zaldevio.getZaldevio().solve();
            out.setText(Zaldevio.getZaldevio().toString());
            // A null result stores nothing, so the next click solves again instead of clearing.
            if (tmp != null) {
                Storage.getStorage().setPole(tmp);
            }
        } else {
            Storage.getStorage().clearPole();
            out.setText("");
        }
    }
}
