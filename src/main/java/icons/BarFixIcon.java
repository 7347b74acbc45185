/*
 * Paints a 30 by 30 black-line icon: a row of short diagonal hatch strokes, a triangle in a bolder
 * stroke, and three horizontal lines near it.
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

public class BarFixIcon implements Icon {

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
		
		// All shape coordinates below are in the frame set here from (35 + x, 35 + y) and Math.PI.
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
		path.transform(AffineTransform.getTranslateInstance(15, 11));
		int s = 5;
		for (int i = 0; i < s; i++) {
			g2.draw(path);
			// 20/s is integer division: with s = 5 each stroke sits 4 units right of the last, so
			// the five start at x 11, 15, 19, 23 and 27; another s would round the spacing down.
			path.transform(AffineTransform.getTranslateInstance(20/s, 0));
		}
		
		BasicStroke bold = new BasicStroke(1.5f);
		g2.setStroke(bold);
		gh.drawTriangle(new Position(20, 23).move(0, -1), Color.white, Color.black, 10);

		// Back to the medium width, because the bold stroke is only for the triangle.
		g2.setStroke(med);
		
		path.reset();
		path.moveTo(7, 26);
		path.lineTo(33, 26);
		g2.draw(path);
		
		path.reset();
		path.moveTo(16, 22);
		path.lineTo(24, 22);
		g2.draw(path);
		
		path.reset();
		path.moveTo(16, 29);
		path.lineTo(24, 29);
		g2.draw(path);
		
		g2.setStroke(stroke);
		gh.restoreAT();
	}
	
}
