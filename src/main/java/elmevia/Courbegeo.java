/*
 * Serves as a common base for curve objects, holding a line aspect and type COURBE and answering
 * visibility through that aspect. Drawing does nothing here, and hit testing and point membership
 * always return false.
 */
package elmevia;

import java.awt.Graphics;

 
public class Courbegeo extends Objetg
{
    Geoaspectligne gaspect; 
    
    /**
     * This constructor leaves the name, palette and aspect unset.
     */
    public Courbegeo()
	{
		
	}

    public Courbegeo(String nom,geopalette parent,Geoaspectligne gaspect)
	{
		super(nom,parent);
		this.gaspect=gaspect;
		this.type=COURBE;
	}
    
    public Geoaspectligne getaspect()
    {
        return gaspect;
    }

    public void setaspect(Geoaspectligne gaspect)
    {
        // It stores a new Geoaspectligne built from the argument rather than the argument object
        // itself.
        this.gaspect=new Geoaspectligne(gaspect);
    }

    public void setvisible(boolean b)
    {
        gaspect.setvisible(b);
    }

    public boolean getvisible()
    {
        return gaspect.getvisible();
    }
    
    public String getname()
	{
    	return "Courbe "+getshortname();
	}
 
	public void dessine(Graphics g, double debx, double deby, double finx,
			double finy, int largeur, int hauteur, double zoom) {
		
	}
    
    public boolean estproche(double x,double y,double tolx,double toly)
	{
		return false;
	}
    
    public boolean appartient(Pointgeo p)
	{
		return false;
	}
                    
};
