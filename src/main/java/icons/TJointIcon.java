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

/**
 * Paints a 30 by 30 icon of one diagonal along x + y = 40, broken between (23, 17) and (19, 21),
 * with two parallel strokes crossing it exactly at those two break points.
 */
public class TJointIcon implements Icon {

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
		
		path.moveTo(33, 7);
		path.lineTo(23, 17);
		// moveTo starts a new subpath, so all four pieces come from one draw call without being
		// joined.
		path.moveTo(19, 21);
		path.lineTo(7, 33);
		path.moveTo(27, 21);
		path.lineTo(19, 13);
		path.moveTo(23, 25);
		path.lineTo(15, 17);
		// All four pieces take the medium stroke set above.
		g2.draw(path);
		
		g2.setStroke(stroke);
		gh.restoreAT();
	}
	
}
