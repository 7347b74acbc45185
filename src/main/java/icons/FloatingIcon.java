/*
 * Paints a 30 by 30 icon: one horizontal line, then a triangle and a disc in a bolder stroke, with
 * no hatch row.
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

public class FloatingIcon implements Icon {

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
		
		// The line spans x 9 to 31 at y 11; the triangle and disc are anchored near (20, 25).
		path.moveTo(9, 11);
		path.lineTo(31, 11);
		g2.draw(path);
		
		BasicStroke bold = new BasicStroke(1.5f);
		// The 1.5 width stays on for both shapes and is replaced only when the caller's stroke is
		// restored.
		g2.setStroke(bold);
		gh.drawTriangle(new Position(20, 25).move(0, -1), Color.white, Color.black, 10);
		gh.drawDisc(new Position(20, 25), 4, Color.white, Color.black);
		
		g2.setStroke(stroke);
		gh.restoreAT();
	}
	
}
