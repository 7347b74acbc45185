/*
 * Button that shows its action's name, because setAction replaces the text.
 */
package actions;

import javax.swing.Action;
import javax.swing.JButton;

public class toolButton extends JButton {

    public toolButton(String tooltipText, Action a) {

        setText(tooltipText);
        setAction(a);
    }
}
