package elmevia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
   l'arc contruit sur 3 points
   le premier et le troisieme sont les extremites, le deuxieme un point intermediaire
   equivalent à un cercle dans les operations
**/
public class Arc extends Cerclegeo
{
	/**
	 * p1 and p3 are the ends of the arc and p2 a point on it that picks which of the two arcs is
	 * meant.
	 */
	Pointgeo p1, p2, p3;
	Droite d1, d2;
	/**
	 * After calcule, anglefin and anglemil are never below angledeb (2*PI is added when needed).
	 */
	double angledeb, anglemil, anglefin;      // angles en radians
    /** Constructeurs, sauvegarde, contruction du centre**/
    //vide
    public Arc()
    {
		super();
	}
    //nom, famille et geoaspect
    public Arc( String nom, geopalette parent, Geoaspectfig gaspect )
    {
        super( nom, parent, gaspect );
    }
    //nom, famille , geoaspect + les trois points
    public Arc( String nom, geopalette parent , Geoaspectfig geoaspect, Pointgeo p1 ,Pointgeo p2, Pointgeo p3)
    {
        super( nom, parent, geoaspect );
        this.p1=p1;
        this.p2=p2;
        this.p3=p3;
        // The points must be set before this call; it builds d1 from p1,p2, d2 from p1,p3 and the
        // centre p from d1 and d2.
        constrcentre();
        if (parent!=null) //null si utilisé pour dessiner dans une macro
        {
			// Registering on the hidden helpers as well as on the points makes a change to any of
			// them recalculate the arc.
			p.inseredependance(this);
			d1.inseredependance(this);
			d2.inseredependance(this);
			p1.inseredependance(this);
			p2.inseredependance(this);
			p3.inseredependance(this);
        }
		this.calcule(); //calcul initial
    }
	//chargement d'un fichier
	public Arc(geopalette parent, Element elt, GeoVector objets)
	{
		this.parent=parent;
		// Type 16 is the type code shared by Arc and Arcimage.
		this.type=ARC;
		NodeList list=elt.getChildNodes();
		for (int i=0;i<list.getLength(); i++)
		{
			Node n=list.item(i);
			if ( (n instanceof Element) && (((Element) n).getTagName().equals("GEOASPECTFIG")) )
				this.gaspect=new Geoaspectfig((Element) n);
		}
		//fictif
		this.setfictif(elt);
		
		this.nom=elt.getAttribute("nom");
		this.p1=(Pointgeo) objets.getbyname(elt.getAttribute("p1"));
		this.p2=(Pointgeo) objets.getbyname(elt.getAttribute("p2"));
		this.p3=(Pointgeo) objets.getbyname(elt.getAttribute("p3"));
		// If any named point is missing, the helpers are not built and calcule is not run, so the
		// arc stays uncomputed.
		if ((p1!=null)&&(p2!=null)&&(p3!=null)) //sinon ne change rien
		{
			this.d1=new Mediatrice("",parent,null, p1, p2);
			this.d2=new Mediatrice("",parent,null, p1, p3);
			this.p=new Pointinterdroite("", parent,null,d1,d2);
			this.calcule(); //calcul initial
        }
        if ((parent!=null)&&(p1!=null)&&(p2!=null)&&(p3!=null)) //null si utilisé pour dessiner dans une macro
        {
			d1.inseredependance(this);
			d2.inseredependance(this);
			p.inseredependance(this);
			p1.inseredependance(this);
			p2.inseredependance(this);
			p3.inseredependance(this);
        }	
	
	}

	//constructeur macro construction
	public Arc( geolabpalette parent, Element elt, Hashtable tabnom, String nom)
	{
		this.parent=parent;
		this.type=ARC;
		gaspect=new Geoaspectfig(parent.geoaspect.getaspectfig());
		this.nom=nom;
		this.macro=true;
		this.p1=(Pointgeo) tabnom.get(elt.getAttribute("p1"));
		this.p2=(Pointgeo) tabnom.get(elt.getAttribute("p2"));
		this.p3=(Pointgeo) tabnom.get(elt.getAttribute("p3"));
		if ((p1!=null)&&(p2!=null)&&(p3!=null)) //sinon ne change rien
		{
			this.d1=new Mediatrice("",parent,null, p1, p2);
			this.d2=new Mediatrice("",parent,null, p1, p3);
			this.p=new Pointinterdroite("", parent,null,d1,d2);
			this.calcule(); //calcul initial
		}
		if ((parent!=null)&&(p1!=null)&&(p2!=null)&&(p3!=null)) //null si utilisé pour dessiner dans une macro
        {
			d1.inseredependance(this);
			d2.inseredependance(this);
			p.inseredependance(this);
			p1.inseredependance(this);
			p2.inseredependance(this);
			p3.inseredependance(this);
        }
		
	}

	//sauvegarde dans un fichier
	public Element sauve(Document doc)
	{
		Element elt=doc.createElement("ARC");
		elt.appendChild(this.gaspect.sauve(doc));
		elt.setAttribute("p1", p1.getshortname());
		elt.setAttribute("p2", p2.getshortname());
		elt.setAttribute("p3", p3.getshortname());
		elt.setAttribute("nom", nom);
		elt.setAttribute("fictif", ""+this.fictif);
		return elt;
	}
	
	//sauvegarde macro
	public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
	{
		Element elt=doc.createElement("ARC");
		elt.setAttribute("p1", (String)tabnom.get(p1));
		elt.setAttribute("p2", (String)tabnom.get(p2));
		elt.setAttribute("p3", (String)tabnom.get(p3));
		elt.setAttribute("nom", mynom);
		//le gaspect n'est pas sauve
		return elt;	
	}

    /** construction du centre **/
    protected void constrcentre()
    {
		this.d1=new Mediatrice("",parent,null, this.p1, this.p2);
		this.d2=new Mediatrice("",parent,null, this.p1, this.p3);
		this.p=new Pointinterdroite("", parent,null,d1,d2);
    }
    /** renvoie "Arc" suivi du nom court **/
    public String getname()
    {  
		return ( new String( "Arc "+this.getshortname() ) );
    }
    /**
       renvoie les trois points de l'arc
    **/
    public Pointgeo getp1(){return p1;}
    public Pointgeo getp2(){return p2;}
    public Pointgeo getp3(){return p3;}

    /** calcul de l'objet **/
    public void calcule()
    {
        // An impossible centre, for example when the helpers yield no intersection, marks the arc
        // impossible.
        if ( (this.p1.getimpossible()) || (this.p2.getimpossible()) || (this.p3.getimpossible()) ||(this.p.getimpossible()))
        { this.impossible=true; }
        else
        {
            this.impossible=false;
            // The radius is measured to p2; with p on d1 and d2, p1 and p3 are at the same
            // distance.
            this.rayon=Math.sqrt(Math.pow(p2.getx()-p.getx(),2)+Math.pow(p2.gety()-p.gety(),2));
            // calcules des angles
            angledeb=this.getangle(new Point2D.Double(p1.getx(),p1.gety()));
            anglemil=this.getangle(new Point2D.Double(p2.getx(),p2.gety()));
            anglefin=this.getangle(new Point2D.Double(p3.getx(),p3.gety()));
            // Example: angledeb 5.0 and anglefin 1.0 give anglefin 7.283, so the span fin minus
            // deb stays positive.
            if (anglefin<angledeb) {anglefin+=2*Math.PI;}  // on ajoute 2pi à anglefin pour permettre le continuite
            if (anglemil<angledeb) {anglemil+=2*Math.PI;}
            
        }
		this.prevenir();
    }
    /** dessine l'objet g dans le graphics g **/
    public void dessine( Graphics g, double debx, double deby, double finx, double finy, int largeur, int hauteur, double zoom )
    {
		Graphics2D g2d = (Graphics2D) g ;
	if ( ( impossible == false ) && ( gaspect.getvisible() ) && (fictif==false) )
	{
	    double oudx = Placement.dxcoor2ecran(p.getx(), debx, finx, largeur);
	    double oudy = Placement.dycoor2ecran(p.gety(), deby, finy, hauteur);
	    //calcule des rayons
	    double rayonx=Math.abs(Placement.xcoor2ecran(p.getx()+rayon, debx, finx, largeur )-oudx);
	    double rayony=Math.abs(Placement.ycoor2ecran(p.gety()+rayon, deby, finy, hauteur )-oudy);
	    double ax=angledeb*180/Math.PI;
	    double dax=anglefin*180/Math.PI-ax;   // pas exactement on doit tenir compte du continuite
	    // If p2 lies beyond p3, the other way round is drawn: deb 0 deg, fin 90 deg, mil 180 deg
	    // gives a sweep of 90-360 = -270 deg.
	    if (anglefin-anglemil<0) dax-=360;
	    //rayons trop grands : on ne dessine pas
	    if ( rayonx > 10000*largeur ) return;
	    if ( rayony > 10000*hauteur ) return;
	    // on remplit
	    g2d.setPaint( gaspect.getpaint() );
	    // An OPEN arc is filled up to its chord.
	    g2d.fill(new Arc2D.Double((int) (oudx - rayonx), (int) (oudy - rayony), (int) (2 * rayonx), (int) (2 * rayony),ax,dax,Arc2D.OPEN));
	    //On dessine le bord
	    g2d.setColor( gaspect.getcouleur() );
	    if ( zoom > 0.8 ) g2d.setStroke( gaspect.getStroke() );
	    else
		g2d.setStroke( gaspect.getpreviewStroke() ) ;
	    g2d.draw(new Arc2D.Double((int) (oudx - rayonx), (int) (oudy - rayony), (int) (2 * rayonx), (int) (2 * rayony),ax,dax,Arc2D.OPEN));
	}
    }
    /** test si le point de coordonnees ( x; y ) est proche de l'objet **/
    public boolean estproche( double x, double y, double tolx, double toly )
    {
		boolean retour=true;
		if ( gaspect.getvisible() == false ) return false;
		// Compares |d²-r²| with r²(tolx²+toly²), both under square roots, so the band grows with
		// the radius.
		retour = ( Math.sqrt( Math.max( 0, Math.abs( Math.pow( x-p.getx(), 2 ) + Math.pow( y-p.gety() , 2 ) - Math.pow( rayon, 2 ) ) ) ) ) < ( Math.sqrt( Math.max( 0, rayon * rayon *( Math.pow( tolx, 2 ) + Math.pow( toly, 2 ) ) ) ) ) ;
		if (!(retour)) return false;
		// la projection sur le cercle doit se trouver entre les deux angles !
		Rectangle2D.Double pprov=this.placefirst(new Point2D.Double(x,y));
		if ((Math.abs(x-pprov.getX())<tolx)&&(Math.abs(y-pprov.getY())<toly))
		{return true;}
		else {return false;}
    }
	//l'arc possede le point a (un des trois points de l'arc)
    public boolean contains( Pointgeo a )
    {
		if ((a==p1)||(a==p2)||(a==p3))
			return true;
		else
			return false;
    }
    //placement
    // placement le plus proche de p sur l'arc
    public Rectangle2D.Double placefirst(Point2D.Double p)
    { Point2D.Double pb=new Point2D.Double();
        // First projects by keeping x (clamped to the circle's width) and taking the matching y on
        // the same half.
        if (p.getX()>=this.p.getx()) // cote droite du centre
            {
              if (p.getY()>=this.p.gety()) //cote bas
               pb.setLocation(Math.min(p.getX(),this.p.getx()+rayon),this.p.gety()+Math.sqrt(Math.max(0,rayon*rayon-Math.min(Math.pow(p.getX()-this.p.getx(),2),rayon*rayon))));
              else //cote haut
               pb.setLocation(Math.min(p.getX(),this.p.getx()+rayon),this.p.gety()-Math.sqrt(Math.max(0,rayon*rayon-Math.min(Math.pow(p.getX()-this.p.getx(),2),rayon*rayon))));
            }
        else //p<centre
            {if (p.getY()>=this.p.gety()) //cote bas
              pb.setLocation(Math.max(p.getX(),this.p.getx()-rayon),this.p.gety()+Math.sqrt(Math.max(0,rayon*rayon-Math.min(Math.pow(p.getX()-this.p.getx(),2),rayon*rayon))));
             else//cote haut
              pb.setLocation(Math.max(p.getX(),this.p.getx()-rayon),this.p.gety()-Math.sqrt(Math.max(0,rayon*rayon-Math.min(Math.pow(p.getX()-this.p.getx(),2),rayon*rayon))));
            }        
        //correction pres de l'horizontale : on projette alors selon y
        //intervalles 7/4Pi a 2Pi, 3/4Pi a 5/4Pi, 0 a 1/4Pi
        if (((getangle(pb)>=7*Math.PI/4)&&(getangle(pb)<=(Math.PI*2)))||((getangle(pb)>=3*Math.PI/4)&&(getangle(pb)<=5*Math.PI/4))||((getangle(pb)>=0)&&(getangle(pb)<=(Math.PI/4))))
        {
         double provy;
         if (p.getY()>=this.p.gety()) //cote bas
          provy=Math.min(p.getY(),this.p.gety()+rayon);
         else
          provy=Math.max(p.getY(),this.p.gety()-rayon);
         if (p.getX()>=this.p.getx()) // reste c droite
          pb.setLocation(this.p.getx()+Math.sqrt(Math.max(0,rayon*rayon-(provy-this.p.gety())*(provy-this.p.gety()))),provy);
         else
         {
          pb.setLocation(this.p.getx()-Math.sqrt(Math.max(0,rayon*rayon-(provy-this.p.gety())*(provy-this.p.gety()))),provy);
         }
        }
        // on controle si on a pas trop dépassé les limites
        double angle=this.getangle(pb);
        // The arc runs from angledeb, so an angle below it is moved up by 2*PI to compare with
        // anglefin.
        if (angle<angledeb) angle+=2*Math.PI;  // car anglefin>angledeb
        // il ne faut pas dépasser anglefin et anglemillieu
        if (anglemil<anglefin) // il ne faut pas depasser anglefin et provy>angledeb
          {
              if (angle>anglefin)
              {
                  // A point outside the arc goes to whichever end, p3 or p1, is angularly closer.
                  if ( Math.abs(angle-anglefin) < Math.abs(angle-2*Math.PI-angledeb)) // si plus proche de anglefin
                    pb.setLocation(this.getp3().getx(), this.getp3().gety()); // on place en p3
                    else // plus proche du debut
                     pb.setLocation(this.getp1().getx(), this.getp1().gety());
            }
          }
        else // il ne faut pas depasser anglefin et provy<angledeb
          {
              if (angle<anglefin)
              {
                  if ( Math.abs(angle-anglefin) < Math.abs(angle-angledeb)) // si plus proche de anglefin
                    pb.setLocation(this.getp3().getx(), this.getp3().gety()); // on place en p3
                    else // plus proche du debut
                     pb.setLocation(this.getp1().getx(), this.getp1().gety());
            }
          }

        Rectangle2D.Double r=new Rectangle2D.Double();
        // The width field carries the angle of the placed point; the height is unused and left 0.
        r.setRect(pb.getX(),pb.getY(),this.getangle(pb),0);
        return r;
    }
    // placement à une contrainte donnée
    public Point2D.Double placecont( double contrainte, Point2D.Double p) // contrainte sous forme d'angle
    {
        // The constraint is an angle in radians; placemangle clamps it to the arc's ends.
        return this.placemangle(contrainte);
    }
    // p=placement de départ vitesse=vitesse d'eloignement
    public Point2D.Double placeversd( Point2D.Double p, double vitesse) // vitesse <=> on s'éloigne de vitesse radian
    {   Point2D.Double pb=new Point2D.Double();
        // conversion p en parametre theta
        double theta=this.getangle(p);
        //deplacement a vitesse constante
        if (theta<Math.PI)
         theta=Math.max(0,theta-vitesse); 
        else
         theta=Math.min(2*Math.PI,theta+vitesse);
        //on place le point en theta
        pb=this.placemangle(theta);
        //on renvoie pb
        return pb;
    }
    public Point2D.Double placeversg( Point2D.Double p, double vitesse) // vitesse => on se rapproche de vitesse radian
    { Point2D.Double pb=new Point2D.Double();
     // conversion p en parametre theta
        double theta=this.getangle(p);
        //deplacement a vitesse constante
        if (theta<Math.PI)
          {theta=Math.min(Math.PI,theta+vitesse);}
        else
          { theta=Math.max(Math.PI,theta-vitesse);}
        //on place le point en theta
        pb =this.placemangle(theta);
        //on renvoie pb
        return pb;
    }
    public Point2D.Double placeversh( Point2D.Double p, double vitesse) // vitesse => on se rapproche de vitesse radian
    { Point2D.Double pb=new Point2D.Double();
     // conversion p en parametre theta
        double theta=this.getangle(p);
        //deplacement a vitesse constante
        if ((theta<Math.PI/2)&&(theta>=0))    //on repart vers π/2
          {theta=Math.min(Math.PI/2,theta+vitesse);}
        if ((theta>=Math.PI/2)&&(theta<Math.PI))
                  { theta=Math.max(Math.PI/2,theta-vitesse);}
         if ((theta>=Math.PI)&&(theta<3*Math.PI/2))
          {theta=theta-vitesse;} // on suppose que vitesse >0
        if (theta>=3*Math.PI/2)
          {theta=theta+vitesse;}
        //on place le point en theta
         pb =this.placemangle(theta);
        //on renvoie pb
        return pb;
    }
    public Point2D.Double placeversb( Point2D.Double p, double vitesse) // vitesse => on se rapproche de vitesse radian
    { Point2D.Double pb=new Point2D.Double();
     // conversion p en parametre theta
        double theta=this.getangle(p);
        //deplacement a vitesse constante
          if ((theta<Math.PI/2)&&(theta>=0))    //on va à 0
          {theta=theta-vitesse;} // on suppose que vitesse >0
          else if ((theta>=Math.PI/2)&&(theta<Math.PI))
          {theta=theta+vitesse;}
            // on va vers 3π/2
            else if ((theta>=Math.PI)&&(theta<3*Math.PI/2))
            {theta=Math.min(3*Math.PI/2,theta+vitesse);}
           else if (theta>=3*Math.PI/2)
           {theta=Math.max(theta-vitesse,3*Math.PI/2);}
        //on place le point en theta
         pb=this.placemangle(theta);
        //on renvoie pb
        return pb;
    }
	//pour calculer si un point appartient a l'arc circulaire pas disque inscrit
	public boolean appartientinter(Point2D.Double p)//verifie si ce point appartient a l'arc, sans le prolongement
	{
		double angle=this.getangle(p);
        if (angle<angledeb) angle+=2*Math.PI;  // car anglefin>angledeb
        //il n'est valable qu'entre angledeb et anglefin
        if (anglemil<anglefin) // il ne faut pas depasser anglefin et angledeb
          {
			if (angle>anglefin) return false;
          }
        else // il ne faut pas depasser anglefin et angledeb
          {
          if (angle<anglefin) return false;
          }
        return true;
	}
     
    /**
     * Starts at angle 0 rather than angledeb; placemangle puts angles outside the arc at the
     * nearest end.
     */
    public Point2D.Double debparcours() { angcour=0; finparcours=false; return this.placemangle(angcour);} // début du parcours
    public Point2D.Double nextpoint(double vitesse) // vitesse en radian
    { angcour+=vitesse;
      // The run ends once the accumulated angle reaches a full turn.
      if (angcour>=2*Math.PI)  finparcours=true;
      return this.placemangle(angcour); } // le point suivant
    public boolean isfinparcours() {return finparcours; } // si fin du parcours        


    // placement à un angle donné
    private Point2D.Double placemangle(double theta)
    {
    // garde fou du placefirst
    Rectangle2D.Double r=this.placefirst(new Point2D.Double(p.getx()+rayon*Math.cos(theta),p.gety()+rayon*Math.sin(theta)));
    // Only the position of placefirst's result is kept, not the angle in its width.
    return new Point2D.Double(r.getX(),r.getY());
    }
    public double getvitesse(double pas)
    { if (anglemil<anglefin)
      {return (anglefin-angledeb)/pas;}
      else {return (anglefin-2*Math.PI-angledeb)/pas;}
    }     
}
