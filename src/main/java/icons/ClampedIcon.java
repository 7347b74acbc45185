/*
 * Paints a 30 by 30 black-line icon: a row of five short diagonal hatch strokes next to one
 * horizontal line.
 */
package icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;

import library.Position;

import painting.GraphicsHelper;

public class ClampedIcon implements Icon {

	public int getIconHeight() {
		return 30;
	}

	public int getIconWidth() {
		return 30;
	}

	public void paintIcon(Component component, Graphics graphics, int x, int y) {
		Graphics2D g2 = (Graphics2D) graphics;
		GraphicsHelper gh = new GraphicsHelper(g2);
		gh.setAntialiasing(true);
		
		// Transform and stroke are given back at the end, since the caller paints on with g2.
		Stroke stroke = g2.getStroke();
		gh.storeAT();
		
		gh.transform(new Position(35 + x, 35 + y, Math.PI));
		
		BasicStroke thin = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		g2.setStroke(thin);
		g2.setColor(Color.black);
			
		BasicStroke med = new BasicStroke(1.2f);
		g2.setStroke(med);
		
		// Gestell
		
		GeneralPath path = new GeneralPath();
		
		path.moveTo(-4, 0);
		path.lineTo(0, -4);
		// Moves the stroke from (-4, 0)-(0, -4) to (11, 19)-(15, 15), one unit short of the line
		// at y 20.
		path.transform(AffineTransform.getTranslateInstance(15, 19));
		int s = 5;
		for (int i = 0; i < s; i++) {
			g2.draw(path);
			// Each pass shifts the same path again, by 20/s = 4 with integer division, so five
			// passes step it 20 units to the right.
			path.transform(AffineTransform.getTranslateInstance(20/s, 0));
		}
		
		// T
		
		path.reset();
		path.moveTo(9, 20);
		path.lineTo(31, 20);
		g2.draw(path);
		
		g2.setStroke(stroke);
		gh.restoreAT();
	}
	
}
