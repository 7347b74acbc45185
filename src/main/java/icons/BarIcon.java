/*
 * Paints a 30 by 30 icon of one slanted line with an outlined disc at each end, in the frame set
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

public class BarIcon implements Icon {

	public int getIconHeight() {
		return 30;
	}

	public int getIconWidth() {
		return 30;
	}

	public void paintIcon(Component component, Graphics graphics, int x, int y) {
		// Needs a Graphics2D; any other Graphics makes this cast throw ClassCastException.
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
		
		// Balken

		GeneralPath path = new GeneralPath();
		
		path.moveTo(32, 13);
		path.lineTo(9, 27);
		
		g2.draw(path);
		
		// The discs are drawn after the line, so they cover its end points at (32, 13) and (9,
		// 27).
		gh.drawDisc(new Position(32, 13), 2, Color.white, Color.black);
		gh.drawDisc(new Position(9, 27), 2, Color.white, Color.black);
		
		g2.setStroke(stroke);
		gh.restoreAT();
	}
	
}
