package framework;

import library.Vector;

/**
 * Stellt eine Kraft bereit
 *
 */
public interface FrameworkForce {
    
    /**
     * 
     * @return das Joint, an dem die Kraft befestigt ist,
     * oder {@code null}, wenn die Kraft nicht befestigt ist
     */
    public Joint getJoint();
    
    /**
     * Setzt die Kraft an ein bestimmtes Joint.<br>
     * Das muss nicht zwingend funktionieren, da evtl. keines übergeben wurde.
     * @param joint das Joint, an das die Kraft gebunden werden soll. Nicht
     * {@code null}. Das muss schon existieren!
     * @return {@code true}, wenn das Joint erfolgreich übergeben wurde,
     * {@code false}, wenn das Argument {@code null} ist
     */
    public boolean setJoint(Joint joint);
    
    /**
     * Liefert die ID, Zu welchem Zweck, ist noch nicht ganz klar, evtl. gar nicht verwendet...
     * @Deprecated
     * @return 
     */
    @Deprecated
    public int getID();
    
    /**
     * Liefert bei komplexen Kräften die Anzahl von Kräften, die das Objekt bilden.<br>
     * Bei einfachen Kräfte (z.B. Kraft, deren Winkel konstant ist, Lager) ist die anzahl
     * immer {@code 1}
     * @return 
     */
    public int getForceCount();
    
    /**
     * 
     * @return {@code true}, wenn die Kraft veränderbar ist, sonst {@code false}<br>
     * Eine Variable Kraft ist null
     */
    public boolean isVariable();
    
    /**
     * Liefert den Kraftvektor, also den Betrag der Kraft samt Richtung
     * @Deprecated Es sollten i.d.R. die für den Solver verwendeten Methoden
     * benutzt werden
     */
    @Deprecated
    public Vector getDirection();
    
    /**
     * 
     * @param index
     * @return 
     */
    public Vector getDirection(int index);
}
