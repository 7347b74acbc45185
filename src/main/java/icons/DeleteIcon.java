/*
 * Paints a 30 by 30 black-line icon built only from straight segments: a lid, a handle and a
 * bucket with three inner lines. Each segment gets its own reset and draw, so no segment is joined
 * to the one before.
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

public class DeleteIcon implements Icon {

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
		
		// Deckel
		
		GeneralPath path = new GeneralPath();
		
		// The lid's edges stop one unit short of the side strokes at x 10 and 30, leaving each
		// corner open by a diagonal step.
		path.moveTo(29, 30);
		path.lineTo(11, 30);
		g2.draw(path);
		
		path.reset();
		path.moveTo(10, 29);
		path.lineTo(10, 28);
		g2.draw(path);
		
		path.reset();
		path.moveTo(11, 27);
		path.lineTo(29, 27);
		g2.draw(path);
		
		path.reset();
		path.moveTo(30, 29);
		path.lineTo(30, 28);
		g2.draw(path);
		
		// Griff
		
		path.reset();
		// The handle rises from the lid line at y 30 to y 33 between x 17 and 23.
		path.moveTo(23, 30);
		path.lineTo(23, 32);
		g2.draw(path);
		
		path.reset();
		path.moveTo(22, 33);
		path.lineTo(18, 33);
		g2.draw(path);
		
		path.reset();
		path.moveTo(17, 32);
		path.lineTo(17, 30);
		g2.draw(path);
		
		// Eimer
		
		path.reset();
		path.moveTo(27, 27);
		path.lineTo(27, 11);
		g2.draw(path);
		
		path.reset();
		path.moveTo(26, 10);
		path.lineTo(14, 10);
		g2.draw(path);
		
		path.reset();
		path.moveTo(13, 11);
		path.lineTo(13, 27);
		g2.draw(path);
		
		// The three inner lines at x 17, 20 and 23 run from y 13 to 24, inside the bucket sides at
		// x 13 and 27.
		path.reset();
		path.moveTo(23, 24);
		path.lineTo(23, 13);
		g2.draw(path);
		
		path.reset();
		path.moveTo(20, 24);
		path.lineTo(20, 13);
		g2.draw(path);
		
		path.reset();
		path.moveTo(17, 24);
		path.lineTo(17, 13);
		g2.draw(path);
		
		g2.setStroke(stroke);
		gh.restoreAT();
	}
	
}
