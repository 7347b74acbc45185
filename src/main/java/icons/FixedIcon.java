/*
 * Paints a 30 by 30 icon: five short diagonal hatch strokes, then a triangle and a disc in a
 * bolder stroke, all in the frame set from (35 + x, 35 + y) and Math.PI.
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

public class FixedIcon implements Icon {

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
		// Places the first stroke at (11, 13)-(15, 9); the four-unit steps from 20/s put the last
		// at (27, 13)-(31, 9).
		path.transform(AffineTransform.getTranslateInstance(15, 13));
		int s = 5;
		for (int i = 0; i < s; i++) {
			g2.draw(path);
			path.transform(AffineTransform.getTranslateInstance(20/s, 0));
		}
		
		BasicStroke bold = new BasicStroke(1.5f);
		g2.setStroke(bold);
		gh.drawTriangle(new Position(20, 25).move(0, -1), Color.white, Color.black, 10);
		// Drawn after the triangle, so the disc covers it where they overlap.
		gh.drawDisc(new Position(20, 25), 4, Color.white, Color.black);
		
		g2.setStroke(stroke);
		gh.restoreAT();
	}
	
}
