package actions;

import framework.Storage;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JLabel;

import zaldevio.Zaldevio;
import zaldevio.Verschiebungsfigur;

public class doVerschiebungsfigurAction extends AbstractAction {

    protected JLabel out;

    public doVerschiebungsfigurAction(JLabel out, String text, String tooltip, Integer key) {

        super(text, null);

        this.out = out;
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, key);
    }

    /**
     * Toggle like the pole plan: with no Verschiebungsfigur stored it solves one from the Zaldevio
     * and shows its text; otherwise text and figure are cleared. A null result stores nothing, so
     * the next call solves again.
     */
    public void actionPerformed(ActionEvent e) {

        if (Storage.getStorage().getVerschiebungsfigur() == null) {
            Verschiebungsfigur f = Zaldevio.getZaldevio().getVerschiebungsfigur();
            ArrayList model = f.solve();
            out.setText(f.toString());
            if (model != null) {
                Storage.getStorage().setVerschiebungsfigur(model);
            }
        } else {
            out.setText("");
            Storage.getStorage().clearVerschiebungsfigur();
        }
    }
}
