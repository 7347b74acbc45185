/*
 * Models a support of a Library.BearingType attached to a joint, which is painted as a symbol,
 * written as XML and supplies reaction directions through the FrameworkForce methods. A click
 * places it on a connectable joint, picking an existing joint or making a new one. Dragging then
 * orients it: the cursor direction is snapped to the nearest multiple of 45 degrees or to a step
 * of atan(0.5) within the quarter turn. The result is stored in units of pi. getForceCount limits
 * which getDirection(int) indices give non-zero vectors.
 */
package framework;

import creation.CreationEvent;
import creation.Dragable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.Locale;

import library.Library;
import library.Position;
import library.Vector;

import painting.GraphicsHelper;
import painting.Paintable;

import xmlparser.DOMWriteable;

public class Bearing implements FrameworkForce, Paintable, Dragable, DOMWriteable {

  /**
   * Orientation in units of pi; paint rotates by angle minus 0.5, so at 0.5 the symbol is drawn
   * unrotated.
   */
  private double angle;
  private int id;
  /**
   * Type
   */
  protected Library.BearingType type;

  private Joint joint;
  private Color color;

  public Bearing() {
    this.reset();
  }

//-----------------------------------------------------------------------------

  public Bearing(String type) {
    // This constructor neither calls reset() nor adds the bearing to Storage, and the joint stays
    // null, so the bearing is not created.
    this.setType(Library.BearingType.identify(type));
    this.setJoint(null);
    this.angle = 0d;
    this.color = Color.black;
  }

//-----------------------------------------------------------------------------

  public Bearing(Joint joint, Library.BearingType type) {
    // reset() sets the defaults before the given joint and type replace them; the bearing is then
    // registered in Storage.
    this();
    setJoint(joint);
    setType(type);
    Storage.getStorage().addBearing(this);
  }

//-----------------------------------------------------------------------------

  public Library.BearingType getType() {
    return this.type;
  }

//-----------------------------------------------------------------------------

  public void setType(Library.BearingType type) {
    this.type = type;
  }

//-----------------------------------------------------------------------------

  public double getAngle() {
    return this.angle;
  }

//-----------------------------------------------------------------------------

  public void setAngle(double angle) {
    this.angle = Library.moduloRadiant(angle);
  }

//-----------------------------------------------------------------------------

  public String toString() {
    String output = new String();

    output += "Typ: " + this.type;

    return output;
  }

//-----------------------------------------------------------------------------

  public void paint(Graphics g) {
    if (this.created()) {
      Graphics2D g2 = (Graphics2D) g;
      GraphicsHelper helper = new GraphicsHelper(g2);
      
      helper.storeAT();
      // The symbol is drawn in a frame centred on the joint and turned by (angle - 0.5)·pi, so all
      // shapes below use local coordinates with the hinge at the origin.
      helper.transform(new Position(this.getJoint().getPoint()).rotate((this.getAngle() - 0.5) * Math.PI));
      
      g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      
      g2.setColor(color);
      switch (this.type) {
        // Fixed type: hatch strokes at y -6, a triangle and a hinge disc at the origin.
        case FIXED:
        	
        	//Bodenpolygon 
    	   	g2.setStroke(new BasicStroke(0.6f));
       	   	GeneralPath tmpPath = new GeneralPath();
       	   	tmpPath.moveTo(0, 0);
       	   	tmpPath.lineTo(-2, -2);
       	   	tmpPath.transform(AffineTransform.getTranslateInstance(-3.5d,-6d));

       		int segmentCount = 5;
       		// 10/5 is integer division giving 2, so the strokes start at x -3.5 and step 2 apart.
       		int translationX = 10/segmentCount;
       		for(int i = 0; i < segmentCount; i++) {
       			g2.draw(tmpPath);
       			tmpPath.transform(AffineTransform.getTranslateInstance(translationX, 0));
       		}
       		
       		g2.setStroke(new BasicStroke());
       		helper.drawTriangle(Position.Origin().move(0, -1), Color.white, this.color, 4.75f); 
       		//Drehpunkt
       		helper.drawDisc(Position.Origin(), 2.0, Color.white, this.color);
          break;
        // Floating type: a single line at y -7.5 replaces the hatching, with the same triangle and
        // disc as the fixed type.
        case FLOATING:
        	
       		GeneralPath tmpPath1 = new GeneralPath();
	   	   	tmpPath1.moveTo(-5.5f, -7.5f);
	   	   	tmpPath1.lineTo( 5.5f,-7.5f);

	       	g2.draw(tmpPath1);
	   		
	   		helper.drawTriangle(Position.Origin().move(0, -1), Color.white, this.color, 4.75f); 
	   		helper.drawDisc(Position.Origin(), 2.0, Color.white, this.color);
          break;
        // Clamped type: the colour is forced to black and no hinge disc is drawn; the hatching and
        // a line sit at y 1 across the joint.
        case CLAMPED:
        	
        	//Bodenpolygon 
        	g2.setColor(Color.black);
    	   	g2.setStroke(new BasicStroke(0.6f));
       	   	GeneralPath tmpPath2 = new GeneralPath();
       	   	tmpPath2.moveTo(0, 0);
       	   	tmpPath2.lineTo(-2, -2);
       	   	tmpPath2.transform(AffineTransform.getTranslateInstance(-3.5d,1d));

       		int segmentCount1 = 5;
       		int translationX1 = 10/segmentCount1;
       		for(int i = 0; i < segmentCount1; i++) {
       			g2.draw(tmpPath2);
       			tmpPath2.transform(AffineTransform.getTranslateInstance(translationX1, 0));
       		}
       		
       		g2.setStroke(new BasicStroke());
       		
       		GeneralPath tmpPath3 = new GeneralPath();
	   	   	tmpPath3.moveTo(-5.5f, 1f);
	   	   	tmpPath3.lineTo( 5.5f, 1f);

	       	g2.draw(tmpPath3);
          break;
      }
      helper.restoreAT();
    }
  }

//-----------------------------------------------------------------------------

  public boolean created() {
    return this.joint != null;
  }

//-----------------------------------------------------------------------------

  public void reset() {
    this.setType(Library.BearingType.FIXED);
    this.setAngle(0);
    this.joint = null;
    this.color = Color.black;
  }

//-----------------------------------------------------------------------------

  public void getMouseDrag(CreationEvent from) {
    if (created()) {
	    // Richtung
	    double dx = this.getJoint().getPoint().getX() - from.getPoint().getX();
	    double dy = this.getJoint().getPoint().getY() - from.getPoint().getY();
	    double a = Math.atan2(dy, dx);
	    double b;
	
	    // build in periodicity
	    while (a < 0) {
	      a += 2 * Math.PI;
	    }
	
	    // 45 deg
	    b = Math.floor(a / (Math.PI/2)) * Math.PI/2;
	    double c = Math.PI / 4;
	    double d = c * Math.round(a / c);
	
	    // 45 deg für Ws
	    double e = a / Math.PI;
	    if ((e % 0.5) < 0.25) {
	      c = Math.atan(0.5);//0.46364761;
	    } else {
	      c = Math.PI/2 - Math.atan(0.5);//1.10714871;
	    }
	
	    // Example: for a = 0.5 rad, d = 0.785; since 0.5/pi is about 0.159 < 0.25, c = 0.4636 and
	    // g = 0.4636. g is closer to a, so setAngle receives about 0.1476.
	    double g = b + c * Math.round((a - b) / c);
	
	    // aus 45 deg und 45 deg für ws, wähle das nächste Nachbarfeld
	    if (Math.abs(d - a) <= Math.abs(g - a)) // welches der beiden ist a näher
	      setAngle(d / Math.PI);
	    else {
	      setAngle(g / Math.PI);
	    }
	    Storage.getStorage().repaint();
    } else
      getMouseClick(from);
  }

//-----------------------------------------------------------------------------

  public void getMouseMove(CreationEvent from, CreationEvent to) {
    // A move only acts on a bearing that is not yet created. The from point places it as a click,
    // and if that succeeds the to point orients it with the same snapping as getMouseDrag; a
    // placed bearing ignores moves.
    if (! created()) {
      getMouseClick(from);
      if (! created()) {
        return;
      }
	    // Richtung
	    double dx = this.getJoint().getPoint().getX() - to.getPoint().getX();
	    double dy = this.getJoint().getPoint().getY() - to.getPoint().getY();
	    double a = Math.atan2(dy, dx);
	    double b;
	
	    // build in periodicity
	    while (a < 0) {
	      a += 2 * Math.PI;
	    }
	
	    // 45 deg
	    b = Math.floor(a / (Math.PI/2)) * Math.PI/2;
	    double c = Math.PI / 4;
	    double d = c * Math.round(a / c);
	
	    // 45 deg für Ws
	    double e = a / Math.PI;
	    if ((e % 0.5) < 0.25) {
	      c = Math.atan(0.5);//0.46364761;
	    } else {
	      c = Math.PI/2 - Math.atan(0.5);//1.10714871;
	    }
	
	    double g = b + c * Math.round((a - b) / c);
	
	    // aus 45 deg und 45 deg für ws, wähle das nächste Nachbarfeld
	    if (Math.abs(d - a) <= Math.abs(g - a)) // welches der beiden ist a näher
	      setAngle(d / Math.PI);
	    else {
	      setAngle(g / Math.PI);
	    }
	    Storage.getStorage().repaint();
    }
  }

//-----------------------------------------------------------------------------

  public void getMouseClick(CreationEvent from) {
    // A bearing within 10 blocks placement. Near a joint (within 5), a connectable joint within
    // the tighter 1.5 is required, else nothing happens. On a bar with a non-connectable end,
    // nothing happens. Otherwise a new joint is made at the rounded point, and any bar under it is
    // split in two through that joint; if a joint already stands on that point, nothing happens.
    if ( ! created()) {
      Joint nearestJoint = Storage.getStorage().getNearestJoint(
          from.getPoint(), 5.0);
      Bar nearestBar = Storage.getStorage().getNearestBar(from.getPoint(),
          1.5);
      if (Storage.getStorage().getNearestBearing(from.getPoint(), 10.0) != null) {
        return;
      } else if (nearestJoint != null) {
        Joint temp = Storage.getStorage().getNearestConnectableJoint(
            from.getPoint(), 1.5);
        if (temp == null) {
          return;
        }
        setJoint(temp);
        // Painting the joint white marks it as carrying a bearing; FrameworkElementDestructor sets
        // it back to black on removal.
        temp.setColor(Color.white);
        Storage.getStorage().addBearing(this);
      } else if (nearestBar != null && ( !nearestBar.getStartJoint().isconnectable() || ! nearestBar.getEndJoint().isconnectable())) {
        return;
      } else {
        Joint temp = new Joint(Joint.Type.MJOINT, Storage.round(from.getPoint()));
        if (Storage.getStorage().addJoint(temp) == -1) {
          return;
        }
        temp.setColor(Color.white);
        setJoint(temp);
        Storage.getStorage().addBearing(this);
        if(nearestBar != null) {
          // The two replacement bars are built while the old bar still exists, so its end joints
          // can be read before it is removed.
          Storage.getStorage().addBar(new Bar(nearestBar.getStartJoint(), getJoint()));
          Storage.getStorage().addBar(new Bar(getJoint(), nearestBar.getEndJoint()));
          Storage.getStorage().removeBar(nearestBar);
        }
      } 
    }
  }

//-----------------------------------------------------------------------------

  public Joint getJoint() {
    return this.joint;
  }

//-----------------------------------------------------------------------------

  public boolean setJoint(Joint joint) {
    // A null, uncreated or non-connectable joint is refused and the bearing keeps its previous
    // joint; on success the joint records this bearing through addAssignment.
    if (joint != null && joint.created() && joint.isconnectable()) {
      this.joint = joint;
      joint.addAssignment(this);
      return true;
    } else
      return false;
  }

//-----------------------------------------------------------------------------

  public int getForceCount() {
    // Fixed supports give two components and floating ones give one. Every other type, clamped
    // included, gives none here, so getDirection(int) then returns only zero vectors.
    switch(this.type) {
      case FIXED: return 2;
      case FLOATING: return 1;
      default: return 0;
    }
  }

//-----------------------------------------------------------------------------

  public boolean isVariable() {
    return true;
  }

//-----------------------------------------------------------------------------

  public Vector getDirection() {
    // Sums the valid component directions and normalizes the result; for a fixed bearing at angle
    // 0 this is (0,1) + (1,0) before normalizing.
    Vector tvector = new Vector(0,0);
    for (int index = 0; index < this.getForceCount() ; index++) {
      tvector.add(getDirection(index));
    }
    tvector.normalize();
  	return tvector;
  }

//-----------------------------------------------------------------------------

  public Vector getDirection(int index) {
    if (validForceIndex(index)) {
      double xComp = 0;
      double yComp = 0;
      switch (index) {
        case 0:
          // Index 0 is (-sin, cos), perpendicular to index 1, which is (cos, sin); the angle is in
          // units of pi. Rounding to 10 places keeps tiny floating residues from appearing as
          // non-zero components.
          xComp = Library.round(-Math.sin(this.angle * Math.PI), 10);
          yComp = Library.round(Math.cos(this.angle * Math.PI), 10);
          return new Vector(xComp, yComp);
        case 1:
          // At angle 0.5 this index gives (0,1) and index 0 gives (-1,0).
          xComp = Library.round(Math.cos(this.angle * Math.PI), 10);
          yComp = Library.round(Math.sin(this.angle * Math.PI), 10);
          return new Vector(xComp, yComp);
      }
    }
    return new Vector(0,0);
  }

//-----------------------------------------------------------------------------

  public void setColor(Color color) {
    this.color = color;
  }

//-----------------------------------------------------------------------------

  private boolean validForceIndex(int forceIndex) {
    return (0 <= forceIndex) && (forceIndex < this.getForceCount());
  }

//-----------------------------------------------------------------------------

  public int getID() {
    // Bearings always report ID 0.
    return 0;
  }

//-----------------------------------------------------------------------------
  
  
  public String getDOMString() {
    // %f writes the angle with six decimals and a point in any locale. The joint is referenced by
    // its storage index, as in Bar.
    return String.format(Locale.ROOT, "<bearing>" +
    		                 "<type>%s</type>" +
      	                     "<reference id=\"%s\" />" +
    		                 "<angle type =\"pi\">%f</angle>" +
    		                 "</bearing>", this.type.toString(),
                                   "joint" + Storage.getStorage().indexOf(this.getJoint()),
                                            this.getAngle()
    		);
  }
  
//-----------------------------------------------------------------------------  
  
}  
  
/* EOF */
