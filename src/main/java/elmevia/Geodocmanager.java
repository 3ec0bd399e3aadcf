/*
 * Keeps the settings of one geometry document: plane bounds and ratio, axes, graduations, grid
 * look and snapping, comment text with its auto-open flag, and the angle and line-equation display
 * modes. A manager is built from explicit values, copied from another one, or read from a
 * GEODOCMANAGER element. sauve writes the attributes that the element constructor reads back.
 * getStroke turns a grid style index into the stroke that draws the grid lines.
 */
package elmevia;

import java.awt.BasicStroke;
import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Geodocmanager {

	public static final int DEGRE0180=0,RADIAN0PI=1,DEGRE0360=2,RADIAN02PI=3; // modes d'affichages de l'angle

	public static final int YAXB=0,AXBYC=1; // modes d'affichages de l'équation de droite
	public static final int NBDESGRILLE=6; // pour le modèle de grille
	/**
	 * getStroke indexes this by desgrille. Row 0 is never read there, because style 0 is drawn
	 * solid.
	 */
	static final float[][] dash={ //les 6 styles de tracés pour la grille
		{5000},
		{2,2},
		{13,15},
		{7,7},
		{18,10,1,10},
		{1,5}
	};
	
	public double debx,deby,finx,finy,rapport; // bornes plan géométrique. Le rapport est angleordonnée/abcisse
	public boolean visaxe; // visibilité des axes géométriques
	public boolean visgrad; // visibilité des graduations
	double gradx,grady; // écart entre graduations
	boolean visnb; // visibilité des nombres
	boolean visgrille; // visibilité de la grille
	double grilx,grily; // écart entre deux repères de la grille
	boolean aligngrille; // magnétisation sur la grille
	int desgrille; // renseigne sur le type de ligne de grille (pour le tracé)
	Color colgrille;
	boolean comauto; // ouverture auto des commentaires au chargement de la figure
	int angle;
	int eq;


	String commentaires;
	public String snom,spath;
	boolean modif; // indique si les paramètres ont été modifiés

	public Geodocmanager(double debx,double deby,double finx,double finy,double rapport,boolean visaxe,boolean visgrad,double gradx,
	double grady,boolean visnb,boolean visgrille,double grilx,double grily,boolean aligngrille,Color colgrille,int desgrille,boolean comauto,String commentaires,int angle,
	int eq) {
		this.debx=debx;this.deby=deby;this.finx=finx;this.finy=finy;
		this.rapport=rapport; // angleordonnée/angleabcisse
		this.visaxe=visaxe;
		this.visgrad=visgrad;
		this.gradx=gradx;this.grady=grady;
		this.visnb=visnb; // visibilité des nombres associées à chaque axe
		this.visgrille=visgrille;
		this.grilx=grilx;this.grily=grily;
		this.aligngrille=aligngrille;
		this.colgrille=colgrille;
		this.desgrille=desgrille;
		this.comauto=comauto;
		this.commentaires=commentaires;
		this.angle=angle;
		this.eq=eq;
		// A new manager is not yet tied to a file and counts as unmodified.
		snom=null; spath=null;modif=false;
	}

	public Geodocmanager(Geodocmanager gdm) {
		debx=gdm.debx;deby=gdm.deby;finx=gdm.finx;finy=gdm.finy;
		rapport=gdm.rapport; // angleordonnée/angleabcisse
		this.visaxe=gdm.visaxe;
		visgrad=gdm.visgrad;
		gradx=gdm.gradx;grady=gdm.grady;
		visnb=gdm.visnb; // visibilité des nombres associées à chaque axe
		visgrille=gdm.visgrille;
		grilx=gdm.grilx;grily=gdm.grily;
		aligngrille=gdm.aligngrille;
		colgrille=gdm.colgrille;
		desgrille=gdm.desgrille;
		comauto=gdm.comauto;
		commentaires=gdm.commentaires;
		angle=gdm.angle;
		eq=gdm.eq;
		// The copy takes every setting except the file name, the path and the modified flag, which
		// restart cleared.
		snom=null; spath=null;modif=false;
	}

	public Geodocmanager(Element elt) {
		debx=Double.parseDouble(elt.getAttribute("debx"));
		deby=Double.parseDouble(elt.getAttribute("deby"));
		finx=Double.parseDouble(elt.getAttribute("finx"));
		finy=Double.parseDouble(elt.getAttribute("finy"));
		// A missing or non-numeric rapport makes parseDouble throw, and the ratio is then rebuilt
		// from orth. If orth is false, the ratio is ((finx-debx)/(finy-deby))*4/3: for example, x
		// from -8 to 8 and y from -6 to 6 give 16/12*4/3, about 1.78. Any other orth value, an
		// absent one included, gives 1.
		try {
			this.rapport=Double.parseDouble(elt.getAttribute("rapport"));
		}
		catch(Exception e) {
			String s=elt.getAttribute("orth").trim();
			if(s.equals("false"))
				this.rapport=((finx-debx)/(finy-deby))*4./3.;
			else
				this.rapport=1.;
		}
		// These visibility flags are true unless the attribute is exactly false, so an absent
		// attribute counts as true.
		String s=elt.getAttribute("visaxe").trim();
		if(s.equals("false")) visaxe=false;
		else visaxe=true;
		s=elt.getAttribute("visgrad").trim();
		if(s.equals("false")) visgrad=false;
		else visgrad=true;
		gradx=Double.parseDouble(elt.getAttribute("gradx"));
		grady=Double.parseDouble(elt.getAttribute("grady"));
		s=elt.getAttribute("visnb").trim();
		if(s.equals("false")) visnb=false;
		else visnb=true;
		s=elt.getAttribute("visgrille").trim();
		if(s.equals("false")) visgrille=false;
		else visgrille=true;
		grilx=Double.parseDouble(elt.getAttribute("grilx"));
		grily=Double.parseDouble(elt.getAttribute("grily"));
		try {
			desgrille=Integer.parseInt(elt.getAttribute("desgrille"));
		}
		catch(Exception e) {
			desgrille=1;
		}
		// A missing, unreadable or out-of-range style falls back to 1, which keeps desgrille a
		// valid index into dash.
		if((desgrille<0)||(desgrille>=NBDESGRILLE)) desgrille=1;
		try {
			// Without a readable colgrille the grid colour becomes 200,200,200.
			colgrille=new Color(Integer.parseInt(elt.getAttribute("colgrille")));
		}
		catch(Exception e) {
			colgrille=new Color(200,200,200);
		}
		s=elt.getAttribute("aligngrille").trim();
		if(s.equals("false")) aligngrille=false;
		else aligngrille=true;
		s=elt.getAttribute("comauto").trim();
		// Unlike the other flags, comauto defaults to false when absent.
		if(s.equals("true")) comauto=true;
		else comauto=false;
		commentaires=elt.getAttribute("commentaires");
		// Both modes are parsed in one try, so if eq fails, angle is reset to DEGRE0180 as well,
		// even when it parsed.
		try {
			angle=Integer.parseInt(elt.getAttribute("angle"));
			eq=Integer.parseInt(elt.getAttribute("eq"));
		}
		catch(Exception e) {
			angle=DEGRE0180; eq=YAXB;
		}
	}
	
	public Element sauve(Document doc) {
		Element elt=doc.createElement("GEODOCMANAGER");
		elt.setAttribute("debx",""+debx);elt.setAttribute("deby",""+deby);
		elt.setAttribute("finx",""+finx);elt.setAttribute("finy",""+finy);
		elt.setAttribute("rapport",""+rapport);
		elt.setAttribute("visaxe",""+visaxe);
		elt.setAttribute("visgrad",""+visgrad);
		elt.setAttribute("gradx",""+gradx);elt.setAttribute("grady",""+grady);
		elt.setAttribute("visnb",""+visnb);
		elt.setAttribute("visgrille",""+visgrille);
		elt.setAttribute("grilx",""+grilx);elt.setAttribute("grily",""+grily);
		elt.setAttribute("colgrille",""+colgrille.getRGB());
		elt.setAttribute("desgrille",""+desgrille);
		elt.setAttribute("aligngrille",""+aligngrille);
		elt.setAttribute("comauto",""+comauto);
		elt.setAttribute("commentaires",commentaires);
		
		elt.setAttribute("angle",""+angle);
		elt.setAttribute("eq",""+eq);
		return elt;
	}

	/**
	 * seldash 0 gives a solid stroke of width 1. Any other value uses dash[seldash] with miter
	 * limit 5 and phase 0, so it must lie between 1 and NBDESGRILLE-1.
	 */
	public BasicStroke getStroke(int seldash) {
		if(seldash==0) return new BasicStroke(1,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_ROUND);
		else return new BasicStroke(1,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_ROUND,5,dash[seldash],0);
	}
}
