/*
 * Models a bar between two joints that is painted, written as XML and supplies its unit direction
 * through the FrameworkForce methods. It is built from mouse events: the first click fixes the
 * start joint, a later click the end joint, and only then is the bar added to Storage. Clicking an
 * existing bar splits it in two through a new joint. Joints are linked only when they already
 * share an adjacency, and a bar counts as created once both ends are set.
 */
package framework;

import creation.CreationEvent;
import creation.Dragable;

import graph.Adjacency;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import library.Library;
import library.Position;
import library.Vector;

import painting.GraphicsHelper;
import painting.Paintable;

import xmlparser.DOMWriteable;

public class Bar implements FrameworkForce, Paintable, Dragable, DOMWriteable {

  private Joint startJoint;
  private Joint endJoint;
  /**
   * Optional sliding-sleeve marker drawn on this bar; it is set by BarFix and written as a flag in
   * the DOM string.
   */
  private BarFix barfix;
  private Color color;
  /**
   * Number printed at the bar's middle; 0 means no label is drawn.
   */
  private int id;

//-----------------------------------------------------------------------------

  public Bar() {
    super();
    this.reset();
  }

//-----------------------------------------------------------------------------

  public Bar(Joint sjoint, Joint ejoint) {
		this();
		// The ends are stored and linked only when both joints share an adjacency; otherwise both
		// stay null from reset() and the bar is not created.
		if (sjoint.inSameAdjacency(ejoint)) {
			this.startJoint = sjoint;
			this.endJoint = ejoint;
			this.startJoint.connectNode(this.endJoint, this);
    	this.color =  Color.black;
		}
  }

//-----------------------------------------------------------------------------

  public Joint getStartJoint() {
    return this.startJoint;
  }

//-----------------------------------------------------------------------------

  /**
   * The Startjoint is only set if thats joint is already a part of the framework
   * and the Framework contains no end pole or the start pole is connected to
   * the end pole.
   * @param startJoint
   * @return true if the Startjoint is set.
   */
  public boolean setStartJoint(Joint startJoint) {
    if (startJoint != null && startJoint.created()) {
			// Linking needs both ends, so the start is connected to the end only here; with no end
			// yet the start is just stored, and setEndJoint makes the link later.
			if ((this.endJoint != null) && startJoint.inSameAdjacency(this.endJoint)) {
				this.startJoint = startJoint;
				this.startJoint.connectNode(this.endJoint, this);
				return true;
			} else {
				// An end from another adjacency makes the call return false and leaves the current
				// start unchanged.
				if (this.endJoint == null) {
					this.startJoint = startJoint;
					return true;
				} else
					return false;
			}
    } else {
      return false;
    }
  }

//-----------------------------------------------------------------------------

  public Joint getEndJoint() {
    return this.endJoint;
  }

//-----------------------------------------------------------------------------

  /**
   * The Endjoint is only set if thats joint is already a part of the framework
   * and the Framework contains no start pole or the end pole is connected to
   * the start pole.
   * @param endJoint
   * @return true if the Endjoint is set.
   */
  public boolean setEndJoint(Joint endJoint) {
    if (endJoint != null && endJoint.created()) {
      if ((this.startJoint != null) && endJoint.inSameAdjacency(this.startJoint)) {
        this.endJoint = endJoint;
        // The link always runs from the start joint towards the end, as in the constructor and
        // setStartJoint.
        this.startJoint.connectNode(this.endJoint, this);
        return true;
      } else {
	      if (this.startJoint == null) {
					this.endJoint = endJoint;
					return true;
	      } else
	        return false;
      }
    } else {
      return false;
    }
  }

//-----------------------------------------------------------------------------

  public boolean isStartJoint(Joint joint) {
    return joint.equals(this.startJoint);
  }

//-----------------------------------------------------------------------------

  public boolean isEndJoint(Joint joint) {
    return joint.equals(this.endJoint);
  }

//-----------------------------------------------------------------------------
  
  private double barWidth(double len) {
	  return 0.5 + 0.5 * (Math.log(len / 8 + Math.exp(-1)) +1 );
  }
  
//-----------------------------------------------------------------------------
  
  @Override
  public void paint(Graphics g) {
    if (this.created()) {

      // GraphicsHelper draws on the same Graphics2D, so it uses the colour set just below.
      Graphics2D g2 = (Graphics2D) g;
      GraphicsHelper helper = new GraphicsHelper(g2);

      Color oldColor = g2.getColor();
      
      g2.setColor(this.color);
      helper.drawBar(
    		  new Position(this.getStartJoint().getPoint()),
    		  new Position(this.getEndJoint().getPoint()),
    		  2.7
      );
      
      
      //Schiebehülsen
      if(this.barfix != null) {
        helper.storeAT();
        double angle = this.getAngle() * Math.PI; 
        // The sleeve symbol is drawn in a frame moved to the BarFix position and turned by its
        // stored angle, which is in units of pi. storeAT and restoreAT bracket this so the label
        // below is drawn untransformed.
        helper.transform(new Position(barfix.getPoint()).rotate(barfix.getAngle() * Math.PI)); 
        g2.setStroke(new BasicStroke(0.6f));
   	   	GeneralPath tmpPath = new GeneralPath();
   	   	tmpPath.moveTo(0, 0);
   	   	tmpPath.lineTo(-2, -2);
   	   	tmpPath.transform(AffineTransform.getTranslateInstance(-3.5d,-7.5d));

   		int segmentCount = 5;
   		// 10/5 is integer division giving 2, so five hatch strokes are drawn 2 apart, starting at
   		// x -3.5 and ending at 4.5.
   		int translationX = 10/segmentCount;
   		for(int i = 0; i < segmentCount; i++) {
   			g2.draw(tmpPath);
   			tmpPath.transform(AffineTransform.getTranslateInstance(translationX, 0));
   		}
   		
   		g2.setStroke(new BasicStroke());
   
   	//Schraube 	
   		helper.drawTriangle(Position.Origin().move(0, -2), Color.white, this.color, 4.75f); 
   		
   		//inneres Schraubenvieleck
   		tmpPath.reset();
   		tmpPath.moveTo(-4f, 2f);
   		tmpPath.lineTo( 4f, 2f);
   		tmpPath.moveTo(-4f,-2f);
   		tmpPath.lineTo( 4f,-2f);
   		g2.draw(tmpPath);
   		
        helper.restoreAT();
     }
      
      
      //Stabnummerierung
      if (this.getID() != 0) {
        // The label sits at the midpoint of the bar, rotated to the bar's direction and shifted 2
        // units across it; for example ends (0,0) and (10,0) place it at (5,0) before the shift.
        double direction_x = this.getEndJoint().getPoint().getX() - this.getStartJoint().getPoint().getX();
        double direction_y = this.getEndJoint().getPoint().getY() - this.getStartJoint().getPoint().getY();
        Point2D p = this.getStartJoint().getPoint();
        Position pos = new Position(
            p.getX() + direction_x / 2.,
            p.getY() + direction_y / 2.,
            this.getDirection().angle()
        );
        pos.move(0, 2d);
        if(barfix != null) {
        	// Six more units keep the number clear of the sleeve symbol.
        	pos.move(0, 6d);
        }
        
        helper.drawString(this.getID() + "", 6, pos);
      }

      // Restoring the previous colour keeps this bar's colour from leaking into later painting.
      g2.setColor(oldColor);
      
      
    }
  }

//-----------------------------------------------------------------------------

  public boolean created() {
    return this.startJoint != null && this.endJoint != null;
  }

//-----------------------------------------------------------------------------

  public void reset() {
    this.startJoint = null;
    this.endJoint = null;
    this.barfix = null;
    this.color = Color.black;
  }

//-----------------------------------------------------------------------------

public void getMouseDrag(CreationEvent from) {
  if (this.startJoint != null) {
    // The preview uses copies of the joints in a private Adjacency, so the Bar constructor's
    // same-adjacency check passes without changing the stored framework.
    Joint temp1 = new Joint(this.startJoint.getType(), this.startJoint.getPoint());
    Joint temp2 = null;
    // Near an existing joint the preview snaps to the nearest connectable joint other than the
    // start; with no such joint the preview is cleared. Away from joints the preview end is the
    // rounded cursor point.
    if (Storage.getStorage().getNearestJoint(from.getPoint(), 7.5) != null) {
      // Suche Verbindungspunkt
      Joint end = Storage.getStorage().getNearestConnectableJoint(from.getPoint(), 7.5);
      if (end != null && !end.equals(this.startJoint)) {
        temp2 = new Joint(Joint.Type.MJOINT, end.getPoint());
      } else {
        temp2 = null;
      }
    } else {
      temp2 = new Joint(Joint.Type.MJOINT, Storage.round(from.getPoint()));
    }
    if (temp2 != null ) {
      Adjacency temp = new Adjacency();
      temp.addNode(temp1);
      temp.addNode(temp2);
      Bar bar = new Bar(temp1, temp2);
      bar.setColor(Color.gray);
      temp2.setColor(Color.gray);
      Storage.getStorage().registerTempPaintable(new Paintable[] {temp2, bar});
    } else {
      Storage.getStorage().unregisterTempPaintable();
    }
  } else
    this.getMouseClick(from);
}

//-----------------------------------------------------------------------------

public void getMouseMove(CreationEvent from, CreationEvent to) {

  // The preview is dropped first, then the from and to points are fed through getMouseClick as two
  // clicks, so a press-drag-release builds the same bar as two separate clicks. If no end results,
  // reset() clears the half-set start.
  Storage.getStorage().unregisterTempPaintable();
  if (!this.created()) {
    // Clearing the start makes the from point act as the first click even if an earlier click had
    // already set a start.
    this.startJoint = null;
    getMouseClick(from);
    if (this.startJoint != null) {
      getMouseClick(to);
    }
    if (this.endJoint == null) {
      reset();
    }
  }
}

//-----------------------------------------------------------------------------

public void getMouseClick(CreationEvent from) {
  // A created bar ignores clicks. While the start is unset a click picks the start; afterwards
  // each click tries the end, and the bar is added to Storage only once an end is set that differs
  // from the start.
  if (!this.created()) {
    Joint nearestJoint = Storage.getStorage().getNearestJoint(from.getPoint(), 7.5);
    Bar nearestBar = Storage.getStorage().getNearestBar(from.getPoint(), 5.0);
    if (this.getStartJoint() == null) {
      if (nearestJoint != null) {
        // The joint radius 7.5 is checked before the bar radius 5.0, so a point near a joint that
        // also lies on a bar attaches to the joint. If no connectable joint is near, setStartJoint
        // gets null and the start stays unset.
        this.setStartJoint(Storage.getStorage().getNearestConnectableJoint(from.getPoint(), 7.5));
      } else if (nearestBar != null) {
        if (nearestBar.getStartJoint().isconnectable() && nearestBar.getEndJoint().isconnectable()) {
          // Clicking a bar whose ends are both connectable puts a new joint at the rounded point
          // and replaces that bar by two bars through it. If either end is not connectable, the
          // click does nothing.
          Joint temp = new Joint(Joint.Type.MJOINT, Storage.round(from.getPoint()));
          Storage.getStorage().addJoint(temp);
          this.setStartJoint(temp);
          Storage.getStorage().addBar(new Bar(nearestBar.getStartJoint(), this.getStartJoint()));
          Storage.getStorage().addBar(new Bar(this.getStartJoint(), nearestBar.getEndJoint()));
          Storage.getStorage().removeBar(nearestBar);
         } else
           return;
      }
    } else {
      if (nearestJoint != null) {
        this.setEndJoint(Storage.getStorage().getNearestConnectableJoint(from.getPoint(), 7.5));
      } else if (nearestBar != null) {
        if (nearestBar.getStartJoint().isconnectable() && nearestBar.getEndJoint().isconnectable()) {
          Joint temp = new Joint(Joint.Type.MJOINT, Storage.round(from.getPoint()));
          Storage.getStorage().addJoint(temp);
          this.setEndJoint(temp);
          // The split happens only when setEndJoint accepted the new joint, which requires it to
          // share an adjacency with the start.
          if (this.endJoint != null) {
            Storage.getStorage().addBar(new Bar(nearestBar.getStartJoint(), this.getEndJoint()));
            Storage.getStorage().addBar(new Bar(this.getEndJoint(), nearestBar.getEndJoint()));
            Storage.getStorage().removeBar(nearestBar);
          }
        } else
          return;
      } else {
        // A click on empty space creates a new joint there and uses it as the end.
        Joint temp = new Joint(Joint.Type.MJOINT, Storage.round(from.getPoint()));
        Storage.getStorage().addJoint(temp);
        this.setEndJoint(temp);
      }
      // Clicking the start joint again clears the end, so no zero-length bar is added and the next
      // click tries again.
      if (this.endJoint != null && this.endJoint.equals(this.startJoint)) {
        this.endJoint = null;
      }
      if (this.endJoint != null) {
        Storage.getStorage().addBar(this);
      }
    }
  }
}

//-----------------------------------------------------------------------------

  public boolean setJoint(Joint joint) {
    // Single-joint access maps to the start joint.
    return setStartJoint(joint);
  }

//-----------------------------------------------------------------------------

  public Joint getJoint() {
    return this.getStartJoint();
  }

//-----------------------------------------------------------------------------

  public int getID() {
    return this.id;
  }

//-----------------------------------------------------------------------------

  public void setID(int newID)  {
    this.id = newID;
  }

//-----------------------------------------------------------------------------

  public int getMaxPointCount() {
    return 2;
  }

//-----------------------------------------------------------------------------

  public int getMinPointCount() {
    return 2;
  }

//-----------------------------------------------------------------------------

  /**
   * 0, wenn SJoint, 1, wenn EJoint, null sonst.
   */
  public Point2D getPoint(int pointNumber) {
    switch(pointNumber) {
      case 0: return this.startJoint.getPoint();
      case 1: return this.endJoint.getPoint();
      default: return null;
    }

  }

//-----------------------------------------------------------------------------

  public int getForceCount() {
    return 1;
  }

//-----------------------------------------------------------------------------

  public boolean isVariable() {
    return true;
  }

//-----------------------------------------------------------------------------

  /**
   * Liefert Richtung vom Endjoint zum Startjoint zurück.
   */
  public Vector getDirection() {
    Point2D sp = this.startJoint.getPoint();
    Point2D ep = this.endJoint.getPoint();
    double dx = sp.getX() - ep.getX();
    double dy = sp.getY() - ep.getY();
    Vector dir = new Vector(dx, dy);
    dir.normalize();
    return dir;
  }

//-----------------------------------------------------------------------------

  /**
   * Liefert für forceIndex 0 die Richtung der Verbindung zurück.
   * Für andere Indizes wird der Nullvektor zurückgeliefert.
   */
  public Vector getDirection(int forceIndex) {
    switch(forceIndex) {
      case 0: return this.getDirection();
      default: return new Vector(0d,0d);
    }
  }

//-----------------------------------------------------------------------------

  public double getXComponent() {

    Point2D sp = this.startJoint.getPoint();
    Point2D ep = this.endJoint.getPoint();

    // Uses the same start-minus-end direction as getDirection and returns its x cosine; for start
    // (3,4) and end (0,0) this is 3/5 = 0.6. Coincident ends give 0/0, which is NaN in double
    // arithmetic.
    double x = sp.getX() - ep.getX();
    double y = sp.getY() - ep.getY();

    return x / Math.sqrt(Math.pow(y,2) + Math.pow(x,2));
  }

//-----------------------------------------------------------------------------

  public double getYComponent() {

    // Works like getXComponent but reads the ends through getPoint(0) and getPoint(1); for start
    // (3,4) and end (0,0) it gives 4/5 = 0.8.
    Point2D sp = this.getPoint(0);
    Point2D ep = this.getPoint(1);


    double y = sp.getY() - ep.getY();
    double x = sp.getX() - ep.getX();

    return  y / Math.sqrt(Math.pow(y,2) + Math.pow(x,2));
  }

//-----------------------------------------------------------------------------

  public double getAngle() {
    // The angle is in units of pi and is folded into [-0.5, 0.5), since a bar looks the same in
    // both directions; for example 0.75 becomes -0.25 and -0.6 becomes 0.4.
    double angle = Library.getAngleofVector(this.startJoint.getPoint(), this.endJoint.getPoint());

    while(angle >= 0.5) {
      angle -= 1d;
    }

    while(angle < -0.5) {
      angle += 1d;
    }

    return angle;
  }

//-----------------------------------------------------------------------------

  public void setColor(Color color) {
    this.color = color;
  }

//-----------------------------------------------------------------------------
  
  public void addBarFix(BarFix barfix) {
	  this.barfix = barfix;
  }
  
//-----------------------------------------------------------------------------

public boolean hasBarFix() {
	if(barfix != null) {
	return true;
	}
	return false;
}
  
  
//-----------------------------------------------------------------------------

public Point2D getCenter() {
	
	// Midpoint of the two joints, returned as a new point; BarFix keeps it as the sleeve position.
	return new Point2D.Double((this.startJoint.getPoint().getX() + this.endJoint.getPoint().getX())/2,(this.startJoint.getPoint().getY()+ this.endJoint.getPoint().getY())/2) ;		
}


  
//-----------------------------------------------------------------------------

  
  public String getDOMString() {
	    // Each joint is referenced by its Storage index with a "joint" prefix, and the barfix
	    // element appears only when a sleeve is set.
	    return String.format("<bar>" +
	    		                 "<reference id=\"%s\" />" +
	      	                     "<reference id=\"%s\" />" +
	    		                 "%s" +
	    		                 "</bar>", "joint" + Storage.getStorage().indexOf(this.getStartJoint())
	                                     ,   "joint" + Storage.getStorage().indexOf(this.getEndJoint())
	    		                         ,       this.barfix != null ? "<barfix>true</barfix>" : ""
	    		);
	  }  

//-----------------------------------------------------------------------------

}




//-----------------------------------------------------------------------------

/* EOF */
