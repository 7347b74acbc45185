package zaldevio;

import java.awt.geom.Point2D;

import library.Library;

//Klasse Verschiebung: Die Klasse kann entweder eine Verschiebung oder eine Drehung ausdrücken
public class Verschiebung {
	
	//Variablen:
	protected Point2D p = null;
	protected double w  = 0;
	
	//Methoden getX()/getY(): Liefert das gefundene p der Parameterisierung
	public double getX(){
		// p must have been set first. setX and setY change the object passed to setPoint in place.
		return p.getX();
	}
	public double getY(){
		return p.getY();
	}
	
	//Methode getW(): Liefert den gefundenen Drehwinkel w
	public double getW(){
		return w;
	}
	
	//Symetrische Methoden setX()/setY()/setPoint()/getPoint():
	public void setX(double x){
		p.setLocation(x,p.getY());
	}
	public void setY(double y){
		p.setLocation(p.getX(), y);
	}
	public void setPoint(Point2D point){
		this.p = point;
	}
	public Point2D getPoint(){
		return p;
	}
	
	//Setze den gefundenen Drehwinkel w
	public void setW(double w){
		this.w = w;
	}
	
	//Public Methode toString: Erstellt irgendeine Ausgabe in HTML
	@Override
	public String toString(){
		String ret = "";
		
		if(getPoint() == null){
			return "ERROR";
		} else {
			// w == 0 means a translation, printed as coordinates divided by 7.5 and rounded to two
			// decimals: x = 15 prints 2.0. Otherwise the rotation angle is printed, rounded to two
			// decimals.
			if(getW() == 0){
				ret += "[V] (" + Library.numbertoString(Math.round(getX()*100/7.5)/100.0) + " / " + Library.numbertoString(Math.round(getY()*100/7.5)/100.0) + ")";
			} else {
				ret += "[R] " + angletoString(Math.round(getW()*100)/100.0);
			}
		}
		return ret;
	}
	
	//PRIVATE Methode angletoString: Gibt eine Zahl als 3 Stellige HTML Zahl aus
	private String angletoString(double zahl){	
		String ret = "";
		// Pads with &nbsp; so the numbers line up: 5.0 gets four, and -3.5 gets two because its
		// minus sign takes a place.
		if(zahl >= 100) ret += zahl;
		else if(zahl >= 10) ret += "&nbsp;&nbsp;" + zahl;
		else if(zahl >= 0) ret += "&nbsp;&nbsp;&nbsp;&nbsp;" + zahl;
		else if(zahl > -10) ret += "&nbsp;&nbsp;" + zahl;
		else ret += zahl;
		return ret;
	}
}
