package elmevia;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Interface devant etre implementee par les objets pouvant etre considere comme terminal d'un mouvement.
 */
public interface AccueilObjetg {
   /**
    * First placement step, taken from the centre pcentre and returning a rectangle.
    */
   public Rectangle2D.Double placefirst (Point2D.Double pcentre);
    /**
     * Continues a placement from the previous point pprec by a step dx, after placefirst has begun
     * one.
     */
    public Point2D.Double placecont (double dx, Point2D.Double pprec);
    
    /*
     * retourne le point situe a la distance d (en cm) depuis le point po vers la droite
     */
    public Point2D.Double placeversd (Point2D.Double po,double d);
    
    /*
     * retourne le point situe a la distance d (en cm) depuis le point po vers la gauche
     */    
    public Point2D.Double placeversg (Point2D.Double po,double d);
    
    /*
     * retourne le point situe a la distance d (en cm) depuis le point po vers la haut
     */    
    public Point2D.Double placeversh (Point2D.Double po,double d);
    
    /*
     * retourne le point situe a la distance d (en cm) depuis le point po vers le bas
     */
    public Point2D.Double placeversb (Point2D.Double po,double d);
    
    /**
     * indique si une tangente a l'objet est possible au point po
     */
    public boolean istangentepossible (Pointgeo po);
    
    
    /**
     * Tangent line to the object at Po; istangentepossible tells beforehand whether one exists at
     * that point.
     */
    public Droite gettangente (Pointgeo Po);
    /**
     * retourne la courbe  pour un premier point po vers le second point fin
     */ 
    public Shape getcourbe (Pointgeo po, Pointgeo fin, int nb,double debx, double deby, double finx, double finy, int largeur, int hauteur);
    
    /** retourn le premier point du parcours */
    public Point2D.Double debparcours ();
    
    /**
      retourne le prochain point du parcours en fonction de la position posi
      */
    public Point2D.Double nextpoint (double posi);
    
   
    
    /**
     * indique si l'on esy en fin de parcours
     */
    public  boolean isfinparcours ();
    
    /**
     * indique la vitesse en fonction du deplacement
     */
    public double getvitesse (double posi);
    
  
}
