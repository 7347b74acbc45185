/*
 * Removes one framework element per click, looking it up through the shared Storage singleton. A
 * nearby bearing is removed first, then a joint, then a bar. After a removal a flag blocks further
 * clicks until reset or startDestructor clears it. created() reports that flag, so the caller can
 * tell that a removal happened.
 */
package destruct;

import creation.Createable;
import creation.CreationEvent;

import framework.Bearing;
import framework.Storage;

import java.awt.Color;
import java.awt.geom.Point2D;

public class FrameworkElementDestructor implements Createable{
	private boolean destructed = false;

//-----------------------------------------------------------------------------

  public void stopDestructor() {
    destructed = true;
  }

//-----------------------------------------------------------------------------

  public void startDestructor() {
    destructed = false;
  }

//-----------------------------------------------------------------------------

  @Override
  public boolean created() {
    return this.destructed;
  }

//-----------------------------------------------------------------------------

  @Override
  public void getMouseMove(CreationEvent from, CreationEvent to) {
  }

//-----------------------------------------------------------------------------

  @Override
  public void getMouseClick(CreationEvent from) {
    Point2D pt = from.getPoint();
    if(!destructed) {
			 // Bearings and joints are searched within 3.0 but bars only within 1.5, so a click
			 // near a joint at a bar end removes the joint rather than the bar.
			 Bearing bear = Storage.getStorage().getNearestBearing(pt, 3.0);
			 if(bear != null) {
					// The bearing's joint is set back to black because placing a bearing paints it
					// white.
					bear.getJoint().setColor(Color.black);
					Storage.getStorage().removeBearing(bear);
					destructed = true;
					return;
			 }

			 if (Storage.getStorage().getNearestJoint(pt, 3.0) != null) {
					Storage.getStorage().removeJoint(Storage.getStorage().getNearestJoint(pt, 3.0));
					destructed = true;
					return;
			 }

			 if (Storage.getStorage().getNearestBar(pt, 1.5) != null) {
					Storage.getStorage().removeBar(Storage.getStorage().getNearestBar(pt, 1.5));
					destructed = true;
				 return;
			}
    }
	}

//-----------------------------------------------------------------------------

  @Override
  public void reset() {
    this.destructed = false;
  }

//-----------------------------------------------------------------------------

}


//-----------------------------------------------------------------------------

/* EOF */
