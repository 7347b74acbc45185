package zaldevio;

import framework.Bar;
import framework.Bearing;
import framework.Joint;
import framework.Storage;

import frontend.Settings;

import graph.Adjacency;
import graph.AdjacencyNode;

import java.util.ArrayList;

import library.Library;

import painting.Paintable;

//Klasse Zaldevio: Gibt die Nodes des Adjazenz-Graphen zurück und berechnet den
//Polpol des Systems
public class Zaldevio extends Adjacency {

	//Variabeln
	private static boolean initialized;
	/**
	 * One shared instance; initialized guards it, and reset only clears the flag, so the next
	 * getZaldevio builds a new plan from the Storage contents at that time.
	 */
	private static Zaldevio instance;
	private ArrayList<Scheibe> nodes;
	/**
	 * Indexed by position in nodes, with [i][j] and [j][i] holding the same object. It must be
	 * rebuilt whenever nodes changes, and null means no movable system is left.
	 */
	private Pol relativpole[][];	
	private Verschiebungsfigur verschiebungsfigur = null;
	private boolean solved;
	private String err;
	
	//Konstruktor Zaldevio: Liefert die Nodes des Adjazenz-Graphen
	private Zaldevio(){
		nodes = new ArrayList<Scheibe>();
		solved = false;
		err = "";
		
		//Lese alle Stäbe aus dem Storage
		ArrayList<Bar> bars = Storage.getStorage().getBarsArray();
		// Without bars, nodes stays empty and solve reports that no movable system exists.
		if(bars.size() > 0){
		
			//Erzeuge aus jedem Stab eine Scheibe
			for(Bar b : bars){
				Scheibe s = new Scheibe();
				s.attachToAdjacency(this);
				nodes.add(s);
				s.addBar(b);
			}
					
			//Vergleiche alle Scheiben
			for(Scheibe s1 : nodes){
				for(Scheibe s2 : nodes){
					// Each Scheibe holds exactly one bar here. Every pair is visited in both
					// orders, and the connection is stored at the joint the two bars share.
					if(!s1.equals(s2)){
						
						//Falls s1 ans Ende von s2 angehängt werden kann
						if(s1.getBar(0).isEndJoint(s2.getBar(0).getStartJoint())){
							s1.connectNode(s2, s1.getBar(0).getEndJoint());
						}
									
						//Falls s1 an den Start von s2 angehängt werden kann
						if(s1.getBar(0).isStartJoint(s2.getBar(0).getStartJoint())){
							s1.connectNode(s2, s1.getBar(0).getStartJoint());
						}
									
						//Falls s2 an s1 hängt
						if(s1.getBar(0).isEndJoint(s2.getBar(0).getEndJoint())){
							s1.connectNode(s2, s1.getBar(0).getEndJoint());
						}
							
						//Falls s2 an das Ende von s1 ängt
						if(s1.getBar(0).isStartJoint(s2.getBar(0).getEndJoint())){
							s1.connectNode(s2, s1.getBar(0).getStartJoint());
						}
					}
				}
			}
					
			//Finde Scheiben
			boolean again = true;
			// Each merge replaces at least three nodes by one, so the node count drops and the
			// loop ends.
			while(again){
				again = findeScheibe();
			}
		}
	}
	
	//Methode getZaldevio: Liefert die einzige, statische Instanz der Polplansklasse
	public static Zaldevio getZaldevio(){
		// The first call builds the plan; later calls return the same object until reset.
		if(!initialized){
			instance = new Zaldevio();
			initialized = true;
			return instance;
		} else {
			return instance;
		}
	}
	
	//private Methode findeScheibe: Sucht drei verbundene Knoten und fasst sie zu einer neuen Scheibe zusammen
	private boolean findeScheibe(){
		
		// i < j < k checks each triple of nodes exactly once.
		for(int i=0;i<nodes.size();i++){
			for(int j=i+1;j<nodes.size();j++){
				if(nodes.get(i).connectedTo(nodes.get(j))){
					for(int k=j+1;k<nodes.size();k++){
						if(nodes.get(j).connectedTo(nodes.get(k)) && nodes.get(i).connectedTo(nodes.get(k))){
							
							//Prüfe ob es sich um eine einzelne Verbindung handelt
							if(!nodes.get(i).getObjectAtConnection(nodes.get(k)).equals((nodes.get(j).getObjectAtConnection(nodes.get(k))))){
								
								//Prüfe ob die Knoten verbindbar sind
								if(((Joint)nodes.get(i).getObjectAtConnection(nodes.get(j))).isconnectable() && ((Joint)nodes.get(i).getObjectAtConnection(nodes.get(k))).isconnectable() && ((Joint)nodes.get(k).getObjectAtConnection(nodes.get(j))).isconnectable()){
									// Only a triangle hinged at two different joints that are all
									// connectable is rigid. The method returns at once because
									// merging shifts the indices.
									neueScheibe(i,j,k);
									return true;
								} 
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	//private Methode neueScheibe: Suche nach allen Scheiben vom Typ s4, die mit den Drei Knoten verbindbar sind und verbinde sie
	private void neueScheibe(int n1, int n2, int n3){
		ArrayList<Scheibe> left;
		
		//Scheibe
		Scheibe scheibe = new Scheibe();
		left = new ArrayList<Scheibe>();
		
		//Führe die Knoten zusammen
		left.add(nodes.get(n1)); left.add(nodes.get(n2)); left.add(nodes.get(n3));
		
		//Füge die Stäbe der Drei Scheiben der gesamten Scheibe hinzu
		for(Bar b : nodes.get(n1).getBarsArray()){
			scheibe.addBar(b);
		}
		for(Bar b : nodes.get(n2).getBarsArray()){
			scheibe.addBar(b);
		}
		for(Bar b : nodes.get(n3).getBarsArray()){
			scheibe.addBar(b);
		}
		
		//Durchsuche Knoten und Verbinde sie mit der Scheibe
		while(verbindeScheiben(left) != null){
			Scheibe tmp = verbindeScheiben(left);
			left.add(tmp);
			for(Bar b : tmp.getBarsArray()){
				scheibe.addBar(b);
			}
		}
		
		//Verbinde die gesamte Scheibe zur Adjazenz
		scheibe.attachToAdjacency(this);
		// The merged Scheibe is appended last, before its parts are removed.
		nodes.add(scheibe);

		
		//Verbinde die Nachbarscheiben mit der neuen Scheibe
		for(Scheibe s : left){
			for(AdjacencyNode n : s.getAdjacentNodes()){
				// Neighbours keep the joint they had with the part. Links to other parts go away
				// when those parts are detached below.
				scheibe.connectNode(n, s.getObjectAtConnection(n));
			}
		}
	
		//Entferne Mehrfach hängenden Scheiben
		for(Scheibe s: left){
			s.detachFromAdjacency();
			nodes.remove(s);
		}
		
	}
	
	//private Methode verbindeScheiben: Verbinde Scheiben von StabArray1 die Doppelgelenke mit Scheiben in StabArray2 haben.
	private Scheibe verbindeScheiben(ArrayList<Scheibe> left){
		for(Scheibe s : nodes){
			if(!left.contains(s)){
				for(int i=0;i<left.size();i++){
					for(int j=0;j<left.size();j++){
						if(s.connectedTo(left.get(i)) && s.connectedTo(left.get(j))){
							if(!s.getObjectAtConnection(left.get(i)).equals(s.getObjectAtConnection(left.get(j)))){
								if(!s.equals(left.get(i)) && !s.equals(left.get(j))){
									if(((Joint)s.getObjectAtConnection(left.get(i))).isconnectable() && ((Joint)s.getObjectAtConnection(left.get(j))).isconnectable()){
										return s;
									}
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	//Symmetrische Methode getNodesArray: Liefert die Nodes der Adjazenz
	public ArrayList<Scheibe> getNodesArray(){
		return nodes;
	}
	
	//Methode solve: Versucht das System zu lösen
	public ArrayList<Paintable> solve(){
		// The message is cleared first. Constraints are applied until a pass removes no Scheibe,
		// since each removal can fix others.
		err = "";
		
		//Beschränkungen und Zwangsbedingungen überprüfen
		while(zwangsbedingungen());
		
		//Falls Keine Scheiben mehr vorhanden:
		if(nodes.size() < 1){
			//Keine Scheiben vorhanden
			err = "<html><p><p><center><h3>ERROR:</h3><p> Kein verschiebbares<p>System vorhanden!</html>";
			return null;
		}
			
		//Relativpole suchen
		relativpole();
		
		//Suche nach Polen
		while(polBerechnung()){
			// Removals during the rules can leave no Scheibe, or set relativpole to null after a
			// conflict on a relative pole.
			if(nodes.size() < 1 || relativpole == null) {
				//Keine Scheiben mehr vorhanden
				err = "<html><p><p><center><h3>ERROR:</h3><p> Kein verschiebbares<p>System vorhanden!</html>";
				return null;
			}
		}
			
		//Kontrolle: Überprüfe die Rückmeldung des Algorithmus
		if(!Kontrolle()){
			err = "<html><p><p><center><h3>ERROR:</h3><p> Das System besitzt<p>keinen Zaldevio!</html>";
			return null;
		}
		
		//Hauptpole und Nebenpole in eine Liste schreiben
		ArrayList<Paintable> hud = new ArrayList<Paintable>();
		for(int i=0;i<nodes.size();i++){
			// Numbering is 1-based by position: main poles are (0,i+1), and nodes 0 and 1 give
			// relative pole (1,2).
			nodes.get(i).getPol().setid(0,i+1);
			hud.add(nodes.get(i).getPol());
			for(int j=i+1;j<nodes.size();j++){
				// completePol shows every pair; simplePol shows only directly connected pairs.
				if(Settings.getSettings().getBoolean("completePol") || (Settings.getSettings().getBoolean("simplePol") && nodes.get(i).connectedTo(nodes.get(j)))){
					relativpole[i][j].setid(i+1, j+1);
					hud.add(relativpole[i][j]);
				}
			}
		}
		
		//Scheiben beschriften
		for(int i=0;i<nodes.size();i++){
			for(Bar b : nodes.get(i).getBarsArray()){
				// Bars get the same number as their Scheibe's main pole.
				b.setID(i+1);
			}
		}
		
		//Rückgabe der gefundenen Pole als Array
		solved = true;
		return hud;
	}
	
	//private Methode zwangssbedingungen: Diese Methode überprüft zwangsbedingungen wie Festhalter, Geschwindigkeiten und Unendliche Pole
	private boolean zwangsbedingungen(){
		
		//Durchsuche alle Scheiben auf Festhalter oder starre Objekte
		for(Bearing b : Storage.getStorage().getBearingsArray()){
			for(Scheibe s : nodes){
				for(Bar bar : s.getBarsArray()){
					if(b.getJoint().equals(bar.getStartJoint()) || b.getJoint().equals(bar.getEndJoint())){
						// A conflicting bearing fixes the Scheibe, which removes it from nodes.
						// The pass restarts, because continuing the ArrayList iteration would
						// throw ConcurrentModificationException.
						if(!s.getPol().setBearing(b)){
							festeScheibe(s);
							return true;
						}
					}
				}
			}
		}
		
		//Durchsuche alle Scheiben auf dazugehörige Gelenke und setzte Pole auf dieses
		for(Joint j : Storage.getStorage().getJointsArray()){
			if(!j.isconnectable()){
				for(Scheibe s : nodes){
					for(Bar bar : s.getBarsArray()){
						if(j.equals(bar.getStartJoint()) || j.equals(bar.getEndJoint())){
							if(j.getType() == Joint.Type.TJOINT){
								if(!s.getPol().setLine(j.getPoint(), j.getAngle())){
									festeScheibe(s);
									return true;
								}
							} else {
								if(!s.getPol().setLine(j.getPoint(), j.getAngle()+0.5)){
									festeScheibe(s);
									return true;
								}
							}
						}
					}
				}
			}
		}
		
		//Vergleiche die Stäbe auf eine gemeinsame Richtung. Diese bedeutet einen Unendlichen Weg des Pol und somit der Bewegung
		for(Scheibe s : nodes){
			for(Bar b: s.getBarsArray()){
				if(b.hasBarFix()){
					if(!s.getPol().setLine(b.getCenter(), b.getAngle()+0.5)){
						festeScheibe(s);
						return true;
					} else if(s.getPol().isSolved() && s.getPol().getType() != Pol.PolType.INFINITE){
						festeScheibe(s);
						return true;
					} else {
						s.getPol().setInfinite(b.getCenter(), b.getAngle()+0.5);
					}
				}
			}
		}
		
		return false;
	}
	
	//Methode festeScheibe: Diese Methode spielt einen Ablauf oder besser gesagt, ihren Verlauf durch. Falls im Laufe
	//zwangsbediengungen Scheiben unbeweglich werden, werden sie gleich aus dem Adjazenzgraph entfernt und dazugehörige Scheiben überprüft
	private void festeScheibe(Scheibe s){
		// Neighbours at a connectable joint get their pole at that joint. Any whose pole cannot
		// take it are fixed as well, recursively, after s has left nodes.
		ArrayList<Scheibe> left = new ArrayList<Scheibe>();
		for(Scheibe n : nodes){
			if(s.connectedTo(n)) {
				Joint j = ((Joint)s.getObjectAtConnection(n));
				if(j.isconnectable()){
					if(!n.getPol().setPoint(j.getPoint())){
						if(!left.contains(n)) left.add(n);
					}
				}
			}
		}
		s.detachFromAdjacency();
		nodes.remove(s);
		
		for(Scheibe l : left){
			this.festeScheibe(l);
		}
	}
	
	//private Methode relativpole: Diese Methode sucht nach Relativpolen und setzt die Pole der Verbundnen Scheiben
	private void relativpole(){
		//Erzeugung der Relativpole
		relativpole = new Pol[nodes.size()][nodes.size()];
	
		for(int i=0;i<nodes.size();i++){
			for(int j=i+1;j<nodes.size();j++){
				if(i==j){
					relativpole[i][j] = null;
				} else if(nodes.get(i).connectedTo(nodes.get(j))){
					relativpole[i][j] = new Pol((Joint)nodes.get(i).getObjectAtConnection(nodes.get(j)));
					relativpole[j][i] = relativpole[i][j];
				} else {
					relativpole[i][j] = new Pol();
					relativpole[j][i] = relativpole[i][j];
				}
			}
		}
	}
	
	//private Methode polBerechnung: Diese Methode findet alle Hauptpole und Nebenpole
	private boolean polBerechnung(){
		boolean change = false;
		
		//Erste Regel: Gleichstehende Polpunkte addieren sich
		for(int i=0;i<nodes.size();i++){
			for(int j=i+1;j<nodes.size();j++){
				int size = nodes.size();
				// Once change is true, || skips the remaining setonLine calls, so a pass applies
				// at most one change and solve repeats the passes.
				change = change || setonLine(nodes.get(i).getPol(),relativpole[i][j],nodes.get(j).getPol());
				// festeScheibe removed nodes, so the indices are stale and the pass must restart.
				if(nodes.size() < size) return true;
				if(relativpole == null) return true;
			}
		}
		
		//Zweite Regel: Pole treffen sich. Diese Methode ist sehr Zeitaufwändig
		for(int i=0;i<nodes.size();i++){
			for(int j=i+1;j<nodes.size();j++){
				for(int k=j+1;k<nodes.size();k++){
					// Rule for three relative poles (i,j), (i,k) and (j,k): they must lie on one
					// line.
					change = change || setonLine(relativpole[i][j],relativpole[i][k],relativpole[j][k]);	
					if(relativpole == null) return true;
				}
			}
		}
	
		return change;
	}
	
	//private Methode setOnLine: Liniert addierte Pole mit den angrenzenden Polen auf
	private boolean setonLine(Pol a, Pol b, Pol c){
		boolean change = false;
		
		//Dritte Regel: Wiederholte Setzung eines Punktes.
		if(a.isSolved() && b.isSolved() && a.getType() == Pol.PolType.POINT && b.getType() == Pol.PolType.POINT){
			// Two equal point poles, at least one a main pole, force the third pole onto that
			// point. A failure fixes the third pole's Scheibe, or drops relativpole if it has
			// none.
			if(Library.samePoint(a.getPoint(),b.getPoint()) && (a.getScheibe() != null || b.getScheibe() != null)){
				if(!c.setPoint(a.getPoint())){
					//Entferne Scheibe von Adjacency
					if(c.getScheibe() != null){
						festeScheibe(c.getScheibe());
						relativpole();
					} else {
						relativpole = null;
					}
					return false;
				}
			}
		}
		
		if(b.isSolved() && c.isSolved() && b.getType() == Pol.PolType.POINT && c.getType() == Pol.PolType.POINT){
			if(Library.samePoint(b.getPoint(),c.getPoint()) && (c.getScheibe() != null || b.getScheibe() != null)){
				if(!a.setPoint(b.getPoint())){
					//Entferne Scheibe von Adjacency
					if(a.getScheibe() != null){
						festeScheibe(a.getScheibe());
						relativpole();
					} else {
						relativpole = null;
					}
					return false;
				}
			}
		}
		
		if(a.isSolved() && c.isSolved() && a.getType() == Pol.PolType.POINT && c.getType() == Pol.PolType.POINT){
			if(Library.samePoint(c.getPoint(),a.getPoint()) && (a.getScheibe() != null || c.getScheibe() != null)){
				if(!b.setPoint(a.getPoint())){
					//Entferne Scheibe von Adjacency
					if(b.getScheibe() != null){
						festeScheibe(b.getScheibe());
						relativpole();
					} else {
						relativpole = null;
					}
					return false;
				}
			}
		}
		
		//Vierte Regel: Zwei Polpunkte bestimmen einen Pol. Hier muss an erster Stelle der Relativpol stehen
		if(a.isSolved() && b.isSolved() && c.isSolved()){
			return false;
		} else if(!a.isSolved() && !b.isSolved() && !c.isSolved()){
			return false;
		}else if(!a.isSolved() && b.isSolved() && c.isSolved()){
			Pol.Status status = a.getStatus();
			if(a.setPolLine(b, c)){
				if(status != a.getStatus()) change = true;
			} else {
				//Entferne Scheibe von Adjacency
				if(a.getScheibe() != null){
					festeScheibe(a.getScheibe());
					relativpole();
				} else {
					relativpole = null;
				}
				return false;
			}
		}else if(!b.isSolved() && a.isSolved() && c.isSolved()){
			change = change || setonLine(b,a,c);
		}else if(!c.isSolved() && b.isSolved() && a.isSolved()){
			change = change || setonLine(c,b,a);
		}
		
		return change;
	}
	
	//Privates Boolean Kontrolle: Überprüft die Lösung
	private boolean Kontrolle(){
		// A lone Scheibe has no pair below, so its main pole must be solved here.
		if(nodes.size() == 1 && !nodes.get(0).getPol().isSolved()) return false;
		//Darstellung der Relativpole in Richtung der Schiebung
		for(int i=0;i<nodes.size();i++){
			for(int j=i+1;j<nodes.size();j++){
				if(relativpole[i][j] != null){
					if(nodes.get(i).getPol().isSolved() && nodes.get(j).getPol().isSolved()){
						// Every pair (of two or more Scheiben) needs both main poles solved and
						// lying on a line with their relative pole.
						if(!nodes.get(i).getPol().setPolLine(nodes.get(j).getPol(),relativpole[i][j])){
							return false;
						}
					} else {
						return false;
					}
				}
			}
		}
		
		//Aussage der Dreirelativpole 
		for(int i=0;i<nodes.size();i++){
			for(int j=i+1;j<nodes.size();j++){
				for(int k=j+1;k<nodes.size();k++){
					// The same line condition must hold for every triple of relative poles.
					if(!relativpole[i][j].setPolLine(relativpole[i][k],relativpole[j][k])){
						return false;
					}
				}
			}
		}
		
		return true;
	}
	
	//Public Methode reset: Erzwingt beim nächsten Aufruf von getZaldevio eine neue Instanz
	public void reset(){
		initialized = false;
	}
	
	//Symetrische Methoden isSolved: Vergleicht die Instanz Solved
	public boolean isSolved(){
		return solved;
	}
	
	//Symetrische Methode getRelativpole:
	public Pol[][] getRelativpole(){
		return relativpole;
	}
	
	//Public Methoden getVerschiebungsfigur: Liefert die Instanz der Verschiebungsfigur
	public Verschiebungsfigur getVerschiebungsfigur(){
		// Created once per Zaldevio instance on first request.
		if(verschiebungsfigur == null) verschiebungsfigur = new Verschiebungsfigur();
		return verschiebungsfigur;
	}
	
	//Methode toString: Liefert irgendeine Ausgabe der Nodes des Plans
	@Override
	public String toString(){
		// A stored error message takes precedence over any result.
		if(!err.equals("")) {
			return err;
		}
		if(!solved){
			//Bis zur Berechnung noch kein Ergebnis
			return "<html><p><p><center><h3>ERROR:</h3><p> Es wurde noch keine<p>Berechnung durchgeführt!</html>";
		}else {
			String ret = "<html><center><h3>Hauptpole:</h3><p>";
			
			for(int i=0;i<nodes.size();i++){
				ret += "(0," + (i+1) + ")&nbsp&nbsp  " + nodes.get(i).getPol().toString() + "<p>";
			}
			if(nodes.size() > 1 && Settings.getSettings().getBoolean("simplePol")) ret += "<p><h3>Nebenpole:</h3><p>";
			for(int i=0;i<nodes.size();i++){
				for(int j=i+1;j<nodes.size();j++){
					if(Settings.getSettings().getBoolean("completePol") || (Settings.getSettings().getBoolean("simplePol") && nodes.get(i).connectedTo(nodes.get(j)))){
						// The listing follows the same selection as solve, but prints only solved
						// relative poles.
						if(relativpole[i][j].isSolved()){
							ret += "(" + (i+1) + "," + (j+1) + ")&nbsp&nbsp  " + relativpole[i][j].toString() + "<p>";
						}
					}
				}
			}
			ret += "<p><p></html>";
			return ret;	
		}
	}

}
