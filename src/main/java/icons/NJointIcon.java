/*
 * Paints a 30 by 30 icon from three black pieces along y 20: a line from x 33 to 23, an open
 * three-sided box, and a line from x 18 to 7.
 */
package icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;

import library.Position;

import painting.GraphicsHelper;

public class NJointIcon implements Icon {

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
		
		GeneralPath path = new GeneralPath();
		
		path.moveTo(33, 20);
		path.lineTo(23, 20);
		g2.draw(path);
		
		path.reset();
		// One path with three lineTo calls draws the box from (15, 23) round to (15, 17), leaving
		// the side at x 15 open so the line from x 18 runs into it.
		path.moveTo(15, 23);
		path.lineTo(23, 23);
		path.lineTo(23, 17);
		path.lineTo(15, 17);
		g2.draw(path);
		
		path.reset();
		path.moveTo(18, 20);
		path.lineTo(7, 20);
		g2.draw(path);
		
		g2.setStroke(stroke);
		gh.restoreAT();
	}
	
}
