/*
 * Attaches a sliding-sleeve marker to the bar nearest a click, recording that bar's midpoint and
 * angle at click time. The bar then draws the marker from these values. A bar that already has a
 * marker is skipped, and the view is repainted on every click.
 */
package framework;

import creation.Createable;
import creation.CreationEvent;

import java.awt.geom.Point2D;

public class BarFix  implements Createable {
  Bar bar;
  Point2D pos;
  double ang;
 
  public BarFix () {
	 bar = null;
	 pos = null;
	 ang = 0;
  }

  public BarFix (Bar bar, Point2D pos, double ang) {
	 this.bar = bar;
	 this.pos = pos;
	 this.ang = ang;
  }
  
//-----------------------------------------------------------------------------

  public boolean created() {
	  if(this.bar != null) return true;
	  return false;
  }

//-----------------------------------------------------------------------------

  public void getMouseClick(CreationEvent from) {
	  Bar bar = Storage.getStorage().getNearestBar(from.getPoint(), 3d);
	  if((bar != null) && (!bar.hasBarFix())) {
		  this.bar= bar;
		  // The position and angle are copied once, so later joint moves do not change them.
		  this.pos= bar.getCenter();
		  this.ang = bar.getAngle();
		  bar.addBarFix(this);
	  }
	  Storage.getStorage().repaint();
  }

//-----------------------------------------------------------------------------

  public void getMouseMove(CreationEvent from, CreationEvent to) {
	 
  }

  //-----------------------------------------------------------------------------

  public void reset() {
    // Only the bar is cleared; pos and ang keep their old values until the next successful click.
    this.bar = null;
  }
  
//-----------------------------------------------------------------------------
  
  public double getAngle() {
	  return this.ang;
  }
  
//-----------------------------------------------------------------------------
  
  public Point2D getPoint() {
	  return this.pos;
  }
  
//-----------------------------------------------------------------------------  
}
