/*
 * Opens an info window with fixed program details and a button that closes it. The constructor
 * only sets the label, tooltip and mnemonic. Each call to actionPerformed builds and shows a new,
 * independent window, so repeated triggers open several.
 */
package actions;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class aboutAction extends AbstractAction {

    public aboutAction(String text, String tooltip, Integer key) {

        super(text, null);
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, key);
    }

    public void actionPerformed(ActionEvent e) {

        // Declared final so that the close button's anonymous action can refer to it.
        final JFrame info = new JFrame("Info");
        info.setPreferredSize(new Dimension(280, 420));
        info.setLocation(new Point(100, 100));
        info.setLayout(new BorderLayout());

        JLabel text = new JLabel();
        text.setPreferredSize(new Dimension(250, 350));
        text.setOpaque(true);
        text.setBorder(new EmptyBorder(20, 20, 20, 20));
        // Text starting with html is rendered by JLabel as HTML, so one label can mix font sizes,
        // bold and centred lines with line breaks.
        text.setText("<html>" + "<center><font size='5'><b>Polpläne</b></font>" + "<br><font size='3'>(c) 2008 Jan Muster</font>" + "</center>" + "<br><br>" + "<font size='2'>" + "Dieses Programm entstand im Rahmen einer Projektarbeit im Sommersemester 2008 " + "am Institut Alpha der Hochschule Beta. " + "Weitere Infos:" + "<br><br>" + "<b>www.fachwerk.example/applets<br>" + "kontakt(at)fachwerk.example</b><br><br>" + "Hochschule Beta<br>" + "Abteilung Gamma<br>" + "Institut Alpha<br>" + "Beispielweg 1<br>" + "D-00000 Musterstadt<br><br>" + "Tel: +49 (0) 00 000 00000<br>" + "Fax: +49 (0) 00 000 00001<br><br>" + "</font>" + "</html>");

        info.add(text, BorderLayout.CENTER);

        // Closing disposes the window, by the button as by the frame's own close box.
        info.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        JButton close = new JButton(new AbstractAction("Schließen") {

            public void actionPerformed(ActionEvent e) {

                info.dispose();
            }
        });

        info.add(close, BorderLayout.SOUTH);

        // pack sizes the window from the preferred sizes, so it must follow adding both components
        // and come before setVisible.
        info.pack();
        info.setVisible(true);
    }
}
