package zaldevio;

import framework.Bar;

import graph.AdjacencyNode;

import java.util.ArrayList;

public class Scheibe extends AdjacencyNode {

	//Variablen:
	private ArrayList<Bar> bars;
	private Pol pol;
	
	//Konstruktor
	public Scheibe(){
		bars = new ArrayList<Bar>();
		pol = new Pol();
		// The back link lets the rules find and remove the owning Scheibe.
		pol.setScheibe(this);
	}
		
	//Methode addBar: Addiert einen Stab der Scheibe
	public void addBar(Bar bar){
		bars.add(bar);
	}
		
	//Methode getBar: Liest den Stab an der Stelle n
	public Bar getBar(int n){
		// An out-of-range index gives null instead of throwing.
		if(n < 0 || n >= bars.size()) return null;
		return bars.get(n);
	}
		
	//Symetrische Methode getBarsArray();
	public ArrayList<Bar> getBarsArray(){
		return bars;
	}

	//Symetrische Methode getPol();
	public Pol getPol(){
		return pol;
	}
}
