/*
 * Paints a 30 by 30 icon of one slanted line with an outlined disc on its middle, in the frame set
 * from (35 + x, 35 + y) and Math.PI.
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

public class MJointIcon implements Icon {

	public int getIconHeight() {
		return 30;
	}

	public int getIconWidth() {
		return 30;
	}

	public void paintIcon(Component component, Graphics graphics, int x, int y) {
		// Needs a Graphics2D, or the cast throws ClassCastException.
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
		
		path.moveTo(5, 25);
		path.lineTo(35, 15);
		g2.draw(path);
		
		// (20, 20) is the midpoint of (5, 25) and (35, 15); drawing the disc after the line lets
		// it cover the line there.
		gh.drawDisc(new Position(20, 20), 4, Color.white, Color.black);
		
		g2.setStroke(stroke);
		gh.restoreAT();
	}
	
}
