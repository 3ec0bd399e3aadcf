package elmevia;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

import javax.swing.JOptionPane;

/**
 * Classe Geoservice, regroupant certains services communs à plusieurs programmes graphiques. 
 */
public class Geoservice {
  /**
   * Tolerance of five pixels, not used by the methods below.
   */
  private static final int DEBORD=5;
	// fixe le rapport largeur sur longueur de l'espace graphique.
	
  // test si les coordonnées du gdm sont bien dans le rapport addéquat pour la taille d'un tableau, sinon
  // les réétalonne. 
  // La  dimension du panneau affecté aux figures est aussi l'image manipulée par le zoom.
  // retourne faux si la largeur est nulle
  public static boolean ajustedim(Geodocmanager gdm,Dimension d){
    // taille non valide
  	if (d.width==0) return false;
  	// fixe le rapport total de déformation
    double ajustx=d.width/((gdm.finx-gdm.debx)*gdm.rapport);
    double ajusty=d.height/(gdm.finy-gdm.deby);
    double vrapport=(double)d.width/(double)d.height;
    // The horizontal range limits, so the vertical range is recomputed around its middle to match
    // the panel ratio.
    if (ajustx<ajusty){
      double milieu=(gdm.finy+gdm.deby)/2;
      gdm.deby=milieu-(gdm.finx-gdm.debx)/(vrapport/gdm.rapport)/2;
      gdm.finy=milieu+(gdm.finx-gdm.debx)/(vrapport/gdm.rapport)/2;
    }
    else {
      // Otherwise the vertical range is kept and the horizontal range is widened or narrowed
      // around its middle.
      double milieu=(gdm.finx+gdm.debx)/2;
      gdm.debx=milieu-(gdm.finy-gdm.deby)*(vrapport/gdm.rapport)/2;
      gdm.finx=milieu+(gdm.finy-gdm.deby)*(vrapport/gdm.rapport)/2;
    }
    return true;
  }
  
    
  // multiplie le champ du gdm par un coefficient (supérieur à 1 pour dezoomer)
  public static void zoom(double factor,Geodocmanager gdm){
    // Keeps the centre and scales both ranges by the same factor. For example 0..10 with factor
    // 1.2 becomes -1..11.
    double ecartx=gdm.finx-gdm.debx;
    double ecarty=gdm.finy-gdm.deby;
    double milieux=(gdm.debx+gdm.finx)/2;
    double milieuy=(gdm.deby+gdm.finy)/2;
    gdm.debx=milieux-ecartx*factor/2;
    gdm.finx=milieux+ecartx*factor/2;
    gdm.deby=milieuy-ecarty*factor/2;
    gdm.finy=milieuy+ecarty*factor/2;
  }
  
  // ajuste un gdm en fonction de coordonnées possibles lues dans un objet.
  // ignore les valeurs trop loins du précédent gdm (5 ecarts d'écran dans chaque direction)
  private static void fixegdm(Geodocmanager gdm,Geodocmanager refergdm,double x,double y){
    // The tolerance comes from the reference window. For a width of 10 and debx 0, x = -30 widens
    // the field but x = -60 is ignored.
    double ecartx=refergdm.finx-refergdm.debx;
    double ecarty=refergdm.finy-refergdm.deby;
    // Bounds only ever move outward, so the field grows to contain every accepted point.
    if (x<gdm.debx&&x>gdm.debx-5*ecartx) gdm.debx=x;
    if (x>gdm.finx&&x<gdm.finx+5*ecartx) gdm.finx=x;
    if (y<gdm.deby&&y>gdm.deby-5*ecarty) gdm.deby=y;
    if (y>gdm.finy&&y<gdm.finy+5*ecarty) gdm.finy=y;
    }
   
  // Retourne faux si le résultat était dans le champ de visée de la fenêtre précédente, vrai sinon.
  private static boolean fixefirstgdm(Geodocmanager gdm,Geodocmanager refergdm,double x,double y){
    // Collapses the field onto the point on each axis that is accepted. If either axis is rejected
    // it returns true, so the next point tries again to initialise the field.
    boolean first=false;
    // ecarts servant à écarter les coordonnées aberrantes
    double ecartx=5*(refergdm.finx-refergdm.debx);
    double ecarty=5*(refergdm.finy-refergdm.deby);
    if (x>refergdm.debx-ecartx&&x<refergdm.finx+ecartx){
        gdm.debx=x; gdm.finx=x;	
	}
    else
       first=true;
    if (y>refergdm.deby-ecarty&&y<refergdm.finy+ecarty){
        gdm.deby=y; gdm.finy=y;	
        }
    else
       first=true;
    return first;
  }
  
  // choisit automatiquement le bon "zoom" pour visualiser un ensemble d'objets
  public static void zoomauto(GeoVector objets,Geodocmanager gdm){
   // This flag is kept across both passes. Once a point has set the field, the second pass only
   // widens it.
   boolean first=true; // vrai tant qu'aucun point retenu n'a initialisé le gdm
   // A copy of the starting field, used as the first-pass reference and restored if the user
   // refuses the result.
   Geodocmanager oldgdm=new Geodocmanager(gdm);
   // 2 passages, le second prenant pour référence le gdm obtenu au premier
   for (int passage=0;passage<2;passage++){
   // In the second pass refergdm is gdm itself, so the tolerance grows as the field grows. Points
   // rejected in the first pass can then be accepted.
   Geodocmanager refergdm;
   // le gdm par rapport auquel est calculé certains champs (gardé à l'identique pour le premier passage)
   if (passage==0)
     refergdm=oldgdm;
   else
     refergdm=gdm;
   for (int i=0;i<objets.size();i++){
     // Objects marked fictif never influence the field.
     if (!((Objetg)objets.get(i)).fictif) {
     if (objets.get(i) instanceof Pointgeo) if (((Pointgeo)objets.get(i)).getvisible()){
        Pointgeo p=(Pointgeo)objets.get(i);
        if (first)
          first=fixefirstgdm(gdm,refergdm,p.getx(),p.gety());
        else
  	     fixegdm(gdm,refergdm,p.getx(),p.gety());
	      }
       if (objets.get(i) instanceof Cerclegeo) if (((Cerclegeo)objets.get(i)).getvisible()){
          Cerclegeo c=(Cerclegeo)objets.get(i);
          if (first){
            // A circle counts as the two opposite corners of its bounding square.
            first=fixefirstgdm(gdm,refergdm,c.getp().getx()-c.getr(),c.getp().gety()-c.getr());
            if (first)
              first=fixefirstgdm(gdm,refergdm,c.getp().getx()+c.getr(),c.getp().gety()+c.getr());
            else
    	      fixegdm(gdm,refergdm,c.getp().getx()+c.getr(),c.getp().gety()+c.getr());
            }
          else {
  	       fixegdm(gdm,refergdm,c.getp().getx()-c.getr(),c.getp().gety()-c.getr());
  	       fixegdm(gdm,refergdm,c.getp().getx()+c.getr(),c.getp().gety()+c.getr());
  		   }
         }
  
       if (objets.get(i) instanceof Segment) if (((Objetg)objets.get(i)).getvisible()){
          Segment s=(Segment)objets.get(i);
          Pointgeo p=s.getp1();
          if (first)
            first=fixefirstgdm(gdm,refergdm,p.getx(),p.gety());
          else
            fixegdm(gdm,refergdm,p.getx(),p.gety());
          p=s.getp2();
          if (first)
            first=fixefirstgdm(gdm,refergdm,p.getx(),p.gety());
          else
            fixegdm(gdm,refergdm,p.getx(),p.gety());
          }
        if (objets.get(i) instanceof Vecteurgeo) if (((Objetg)objets.get(i)).getvisible()){
           Vecteurgeo v=(Vecteurgeo)objets.get(i);
           Pointgeo p=v.getp1();
           if (first)
             first=fixefirstgdm(gdm,refergdm,p.getx(),p.gety());
           else
             fixegdm(gdm,refergdm,p.getx(),p.gety());
           p=v.getp2();
           if (first)
             first=fixefirstgdm(gdm,refergdm,p.getx(),p.gety());
           else
             fixegdm(gdm,refergdm,p.getx(),p.gety());
	   	    }
        if (objets.get(i) instanceof Controlvargraph) if (((Objetg)objets.get(i)).getvisible()){
           Controlvargraph cv=(Controlvargraph)objets.get(i);
           Pointgeo p=cv.getp1();
           if (first)
             first=fixefirstgdm(gdm,refergdm,p.getx(),p.gety());
           else
             fixegdm(gdm,refergdm,p.getx(),p.gety());
           p=cv.getp2();
           if (first)
             first=fixefirstgdm(gdm,refergdm,p.getx(),p.gety());
           else
             fixegdm(gdm,refergdm,p.getx(),p.gety());
		       }
        // les courbes sont un cas pénible.
        if (objets.elementAt(i) instanceof Courberep) if (((Objetg)objets.elementAt(i)).getvisible()){
           Courberep cr=(Courberep)objets.elementAt(i);
           if (first) {
              // A curve counts through two corners: its start abscissa with its minimum and its
              // end abscissa with its maximum.
              first=fixefirstgdm(gdm,refergdm,cr.getdx(),cr.evaluemin());
              if (first)
                first=fixefirstgdm(gdm,refergdm,cr.getfx(),cr.evaluemax());
              else
  	    	      	fixegdm(gdm,refergdm,cr.getfx(),cr.evaluemax());
  	   	      }
  	      else {
  		         fixegdm(gdm,refergdm,cr.getdx(),cr.evaluemin());
  		         fixegdm(gdm,refergdm,cr.getfx(),cr.evaluemax());
    		    }
		       }
        // courbe paramétriques idem.
        if (objets.elementAt(i) instanceof Courbeparam) if (((Objetg)objets.elementAt(i)).getvisible()){
           Courbeparam cp=(Courbeparam)objets.elementAt(i);
           if (first) {
              first=fixefirstgdm(gdm,refergdm,cp.evalueminx(),cp.evalueminy());
              if (first)
                first=fixefirstgdm(gdm,refergdm,cp.evaluemaxx(),cp.evaluemaxy());
              else
       	      fixegdm(gdm,refergdm,cp.evaluemaxx(),cp.evaluemaxy());
  		      }
       else {
  		   fixegdm(gdm,refergdm,cp.evalueminx(),cp.evalueminy());
  		   fixegdm(gdm,refergdm,cp.evaluemaxx(),cp.evaluemaxy());
		      }
		 }
        // seules les droites donnent lieu à des points d'intersection.
        if (objets.get(i) instanceof Droite) if (((Objetg)objets.get(i)).getvisible()){
        Droite d1=(Droite)objets.get(i);
        // Each visible pair of lines is taken once (j > i). Parallel pairs, whose intersection is
        // impossible, add nothing.
        for (int j=i+1;j<objets.size();j++) if (objets.get(j) instanceof Droite) if (((Objetg)objets.get(j)).getvisible()) {
          Droite d2=(Droite)objets.get(j);
          Pointgeo p=new Pointinterdroite("",null,null,d1,d2);
          if (!p.getimpossible()) {
  	       if (first)
  	          first=fixefirstgdm(gdm,refergdm,p.getx(),p.gety());
  	       else
  	          fixegdm(gdm,refergdm,p.getx(),p.gety());
      	 	}
        	}
       }
  // on vérifie dans quelle partie du plan vont apparaitre les textes
  if (objets.get(i) instanceof Texte){
   Rectangle2D r=((Texte)objets.get(i)).getzoomauto();
   if (first)
           first=fixefirstgdm(gdm,refergdm,r.getX(),r.getY());
         else
  	    fixegdm(gdm,refergdm,r.getX(),r.getY());
  	   if (first)
           first=fixefirstgdm(gdm,refergdm,r.getWidth(),r.getHeight());
         else
  	    fixegdm(gdm,refergdm,r.getWidth(),r.getHeight());
  	  }
  }
  }
  }
  // si on a abouti à une fenêtre verticale ou horizontale (un seul point dans les objets), on l'agrandit un peu
  if (gdm.debx==gdm.finx) {gdm.debx-=0.1;gdm.finx+=0.1;}
  // Without this widening a single point would give a zero-width range and a zero area below.
  if (gdm.deby==gdm.finy) {gdm.deby-=0.1;gdm.finy+=0.1;}
  
  // appel de panique : affiche un message si le rapport entre l'aire obtenue et l'aire de départ dépasse 20.
  double arrivee=(gdm.finx-gdm.debx)*(gdm.finy-gdm.deby);
  double depart=(oldgdm.finx-oldgdm.debx)*(oldgdm.finy-oldgdm.deby);
  // A change in area by a factor above 20 in either direction asks for confirmation first.
  if (arrivee/depart>20.||depart/arrivee>20.){
   	int rep=JOptionPane.showConfirmDialog(null,"Le zoom automatique semble donner des résultats étranges. Faut-il continuer?","Problème",JOptionPane.YES_NO_OPTION);
   	// Refusing or closing the dialog restores the starting field with no margin added.
   	if (rep!=JOptionPane.YES_OPTION){
      	gdm.deby=oldgdm.deby; gdm.debx=oldgdm.debx; gdm.finy=oldgdm.finy; gdm.finx=oldgdm.finx;
   	}
   	else
      zoom(1.2,gdm);
  }
  else
  zoom(1.2,gdm);
  }
  
  
  // nompoint() propose un nom passant à travers le nommage automatique, si celui-ci est sélectionné, ou
  // en consultant l'utilisateur en bouclant pour obtenir un nom dispo
  public static String nompoint(boolean nommageautopoint,geopalette pal,GeoVector objets){
  String nomobj;
  if (nommageautopoint)
    nomobj=objets.proposepoint('A');
  else {
    // The automatic proposal is used as the default answer.
    nomobj=JOptionPane.showInputDialog(pal,"Nom du point :",objets.proposepoint('A'));
    // Asks again until the name is accepted. null, returned on cancel, ends the loop and must be
    // handled by the caller.
    while (nomobj!=null && !objets.validname(nomobj))
       nomobj=JOptionPane.showInputDialog(pal,"Ce nom existe déjà ou est réservé. Proposez un autre nom.",objets.proposepoint('A'));
  }
  return nomobj;
  }
  
  public static String nomcercle(boolean nommageautomatique,geopalette pal,GeoVector objets){
  String nomobj;
  if (nommageautomatique)
    nomobj=objets.proposecercle();
  else {
    nomobj=JOptionPane.showInputDialog(pal,"Nom du cercle :",objets.proposecercle());
    while (nomobj!=null && !objets.validname(nomobj))
       nomobj=JOptionPane.showInputDialog(pal,"Ce nom existe déjà, ou est réservé. Proposez un autre nom.",objets.proposecercle());
  }
  return nomobj;
  }
  public static String nomcourbe(boolean nommageautomatique,geopalette pal,GeoVector objets){
  String nomobj;
  if (nommageautomatique)
    nomobj=objets.proposecercle();
  else {
    nomobj=JOptionPane.showInputDialog(pal,"Nom de la courbe :",objets.proposecercle());
    while (nomobj!=null && !objets.validname(nomobj))
       nomobj=JOptionPane.showInputDialog(pal,"Ce nom existe déjà, ou est réservé. Proposez un autre nom.",objets.proposecercle());
  }
  return nomobj;
  }
  
  public static String nomdroite(boolean nommageautomatique,geopalette pal,GeoVector objets){
  String nomobj;
  if (nommageautomatique)
    nomobj=objets.proposedroite();
  else {
    nomobj=JOptionPane.showInputDialog(pal,"Nom de la droite :",objets.proposedroite());
    while (nomobj!=null && !objets.validname(nomobj))
       nomobj=JOptionPane.showInputDialog(pal,"Ce nom existe déjà, ou est réservé. Proposez un autre nom.",objets.proposedroite());
  }
  return nomobj;
  }
  
  public static String nomobserv(boolean nommageautomatique,geopalette pal,GeoVector objets){
  String nomobj;
  if (nommageautomatique)
    nomobj=objets.proposetexte();
  else {
    nomobj=JOptionPane.showInputDialog(pal,"Nom de l'observation :",objets.proposetexte());
    while (nomobj!=null && !objets.validname(nomobj))
       nomobj=JOptionPane.showInputDialog(pal,"Ce nom existe déjà, ou est réservé. Proposez un autre nom.",objets.proposetexte());
  }
  return nomobj;
  }
  
  public static String nomvecteur(boolean nommageautomatique,geopalette pal,GeoVector objets){
  String nomobj;
  if (nommageautomatique)
    nomobj=objets.proposevecteur();
  else {
    nomobj=JOptionPane.showInputDialog(pal,"Nom du vecteur :",objets.proposevecteur());
    while (nomobj!=null && !objets.validname(nomobj))
       nomobj=JOptionPane.showInputDialog(pal,"Ce nom existe déjà, ou est réservé. Proposez un autre nom.",objets.proposevecteur());
  }
  return nomobj;
  }

  public static String nomtransform(boolean nommageautomatique,geopalette pal,GeoVector objets){
  String nomobj;
  if (nommageautomatique)
    nomobj=objets.proposeobjet("t");
  else {
    nomobj=JOptionPane.showInputDialog(pal,"Nom de la transformation :",objets.proposeobjet("t"));
    while (nomobj!=null && !objets.validname(nomobj))
       nomobj=JOptionPane.showInputDialog(pal,"Ce nom existe déjà, ou est réservé. Proposez un autre nom.",objets.proposeobjet("t"));
  }
  return nomobj;
  }
  
  public static String nomlieu(boolean nommageautomatique,geopalette pal,GeoVector objets){
  String nomobj;
  if (nommageautomatique)
    nomobj=objets.proposeobjet("L");
  else {
    nomobj=JOptionPane.showInputDialog(pal,"Nom du lieu :",objets.proposeobjet("L"));
    while (nomobj!=null && !objets.validname(nomobj))
       nomobj=JOptionPane.showInputDialog(pal,"Ce nom existe déjà, ou est réservé. Proposez un autre nom.",objets.proposeobjet("L"));
  }
  return nomobj;
  }
  
  public static String nomfigure(boolean nommageautomatique,geopalette pal,GeoVector objets){
  String nomobj;
  if (nommageautomatique)
    nomobj=objets.proposeobjet("F");
  else {
    nomobj=JOptionPane.showInputDialog(pal,"Nom de la figure :",objets.proposeobjet("F"));
    while (nomobj!=null && !objets.validname(nomobj))
       nomobj=JOptionPane.showInputDialog(pal,"Ce nom existe déjà, ou est réservé. Proposez un autre nom.",objets.proposeobjet("F"));
  }
  return nomobj;
  }
} // fin classe geoservice
