package framework;

import java.awt.geom.Point2D;

/**
 * Abbildung, die alle Methoden besitzen muss, damit ein Objekt innerhalb eines positionable oder undirectededitable verwendet werden kann.
 * Auf diese Weise sind Punkte in einem ersichtlich und es können nicht mit Point2D spielen
 *
 */
public interface FrameworkElement {
    
    /**
     * Prüft, ob das Objekt gültige Attribute besitzt<br>
     *
     * @return {@code true}, wenn das Objekt gültige Attribute besitzt, sonst
     * {@code false}
     */
    public abstract boolean isValid();
    
    /**
     * Setzt einen Punkt, sofern gültig
     * @param index
     * @param point
     * @return 
     */
    public boolean setPoint(int index, Point2D point);
    
    /**
     * Reads the point stored under index, the same index setPoint takes; how many points an
     * element holds lies between getMinPointCount and getMaxPointCount.
     */
    public Point2D getPoint(int index);
    
    /**
     * Prüft, ob ein Wert gültig ist
     * @param value
     * @return {@code true}, wenn der Wert gültig ist, sonst {@code false}
     */
    public boolean isValidPoint(Point2D value);
    
    /**
     * Liefert die Anzahl von Punkten, die mindestens gegeben werden müssen
     * @return 
     */
    public int getMinPointCount();
    
    /**
     * Liefert die Anzahl von Punkten, die höchstens angegeben werden dürfen
     * @return 
     */
    public int getMaxPointCount();
    
    /**
     * Bietet die Möglichkeit eines einheitlichen Ausdrucks für {@code toString}
     * @return 
     */
    @Override
    public abstract String toString();
}
