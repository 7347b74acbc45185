package zaldevio;

import framework.Bearing;
import framework.Joint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import library.Library;
import library.Position;

import painting.GraphicsHelper;
import painting.Paintable;

import static java.lang.Math.PI;

public class Pol implements Paintable {
	private Scheibe scheibe;
	private Point2D pos;
	private double angle;
	private Status status;
	private PolType type;
	private int id1;
	private int id2;
	public enum Status {UNDEFINED,DEFINED,SOLVED;
		public static Status identify(String inString){
			if (inString.toLowerCase().equals("undefined"))
				return UNDEFINED;
			else if (inString.toLowerCase().equals("defined"))
				return DEFINED;
			else if (inString.toLowerCase().equals("solved"))
				return SOLVED;
			// Unknown text gives null, while PolType.identify falls back to NOTSOLVED. A null
			// argument throws.
			return null;
		}
	}
	public enum PolType {POINT,INFINITE,NOTSOLVED;
	public static PolType identify(String inString){
		if (inString.toLowerCase().equals("point"))
			return POINT;
		else if (inString.toLowerCase().equals("infinite"))
			return INFINITE;
		else 
			return NOTSOLVED;
	}
	
	}
	/**
	 * Standardkonstruktor 
	 *   Status:  undefiniert
	 *   Type:  notsolved
	 *   hat keinen Pos., notsolved, Status undefined.
	 * 
	 */
	public Pol(){
		status=Status.UNDEFINED;
		type=PolType.NOTSOLVED;
	}
	/**
	 * Konstruktor für absolutes Lager 
	 * Abhängig von Typ wird angle und type bestimmt.
	 * Status= solved
	 * 
	 * @param gelenk : Das absolute Lager
	 */
	public Pol(Joint gelenk){ 
		switch(gelenk.getType()){
			case MJOINT:
				type=PolType.POINT;
				break;
			case NJOINT:
				type=PolType.INFINITE;
				// Angles are in multiples of PI, so adding 0.5 turns the joint direction by a
				// right angle.
				angle = gelenk.getAngle()+0.5;
				break;
			case TJOINT:
				type=PolType.INFINITE;
				angle = gelenk.getAngle();
				break;
		}
		pos = gelenk.getPoint();
		status = Status.SOLVED;
	}
	
	/**
	 * Abhängig vom Lagertyp wird setPoint (FIXED) oder 
	 * setLine (FLOATING) mit den entsprechenden Werten aufgerufen.
	 * 
	 * @param lager
	 * @return boolean
	 */
	public boolean setBearing(Bearing lager){
		// A CLAMPED bearing gives no pole condition and reports false.
		if ( lager.getType()==Library.BearingType.CLAMPED )
			return false;
		else if ( lager.getType() == Library.BearingType.FIXED ) {
			return setPoint(lager.getJoint().getPoint());
		}
		else if ( lager.getType() == Library.BearingType.FLOATING ) {
			return setLine(lager.getJoint().getPoint(),lager.getAngle());
		}
		else return false;
	}
	
	/**
	 * Legt den Pol auf einen Punkt fest.
	 * 
	 * Wenn status=undefiniert,
	 *   pos wird auf den neuen Punkt gelegt
	 *   status auf solved
	 *   type auf point gesetzt
	 * Wenn status=definiert,
	 *  falls der Punkt auf der Polgerade liegt 
	 *  		oder mit pos übereinstimmt 
	 *  dann
	 *     pos wird auf den neuen Punkt gelegt
	 *   status auf solved
	 *   type auf point gesetzt
	 *  sonst return false, da das ein Widerspruch wäre.
	 * Wenn status=solved
	 * 	nur falls der Pol ein Punktpol auf diesem Punkt ist, return true
	 * 	sonst return false
	 * 
	 * @param a der neue Polpunkt
	 * @return true, wenn der Punkt mit dem Pol konsistent ist
	 */
	public boolean setPoint(Point2D a) {
		
		switch(status) {
		case UNDEFINED :
			pos=a;
			status=Status.SOLVED;
			type=PolType.POINT;
			return true;
		case DEFINED : 
				// The point fits if the direction from a to pos matches the pole line, or if it
				// equals pos.
				if (Library.sameangle(Library.getAngleofVector(a,pos),angle)||Library.samePoint(pos,a)){
					pos=a;
					status=Status.SOLVED;
					type=PolType.POINT;
					return true;
				}
			return false;
		// A solved POINT pole at a different point also ends up at the final return false.
		case SOLVED :
				if (Library.samePoint(pos,a) && type==PolType.POINT){
					return true;
				}else if (type==PolType.INFINITE){
					return false;
				}
		}
		return false;
	}
	
	/**
	 * Anwendung einer Polgerade.
	 * 
	 * Wenn der Pol undefiniert ist
	 * 	pos und angle setzen, status definiert
	 * Wenn der Pol definiert ist
	 * 	gleiche Gerade: true
	 * 	gleicher Punkt, andere Richtung: setPoint
	 * 	sonst solveDefined
	 * Wenn der Pol solved ist
	 * 	falls parallel und infinite, dann return true, da konsistent
	 * 	sonst 
	 * 		Falls ein Punktpol auf der Gerade liegt, true
	 * 		sonst false
	 * 
	 * @param a Punkt der Polgerade
	 * @param lineAngle Richtung der Polgerade
	 * @return boolean
	 */
	public boolean setLine(final Point2D a, final double lineAngle){
		switch(status){
		case UNDEFINED: 
				pos=a;
				status=Status.DEFINED;
				type=PolType.NOTSOLVED;
				angle = lineAngle;
				return true;
		case DEFINED:
			if (Library.sameangle(angle,lineAngle)&&Library.samePoint(pos,a))
				return true;
			else if (!Library.sameangle(angle,lineAngle)&&Library.samePoint(pos,a)) {
				return setPoint(a);
			}else solveDefined(a,lineAngle);
			return true;
		case SOLVED:
				// A solved infinite pole fits any parallel line.
				if (Library.sameangle(lineAngle,angle) && type==PolType.INFINITE)
					return true;
				else if (type==PolType.POINT){
					if (Library.samePoint(pos,a))
						{ return true;}
					else if (Library.sameangle(lineAngle,Library.getAngleofVector(a,pos))) { return true;}
					else return false;
				}
				else return false;
		}
		return false;
	}
	/**
	 * Schneidet die bestehende Polgerade mit der Geraden durch a in Richtung angle1.
	 * 
	 * Liegen beide auf derselben Geraden, bleibt alles unverändert.
	 * Sind sie parallel, wird der Pol unendlich fern (infinite).
	 * Sonst wird der Schnittpunkt berechnet und der Pol dort als Punktpol gesetzt.
	 * 
	 * @param a Punkt der neuen Geraden
	 * @param angle1 Richtung der neuen Geraden
	 */
	private void solveDefined(final Point2D a,final double angle1){
		// If both lines coincide, the empty branch leaves the pole unchanged and still DEFINED.
		if ((Library.sameangle(angle1,angle)&&Library.samePoint(pos,a))||
			(Library.sameangle(angle,Library.getAngleofVector(a,pos))&&(Library.sameangle(angle1,angle))));
		else if (Library.sameangle(angle1,angle)){
			type=PolType.INFINITE;
			status=Status.SOLVED;
		} 
		else { //Schnittpunkt muss berechnet werden.
			   double distance;
			   // A vertical new line (0.5) has no finite tangent, so the distance along the pole
			   // line comes from the x difference alone.
			   if (Library.sameangle(angle1,0.5))
			       distance = (a.getX() - pos.getX()) / Math.cos(angle*PI);
			   else
			   	distance = ((Math.tan(angle1*PI)*(pos.getX()-a.getX()))+
			   			(a.getY()-pos.getY()))/((Math.sin(angle*PI))-
			   					(Math.cos(angle*PI) *Math.tan(angle1*PI)));
			   
			   // Moves pos along the existing pole line by the computed distance to the
			   // intersection. Example: pos (0,0), angle 0, new line through (3,5) with angle 0.5
			   // gives distance 3 and the pole (3,0).
			   pos = new Point2D.Double(pos.getX()+distance*Math.cos(angle*PI),
						pos.getY()+distance*Math.sin(angle*PI));
			   status=Status.SOLVED;
			   type=PolType.POINT;
	}
}
		public boolean isSolved(){
			if (status==Status.SOLVED)
				return true;
			else return false;
		}
		public boolean isDefined(){
			if (status==Status.DEFINED)
				return true;
			else return false;
		}
		public Point2D getPoint() {
			// Returns null while UNDEFINED, because pos is not set then.
			if (status!=Status.UNDEFINED)
			return pos;
			else return null;
		}
		public PolType getType(){
			return type;
		}
		public double getAngle(){
			return angle;
		}
		public boolean setPolLine(Pol one, Pol two){
			if (one.isSolved() && two.isSolved()){
				if ( one.getType() == PolType.POINT && two.getType() == PolType.POINT){
					// Exact coordinate equality, unlike samePoint elsewhere.
					if (one.getPoint().getX()==two.getPoint().getX() && one.getPoint().getY() == two.getPoint().getY()){
						return setPoint(one.getPoint());
					}else {//alle beide Punkte sind bekannt
						return setLine(one.getPoint(),Library.getAngleofVector(two.getPoint(),one.getPoint()));
					}
				}
				else if (one.getType() == PolType.INFINITE && two.getType() == PolType.POINT){
						return setLine(two.getPoint(),one.getAngle());
				}
				else if ( one.getType() == PolType.POINT && two.getType() == PolType.INFINITE){
						return setLine(one.getPoint(),two.getAngle());
				}
				else if ( one.getType() == PolType.INFINITE && two.getType() == PolType.INFINITE){
					//wenns beide parallel sind. Koinzidieren sind trivialerweise ein Spezialfall und sollen auch beachtet werden
					if (this.isSolved() && this.type == PolType.POINT){
						return false;
					}
					else if(Library.sameangle(one.getAngle(),two.getAngle())){
						// For parallel infinite poles the line is checked first, then the pole is
						// forced infinite in their direction.
						if(setLine(one.getPoint(),one.getAngle())){
							status=Status.SOLVED;
							type=PolType.INFINITE;
							pos=one.getPoint();
							angle=one.getAngle();
							return true;
						}
						else {
						
							return false;
						}
					
					}
					else if (!Library.sameangle(one.getAngle(),two.getAngle())&&status==Status.DEFINED){
						status=Status.SOLVED;
						type=PolType.INFINITE;
						return true;
					}else{
					
						return true;
					}
		
				}
			}else{
				// If either pole is unsolved nothing can be derived yet, which is not a
				// contradiction.
				return true;
			}
			return true;
		}
		/*
		 * Bei Punktpol die Koordinaten, 
		 * bei Linienpol der Winkel gemäß angle.
		 * Nur bei Status solved wird etwas ausgegeben.
		 */
		@Override
		public String toString(){
			String result = "";
			if (status==Status.SOLVED){
				if (type==PolType.POINT){
					result = result + "(" + Library.numbertoString(Math.round((100*pos.getX()))/100.0) + 
					" / " +	Library.numbertoString((Math.round((100*pos.getY())))/100.0) + ")";
				}else{
					//correct angle
					double correctangle= angle;
					// Brings the angle into (0, 1], so opposite directions print the same and 0
					// prints as 180°.
					while (correctangle<=0.0){
						correctangle+=1.0;
					}while(correctangle>1.0){
						correctangle-=1.0;
					}
					// Maps half-turn units to degrees rounded to two decimals. Example: 0.25 gives
					// 4500 / 100 = 45.0.
					correctangle=Math.round(18000.0*correctangle)/100.0;
					result = result + Library.numbertoString(correctangle) + "°" + " &nbsp;" + "im"
				+ "&nbsp "+"&#8734;&nbsp&nbsp;&nbsp";
				
				}
			}
			return result;
		}
		@Override
		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			GraphicsHelper gh = new GraphicsHelper(g2);
			if (status==Status.SOLVED&&type==PolType.POINT){
				//Pol
				gh.drawDisc(new Position(pos),1.0, Color.red, Color.blue);
				g2.setColor(Color.red);
				gh.storeAT();
				gh.transform(new Position(pos));
				g2.scale(1.0,-1.0);
				g2.setFont(new Font("Arial",Font.PLAIN,5));
				// The label goes above the pole when id1 is 0 and below it otherwise.
				if (id1==0){
					g2.drawString("("+ id1 +","+ id2 + ")",5,-1);
				}else{
					g2.drawString("("+ id1 +","+ id2 + ")",5, 5);
				}
				gh.restoreAT();
			}
			g2.setColor(Color.blue);	
			if (status==Status.SOLVED&&type==PolType.INFINITE){
				//unendlich ferner Pol
				double forwardX = 10000;
				double backwardX = 10000;
				double forwardY = 10000;
				double backwardY = 10000;
				double angle=this.angle;
				// Brings the angle into [0, 2] so the quadrant tests below work.
				while (angle<0){
					angle += 2;
				}while (angle>2){
				angle -=2;
				}
				if (!Library.sameangle(angle,0.5)){
					forwardX = Math.abs(Math.abs((g2.getClipBounds().width-pos.getX()-22.0))/Math.cos(angle*PI));
					backwardX= Math.abs(Math.abs(pos.getX()+8.0)/Math.cos(angle*PI));	
				}
				if (!Library.sameangle(angle,0.0)){
					forwardY = Math.abs(Math.abs((g2.getClipBounds().height-pos.getY()-22.0))/Math.sin(angle*PI));
					backwardY= Math.abs(Math.abs(pos.getY()+8.0)/Math.sin(angle*PI));
				}
				// The distances to the right/left and top/bottom edges swap depending on the
				// quadrant the direction points into.
				if (!(angle<0.5)){
					if (angle<1){
						double dummy=forwardX;
						forwardX=backwardX;
						backwardX=dummy;
					}else if (angle<1.5){
						double dummy=forwardX;
						forwardX=backwardX;
						backwardX=dummy;
						
						double dummy2=forwardY;
						forwardY=backwardY;
						backwardY=dummy2;
					}else if (angle<2.0){
						double dummy2=forwardY;
						forwardY=backwardY;
						backwardY=dummy2;
					}
				}
				
				// The shorter distance along the direction reaches the clip edge first, so the
				// line stops there.
				if (forwardX>forwardY)
					forwardX = forwardY;
				else forwardY = forwardX;
				if (backwardX>backwardY)
					backwardX = backwardY;
				
				g2.setStroke( new BasicStroke(0.4f,BasicStroke.CAP_ROUND, 
						BasicStroke.JOIN_ROUND, 1.0f, new float[]{5.0f}, 0.0f));
				gh.storeAT();
				gh.transform(new Position(pos).rotate(this.angle*PI));
				GeneralPath tempP = new GeneralPath();
				// Draws along the rotated x axis from -backwardX to forwardX, and the arrow sits at
				// the forwardX end.
				tempP.moveTo((float)-backwardX,0.0f);
				tempP.lineTo((float)forwardX,0.0f);
				
				gh.drawArrowFrom(new Position(forwardX,0),1.0);
				g2.draw(tempP);
				gh.restoreAT();
				
				//Beschriftung in Richtung des Pols
				g2.setStroke(new BasicStroke());
				g2.setColor(Color.red);
				gh.storeAT();
				// The label sits near the arrow end, pulled back from it.
				gh.transform(new Position(pos.getX()+(forwardX-15)*
						Math.cos(angle*PI),pos.getY()+(forwardY-10)*
						Math.sin(angle*PI)));
				g2.scale(1.0,-1.0);
				g2.setFont(new Font("Arial",Font.PLAIN,5));
				if (id1==0){
					g2.drawString("("+ id1 +","+ id2 + ")",5,-1);
				}else{
					g2.drawString("("+ id1 +","+ id2 + ")",5, 5);
				}
				gh.restoreAT();
			}
		}
		public void setid(final int a,final int b){
			this.id1=a;
			this.id2=b;
		}
		public void setScheibe(Scheibe input){
			this.scheibe=input;
		}
		public Scheibe getScheibe(){
			return scheibe;
		}
		/**
		 * Setzt den Pol als unendlich fernen Pol
		 * in Richtung <(pos, angle)>.
		 * @param a, Vektor
		 * @param b, Winkel
		 */
		public void setInfinite(final Point2D a, final double b){
			this.pos=a;
			this.angle=b;
			this.status=Status.SOLVED;
			this.type=PolType.INFINITE;
		}
		/**
		 * 
		 * @return Gibt den Status zurück
		 */
		public Status getStatus(){
			return status;
		}
}
