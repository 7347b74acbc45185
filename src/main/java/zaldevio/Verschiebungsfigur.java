package zaldevio;

import framework.Bar;
import framework.BarFix;
import framework.Bearing;
import framework.Joint;
import framework.Storage;

import frontend.Settings;

import graph.Adjacency;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;

import library.Library;

import painting.Paintable;

/* Beschreibung der Klasse:
 * - rechnet die Verschiebungsfigur aus
 * - liefert die Paintableliste zum Zeichnen
 * - kann eine Infoliste liefern (toString)   
 */
public class Verschiebungsfigur {
	/* Beschreibung der Attribute:
	 * - err - der Fehlertext für das Infofenster
	 * - nodes - eine Liste mit den Scheiben (Knoten)  
	 * - plan - das fertig berechnete Array mit den Verschiebungen der einzelnen Scheiben
	 * - relativpole - Relativpole des Systems
	 * - vsolved - ob die Verschiebungsfigur berechnet wurde
	 * - psolved - ob der Zaldevio berechnet wurde
	 * - scale - Skalierungsfaktor für die Darstellung, aus der längsten Verschiebung ermittelt
	 *       <1: verkleinern
	 *       >1: vergrößern  
	 */
	private ArrayList<Scheibe> nodes; 
	Verschiebung[] plan;
	private Pol[][] relativpole;
	private boolean psolved;
	private boolean vsolved;
	private String err = new String();
	private double scale;
	/* Funktionsbeschreibung:
	* - Konstruktor, holt sich die Daten vom Zaldevio	    	
	*/
    public Verschiebungsfigur(){
    	// Forces the first solve call to compute the figure.
    	vsolved=false;
        holeDaten();
	}
    /* Funktionsbeschreibung:
	 * - holt sich die aktuellen Daten vom Zaldevio			
	 */
    private void holeDaten()
	{
        psolved = Zaldevio.getZaldevio().isSolved();
        nodes = Zaldevio.getZaldevio().getNodesArray();
        relativpole = Zaldevio.getZaldevio().getRelativpole();
	}
    /* Funktionsbeschreibung:
	 * - ein Berechnungstakt der Verschiebungsfigur
	 * - überprüft ob der Zaldevio berechnet ist und holt sich ggf. die aktuellen Daten
	 * - löst die Verschiebungsfigur
	 */
    public ArrayList<Paintable> solve()
    {
        // init
        err="";

        // Verschiebungsfigur ausrechnen
        if(!psolved) // wenn Zaldevio noch nicht berechnet
        	{Zaldevio.getZaldevio().solve();
        	this.holeDaten();
        	}

        // psolved is read again after holeDaten, so this reflects the Zaldevio after its solve.
        if(psolved) // wenn Zaldevio jetzt berechnet
        	{
        	// The figure is recomputed, from the Zaldevio's current data, only when it is unsolved
        	// or that data differs; otherwise the existing plan is reused.
        	if(!vsolved||(!Zaldevio.getZaldevio().getNodes().equals(nodes)||!Zaldevio.getZaldevio().getRelativpole().equals(relativpole)))
        		{
        		this.holeDaten(); // geänderte Daten des Zaldevio übernehmen
        		int i,i2,i4=1;  
        	
        		/* Beschreibung der Variablen:
        		* - i,i2 - Schleifenzähler
        		* - i4 - ob im letzten Durchlauf eine Scheibe berechnet wurde
        		*        - 0 keine Berechnung vorgenommen -> Schleife endet
        		*        - 1 mindestens 1 Berechnung vorgenommen
        		*/  	
        	
        		// Speicher allokieren
        		plan = new Verschiebung[nodes.size()];
        		for(i=0;i<nodes.size();i++) plan[i]= new Verschiebung();        	
        		i=0;
        	
        		// Bestimmen der ersten Scheibe
        		while(nodes.get(i).getPol().getType()== Pol.PolType.INFINITE&&i+1<nodes.size()) i++;
        		if(nodes.get(i).getPol().getType()== Pol.PolType.INFINITE){ 
        			// Hilfspunkt für unendlich 
        			plan[i].setPoint(new Point2D.Double(-10*Math.sin(Math.PI*nodes.get(i).getPol().getAngle()),10*Math.cos(Math.PI*nodes.get(i).getPol().getAngle())));
        			plan[i].setW(0);} 
        		else{ // Pol = ist ein Punkt
        			plan[i].setPoint(nodes.get(i).getPol().getPoint());
        			plan[i].setW(1);}
        				
        		// Berechung der Punkte, Winkel, ... für die Verschiebungsfigur        			
        		while(i4==1){
        			i4=0;
        			for(i=0;i<nodes.size();i++){        				
        				for(i2=0;i2<nodes.size();i2++){
        					if(i!=i2){       						
        						if(plan[i].getPoint()==null&&plan[i2].getPoint()!=null&&nodes.get(i).connectedTo(nodes.get(i2))){
        							if(nodes.get(i).getPol().getType()== Pol.PolType.INFINITE&&nodes.get(i2).getPol().getType()== Pol.PolType.INFINITE){ 
        								plan[i].setPoint(plan[i2].getPoint()); // beide Pole im Unendlichen
        								i4=1;}
        							if(nodes.get(i).getPol().getType()== Pol.PolType.INFINITE&&nodes.get(i2).getPol().getType()== Pol.PolType.POINT){
        								plan[i].setPoint(this.rotate(
        										(Joint) nodes.get(i).getObjectAtConnection(nodes.get(i2)), plan[i2]));
        										i4=1;} // Rotation mit Pol im Unendlichen
        							if(nodes.get(i).getPol().getType()== Pol.PolType.POINT&&nodes.get(i2).getPol().getType()==Pol.PolType.INFINITE){
        								plan[i].setPoint(nodes.get(i).getPol().getPoint());
        								double w0=Library.getAngleofVector(relativpole[i][i2].getPoint(),plan[i].getPoint()); 
        								double w1=Library.getAngleofVector(new Point2D.Double(relativpole[i][i2].getPoint().getX()+plan[i2].getX(),
        										relativpole[i][i2].getPoint().getY()+plan[i2].getY()),plan[i].getPoint());
        								// Angles from getAngleofVector are in units of PI, where a
        								// full turn is 2. The difference is wrapped into [-1, 1), then
        								// multiplying by 24 converts it to the PI/24 steps that rotate
        								// expects.
        								plan[i].setW(24*(Library.moduloRadiant(w1-w0+1)-1));
        								i4=1;} // Pol der Nachbarscheibe im Unendlichen
        							if(nodes.get(i).getPol().getType()==Pol.PolType.POINT&&nodes.get(i2).getPol().getType()==Pol.PolType.POINT){ 
        								// Skipped when both poles lie on the shared joint, because
        								// both distances would then be 0 and the ratio undefined.
        								if(!(Library.samePoint(nodes.get(i).getPol().getPoint(), ((Joint) nodes.get(i).getObjectAtConnection(nodes.get(i2))).getPoint())
        								   &&Library.samePoint(nodes.get(i2).getPol().getPoint(), ((Joint) nodes.get(i).getObjectAtConnection(nodes.get(i2))).getPoint()))) {
        									plan[i].setPoint(nodes.get(i).getPol().getPoint());
        									// The relative pole must move equally on both discs,
        									// so w_i·dist_i = w_i2·dist_i2. For example, w_i2=1
        									// with distances 4 and 2 gives w_i=2. The sign comes
        									// from dist.
        									plan[i].setW(plan[i2].getW()*dist(plan[i2].getPoint(),relativpole[i][i2].getPoint())/dist(plan[i].getPoint(),relativpole[i][i2].getPoint()));
        									i4=1;}} //Pole der Scheiben sind Punkte
        							
        							// At a joint that is not connectable, the neighbour's motion
        							// is mirrored. Rotations flip w; translations flip the vector.
        							if (((Joint) nodes.get(i).getObjectAtConnection(nodes.get(i2))).isconnectable()==false){ // nicht verbindbares Gelenk: Richtung umkehren
            							if(plan[i].getW()!=0) plan[i].setW(-plan[i].getW());
            							else plan[i].setPoint(new Point2D.Double(-plan[i].getX(),-plan[i].getY())); 
            						}
        						}       							      			
        					}
        				}     					
        			}
        		}
        		// A disc not reached from the first one leaves no figure. vsolved stays false, so
        		// the next call tries again.
        		for(i=0;i<nodes.size();i++) if(plan[i].getPoint()==null) {
        			err+="<html><p><p><center><h3>ERROR:</h3><p> Es konnte keine <p>Verschiebungsfigur<p>erstellt werden!</html>";
        			return null;}
        	
        		vsolved=true;
        		}

        	// scale ausrechnen
        	scale=1; // default unskaliert
        	this.scaletest();
        	// scaletest sets scale to the longest displacement divided by 25. For example, 100
        	// gives 4, so with vscale 1 the drawing factor is 0.25. Displacements up to 20 leave
        	// scale at 1.
        	scale=Settings.getSettings().getDouble("vscale",1.0)/scale;
        	
        	// Paintables erstellen
        	HashMap<Joint,Joint>  movedJoints = new HashMap<Joint,Joint>(); // Objektzuordnungstabelle       	
        	Joint jo,jo2;
        	ArrayList<Paintable> list = new ArrayList<Paintable>();
        	Adjacency adjacency = new Adjacency();
        	Bar b;
        	        	
        	// Gelenke        	
        	for(Joint jn:Storage.getStorage().getJointsArray()) { 
        		if(jn.isconnectable())
        		{ 
        			jo = moveJoint(jn);
        			if(jo!=null){
        				jo.setAngle(jn.getAngle());
            			jo.attachToAdjacency(adjacency);
            			jo.setColor(Color.green);
            			movedJoints.put(jn, jo);
            			list.add(jo);        				
        			}
        			
        		}
        	}
        	for(Bar a : Storage.getStorage().getBarsArray()) for(Scheibe s : nodes) for(Bar bs : s.getBarsArray())if(a.equals(bs)){
        		jo=jo2=null;
        	
        			
        		// Hilfsgelenke an den Stabenden
        		if(!a.getStartJoint().isconnectable()) {
        			jo=moveJointbyBar(a, a.getStartJoint());        					
        			jo.setColor(Color.green);
        			jo.setAngle(a.getStartJoint().getAngle());
        			jo.attachToAdjacency(adjacency);
        			list.add(jo);
        		}
        		if(!a.getEndJoint().isconnectable()){
        			jo2=moveJointbyBar(a, a.getEndJoint());        					
        			jo2.setColor(Color.green);
        			jo2.setAngle(a.getEndJoint().getAngle());
        			jo2.attachToAdjacency(adjacency);        					
        			list.add(jo2);}
        			
        		if(movedJoints.get(a.getStartJoint())!=null&&jo==null)  jo= movedJoints.get(a.getStartJoint());
        		if(movedJoints.get(a.getEndJoint())!=null&&jo2==null)  jo2= movedJoints.get(a.getEndJoint());
        	
        	
        		if(jo!=null&&jo2!=null){
        			b=new Bar(jo,jo2);        		
    	
        			// anpassen von Winkel für Hilfsgelenke
        			if(jo.isconnectable()==false) { 
    					double w=jo.getAngle();
    					while (w<0) w+=2;    			
    					// The joint angle, wrapped to non-negative, is compared with the bar
    					// direction within 0.05 to choose the side. It is then re-aimed along the
    					// moved bar.
    					if(Math.abs(Library.getAngleofVector(a.getStartJoint().getPoint(), a.getEndJoint().getPoint())-w)<0.05) jo.setleft();
    					else jo.setright();
    				
    					// winkel anpassen
    					jo.setAngle(Library.getAngleofVector(jo2.getPoint(), jo.getPoint()));}
    				
    				//  Richtung für Hilfsgelenke anpassen
    				if(jo2.isconnectable()==false) {	           				 
    					// winkelkorrigieren
    					double w=jo2.getAngle();
    					while (w<0) w+=2;    					
    					if(Math.abs(Library.getAngleofVector(a.getEndJoint().getPoint(), a.getStartJoint().getPoint())-w)<0.05) jo2.setleft();
    					else jo2.setright();  					

    					jo2.setAngle(Library.getAngleofVector(jo2.getPoint(), jo.getPoint()));
    				}
    			// Scheibennummmern anpassen
    			for(int i=0;i<nodes.size();i++) for (Bar bsi : nodes.get(i).getBarsArray()) if(a.equals(bsi))
    			a.setID(i+1);
    				
    			// Neuen Stab einrichten
				b.setColor(Color.green);
				b.setID(a.getID());				
				// The bar fix is rebuilt on the new bar with the original centre and angle.
				if(a.hasBarFix())  b.addBarFix(new BarFix(b,a.getCenter(),a.getAngle()));
       			list.add(b);
        		}
        	}

        	// Lager
        	Bearing lc;
            for (Bearing bl : Storage.getStorage().getBearingsArray()){
                // Bearings are drawn only where their joint received a moved copy.
                if(movedJoints.get(bl.getJoint())!=null){
                lc = new Bearing(bl.getType().toString());
                lc.setJoint(movedJoints.get(bl.getJoint()));
                lc.setAngle(bl.getAngle());
                lc.setColor(Color.green);
                list.add(lc);
                }

            }
        	// Paintables ausgeben
        	return list;           	
        }
        else{
        	err += "<html><p><p><center><h3>ERROR:</h3><p> Kein gültiger<p>Zaldevio vorhanden!</html>";
            return null;
        }
    }
    /* Funktionsbeschreibung:
	 * - ein Takt um alles in den sichtbaren Bereich zu holen			
	 */
    private void scaletest(){
    	for(Joint j:Storage.getStorage().getJointsArray()) for(int a=0;a<nodes.size();a++) for(Bar b:nodes.get(a).getBarsArray())if(j.equals(b.getEndJoint())||j.equals(b.getStartJoint()))
    		if(plan[a].getW()!=0){
    			Point2D p=this.rotate(j, plan[a]);
        		// Scale only grows when a displacement exceeds 20 times the current scale.
        		if(Math.sqrt(p.getX()*p.getX()+p.getY()*p.getY())>20*scale) scale=Math.max(scale,Math.sqrt(p.getX()*p.getX()+p.getY()*p.getY())/25); }
    	for(int i=0;i<nodes.size();i++)
    		if(plan[i].getW()==0){
    			if(Math.sqrt(plan[i].getX()*plan[i].getX()+plan[i].getY()*plan[i].getY())>20*scale) scale=Math.max(scale,Math.sqrt(plan[i].getX()*plan[i].getX()+plan[i].getY()*plan[i].getY())/25);}    	
    }
    /* Funktionsbeschreibung:
	 * - interne Funktion um die vorzeichenbehaftete Entfernung zwischen 2 Punkten zu berechnen			
	 */
    private double dist(Point2D a,Point2D b){
    	double x,y;
    	x=b.getX()-a.getX();
    	y=b.getY()-a.getY();
    	// The sign depends on which side of the line y=-x the vector points. For example, (3,4)
    	// gives 5 and (-3,-4) gives -5. On the line, it is positive only for x>=0. x+y is rounded,
    	// so the rounding noise of a computed pole does not decide the side.
    	if(Library.round(x+y,6)>0) return Math.sqrt(x*x+y*y); // oben
    	else if (x>=0&&Library.round(x+y,6)==0) return Math.sqrt(x*x+y*y); // rechts
    	else return -Math.sqrt(x*x+y*y); // unten    	 
    }
    /* Funktionsbeschreibung:
	 * - verschiebt ein Gelenk
	 */
    private Joint moveJoint(Joint j){
    	// Uses the first disc found with a bar ending at this joint.
    	for(int a=0;a<nodes.size();a++)for(Bar b : nodes.get(a).getBarsArray()) if(j.equals(b.getEndJoint())||j.equals(b.getStartJoint())) 
    		// Scheiben
    		if(plan[a].getW()==0) return new Joint(j.getType(),new Point2D.Double(j.getPoint().getX()+plan[a].getX()*scale,j.getPoint().getY()+plan[a].getY()*scale));
    		else{
    			Point2D p=this.rotate(j,plan[a]);
    			return new Joint(j.getType(),new Point2D.Double(j.getPoint().getX()+p.getX()*scale,j.getPoint().getY()+p.getY()*scale));
    		}			        	
    	// Null means the joint belongs to no disc; solve then leaves it out of the drawing.
    	return null;
    }
    /* Funktionsbeschreibung:
	 * - verschiebt ein Gelenk mit der Verschiebung der Scheibe des Stabes
	 */
    private Joint moveJointbyBar(Bar a,Joint j){
    	for(int i=0;i<nodes.size();i++)for(Bar bs:nodes.get(i).getBarsArray())if(a.equals(bs)){
    		// wenn Pol im Unendlichen
    		if(plan[i].getW()==0) return new Joint(j.getType(),new Point2D.Double(j.getPoint().getX()+plan[i].getX()*scale,j.getPoint().getY()+plan[i].getY()*scale));
    		// wenn Pol Punkt
    		else{	
    			Point2D p=this.rotate(j,plan[i]); // ansonsten wird rotiert
        		return new Joint(j.getType(),new Point2D.Double(j.getPoint().getX()+p.getX()*scale,j.getPoint().getY()+p.getY()*scale));
        	}
    	}	        	
    	return null;
    }
    /* Funktionsbeschreibung:
	 * - berechnet die Rotation für einen Punkt um einen anderen Punkt unter Verwendung des Tangens
	 * - w*PI/24 wird als Drehwinkel verwendet
	 */
    private Point2D rotate(Joint jo,Verschiebung v){
    	double x1 = jo.getPoint().getX()-v.getX();
    	double y1 = jo.getPoint().getY()-v.getY();
    	// The displacement is the small-rotation approximation: perpendicular to the radius from
    	// the pole, with length r·tan(w·PI/24). For example, w=1 and a joint 2 to the right of the
    	// pole give (0, 0.263).
    	return new Point2D.Double(-y1*Math.tan(v.getW()*Math.PI/24),x1*Math.tan(v.getW()*Math.PI/24));    	    	
    }  
    /* Funktionsbeschreibung:
	 * - generiert das fertige Infofenster 
	 */
    @Override
    public String toString(){
    	String s;
    	// wenn Fehler vorliegen
    	if(!(err.equals(""))) return err;
    	// wenn nichts Berechnet wurde
    	if(plan==null) return "<html><p><p><center><h3>ERROR:</h3><p> Es wurde noch keine<p>Berechnung durchgeführt!</html>";
    	s="<html><center><h3>Verschiebungen</h3></center><p>";
    	for(int i=0;i<plan.length;i++) s = s + (i+1) + ":&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + plan[i].toString() + "<p>";
    	
    	// Überprüfen ob es mehrere Systeme gibt
    	for(int i=0;i<plan.length; i++) for(int i2=i+1;i2<plan.length;i2++)
    			if(relativpole[i][i2].isSolved()==false) return s+ 
    				"<p><p><center>Hinweis:<p><p>Das System besteht<p>aus mehreren Teil-<p>systemen die sich<p>unabhängig vonei-<p>nander bewegen. Die <p>Verschiebungsfigur<p>wird nur für ein<p>Teilsystem angezeigt.</center><p><p></html>"; 
    	return s + "<p><p></html>";    	
    }
}
