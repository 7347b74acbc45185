/*
 * Maps each of three display modes to the "simplePol" and "completePol" settings and, when poles
 * are already stored, solves the shared Zaldevio plan again and shows its HTML summary in the
 * label.
 */
package zaldevio;

import framework.Storage;

import frontend.Settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

public class ZaldevioListener implements ItemListener{
	
	//Types:
	public enum  Type {
		HP,
		sNP,
		cNP
	}
	
	//Variablen:
	Type type;
	JLabel out;
	
	//Konstruktor
	public ZaldevioListener(Type t, JLabel j){
		type = t;
		out = j;
	}
	
	//Methode itemStateChanged: Setzt die Anzeigeoptionen der Pole und berechnet sie neu
	@Override
	public void itemStateChanged(ItemEvent e) {
		//Settings ändern
		switch(type){
		case HP:
			Settings.getSettings().putBoolean("simplePol",false);
			Settings.getSettings().putBoolean("completePol",false);
			break;
		case sNP:
			Settings.getSettings().putBoolean("simplePol",true);
			Settings.getSettings().putBoolean("completePol",false);
			break;
		case cNP:
			Settings.getSettings().putBoolean("simplePol",true);
			Settings.getSettings().putBoolean("completePol",true);
			break;
		}
		
		//Pole neu berechnen
		if(Storage.getStorage().getPole() != null) {
			Storage.getStorage().clearPole();
			Storage.getStorage().setPole(Zaldevio.getZaldevio().solve());
			// Must follow solve, because toString reports the error or result that this solve just
			// set.
			out.setText(Zaldevio.getZaldevio().toString());
		}
	}
}
