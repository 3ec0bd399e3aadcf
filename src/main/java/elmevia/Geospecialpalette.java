/*
 * Gathers the static helpers behind the geometry palette: the status-line message for the current
 * interaction state, the help page to open, and the dialogs that build each kind of construction
 * object and append it to the shared GeoVector. Most creators follow one pattern. They copy the
 * caller's aspect, prefill a Geomultichooser or input dialog, and re-show it until every field
 * passes testvaliditeexpr or validname. Then they add exactly one new object; cancelling returns
 * false (or just returns) with nothing added. testvaliditeexpr answers true for a bad expression,
 * and the boolean arrays handed to the dialogs carry those per-field flags. A few static fields
 * keep the last free-variable settings between calls.
 */
package elmevia;

import java.awt.Font;
import java.net.URL;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Every member shown is static, so callers use the class directly; the branches read their state
 * and tool constants from geopalette.
 */
public class Geospecialpalette { // Ensemble d'outils regroup&eacute;s pour la palette...



    // ========================================================================
    // PRESENTATION DES MESSAGES
    // ========================================================================



    static public void makepanelhaut(JComboBox rappels,JLabel jl,GeoVector objets,int etat,int objencours,
                                     Macro macroencours,Vector sauvobj) { // Construction du panneau de haut de page...
        // The font is set again on every call, before any text, so every state's message appears
        // at the same 14-point plain size.
        jl.setFont(new Font("SansSerif",Font.PLAIN,14));
        // The reminder combo is enabled only when it offers more than one entry; with a single
        // item getItemCount() is 1 and the combo is greyed out. Several branches below re-enable
        // it explicitly, and the MANIPULER state enables it whatever the count.
        if (rappels.getItemCount()<=1) rappels.setEnabled(false);
        else rappels.setEnabled(true);
        // Two-level dispatch: etat selects the interaction step, and where a step is shared by
        // several tools a nested switch on objencours picks the wording. When neither switch has a
        // case for the pair, no setText runs and the label keeps the text set by the previous
        // call.
        switch(etat) {              // Les valeurs sont les &eacute;tats... objencours permet de pr&eacute;ciser encore un peu...
        case geopalette.ATTENTEPOINTMAGIQUE : jl.setText("Cliquez pour placer un point dans le plan, sur un objet, ou \u00e0 une intersection de deux objets."); break;
        // First point of a construction. In all the point states, getItemCount()>1 chooses a
        // sentence fragment meant to be read with the combo's selected entry, e.g. "Créer la
        // droite passant par" followed by a point. Otherwise a complete "Cliquez…" instruction is
        // shown.
        case geopalette.ATTENTEPREMPOINT : // ***** Les diff&eacute;rents cas pour l'&eacute;tat 1
        switch(objencours) {  // debut de switch(objencours)
        case geopalette.OBJETBARYCENTRE :
            // The explicit setEnabled(true) repeats what the count test at the top already did for
            // more than one item; the same pairing recurs in several branches below.
            if (rappels.getItemCount()>1) { jl.setText("Cr\u00e9er le barycentre de ce point"); rappels.setEnabled(true); } // Cr&eacute;er un barycentre
            else jl.setText("Cliquez sur le premier point dont on veut prendre le barycentre.");
            break;
        case geopalette.OBJETDROITEPTS :
            if (rappels.getItemCount()>1) jl.setText("Cr\u00e9er la droite passant par");
            else jl.setText("Cliquez sur un premier point de la droite.");
            break;
        case geopalette.OBJETSEGMENT :
            if (rappels.getItemCount()>1) jl.setText("Cr\u00e9er le segment de premi\u00e8re extr\u00e9mit\u00e9");
            else jl.setText("Cliquez sur la premi\u00e8re extr\u00e9mit\u00e9 du segment.");
            break;
        case geopalette.OBJETDEMIDROITE :
            if (rappels.getItemCount()>1) jl.setText("Cr\u00e9er la demi-droite d'extr\u00e9mit\u00e9");
            else jl.setText("Cliquez sur l'extr\u00e9mit\u00e9 de la demi-droite.");
            break;
        // Arc, polygon, regular polygon, triangle and magic figure all open with a fragment naming
        // the first vertex or the centre; the following states then show "passant par", "Sommet
        // suivant…" and similar continuations.
        case geopalette.OBJETARC :
            if (rappels.getItemCount()>1) { jl.setText("Cr\u00e9er l'arc de premi\u00e8re extr\u00e9mit\u00e9"); rappels.setEnabled(true); } // g&egrave;re le nom...
            else jl.setText("Cliquez sur la premi\u00e8re extr\u00e9mit\u00e9 d'un arc.");
            break;
        case geopalette.OBJETPOLYGONE :
            if (rappels.getItemCount()>1) { jl.setText("Cr\u00e9er le polygone de premier sommet"); rappels.setEnabled(true); } // g&egrave;re le nom...
            else jl.setText("Cliquez sur le premier sommet du polygone.");
            break;
        case geopalette.OBJETPOLYGONEREGCENTRE :
            if (rappels.getItemCount()>1) { jl.setText("Cr\u00e9er le polygone r\u00e9gulier de centre"); rappels.setEnabled(true); } // g&egrave;re le nom...
            else jl.setText("Cliquez sur le centre du polygone r\u00e9gulier.");
            break;
        case geopalette.OBJETTRIANGLE :
            if (rappels.getItemCount()>1) { jl.setText("Cr\u00e9er le triangle de sommet"); rappels.setEnabled(true); } // g&egrave;re le nom...
            else jl.setText("Cliquez sur le premier sommet du triangle.");
            break;
        case geopalette.OBJETTRIANGLELONGUEUR :
            if (rappels.getItemCount()>1) { jl.setText("Cr\u00e9er le triangle de sommet"); rappels.setEnabled(true); } // g&egrave;re le nom...
            else jl.setText("Cliquez sur le premier sommet du triangle.");
            break;
        case geopalette.OBJETFIGUREMAGIC :
            if (rappels.getItemCount()>1) { jl.setText("Cr\u00e9er la figure magique de premier sommet"); rappels.setEnabled(true); } // g&egrave;re le nom...
            else jl.setText("Cliquez sur le premier sommet de la figure magique.");
            break;
        case geopalette.OBJETVECTEURPTS : // G&egrave;re diff&eacute;rents types de vecteurs...
        // The inner switch on the same objencours has only a default branch, so reaching this case
        // always gives the base-point message, exactly as a direct setText would.
        switch(objencours) {    // d&eacute;but de switch(objencours)
			    default :   if (rappels.getItemCount()>1) { jl.setText("Cr\u00e9er le vecteur de point de base"); rappels.setEnabled(true); }
                                    else jl.setText("Cliquez sur le point de base du vecteur.");
                                    break;
	    }                  // fin de switch(objencours)
	    break;
        // Sum, representative and multiple vectors fall through to one message. "et de point de
        // base" begins with "et" so that it reads as a continuation of the vector-state messages
        // further down, e.g. "Créer un autre représentant du vecteur" then "et de point de base".
        case geopalette.OBJETSOMMEVECTEUR : // calcul de vecteurs somme...
        case geopalette.OBJETVECTEURREP : // Vecteur repr&eacute;sentante...
        case geopalette.OBJETVECTEURMULT : // Vecteur multipli&eacute; par un r&eacute;el.
            if (rappels.getItemCount()>1) { jl.setText("et de point de base"); rappels.setEnabled(true); }
            else jl.setText("Cliquez sur le point de base du vecteur.");
            break;
        case geopalette.OBJETANGLE :
            if (rappels.getItemCount()>1) { jl.setText("Cr\u00e9er l'angle d'extr\u00e9mit\u00e9"); rappels.setEnabled(true); } // g&egrave;re le nom...
            else jl.setText("Cliquez sur la premi\u00e8re extr\u00e9mit\u00e9 de l'angle.");
            break;
        // Observation and alignment tools use "Observer…" wording instead of "Créer…", since they
        // record a measure or a conjecture and not a figure.
        case geopalette.OBJETOBSERVDISTANCE :
            if (rappels.getItemCount()>1) { jl.setText("Observer la distance entre"); rappels.setEnabled(true); }
            else jl.setText("Cliquez sur le premier point.");
            break;
        case geopalette.OBJETCONJALI :
            if (rappels.getItemCount()>1) { jl.setText("Observer l'alignement du point"); rappels.setEnabled(true); }
	    else jl.setText("Cliquez sur le premier point.");
            break;
        } // Fin de switch(objencours) du cas 1
        break;
        // Last point of a two- or three-point construction. The fragments ("et de ce point",
        // "Dernier sommet du triangle") complete the message this tool showed at its earlier
        // steps.
        case geopalette.ATTENTELASTPOINT : // ***** Les diff&eacute;rents cas pour l'&eacute;tat 2...
        switch(objencours) {  // debut de switch(objencours)
        // Midpoint and perpendicular bisector share the wording because both finish on a second
        // point.
        case geopalette.OBJETPOINTMILIEU :                // Milieu
        case geopalette.OBJETMEDIATRICE :
            if (rappels.getItemCount()>1) jl.setText("et de ce point");
            else jl.setText("Cliquez sur le deuxi\u00e8me point.");
            break;
        // Orthocentre and inscribed circle both end on the third vertex of a triangle.
        case geopalette.OBJETPOINTORTHOCENTRE :
        case geopalette.OBJETCERCINSCR : // Orthocentre, cercle inscrit...
            if (rappels.getItemCount()>1) jl.setText("Dernier sommet du triangle");
            else jl.setText("Cliquez sur le dernier sommet du triangle.");
            break;
        case geopalette.OBJETDROITEPTS :
            if (rappels.getItemCount()>1) jl.setText("et par");
            else jl.setText("Cliquez sur le deuxi\u00e8me point de la droite.");
            break;
        // Five angle-based tools (bisector, angle, angle observation, geometric-angle rotation and
        // similitude) end their selection on the last point of an angle, so they share one
        // message.
        case geopalette.OBJETBISSECTRICE :
        case geopalette.OBJETANGLE :                    // Angle...
        case geopalette.OBJETOBSERVANGLE :
        case geopalette.OBJETROTATIONANGLEGEO : // Rotation avec tous les points Bissectrice int&eacute;rieure d'un angle
        case geopalette.OBJETSIMILITUDEANGLEGEO : // Similitude avec tous les points
            if (rappels.getItemCount()>1) jl.setText("Dernier sommet de l'angle");
            else jl.setText("Cliquez sur le dernier sommet de l'angle.");
            break;
        case geopalette.OBJETSEGMENT :
            if (rappels.getItemCount()>1) jl.setText("et de deuxi\u00e8me extr\u00e9mit\u00e9");
            else jl.setText("Cliquez sur la deuxi\u00e8me extr\u00e9mit\u00e9 du segment.");
            break;
        case geopalette.OBJETDEMIDROITE :
            if (rappels.getItemCount()>1) jl.setText("et passant par");
            else jl.setText("Cliquez sur un point par lequel passe la demi-droite.");
            break;
        case geopalette.OBJETCERCLEDIAM : // Cercle de diam&egrave;tre
            if (rappels.getItemCount()>1) jl.setText("Deuxi\u00e8me extr\u00e9mit\u00e9 du diam\u00e8tre");
            else jl.setText("Cliquez sur la deuxi\u00e8me extr\u00e9mit\u00e9 du diam\u00e8tre.");
            break;
        // The circumscribed circle ends on its third point, so the text speaks of a point the
        // circle passes through and not of a vertex.
        case geopalette.OBJETCERCCIRC : // cercle circonscrit
            if (rappels.getItemCount()>1) jl.setText("Troisi\u00e8me point par lequel le cercle passe");
            else jl.setText("Cliquez sur le troisi\u00e8me point par lequel le cercle passe.");
            break;
        case geopalette.OBJETARC :
            if (rappels.getItemCount()>1) jl.setText("Dernier point de l'arc");
            else jl.setText("Cliquez sur le dernier point de l'arc.");
            break;
        case geopalette.OBJETPOLYGONEREGCENTRE :                   // polygone regulier
            if (rappels.getItemCount()>1) jl.setText("et passant par");
            else jl.setText("Cliquez sur un point du polygone r\u00e9gulier.");
            break;
        case geopalette.OBJETTRIANGLE : // g&egrave;re le triangle
            if (rappels.getItemCount()>1) jl.setText("Dernier sommet du triangle");
            else jl.setText("Cliquez sur le dernier sommet du triangle.");
            break;
        case geopalette.OBJETVECTEURPTS : // Calcul d'un vecteur
            if (rappels.getItemCount()>1) jl.setText("et d'extr\u00e9mit\u00e9");
            else jl.setText("Cliquez sur l'extr\u00e9mit\u00e9 vecteur.");
            break;
        case geopalette.OBJETOBSERVDISTANCE : // Observation de la distance entre 2 points
            if (rappels.getItemCount()>1) jl.setText("et entre");
            else jl.setText("Cliquez sur le deuxi\u00e8me point.");
            break;
        case geopalette.OBJETOBSERVCOORD : // Observation de la coordonn&eacute; d'un point...
            if (rappels.getItemCount()>1) jl.setText("Observer la coordonn\u00e9e de ce point");
            else jl.setText("Cliquez sur un point.");
            break;
        // For the alignment and membership conjectures and for the locus, the message ignores the
        // combo count. The conjecture fragments ("et le point", "Conjecturer si le point") are
        // completed by later states.
        case geopalette.OBJETCONJALI :
	    jl.setText("et le point");
            break;
	case geopalette.OBJETCONJAPP : // Conjecturer la relation d'appartenance entre un point et un lieu de points.
	    jl.setText("Conjecturer si le point");
	    break;
	case geopalette.OBJETLIEU :
            jl.setText("D\u00e9signez le point qui se d\u00e9place.");
            break;
	// A macro step shows the macro's own intitule. macroencours must therefore be non-null
	// whenever a macro reaches this state; calling getintitule on null would throw.
	case geopalette.OBJETMACRO :
	    jl.setText(macroencours.getintitule());
	    break;
        } // Fin de switch(objencours) du cas 2
        break;
        // Middle step of three-point tools. Triangle-based tools ask for the second vertex,
        // angle-based tools for the apex, and the arc for a point it passes through.
        case geopalette.ATTENTEDEUXPOINT : // Les diff&eacute;rents cas pour l'&eacute;tat 3...
        switch(objencours) {  // debut de switch(objencours)
        case geopalette.OBJETPOINTORTHOCENTRE :
        case geopalette.OBJETCERCCIRC : // Cercle circonscrit  Polygone, triangle...
        case geopalette.OBJETCERCINSCR :
        case geopalette.OBJETTRIANGLE : // g&egrave;re le triangle
            if (rappels.getItemCount()>1) jl.setText("de deuxi\u00e8me sommet");
            else jl.setText("Cliquez sur le deuxi\u00e8me sommet du triangle.");
            break;
        case geopalette.OBJETBISSECTRICE :
        case geopalette.OBJETANGLE :
        case geopalette.OBJETOBSERVANGLE :                   // Angle
        case geopalette.OBJETROTATIONANGLEGEO : // Rotation Bissectrice rentrante d'un angle
        case geopalette.OBJETSIMILITUDEANGLEGEO : // Similitude
            if (rappels.getItemCount()>1) jl.setText("de sommet");
            else jl.setText("Cliquez sur le sommet de l'angle.");
            break;
        case geopalette.OBJETARC :                  // Arc
            if (rappels.getItemCount()>1) jl.setText("passant par");
            else jl.setText("Cliquez sur un point par o\u00f9 passe l'arc.");
            break;
            // The half-circle is listed here because its second diameter end is asked in this
            // state; the regular polygon by side does the same for the side's second end.
            case geopalette.OBJETDEMICERCLE :
            if (rappels.getItemCount()>1) jl.setText("Deuxi\u00e8me extr\u00e9mit\u00e9 du demi-cercle");
            else jl.setText("Cliquez sur la deuxi\u00e8me extr\u00e9mit\u00e9 du demi-cercle.");
            break;
	case geopalette.OBJETPOLYGONEREGCOTE :              // Avec cot&eacute; d'un polygone r&eacute;gulier
            if (rappels.getItemCount()>1) jl.setText("deuxi\u00e8me extr\u00e9mit\u00e9 du c\u00f4t\u00e9");
            else jl.setText("Cliquez sur la deuxi\u00e8me extr\u00e9mit\u00e9 du c\u00f4t\u00e9.");
            break;
	// Alignment needs three points, so this middle step adds "avec le point" between the first and
	// last fragments.
	case geopalette.OBJETCONJALI :
	    jl.setText("avec le point");
            break;
        } // Fin de switch(objencours) du cas 3
        break;
        // Open-ended point lists (barycentre, centre, polygon): the user keeps clicking until
        // Terminer is pressed, so the messages mention it. The magic figure message does not, as
        // its vertex count is not left open here.
        case geopalette.ATTENTENEXTPOINT : // ***** Gestion des &eacute;tats 4
        switch(objencours) {    // d&eacute;but de switch(objencours)
	case geopalette.OBJETPOINTCENTRE :
	case geopalette.OBJETBARYCENTRE :
            if (rappels.getItemCount()>1)
		jl.setText("Point suivant dont il faut prendre le barycentre. Cliquez sur Terminer pour finir.");
            else jl.setText("Cliquez sur le point suivant - ou sur Terminer pour finir.");
            break;
	case geopalette.OBJETPOLYGONE :
            if (rappels.getItemCount()>1) jl.setText("Sommet suivant du polygone - Cliquez sur Terminer pour finir.");
            else jl.setText("Cliquez sur le sommet suivant du polygone - ou sur Terminer pour finir.");
            break;
	case geopalette.OBJETFIGUREMAGIC : // Figures magiques...
            if (rappels.getItemCount()>1) jl.setText("Sommet suivant de la figure");
            else jl.setText("Cliquez sur le sommet suivant de la figure.");
            break;
        }   // fin de switch(objencours)
        break;
        // Located points and variable controls have a single fixed message each, independent of
        // objencours and of the combo.
        case geopalette.ATTENTEPOINTREPERE : jl.setText("Placez un point rep\u00e9r\u00e9 dans le plan, sur un cercle, sur une courbe"); break;
        case geopalette.ATTENTEPREMPOINTXY : jl.setText("Cliquez sur la premi\u00e8re extr\u00e9mit\u00e9 du contr\u00f4le de variable."); break;
        case geopalette.ATTENTEDEUXPOINTXY : jl.setText("Cliquez sur la deuxi\u00e8me extr\u00e9mit\u00e9 du contr\u00f4le de variable."); break;
        // These phrases end on "de" or "diamètre" so that the designated object's name can
        // complete them; none depend on the combo count.
        case geopalette.ATTENTEPOINTSEGMENT : // Gestion de la m&eacute;diatrice...
        switch(objencours) {  // d&eacute;but de switch(objencours)
        case geopalette.OBJETPOINTMILIEU :
            jl.setText("Cr\u00e9er le milieu de");
            break;
        case geopalette.OBJETMEDIATRICE :                  // M&eacute;diatrice.
            jl.setText("Cr\u00e9er la m\u00e9diatrice de");
            break;
        case geopalette.OBJETCERCLEDIAM :
            jl.setText("Cr\u00e9er le cercle de diam\u00e8tre");
            break;        
		case geopalette.OBJETDEMICERCLE :
            jl.setText("Cr\u00e9er le demi-cercle de diam\u00e8tre");
            break;  
        case geopalette.OBJETPOLYGONEREGCOTE :                  // Polygone r&eacute;gulier
            jl.setText("Cr\u00e9er le polygone r\u00e9gulier de c\u00f4t\u00e9");
            break;
        } // fin de switch(objencours)
        break;
        // The circumscribed and inscribed circles are offered here as "à" followed by the chosen
        // triangle.
        case geopalette.ATTENTEPOINTPOLY : // Gestion des cercles circonscrit...
        switch(objencours) {  // d&eacute;but de switch(objencours)
        case geopalette.OBJETCERCCIRC :                  // Le cercle circonscrit au triangle
            jl.setText("Cr\u00e9er le cercle circonscrit \u00e0");
            break;
        case geopalette.OBJETCERCINSCR :
            jl.setText("Cr\u00e9er le cercle inscrit \u00e0");
            break;
        } // fin de switch(objencours)
        break;
        // Centre, polygon centre and isobarycentre share one generic message, whatever objencours
        // is.
        case geopalette.ATTENTEPOINTPOLYCERCLE : jl.setText("Cr\u00e9er le centre d'un cercle, d'un polygone, ou l'isobarycentre..."); break;
        case geopalette.ATTENTEPOINTTRIANGLE :
        switch(objencours) {    // d&eacute;but de switch(objencours)
        case geopalette.OBJETPOINTORTHOCENTRE :                    // C'est le triangle orthocentre.
            jl.setText("Cr\u00e9er l'orthocentre du triangle");
            break;
        } // fin de switch(objencours)
        break;
        // Unlike the point states, this test uses >0, so a single combo entry is enough to offer
        // attaching to a point. With one item, the default gives "Placez le texte dans le plan, ou
        // attachez-le à un point"; with none it ends with a period. Observations use the feminine
        // "attachez-la".
        case geopalette.ATTENTEPOINTTEXTE : // texte
	String lib;
	switch(objencours) {
    	case geopalette.OBJETOBSERVLONGUEUR :
    	case geopalette.OBJETOBSERVDISTANCE :
    	case geopalette.OBJETOBSERVCOORD :
    	case geopalette.OBJETOBSERVANGLE :
    	case geopalette.OBJETOBSERVEQ : 
        case geopalette.OBJETOBSERVEXPR :
  	  lib = "Placez l'observation dans le plan";
	  if (rappels.getItemCount()>0) lib = (lib+", ou attachez-la \u00e0 un point");
	  else lib = (lib+".");
  	  break;
	case geopalette.OBJETCONTROLEVAR :
	  lib = "Placez le contr\u00f4le de variable dans le plan";
	  if (rappels.getItemCount()>0) lib = (lib+", ou attachez-le \u00e0 un point");
	  else lib = (lib+".");
	  break;
	default :
  	  lib = "Placez le texte dans le plan";
	  if (rappels.getItemCount()>0) lib = (lib+", ou attachez-le \u00e0 un point");
	  else lib = (lib+".");
  	  break;
	}
	jl.setText(lib);
	break;
        // The centre prompt names the transformation being built. For example, OBJETHOMOTHETIE
        // gives "Créer l'homothétie de centre". Both rotation kinds give "la rotation", and any
        // tool without its own case falls back to "le cercle".
        case geopalette.ATTENTECENTRECERCLE : // Transformation (Cercle - homoth&eacute;tie...)
	    String typetrans = "";
	    switch(objencours) {
  	    	case geopalette.OBJETHOMOTHETIE : typetrans = "l'homoth\u00e9tie"; break;
   	    	case geopalette.OBJETROTATIONANGLENUM : 
    	    case geopalette.OBJETROTATIONANGLEGEO : typetrans = "la rotation"; break;
  	    	case geopalette.OBJETSYMETRIECENTRALE : typetrans = "la sym\u00e9trie"; break;
    	    	case geopalette.OBJETSIMILITUDEANGLENUM : 
    	    	case geopalette.OBJETSIMILITUDEANGLEGEO : typetrans = "la similitude"; break;
            	default : typetrans = "le cercle"; break;
	   	}
	  	jl.setText("Cr\u00e9er "+typetrans+" de centre");
	  	break;
        // Continues the centre prompt just above, whichever transformation or circle it named.
        case geopalette.ATTENTEPOINTCERCLE :
            jl.setText("et passant par");
            break;
        // Line-based tools: the projection continues a sentence ("sur la droite"), the others
        // start one. The trailing spaces let the chosen line's name follow directly.
        case geopalette.ATTENTEDROITE :            // Droites
            switch(objencours) {
            case geopalette.OBJETPOINTPROJORTH :  jl.setText("sur la droite"); break;
            case geopalette.OBJETDROITEPERP : jl.setText("Cr\u00e9er la droite perpendiculaire \u00e0 "); break;
            case geopalette.OBJETDROITEPAR :  jl.setText("Cr\u00e9er la droite parall\u00e8le \u00e0 "); break;
	    case geopalette.OBJETSYMETRIEAXIALE : jl.setText("Cr\u00e9er la sym\u00e9trie d'axe"); break;
	    case geopalette.OBJETMACRO :
		jl.setText(macroencours.getintitule());
		break;
            }  // fin de switch(objencours)
        break;
        // Length-based tools accept either a segment or a vector, and the message states what the
        // length will be used for.
        case geopalette.ATTENTESEGMENTVECTEUR :
        switch(objencours) {
        case geopalette.OBJETCERCLEREPORT :
            jl.setText("Choisissez un segment ou un vecteur pour reporter sa longueur");
            break;
        case geopalette.OBJETOBSERVLONGUEUR : // Observation de la longueur...
            jl.setText("Choisissez un segment ou un vecteur pour observer sa longueur");
            break;
        } // fin de switch(objencours)
        break;
        // The membership conjecture reaches this state after its point step and continues
        // "Conjecturer si le point" with "appartient à une droite ou un cercle".
        case geopalette.ATTENTEDROITECERCLE :
        switch(objencours) {
        case geopalette.OBJETOBSERVEQ : // Observation d'&eacute;quation...
            jl.setText("Observer l'\u00e9quation de la droite ou du cercle");
            break;
        case geopalette.OBJETCONJAPP : // Conjecturer la relation d'appartenance entre un point et un lieu...
	    jl.setText("appartient \u00e0 une droite ou un cercle");
            break;
        } // fin de switch(objencours)
        break;
        // Both parallelism and perpendicularity conjectures open with the same fragment; only the
        // second line's message tells them apart.
        case geopalette.ATTENTEPREMDROITE :
        switch(objencours) {
        case geopalette.OBJETCONJPAR :
            jl.setText("Observer si la droite ");
            break;
        case geopalette.OBJETCONJPERP :
            jl.setText("Observer si la droite ");
            break;
        } // fin de switch(objencours)
        break;
        case geopalette.ATTENTEDEUXDROITE :
        switch(objencours) {
        case geopalette.OBJETCONJPAR :
            jl.setText("est parall\u00e8le \u00e0 la droite ");
            break;
        case geopalette.OBJETCONJPERP :
            jl.setText("est perpendiculaire \u00e0 la droite ");
            break;
        } // fin de switch(objencours)
        break;
        // Both states show the macro's intitule unconditionally, so macroencours must be non-null
        // whenever etat is one of them.
        case geopalette.ATTENTECERCLE : case geopalette.ATTENTESEGMENT :
	jl.setText(macroencours.getintitule());
	break;
        // The vector sum is built from two chosen vectors in two successive states, and the second
        // fragment continues the first.
        case geopalette.ATTENTEPREMVECTEUR : // Somme de vecteurs...
            jl.setText("Cr\u00e9er un vecteur somme du vecteur");
            break;
        case geopalette.ATTENTEDEUXVECTEUR :
            jl.setText("et du vecteur");
            break;
	// A vector is chosen first for a representative, a multiple, a translation or a macro step;
	// these messages lead into the point-state fragments shown earlier.
	case geopalette.ATTENTEVECTEUR :
	    switch(objencours) {
	    case geopalette.OBJETVECTEURREP :
		jl.setText("Cr\u00e9er un autre repr\u00e9sentant du vecteur"); break;
	    case geopalette.OBJETVECTEURMULT :
		jl.setText("Cr\u00e9er un vecteur multiple du vecteur"); break;
	    case geopalette.OBJETTRANSLATION :
		jl.setText("Cr\u00e9er la translation de vecteur"); break;
	    case geopalette.OBJETMACRO :
		jl.setText(macroencours.getintitule()); break;
	    }
	    break;
        // Only the nature conjecture and macros use this state; a polygon chosen for any other
        // tool leaves the label unchanged.
        case geopalette.ATTENTEPOLYGONE : // g&egrave;re polygone r&eacute;gulier et autres figures...
        switch(objencours) {
        case geopalette.OBJETCONJNAT :
            jl.setText("Conjecturer la nature du polygone"); break;
	case geopalette.OBJETMACRO :
	    jl.setText(macroencours.getintitule());
	    break;
        } // fin de switch(objencours)
        break;
        case geopalette.ATTENTECOURBE : // S&eacute;lection de la courbe pour une figure
            jl.setText("Choisissez la courbe pour cr\u00e9er la figure."); break;
	case geopalette.ATTENTEANGLE :
	    switch(objencours) {
	    case geopalette.OBJETMACRO :
		jl.setText(macroencours.getintitule());
		break;
	    }
	    break;
        // The remaining states are editing and action modes. Their messages are fixed, do not
        // depend on objencours, and only MANIPULER touches the combo.
        case geopalette.ATTENTEOBJETLIEU : jl.setText("Etudiez le lieu de cet objet"); break;
        case geopalette.ENTREETEXTE : jl.setText("Rentrez votre texte, puis cliquez sur Terminer"); break;
        // Manipulation forces the combo on regardless of its item count, overriding the choice
        // made at the top.
        case geopalette.MANIPULER :
            jl.setText("Manipuler la construction");
            rappels.setEnabled(true);
            break;
        case geopalette.DEPLACERSOURISCOURS :
            jl.setText("Faites glisser l'objet");
            break;
        // Keyboard moving ends on Entrée, not Terminer, and the message says so.
        case geopalette.DEPLACERCLAVIERCOURS :
            jl.setText("Utiliser les fl\u00e8ches pour d\u00e9placer l'objet. Tapez sur Entr\u00e9e pour finir");
            break;
        case geopalette.DEPLACERTEXTEPOINTCOURS :
            jl.setText("Faites glisser le nom du point");
            break;
        case geopalette.EDITTEXTE :
            jl.setText("Rentrez le nouveau texte, puis cliquez sur Terminer");
            break;
        case geopalette.EDITVAR :
            jl.setText("Rentrez la nouvelle valeur de la variable, puis tapez Entr\u00e9e");
            break;
        case geopalette.EDITVARGRAPHCOURS :
            jl.setText("Faites glisser le marqueur pour modifier la valeur de la variable");
            break;
        case geopalette.SUPPRIMER : jl.setText("Supprimer l'objet"); break;
        case geopalette.DESSINER : jl.setText("Changer l'apparence de l'objet"); break;
        case geopalette.GOMMER : jl.setText("Gommer l'objet"); break;
        case geopalette.TRACER : jl.setText("Rendre le trac\u00e9 permanent de l'objet"); break;
        case geopalette.UNTRACER : jl.setText("D\u00e9sactiver le trac\u00e9 permanent de l'objet"); break; // Gestion du trac&eacute;...
        case geopalette.NOMMER : jl.setText("Renommer l'objet"); break;
	case geopalette.TRANSFORMER : jl.setText("Transformer l'objet"); break;
	// Macro definition is a two-phase selection: initial objects, then final objects, each
	// confirmed with Terminer.
	case geopalette.MACROCREERINITIAL : jl.setText("D\u00e9signez les objets initiaux, puis cliquez sur Terminer"); break;
	case geopalette.MACROCREERFINAL : jl.setText("D\u00e9signez les objets finaux, puis cliquez sur Terminer"); break;
        } // fin de switch(etat)
    } // fin de makepanelhaut...


    // ========================================================================
    // AFFICHAGE DE L'AIDE
    // ========================================================================



    static public void afficheaide(int etat,int objencours,String baseaide,Macro macro) { /* Ouvre le navigateur sur le bon fichier d'aide. */
	// Action states are resolved first and take precedence over objencours, so SUPPRIMER opens
	// supprimer.html whatever tool was active before. Every suffix starts with "!/", the separator
	// jar: URLs use between an archive and an entry inside it. baseaide is therefore the archive
	// part of such a URL.
	switch(etat) {          // On commence par traiter les &eacute;tats sp&eacute;ciaux.
	case geopalette.MANIPULER : case geopalette.DEPLACERSOURISCOURS :
	    // All four manipulation states, whether idle or in a drag or keyboard move, open one
	    // shared page.
	    case geopalette.DEPLACERCLAVIERCOURS : case geopalette.DEPLACERTEXTEPOINTCOURS : baseaide+="!/aide/actions/manipuler.html";
	    break;
	case geopalette.SUPPRIMER : baseaide+="!/aide/actions/supprimer.html";
	    break;
	case geopalette.DESSINER : baseaide+="!/aide/actions/dessiner.html";
	    break;
	case geopalette.GOMMER : baseaide+="!/aide/actions/gommer.html";
	    break;
	// Turning a trace on and off is documented on one page.
	case geopalette.TRACER :
	    case geopalette.UNTRACER : baseaide+="!/aide/actions/tracer.html";
	    break;
	case geopalette.NOMMER : baseaide+="!/aide/actions/nommer.html";
	    break;
	case geopalette.TRANSFORMER : baseaide+="!/aide/actions/transformer.html";
	    break;
	// Both phases of macro definition share one help page.
	case geopalette.MACROCREERINITIAL :
	case geopalette.MACROCREERFINAL :
	    baseaide+="!/aide/macro/creer.html";
	    break;
	// Any other state is a construction step, so the page depends on the tool: point, line,
	// circle, figure, vector, observation, conjecture, locus or transformation folders. A tool
	// without a case falls to the index page.
	default :
	    switch(objencours) { // Les diff&eacute;rents cas...
	    case geopalette.OBJETPOINTMAGIQUE : baseaide+="!/aide/objets/point/pointmagique.html"; break;
	    case geopalette.OBJETPOINTPROJORTH : baseaide+="!/aide/objets/point/projorth.html"; break;
	    case geopalette.OBJETPOINTMILIEU : baseaide+="!/aide/objets/point/pointmilieu.html"; break;
	    case geopalette.OBJETPOINTCENTRE : baseaide+="!/aide/objets/point/pointcentre.html"; break;
	    case geopalette.OBJETPOINTORTHOCENTRE : baseaide+="!/aide/objets/point/ortho.html"; break;
	    case geopalette.OBJETPOINTREPERE : baseaide+="!/aide/objets/point/pointrepere.html"; break;
	    case geopalette.OBJETBARYCENTRE : baseaide+="!/aide/objets/point/barycentre.html"; break;
	    case geopalette.OBJETDROITEPTS : baseaide+="!/aide/objets/droite/droite2pts.html"; break;
	    case geopalette.OBJETDROITEPERP : baseaide+="!/aide/objets/droite/droiteperp.html"; break;
	    case geopalette.OBJETDROITEPAR : baseaide+="!/aide/objets/droite/droitepar.html"; break;
	    case geopalette.OBJETMEDIATRICE : baseaide+="!/aide/objets/droite/mediatrice.html"; break;
	    case geopalette.OBJETBISSECTRICE : baseaide+="!/aide/objets/droite/bissectrice.html"; break;
	    case geopalette.OBJETDROITETANGENTE : baseaide+="!/aide/objets/droite/tangente.html"; break;
	    case geopalette.OBJETSEGMENT : baseaide+="!/aide/objets/droite/segment.html"; break;
	    case geopalette.OBJETDEMIDROITE : baseaide+="!/aide/objets/droite/demidroite.html"; break;
	    case geopalette.OBJETCERCLE2PTS : baseaide+="!/aide/objets/cercle/cerclept.html"; break;
	    case geopalette.OBJETCERCLEDIAM : baseaide+="!/aide/objets/cercle/cerclediam.html"; break;
	    case geopalette.OBJETCERCCIRC : baseaide+="!/aide/objets/cercle/cerclecirc.html"; break;
	    case geopalette.OBJETCERCLERAY : baseaide+="!/aide/objets/cercle/cercleray.html"; break;
	    case geopalette.OBJETCERCINSCR : baseaide+="!/aide/objets/cercle/cercleinscr.html"; break;
	    case geopalette.OBJETARC : baseaide+="!/aide/objets/cercle/arc.html"; break;
	    case geopalette.OBJETCERCLEREPORT : baseaide+="!/aide/objets/cercle/cerclereport.html"; break;
	    case geopalette.OBJETDEMICERCLE : baseaide+="!/aide/objets/cercle/demicercle.html"; break;
	    case geopalette.OBJETPOLYGONE : baseaide+="!/aide/objets/figure/polygone.html"; break;
	    case geopalette.OBJETPOLYGONEREGCENTRE : baseaide+="!/aide/objets/figure/polygoneregcentre.html"; break;
	    case geopalette.OBJETPOLYGONEREGCOTE : baseaide+="!/aide/objets/figure/polygoneregcote.html"; break;
	    case geopalette.OBJETTRIANGLE : baseaide+="!/aide/objets/figure/triangle.html"; break;
	    case geopalette.OBJETTRIANGLELONGUEUR : baseaide+="!/aide/objets/figure/trianglelongueur.html"; break;
	    case geopalette.OBJETFIGURESOUSCOURBE : baseaide+="!/aide/objets/figure/figuresouscourbe.html"; break;
	    case geopalette.OBJETFIGUREMAGIC : baseaide+="!/aide/objets/figure/figuremagique.html"; break;
	    case geopalette.OBJETVECTEURPTS : baseaide+="!/aide/objets/vecteur/vecteurpts.html"; break;
	    case geopalette.OBJETVECTEURTANGENT : baseaide+="!/aide/objets/vecteur/vecteurtangent.html"; break;
	    case geopalette.OBJETVECTEURNORMAL : baseaide+="!/aide/objets/vecteur/vecteurnormal.html"; break;
	    case geopalette.OBJETSOMMEVECTEUR : baseaide+="!/aide/objets/vecteur/vecteursomme.html"; break;
	    case geopalette.OBJETVECTEURREP : baseaide+="!/aide/objets/vecteur/vecteurrep.html"; break;
            case geopalette.OBJETVECTEURMULT : baseaide+="!/aide/objets/vecteur/vecteurmult.html"; break;
	    case geopalette.OBJETANGLE : baseaide+="!/aide/objets/divers/angle.html"; break;
	    case geopalette.OBJETTEXTE : baseaide+="!/aide/objets/divers/texte.html"; break;
	    // Observations and conjectures live under actions/ rather than objets/, unlike the
	    // constructions above.
	    case geopalette.OBJETOBSERVLONGUEUR : baseaide+="!/aide/actions/observ/observlongueur.html"; break;
	    case geopalette.OBJETOBSERVDISTANCE : baseaide+="!/aide/actions/observ/observdistance.html"; break;
	    case geopalette.OBJETOBSERVCOORD : baseaide+="!/aide/actions/observ/observcoord.html"; break;
	    case geopalette.OBJETOBSERVANGLE : baseaide+="!/aide/actions/observ/observangle.html"; break;
	    case geopalette.OBJETOBSERVEQ : baseaide+="!/aide/actions/observ/observeq.html"; break;
            case geopalette.OBJETOBSERVEXPR : baseaide+="!/aide/actions/observ/observexpr.html"; break;
	    case geopalette.OBJETCONJALI : baseaide+="!/aide/actions/conj/conjalign.html"; break;
	    case geopalette.OBJETCONJPAR : baseaide+="!/aide/actions/conj/conjpap.html"; break;
	    case geopalette.OBJETCONJPERP : baseaide+="!/aide/actions/conj/conjperp.html"; break;
            case geopalette.OBJETCONJAPP : baseaide+="!/aide/actions/conj/conjappartient.html"; break;
            case geopalette.OBJETCONJNAT : baseaide+="!/aide/actions/conj/conjnature.html"; break;
            // Text and graphical variable controls share one page.
            case geopalette.OBJETCONTROLEVAR : case geopalette.OBJETCONTROLEVARGRAPH : baseaide+="!/aide/objets/divers/contvar.html"; break;
            case geopalette.OBJETLIEU : baseaide+="!/aide/objets/lieu/lieupoint.html"; break;
            case geopalette.OBJETLIEUVAR : baseaide+="!/aide/objets/lieu/lieuvar.html"; break;
	    case geopalette.OBJETTRANSLATION : baseaide+="!/aide/objets/transformation/translation.html"; break;
	    case geopalette.OBJETSYMETRIEAXIALE : baseaide+="!/aide/objets/transformation/symetrieaxiale.html"; break;
	    case geopalette.OBJETHOMOTHETIE : baseaide+="!/aide/objets/transformation/homothetie.html"; break;
	    case geopalette.OBJETROTATIONANGLENUM : baseaide+="!/aide/objets/transformation/rotationanglenum.html"; break;
	    case geopalette.OBJETROTATIONANGLEGEO : baseaide+="!/aide/objets/transformation/rotationanglegeo.html"; break;
	    case geopalette.OBJETSYMETRIECENTRALE : baseaide+="!/aide/objets/transformation/symetriecentrale.html"; break;
	    case geopalette.OBJETSIMILITUDEANGLENUM : baseaide+="!/aide/objets/transformation/similitudeanglenum.html"; break;
	    case geopalette.OBJETSIMILITUDEANGLEGEO : baseaide+="!/aide/objets/transformation/similitudeanglegeo.html"; break;
	    // Macros carry their own help, so the viewer is built from the Macro object instead of a
	    // URL, and the method returns before the URL step. macro must be non-null when objencours
	    // is OBJETMACRO in a non-action state.
	    case geopalette.OBJETMACRO : // We handle calls to macro...
		Geohelpviewer ghv=new Geohelpviewer(macro);
		ghv.setModal(false); 
		ghv.pack(); 
		// setSize after pack replaces the packed size, so the help window always opens at 700 by
		// 500 before being positioned.
		ghv.setSize(700,500); 
		ghv.setLocation(Placement.getoptimalposition(ghv)); // centrage optimal
		ghv.show();
		return; // No need to do other things...
	    // Unknown tools fall back to the help index, so a help request never ends without a target
	    // page.
	    default : baseaide+="!/aide/index.html";
	    } // fin de switch(objencours)
        } // fin de switch(etat)
	// The URL is built from the concatenated string. Any exception thrown while parsing it or
	// opening the viewer is caught and dropped, so the user sees no window and the caller receives
	// no signal.
	try {
            URL url=new URL(baseaide);
            Geohelpviewer ghv=new Geohelpviewer(url);
            // Non-modal, so the construction stays usable while the help window is open.
            ghv.setModal(false); 
            ghv.pack(); 
           ghv.setSize(700,500); 
            ghv.setLocation(Placement.getoptimalposition(ghv)); // centrage optimal
            ghv.show();
	}
	catch(Exception ex) {
	}
	} // fin afficheaide


    // *********************************************************************
    // TEST DE VALIDITE D'UNE EXPRESSION
    // *********************************************************************



    public static boolean testvaliditeexpr(GeoVector objets,int angle,String expr,String[] varsup) { // Teste la validit&eacute; d'une expression math&eacute;matique
	// The result is true when the expression does NOT parse, and every caller stores it as a
	// "rejected" flag. The parser is filled with each name the expression may use: free variables
	// with their current value, then points, vectors and functions, then the extra names in
	// varsup.
	Variable[] v=objets.getvariables();    // Quelles sont les variables libres connues?
        Fonction[] fs=objets.getfunctions(); // de m&ecirc;me pour les fonctions
	Pointgeo[] ps=objets.getpointgeo();
	Vecteurgeo[] vecs=objets.getvecteurgeo();
	// The parser gets the same angle setting the caller will later pass to the created object, so
	// expressions are checked under the mode they will be evaluated in.
	Geoparser parser=new Geoparser(angle);

	// On ajoute les variables...
	if (v!=null) {
	    // Each getter may return null, which counts as having none of that kind; the null tests
	    // keep the loops from throwing.
	    for(int i=0;i<v.length;i++) parser.addVariable(v[i].getshortname(),v[i].getValue());
	}
	if (ps!=null) {
	    // Points and vectors are registered as objects, not numbers, so the parser can accept
	    // expressions that refer to them by short name.
	    for (int j=0;j<ps.length;j++) parser.addVariable(ps[j].getshortname(),ps[j]);
	}
	if (vecs!=null) {
	    for (int j=0;j<vecs.length;j++) parser.addVariable(vecs[j].getshortname(),vecs[j]);
	}
	// On ajoute les fonctions...
	if (fs!=null) {
	    // Functions are added after every variable, so a function can be checked in the same
	    // parser that knows the variables it may use.
	    for(int i=0;i<fs.length;i++) parser.addFunction(fs[i].getshortname(),fs[i]);
	}
	// On ajoute les variables suppl&eacute;mentaires...
	if (varsup!=null) {
	    // Extra names such as "x" or "t" are the curve or function variable. They are bound to 0.0
	    // only so that the parser accepts them; their value here is not the one used later.
	    for(int i=0;i<varsup.length;i++) parser.addVariable(varsup[i],0.0);
	}
    	parser.parseExpression(expr);
	return(parser.hasError());
    } // (fin testvaliditeexpr)




    // *********************************************************************
    // CREATION DE POINTS REPERE...
    // *********************************************************************



    public static boolean existeaccueilpointrepere(GeoVector objets) {
	// Returns true as soon as one object can host a located point: a circle, a representative
	// curve or a parametric curve. An empty vector gives false. These are the three host types the
	// second creerpointrepere overload labels.
	for (int j=0;j<objets.size();j++) {
	    Objetg prov=(Objetg) objets.elementAt(j);
	    if (prov instanceof Cerclegeo || prov instanceof Courberep || prov instanceof Courbeparam) {
		return(true);
	    }
	}
	return(false);
    }

    /**
     * Builds a free point from two coordinate expressions. The loop reopens the dialog until both
     * expressions parse and validname accepts the name. v[k] is true for a rejected field and is
     * handed to the next dialog together with the text already typed; cancelling returns false and
     * adds nothing.
     */
    public static boolean creerpointrepere(GeoVector objets,geopalette parent,Geoaspectpoint gaspect,int angle) { // Creation du point
	Geomultichooser gmc=null;
	boolean notvalide=true;
	// The point gets its own Geoaspectpoint built from the palette's rather than sharing the
	// caller's instance.
	Geoaspectpoint gpoint=new Geoaspectpoint(gaspect);
	String[] expr=new String[3];
	// Coordinates start empty; only the name is prefilled, with the next free point name proposed
	// from 'A'.
	expr[0]="";expr[1]="";expr[2]=objets.proposepoint('A');
	String[] label=new String[3];
	label[0]="Abscisse du point : ";label[1]="Ordonn\u00e9e du point : ";label[2]="Nom du point :";
	// All flags start false, so no field is marked as rejected in the first dialog.
	boolean[] v=new boolean[3];v[2]=false;v[1]=false;v[0]=false; // Valide par d&eacute;faut
	while(notvalide) {
            gmc=new Geomultichooser(3,"Point rep\u00e9r\u00e9","Rentrez les coordonn\u00e9es du point : ",
                                    label,expr,v,parent.baseaide+"!/aide/objets/point/pointrepere.html");
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    // Cancel is tested before reading any field, so a cancelled dialog leaves expr and the
	    // GeoVector unchanged.
	    if (!gmc.isvalide()) return(false); // l'utilisateur n'a pas valid&eacute;...
	    for(int j=0;j<3;j++) expr[j]=gmc.getexpr(j);
	    v[0]=testvaliditeexpr(objets,angle,expr[0],null);
	    v[1]=testvaliditeexpr(objets,angle,expr[1],null);
	    v[2]=!objets.validname(expr[2]);
	    // The loop ends only when every flag is false; e.g. a good abscissa with a bad ordinate
	    // sets v[1] and reopens the dialog.
	    notvalide=v[0] || v[1] || v[2];
	} // fin de while(notvalide)
	// A null host marks a point located in the plane by both coordinates.
	objets.add(new Pointrepere(expr[2],parent,gpoint,null,expr[0],expr[1],objets,angle));
	return(true);
    } // fin creerpointrepere...

    /**
     * Point located on a host object by one expression, whose meaning depends on the host: an
     * angle on a circle, an abscissa on a representative curve, a parameter value on a parametric
     * curve.
     */
    public static boolean creerpointrepere(AccueilObjetg obj,GeoVector objets,geopalette parent,Geoaspectpoint gaspect,int angle) { // Creation du point
	Geomultichooser gmc=null;
	boolean notvalide=true;
	Geoaspectpoint gpoint=new Geoaspectpoint(gaspect);
	String[] expr=new String[2];
	expr[0]="";expr[1]=objets.proposepoint('A');
	String[] label=new String[2];
	label[1]="Nom du point :";
	boolean[] v=new boolean[2];v[1]=false;v[0]=false; // Valide par d&eacute;faut
	// If obj is none of the three types, label[0] stays null and the first field is shown without
	// a caption.
	if (obj instanceof Cerclegeo) label[0]="Angle du point sur le cercle :";
	if (obj instanceof Courberep) label[0]="Abscisse du point sur la courbe :";
	if (obj instanceof Courbeparam) label[0]="Valeur du param\u00e8tre du point sur la courbe :";

	while(notvalide) {
            gmc=new Geomultichooser(2,"Point rep\u00e9r\u00e9","Rentrez les coordonn\u00e9es du point : ",
                                    label,expr,v,parent.baseaide+"!/aide/objets/point/pointrepere.html");
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    if (!gmc.isvalide()) return(false); // l'utilisateur n'a pas valid&eacute;...
	    for(int j=0;j<2;j++) expr[j]=gmc.getexpr(j);
	    v[0]=testvaliditeexpr(objets,angle,expr[0],null);
	    v[1]=!objets.validname(expr[1]);
	    notvalide=v[0] || v[1];
	} // fin de while(notvalide)
	// Passing the host and a null second coordinate selects the on-object form, the reverse of the
	// plane case.
	objets.add(new Pointrepere(expr[1],parent,gpoint,obj,expr[0],null,objets,angle));
	return(true);
    } // fin de creerpointrepere...




    // *********************************************************************
    // CREATION DE NOUVEAUX POINTS BARYCENTRE...
    // *********************************************************************


    public static boolean creerbarycentre(Pointgeo[] pts,geopalette parent,
                                          Geoaspectpoint gaspect,GeoVector objets,Geodocmanager gdm,String helpfile) { // Creation du barycentre
	// One weight field per point plus a final name field. For points A, B and C the arrays have 4
	// slots: indices 0 to 2 hold the weights of A, B and C, and index 3 holds the name.
	Geomultichooser gmc=null;
	boolean notvalide=true;
	Geoaspectpoint gpoint=new Geoaspectpoint(gaspect);
	String[] pexpr=new String[pts.length+1];
	String[] label=new String[pts.length+1];
	boolean[] v=new boolean[pts.length+1];
	for(int j=0;j<pts.length;j++) {
	    label[j]="Poids du point "+pts[j].getshortname()+" :";
	    pexpr[j]="";
	    v[j]=false;
	} // fin de boucle d'initialisation
	label[pts.length]="Nom du barycentre :";
	// The name slot is prefilled with the next proposed point name, while the weights start empty.
	pexpr[pts.length]=objets.proposepoint('A');
	v[pts.length]=false; // nom non valide par d&eacute;faut...
	while(notvalide) {
            gmc=new Geomultichooser(pts.length+1,"Barycentre","Rentrez les poids des points",
                                    label,pexpr,v,helpfile);
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    if (!gmc.isvalide()) return(false); // l'utilisateur n'a pas valid&eacute;
	    // notvalide is reset, then OR'd with each weight's flag and finally with the name's, so
	    // any single rejected field reopens the dialog.
	    notvalide=false;
	    for (int j=0;j<pts.length;j++) {
		pexpr[j]=gmc.getexpr(j);
		v[j]=testvaliditeexpr(objets,gdm.angle,pexpr[j],null);
		notvalide=notvalide || v[j];
	    }
	    pexpr[pts.length]=gmc.getexpr(pts.length);
	    v[pts.length]=!objets.validname(pexpr[pts.length]);
	    notvalide=notvalide || v[pts.length];
	} // fin de while(notvalide)
	// Only the weight expressions are passed on, so the name slot is dropped by copying the first
	// pts.length entries.
	String[] expr=new String[pts.length];
        for (int j=0;j<pts.length;j++) expr[j]=pexpr[j];
	// The angle setting comes from the document manager, the same one used to check the weights.
	objets.add(new Barycentre(pexpr[pts.length],parent,gpoint,pts,expr,objets,gdm.angle));
	return(true);
    } // fin de creerbarycentre...



    // *********************************************************************
    // CREATION DE NOUVEAUX VARIABLES LIBRES...
    // *********************************************************************
    static int domaine=0;
    /**
     * These statics keep the last confirmed free-variable settings and are shared by every caller
     * in the program. Both bounds start enabled, with the range 0 to 100.
     */
    static boolean isborninf=true;
    static boolean isbornsup=true;
    static double borninf=0;
    static double bornsup=100;
    static double value=0;

    /**
     * Creates a free variable through its dedicated chooser, which receives the remembered domain,
     * bounds and value. The chooser returns the name and the new value.
     */
    public static void creervarlibre(GeoVector objets,geopalette parent) { // Creation d'une variable libre.
	Geovarlibchooser gvc=new Geovarlibchooser(domaine,isborninf,isbornsup,borninf,bornsup,value,"",
                                                  parent.baseaide+"!/aide/objets/numerique/varlibre.html",objets);
	gvc.setModal(true); gvc.pack();
	gvc.setLocation(Placement.getoptimalposition(gvc));
        gvc.show();
	// A cancelled dialog leaves the remembered settings untouched.
	if (!gvc.isvalide()) return; // cas de l'annulation...
	// Domain, bound flags and bounds are copied back only after confirmation, so the next
	// creervarlibre opens with them.
	domaine=gvc.getdomaine();
	isborninf=gvc.isborninf();
	isbornsup=gvc.isbornsup();
	borninf=gvc.getborninf();
	bornsup=gvc.getbornsup();
	objets.add(new Variablelibre(gvc.getname(),parent,gvc.getvalue(),isborninf,isbornsup,borninf,bornsup,domaine));
    } // fin de creervarlibre



    // *********************************************************************
    // CREATION DE NOUVELLES VARIABLES VALEUR D'UNE EXPRESSION
    // *********************************************************************



    public static void creervarexpression(GeoVector objets,geopalette parent,int angle) { // Cr&eacute;ation d'une variable donn&eacute;e par une expression.
	// A variable given by an expression: the expression must parse with the current variables,
	// points, vectors and functions, and the name must pass validname.
	Geomultichooser gmc=null;
	boolean notvalide=true;
	String[] expr=new String[2];
	// Unlike the point dialogs, the name field starts empty here; validname decides whether an
	// empty name is accepted.
	expr[0]="";expr[1]="";
	String[] label=new String[2];
	label[0]="Expression :";
	label[1]="Nom de la variable :";
	boolean[] v=new boolean[2];v[1]=false;v[0]=false; // Valide par d&eacute;faut
	while(notvalide) {
            gmc=new Geomultichooser(2,"Variable donn\u00e9e par une expression",
                                    "Cr\u00e9ation d'une variable donn\u00e9e par une expression : ",
                                    label,expr,v,parent.baseaide+"!/aide/objets/numerique/varexpr.html");
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    if (!gmc.isvalide()) return; // l'utilisateur n'a pas valid&eacute;...
	    for(int j=0;j<2;j++) expr[j]=gmc.getexpr(j);
	    v[0]=testvaliditeexpr(objets,angle,expr[0],null);
	    v[1]=!objets.validname(expr[1]);
	    notvalide=v[0] || v[1];
	} // fin de while(notvalide)
	// The stored expression is the text typed; it is handed over with the objects and angle
	// setting needed to evaluate it.
	objets.add(new Expression(expr[1],parent,expr[0],objets,angle));
    } // fin de creervarexpression...



    // *********************************************************************
    // CREATION DE NOUVELLES FONCTION
    // *********************************************************************


    public static void creerfonction(GeoVector objets,geopalette parent,int angle) { // Creation d'une fonction
	// Defines a function of x. The expression is checked with "x" added as an extra variable, so
	// "x^2+a" parses when a is a known variable.
	Geomultichooser gmc=null;
	boolean notvalide=true;
	String[] expr=new String[2];
	expr[0]="";expr[1]="";
	String[] label=new String[2];
	label[0]="Expression :";
	label[1]="Nom de la fonction :";
	boolean[] v=new boolean[2];v[1]=false;v[0]=false; // Valide par d&eacute;faut
	while(notvalide) {
            gmc=new Geomultichooser(2,"Fonction","Cr\u00e9ation d'une fonction (variable x) : ",
                                    label,expr,v,parent.baseaide+"!/aide/objets/numerique/fonction.html");
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    if (!gmc.isvalide()) return; // l'utilisateur n'a pas valid&eacute;...
	    for(int j=0;j<2;j++) expr[j]=gmc.getexpr(j);
	    // The varsup array is rebuilt on each pass; its only entry is "x", the variable named in
	    // the dialog's title.
	    String[] varsup=new String[1];
	    varsup[0]="x";
	    v[0]=testvaliditeexpr(objets,angle,expr[0],varsup);
	    v[1]=!objets.validname(expr[1]);
	    notvalide=v[0] || v[1];
	} // fin de while(notvalide)
	objets.add(new Fonction(expr[1],parent,expr[0],objets,angle));
    } // fin de creerfonction

    // *********************************************************************
    // CREATION DE NOUVELLES SUITES R&eacute;CURRENTES
    // *********************************************************************



    public static void creersuiterec(GeoVector objets,geopalette parent,int angle) { // Cr&eacute;ation d'une suite r&eacute;currente
	// Recurrent sequence u(n+1)=f(u(n)): three fields hold f(x), u(0) and the name, each checked
	// on its own.
	Geomultichooser gmc=null;
	boolean notvalide=true;
	String[] expr=new String[3];
	expr[0]="";expr[1]="";expr[2]="";
	String[] label=new String[3];
	label[0]="Expression de la fonction f(x) :";
	label[1]="Valeur initiale u(0) :";
	label[2]="Nom de la suite :";
	boolean[] v=new boolean[3];v[2]=false;v[1]=false;v[0]=false; // Valide par d&eacute;faut
	while(notvalide) {
            gmc=new Geomultichooser(3,"Suite r\u00e9currente",
                                    "Cr\u00e9ation d'une suite r\u00e9currente u(n+1)=f(u(n)) : ",
                                    label,expr,v,parent.baseaide+"!/aide/objets/numerique/suite.html");
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    if (!gmc.isvalide()) return; // l'utilisateur n'a pas valid&eacute;...
	    for(int j=0;j<3;j++) expr[j]=gmc.getexpr(j);
	    // Only f may mention x; u(0) is checked without extra names, so "x" there would be
	    // rejected unless a variable of that name exists.
	    String[] varsup=new String[1];varsup[0]="x";
	    v[0]=testvaliditeexpr(objets,angle,expr[0],varsup);
	    v[1]=testvaliditeexpr(objets,angle,expr[1],null);
	    v[2]=!objets.validname(expr[2]);
	    notvalide=v[0] || v[1] || v[2];
	} // fin de while(notvalide)
	objets.add(new Suiterec(expr[2],parent,expr[0],expr[1],objets,angle));
    } // fin de creersuiterec



    // *********************************************************************
    // CREATION DE NOUVEAUX LIEUX
    // *********************************************************************



    public static boolean creerlieu(Pointgeo a,Objetg b,geopalette parent,GeoVector objets,boolean nommageautomatique) {
	// Names a locus either automatically or by prompting. A rejected name re-prompts with the
	// proposal again, and a null answer (cancel) makes the method return false.
	String nomobj;
	if (nommageautomatique) nomobj=objets.proposelieu();
	else {
	    nomobj=JOptionPane.showInputDialog(parent,"Nom du lieu :",objets.proposelieu());
	    while (nomobj!=null && !objets.validname(nomobj)) {
		nomobj=JOptionPane.showInputDialog(parent,"Ce nom existe d\u00e9j\u00e0, ou est r\u00e9serv\u00e9. Proposez un autre nom.",objets.proposelieu());
	    }
	}
	if (nomobj!=null) {
	    // The locus of point a is built with respect to object b; the method adds it without
	    // further checks.
	    objets.add(new Lieu(nomobj,parent,a,b));
	    return(true);
	} else return(false);
    } // fin de creerlieu...


    public static boolean creerlieuvar(Objetg obj,Variablelibre[] v,geopalette parent,GeoVector objets) { // Cr&eacute;ation d'un lieu &agrave; partir  d'un objet et d'une variable
	// With no free variable there is nothing to animate, so the method returns false before
	// opening any dialog.
	if (v.length==0) return(false);
	Geocontvarchooser gvcv=new Geocontvarchooser("Lieu num\u00e9rique",v,"",objets,
						     "Cr\u00e9ation d'un lieu","Quelle variable doit \u00e9voluer?",
						     "Nom du lieu :");
	gvcv.setModal(true); gvcv.pack();
	gvcv.setLocation(Placement.getoptimalposition(gvcv));
        gvcv.show();
	if (!gvcv.isvalide()) return(false);
	// The chooser's variable is cast to Variablelibre, which holds as long as it returns one of
	// the entries from v.
	objets.add(new Lieuvar(gvcv.getname(),parent,(Variablelibre) gvcv.getvar(),obj));
	return(true);
    } // fin creerlieuvar



    // *********************************************************************
    // CREATION DE NOUVEAUX CONTROLE VARIABLES...
    // *********************************************************************



    public static boolean creercontrolvartexte(Pointgeo p,Variable[] v,GeoVector objets,geopalette parent,Geoaspectobserv gaspect) { // Controle...
	// Text control of a variable attached to point p. With no variable to offer, the method
	// returns false without a dialog.
	if (v.length==0) return(false); // Pas de variable
        Geoaspectobserv gobserv=new Geoaspectobserv(gaspect);
	Geocontvarchooser gvcv=new Geocontvarchooser("Contr\u00f4le de variable",v,"",objets,
						     "Cr\u00e9ation d'un contr\u00f4le de variables","Quelle variable faut-il observer?",
						     "Nom du contr\u00f4le de variable :");
	gvcv.setModal(true); gvcv.pack();
	gvcv.setLocation(Placement.getoptimalposition(gvcv));
        gvcv.show();
	if (!gvcv.isvalide()) return(false);
	// The control is anchored to p, so it follows the point.
	objets.add(new Controlvartexte(gvcv.getname(),parent,gobserv,gvcv.getvar(),p));
	return(true);
    } // fin de creercontrolvaratexte

    /**
     * Same text control, placed at plane coordinates (x, y) instead of attached to a point; the
     * two trailing zeros complete that constructor's form.
     */
    public static boolean creercontrolvartexte(double x,double y,Variable[] v,GeoVector objets,geopalette parent,Geoaspectobserv gaspect) { // Controle...
	if (v.length==0) return(false); // Pas de variable
        Geoaspectobserv gobserv=new Geoaspectobserv(gaspect);
	Geocontvarchooser gvcv=new Geocontvarchooser("Contr\u00f4le de variables",v,"",objets,
						     "Cr\u00e9ation d'un contr\u00f4le de variables","Quelle variable faut-il observer?",
						     "Nom du contr\u00f4le de variable :");
	gvcv.setModal(true); gvcv.pack();
	gvcv.setLocation(Placement.getoptimalposition(gvcv));
        gvcv.show();
	if (!gvcv.isvalide()) return(false);
	objets.add(new Controlvartexte(gvcv.getname(),parent,gobserv,gvcv.getvar(),x,y,0,0));
	return(true);
    } // fin de creercontrolvaratexte

    /**
     * Graphical slider between two clicked positions. The chooser supplies the variable and its
     * range, and the positions are first snapped so that the slider is horizontal or vertical.
     */
    public static boolean creercontrolvargraph(double p1x,double p1y,double p2x,double p2y,Variablelibre[] v,
					       GeoVector objets,geopalette parent,Geoaspectfig gaspect,
					       Geodocmanager gdm,int largeur,int hauteur) { // Controle...
	// With no free variable there is nothing to control, so the method returns false before any
	// conversion or dialog.
	if (v.length==0) return(false); // Pas de variable
	// On v&eacute;rifie que les donn&eacute;es entr&eacute;es sont coh&eacute;rentes...
	double ecartx=Placement.ecartxcoor2ecran(p2x-p1x,gdm.debx,gdm.finx,largeur);
	// The coordinate differences are converted to screen pixel distances using the visible window
	// and the drawing's size. This compares the two directions as the user sees them, not in plane
	// units, which may be scaled differently.
	double ecarty=Placement.ecartycoor2ecran(p2y-p1y,gdm.deby,gdm.finy,hauteur);
	// The larger screen distance wins. For example, ecartx 120 and ecarty -40 give |120|>|40|, so
	// p2y=p1y and the slider is horizontal. A tie goes to the else branch and makes it vertical.
	if (Math.abs(ecartx)>Math.abs(ecarty)) p2y=p1y;
	else p2x=p1x;
	// Puis on passe &agrave; l'intialisation...
	Geoaspectfig gfig=new Geoaspectfig(gaspect);

	// The chooser also returns the lower and upper bounds the slider will map onto.
	Geocontvargraphchooser gvcv=new Geocontvargraphchooser(v,"",objets);
	gvcv.setModal(true); gvcv.pack();
	gvcv.setLocation(Placement.getoptimalposition(gvcv));
        gvcv.show();
	if (!gvcv.isvalide()) return(false);
	// The slider uses the already-snapped endpoints and the range chosen in the dialog.
	objets.add(new Controlvargraph(gvcv.getname(),parent,gfig,gvcv.getvar(),p1x,p1y,p2x,p2y,gvcv.getborninf(),gvcv.getbornsup()));
	return(true);
    } // fin de creercontrolvargraph




    // *********************************************************************
    // CREATION D'IMAGE PAR DES TRANSFORMATIONS
    // *********************************************************************



    public static boolean creertranslation(Vecteurgeo v,GeoVector objets,
			     boolean nommage,geopalette parent) { // Cr&eacute;ation d'une translation.
	String nomobj;
	// Automatic naming tries "t" followed by the vector's short name; for vector u that is "tu".
	// It falls back to proposeobjet("t") when that name is taken or reserved.
	if (nommage) {
	    if (objets.validname("t"+v.getshortname())) nomobj="t"+v.getshortname();
	    else nomobj=objets.proposeobjet("t");
	} else {
	    nomobj=JOptionPane.showInputDialog(parent,"Nom de la translation :",objets.proposeobjet("t"));
	}
	// The loop also covers names chosen by hand: an invalid entry re-prompts until a valid name or
	// cancel (null).
	while (nomobj!=null && !objets.validname(nomobj)) {
	    nomobj=JOptionPane.showInputDialog(parent,"Ce nom existe d\u00e9j\u00e0 ou est r\u00e9serv\u00e9. Proposez un autre nom.",objets.proposeobjet("t"));
	}
	// A null name means the user cancelled, so nothing is added.
	if (nomobj==null) return(false);
	objets.add(new Translation(nomobj,parent,v));
	return(true);
    } // fin de creertranslation


    /**
     * Axial symmetry with axis d, named by the same prompt-and-validate pattern as translations
     * with the prefix "s".
     */
    public static boolean creersymetrieaxiale(Droite d,GeoVector objets,boolean nommage,geopalette parent) { // S&eacute;lection de la sym&eacute;trie axiale
	String nomobj;
	if (nommage) nomobj=objets.proposeobjet("s");
	else {
	    nomobj=JOptionPane.showInputDialog(parent,"Nom de la sym\u00e9trie axiale :",objets.proposeobjet("s"));
	}
	while (nomobj!=null && !objets.validname(nomobj)) {
	    nomobj=JOptionPane.showInputDialog(parent,"Ce nom existe d\u00e9j\u00e0 ou est r\u00e9serv\u00e9. Proposez un autre nom.",objets.proposeobjet("s"));
	}
	if (nomobj==null) return(false);
	objets.add(new Symetrieaxiale(nomobj,parent,d));
	return(true);
    } // fin de creersymetrieaxiale



    /**
     * Central symmetry with centre p, named with the same "s" prefix and loop as the axial one.
     */
    public static boolean creersymetriecentrale(Pointgeo p,GeoVector objets,boolean nommage,geopalette parent) { // S&eacute;lection de la sym&eacute;trie centrale
	String nomobj;
	if (nommage) nomobj=objets.proposeobjet("s");
	else {
	    nomobj=JOptionPane.showInputDialog(parent,"Nom de la sym\u00e9trie centrale :",objets.proposeobjet("s"));
	}
	while (nomobj!=null && !objets.validname(nomobj)) {
	    nomobj=JOptionPane.showInputDialog(parent,"Ce nom existe d\u00e9j\u00e0 ou est r\u00e9serv\u00e9. Proposez un autre nom.",objets.proposeobjet("s"));
	}
	if (nomobj==null) return(false);
	objets.add(new Symetriecentrale(nomobj,parent,p));
	return(true);
    } // fin de creersymetriecentrale



    /**
     * Homothety with centre p. The ratio is an expression, checked like any other, and the name is
     * entered in the same dialog, prefilled with proposeobjet("h").
     */
    public static boolean creerhomothetie(Pointgeo p,GeoVector objets,boolean nommage,geopalette parent,int angle) { // S&eacute;lection de l'homoth&eacute;tie
	boolean notvalide=true;
	Geomultichooser gmc;
	String[] pexpr=new String[2];
	String[] label=new String[2];
	boolean[] v=new boolean[2];
	label[0]="Rapport de l'homoth\u00e9tie :";
	pexpr[0]="";v[0]=false;
	label[1]="Nom de l'homoth\u00e9tie";
	pexpr[1]=objets.proposeobjet("h");
	v[1]=false;
	notvalide=true;
	while(notvalide) {
	    gmc=new Geomultichooser(2,"Homoth\u00e9tie","Cr\u00e9er l'homoth\u00e9tie",label,pexpr,v,
                                    parent.baseaide+"!/aide/objets/transformation/homothetie.html"); // On ajoute le descriptif...
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    if (!gmc.isvalide()) return(false); // l'utilisateur n'a pas valid&eacute;...
	    notvalide=false;
	    pexpr[0]=gmc.getexpr(0);
	    v[0]=testvaliditeexpr(objets,angle,pexpr[0],null);
	    // notvalide takes the ratio flag first and is then OR'd with the name flag, so either
	    // failure reopens the dialog.
	    notvalide=v[0];
	    pexpr[1]=gmc.getexpr(1);
	    v[1]=!objets.validname(pexpr[1]);
	    notvalide=notvalide || v[1];
	} // fin de while(notvalide)
	objets.add(new Homothetierap(pexpr[1],parent,p,pexpr[0],objets,angle));
	return(true);
    } // fin de creerhomothetie


    /**
     * Rotation by a numeric angle given as an expression; the angle setting passed in is used both
     * for the check and by the created rotation.
     */
    public static boolean creerrotationanglenum(Pointgeo p,GeoVector objets,boolean nommage,geopalette parent,int angle) { // S&eacute;lection de la rotation par un angle num&eacute;rique
	boolean notvalide=true;
	Geomultichooser gmc;
	String[] pexpr=new String[2];
	String[] label=new String[2];
	boolean[] v=new boolean[2];
	label[0]="Angle de la rotation :";
	pexpr[0]="";v[0]=false;
	label[1]="Nom de la rotation";
	pexpr[1]=objets.proposeobjet("r");
	v[1]=false;
	notvalide=true;
	while(notvalide) {
	    gmc=new Geomultichooser(2,"Cr\u00e9ation d'une rotation","Pr\u00e9cisez l'angle de la rotation",label,pexpr,v,
                                    parent.baseaide+"!/aide/objets/transformation/rotationanglenum.html"); // On ajoute le descriptif...
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    if (!gmc.isvalide()) return(false); // l'utilisateur n'a pas valid&eacute;...
	    notvalide=false;
	    pexpr[0]=gmc.getexpr(0);
	    v[0]=testvaliditeexpr(objets,angle,pexpr[0],null);
	    notvalide=v[0];
	    pexpr[1]=gmc.getexpr(1);
	    v[1]=!objets.validname(pexpr[1]);
	    notvalide=notvalide || v[1];
	} // fin de while(notvalide)
	// The rotation keeps the angle as the text typed, together with the objects and angle setting
	// needed to evaluate it.
	objets.add(new Rotationanglenum(pexpr[1],parent,p,pexpr[0],objets,angle));
	return(true);
    } // fin de creerrotation


    /**
     * Rotation whose angle is given by three points; no numeric input is needed, so only a name is
     * asked for, through the usual prompt loop.
     */
    public static boolean creerrotationanglegeo(Pointgeo p,Pointgeo p1,Pointgeo p2,Pointgeo p3,GeoVector objets,boolean nommage,
						geopalette parent) { // S&eacute;lection de la rotation par un angle g&eacute;om&eacute;trique
	String nomobj;
	if (nommage) nomobj=objets.proposeobjet("r");
	else {
	    nomobj=JOptionPane.showInputDialog(parent,"Nom de la rotation :",objets.proposeobjet("r"));
	}
	while (nomobj!=null && !objets.validname(nomobj)) {
	    nomobj=JOptionPane.showInputDialog(parent,"Ce nom existe d\u00e9j\u00e0 ou est r\u00e9serv\u00e9. Proposez un autre nom.",objets.proposeobjet("r"));
	}
	if (nomobj==null) return(false);
	objets.add(new Rotationanglegeo(nomobj,parent,p,p1,p2,p3));
	return(true);
    } // fin de creerrotationanglegeo


    /**
     * Similitude by a numeric angle and a ratio: three fields, both expressions checked
     * separately, then the name.
     */
    public static boolean creersimilitudeanglenum(Pointgeo p,GeoVector objets,boolean nommage,geopalette parent,int angle) { // S&eacute;lection de la similitude par un angle num&eacute;rique
	boolean notvalide=true;
	Geomultichooser gmc;
	String[] pexpr=new String[3];
	String[] label=new String[3];
	boolean[] v=new boolean[3];
	label[0]="Angle de la similitude :";
	pexpr[0]="";v[0]=false;
	label[1]="Rapport de la similitude :";
	pexpr[1]="";v[1]=false;
	label[2]="Nom de la similitude";
	pexpr[2]=objets.proposeobjet("s");
	v[2]=false;
	notvalide=true;
	while(notvalide) {
	    gmc=new Geomultichooser(3,"Cr\u00e9ation d'une similitude","Cr\u00e9er la similitude",label,pexpr,v,
                                    parent.baseaide+"!/aide/objets/transformation/similitudeanglenum.html"); // On ajoute le descriptif...
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    if (!gmc.isvalide()) return(false); // l'utilisateur n'a pas valid&eacute;...
	    notvalide=false;
	    pexpr[0]=gmc.getexpr(0);
	    v[0]=testvaliditeexpr(objets,angle,pexpr[0],null);
	    notvalide=v[0];
	    pexpr[1]=gmc.getexpr(1);
	    v[1]=testvaliditeexpr(objets,angle,pexpr[1],null);
	    notvalide=notvalide || v[1];
	    pexpr[2]=gmc.getexpr(2);
	    v[2]=!objets.validname(pexpr[2]);
	    notvalide=notvalide || v[2];
	} // fin de while(notvalide)
	// The angle text comes before the ratio text in the constructor, matching the field order in
	// the dialog.
	objets.add(new Similitudeanglenum(pexpr[2],parent,p,pexpr[0],pexpr[1],objets,angle));
	return(true);
    } // fin de creersimilitude

    /**
     * Similitude whose angle comes from three points, so only the ratio and the name are asked
     * for.
     */
    public static boolean creersimilitudeanglegeo(Pointgeo p,Pointgeo p1,Pointgeo p2,Pointgeo p3,GeoVector objets,boolean nommage,
						geopalette parent,int angle) { // S&eacute;lection de la similitude par un angle g&eacute;om&eacute;trique
	boolean notvalide=true;
	Geomultichooser gmc;
	String[] pexpr=new String[2];
	String[] label=new String[2];
	boolean[] v=new boolean[2];
	label[0]="Rapport de la similitude :";
	pexpr[0]="";v[0]=false;
	label[1]="Nom de la similitude";
	pexpr[1]=objets.proposeobjet("s");
	v[1]=false;
	notvalide=true;
	while(notvalide) {
	    gmc=new Geomultichooser(2,"Cr\u00e9ation d'une similitude","Cr\u00e9er la similitude",label,pexpr,v,
                                    parent.baseaide+"!/aide/objets/transformation/similitudeanglegeo.html"); // On ajoute le descriptif...
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    if (!gmc.isvalide()) return(false); // l'utilisateur n'a pas valid&eacute;...
	    notvalide=false;
	    pexpr[0]=gmc.getexpr(0);
	    v[0]=testvaliditeexpr(objets,angle,pexpr[0],null);
	    notvalide=v[0];
	    pexpr[1]=gmc.getexpr(1);
	    v[1]=!objets.validname(pexpr[1]);
	    notvalide=notvalide || v[1];
	} // fin de while(notvalide)
	objets.add(new Similitudeanglegeo(pexpr[1],parent,p,p1,p2,p3,pexpr[0],objets,angle));
	return(true);
    } // fin de creersimilitudeanglegeo


    // *********************************************************************
    // CREATION DE NOUVELLES DROITES, SEGMENTS, ETC.
    // *********************************************************************




    public static boolean creerdroitepts(Pointgeo a,Pointgeo b,geopalette parent,Geoaspectligne gaspect,Geodocmanager gdm,GeoVector objets) { // Cr&eacute;er une droite par deux points...
        // creer stays true only while no existing visible object has the line's name in either
        // point order.
        boolean creer=true;
        Geoaspectligne gaspectligne=new Geoaspectligne(gaspect);
        // a==b compares references: two distinct point objects at the same place are not caught
        // here.
        if (a==b) { // On v&eacute;rifie que les points sont diff&eacute;rents
            JOptionPane.showMessageDialog(parent,"Il faut au moins deux points pour d\u00e9finir une droite!","Erreur!",JOptionPane.ERROR_MESSAGE);
            return(false);
        }
        // Names are formed as "(" + A + B + ")". For points A and B both "(AB)" and "(BA)" are
        // checked, since either denotes the same line.
        String nomobj="("+a.getshortname()+b.getshortname()+")";
        for (int i=0;i<objets.size();i++) {
            // Objects marked fictif are ignored, so a hidden "(AB)" does not block a new visible
            // line through A and B.
            creer=creer && (!nomobj.equals(((Objetg) objets.elementAt(i)).getshortname()) || ((Objetg) objets.elementAt(i)).fictif);
        } // fin de boucle de v&eacute;rification de l'existence de la droite
        nomobj="("+b.getshortname()+a.getshortname()+")";
        for (int i=0;i<objets.size();i++) {
            creer=creer && (!nomobj.equals(((Objetg) objets.elementAt(i)).getshortname()) || ((Objetg) objets.elementAt(i)).fictif);
        } // fin de boucle de v&eacute;rification de l'existence de la droite
        // A duplicate is refused with a message; the method returns false and the GeoVector is
        // unchanged.
        if (!creer) { // On v&eacute;rifie que l'on n'ait pas d&eacute;j&agrave; cr&eacute;&eacute; cela...
            JOptionPane.showMessageDialog(parent,"La droite que vous vouliez cr\u00e9er existe d\u00e9j\u00e0!","Erreur!",JOptionPane.ERROR_MESSAGE);
            return(false);
        }
        objets.add(new Droitepts(parent,gaspectligne,a,b));
        return(true);
    } // fin creerdroitepts

    /**
     * Looks up an existing visible segment joining a and b, trying "[AB]" and then "[BA]". Returns
     * the first non-fictif match, or null when neither name is present.
     */
    static public Segment cherchesegment(Pointgeo a,Pointgeo b,GeoVector objets) { // Cherche un segment d&eacute;j&agrave; cr&eacute;&eacute;
	String nomobj="["+a.getshortname()+b.getshortname()+"]";
	for (int i=0;i<objets.size();i++) { // si on a d&eacute;j&agrave; le bon nom...
	    // A matching name is assumed to belong to a Segment, since the element is cast directly.
	    if (nomobj.equals(((Objetg) objets.elementAt(i)).getshortname()) && !((Objetg) objets.elementAt(i)).fictif)
		return((Segment) objets.elementAt(i));
	}
	nomobj="["+b.getshortname()+a.getshortname()+"]";
	for (int i=0;i<objets.size();i++) {
	    if (nomobj.equals(((Objetg) objets.elementAt(i)).getshortname()) && !((Objetg) objets.elementAt(i)).fictif)
		return((Segment) objets.elementAt(i));
	}
	return(null); // Si on n'a pas trouv&eacute;
    } // fin de cherchesegment...

    /**
     * Creates segment [AB] unless one already exists in either order. errormode decides whether a
     * duplicate is reported to the user; identical points are always reported.
     */
    public static boolean creersegment(Pointgeo a,Pointgeo b,geopalette parent,Geoaspectsegment gaspect,Geodocmanager gdm,GeoVector objets,boolean errormode) { // Cr&eacute;er un segment
        boolean creer=true;
	if (a==b) { // On v&eacute;rifie que les points sont diff&eacute;rents
            JOptionPane.showMessageDialog(parent,"Il faut au moins deux points pour d\u00e9finir un segment!","Erreur!",JOptionPane.ERROR_MESSAGE);
            return(false);
        }

        Geoaspectsegment gaspectsegment=new Geoaspectsegment(gaspect);
        String nomobj="["+a.getshortname()+b.getshortname()+"]";
        for (int i=0;i<objets.size();i++) {
            creer=creer && (!nomobj.equals(((Objetg) objets.elementAt(i)).getshortname()) || ((Objetg) objets.elementAt(i)).fictif);
        } // fin de boucle de v&eacute;rification de l'existence du segment
        nomobj="["+b.getshortname()+a.getshortname()+"]";
        for (int i=0;i<objets.size();i++) {
            creer=creer && (!nomobj.equals(((Objetg) objets.elementAt(i)).getshortname()) || ((Objetg) objets.elementAt(i)).fictif);
        } // fin de boucle de v&eacute;rification de l'existence du segment
        // With errormode false a duplicate fails silently; creerpolygone uses this to reuse
        // existing sides without extra dialogs.
        if (!creer) { // On v&eacute;rifie que l'on n'ait pas d&eacute;j&agrave; cr&eacute;&eacute; cela...
	    if (errormode) JOptionPane.showMessageDialog(parent,"Le segment que vous vouliez cr\u00e9er existe d\u00e9j\u00e0!","Erreur!",JOptionPane.ERROR_MESSAGE);
            return(false);
        }
        objets.add(new Segment(parent,gaspectsegment,a,b));
        return(true);
    } // fin de creersegment

 	/**
 	 * Half-line from a through b, refused for identical points or an existing visible one with the
 	 * same name.
 	 */
 	public static boolean creerdemidroite(Pointgeo a,Pointgeo b,geopalette parent,Geoaspectligne gaspect,Geodocmanager gdm,GeoVector objets) { // Cr&eacute;er une demi-droite
        boolean creer=true;
        Geoaspectligne gaspectligne=new Geoaspectligne(gaspect);
        if (a==b) { // On v&eacute;rifie que les points sont diff&eacute;rents
            JOptionPane.showMessageDialog(parent,"Il faut au moins deux points pour d\u00e9finir une demi-droite!","Erreur!",JOptionPane.ERROR_MESSAGE);
            return(false);
        }
        // Only the a-then-b name "[AB)" is checked, because [AB) and [BA) start from different
        // points and are different half-lines.
        String nomobj="["+a.getshortname()+b.getshortname()+")";
        for (int i=0;i<objets.size();i++) {
            creer=creer && (!nomobj.equals(((Objetg) objets.elementAt(i)).getshortname()) || ((Objetg) objets.elementAt(i)).fictif);
        } // fin de boucle de v&eacute;rification de l'existence de la demi-droite
        if (!creer) { // On v&eacute;rifie que l'on n'ait pas d&eacute;j&agrave; cr&eacute;&eacute; cela...
            JOptionPane.showMessageDialog(parent,"La demi-droite que vous vouliez cr\u00e9er existe d\u00e9j\u00e0!","Erreur!",JOptionPane.ERROR_MESSAGE);
            return(false);
        }
        objets.add(new Demidroite(parent,gaspectligne,a,b));
        return(true);
    } // fin creerdemidroite




    /**
     * Line by equation, in the document's equation mode: ax+by+c=0 with three coefficient fields,
     * or y=ax+b with two. Every coefficient is an expression checked with the document's angle
     * setting.
     */
    public static void creerdroiteeq(geopalette parent,GeoVector objets,Geodocmanager gdm,Geoaspectligne gaspect) { // Cr&eacute;er une droite par une &eacute;quation
	Geomultichooser gmc=null;
	boolean notvalide=true;
        Geoaspectligne gdroite=new Geoaspectligne(gaspect);
	String[] expr=new String[4];
	// In ax+by+c=0 mode all three coefficients and the name are validated, and a Droiteeq is built
	// from them directly.
	if (gdm.eq==Geodocmanager.AXBYC) { // En mode ax+by+c=0
	    expr[0]="";expr[1]="";expr[2]="";expr[3]=objets.proposedroite();
	    String[] label=new String[4];
	    label[0]="a=";label[1]="b=";label[2]="c=";label[3]="Nom de la droite :";
	    boolean[] v=new boolean[4];v[3]=false;v[2]=false;v[1]=false;v[0]=false; // Valide par d&eacute;faut
	    while(notvalide) {
                gmc=new Geomultichooser(4,"Cr\u00e9ation d'une droite","Rentrez l'\u00e9quation de la droite sous la forme ax+by+c=0",
                                        label,expr,v,parent.baseaide+"!/aide/objets/droite/droiteeq.html");
		gmc.setModal(true); gmc.pack();
		gmc.setLocation(Placement.getoptimalposition(gmc));
            	gmc.show();
		if (!gmc.isvalide()) return; // l'utilisateur n'a pas valid&eacute;...
		for(int j=0;j<4;j++) expr[j]=gmc.getexpr(j);
		v[0]=testvaliditeexpr(objets,gdm.angle,expr[0],null);
		v[1]=testvaliditeexpr(objets,gdm.angle,expr[1],null);
		v[2]=testvaliditeexpr(objets,gdm.angle,expr[2],null);
		v[3]=!objets.validname(expr[3]);
		notvalide=v[0] || v[1] || v[2] || v[3];
	    } // fin de while(notvalide)
	    // The return keeps the y=ax+b branch below from running after the general form is handled.
	    objets.add(new Droiteeq(expr[3],parent,gdroite,expr[0],expr[1],expr[2],objets,gdm.angle));
	    return;
	}
	// si on n'est pas en mode ax+by+c=0, c'est en mode y=ax+b
	expr[0]="";expr[1]="";expr[2]=objets.proposedroite();
	// Slope-intercept mode: only a, b and a name are asked for.
	String[] label=new String[3];
	label[0]="a=";label[1]="b=";label[2]="Nom de la droite :";
	boolean[] v=new boolean[3];v[2]=false;v[1]=false;v[0]=false; // Valide par d&eacute;faut
	while(notvalide) {
            gmc=new Geomultichooser(3,"Cr\u00e9ation d'une droite","Rentrez l'\u00e9quation de la droite sous la forme y=ax+b",
                                    label,expr,v,parent.baseaide+"!/aide/objets/droite/droiteeq.html");
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    if (!gmc.isvalide()) return; // l'utilisateur n'a pas valid&eacute;...
	    for(int j=0;j<3;j++) expr[j]=gmc.getexpr(j);
	    v[0]=testvaliditeexpr(objets,gdm.angle,expr[0],null);
	    v[1]=testvaliditeexpr(objets,gdm.angle,expr[1],null);
	    v[2]=!objets.validname(expr[2]);
	    notvalide=v[0] || v[1] || v[2];
	} // fin de while(notvalide)
	// y=ax+b is rewritten as -(a)x + 1y - (b) = 0 to fit the three-coefficient form. For a="2" and
	// b="3" the line is -(2)x+y-(3)=0, i.e. y=2x+3. The parentheses keep compound entries intact:
	// a="1+k" becomes "-(1+k)".
	objets.add(new Droiteeq(expr[2],parent,gdroite,"-("+expr[0]+")","1","-("+expr[1]+")",objets,gdm.angle));
    }  // fin de creerdroiteeq



    public static boolean creerbissectrice(Pointgeo p1,Pointgeo p2,Pointgeo p3,GeoVector objets,boolean nommageautomatique,geopalette parent,Geoaspectligne gaspect) { // Bissectrice d'un angle
	String nomobj;
	// The three points must be pairwise distinct objects; any repeat gives an error message and no
	// bisector.
	if (p1==p2 || p1==p3 || p2==p3) { // On v&eacute;rifie que les points sont diff&eacute;rents
	    JOptionPane.showMessageDialog(parent,"L'angle doit comporter trois points diff\u00e9rents","Erreur",JOptionPane.ERROR_MESSAGE);
	    return(false);
	} // fin de if...
        Geoaspectligne gaspectligne=new Geoaspectligne(gaspect);
	// Naming is delegated to the shared line-naming service, and a null result means cancelled.
	nomobj=Geoservice.nomdroite(nommageautomatique,parent,objets);
	if (nomobj!=null) {
	    objets.add(new Bissectrice(nomobj,parent,gaspectligne,p1,p2,p3));
	    return(true);
	} else return(false);
    } // fin de creerbissectrice



    /**
     * Circle defined by two distinct points; naming is delegated to the shared circle-naming
     * service, and a null name cancels.
     */
    public static boolean creercerclepts(Pointgeo a,Pointgeo b,geopalette parent,GeoVector objets,boolean nommageautomatique,Geoaspectfig gaspect) { // Cr&eacute;er un cercle par deux points.
        Geoaspectfig gaspectfig=new Geoaspectfig(gaspect);
        if (a==b) { // On v&eacute;rifie que les points sont diff&eacute;rents
            JOptionPane.showMessageDialog(parent,"Il faut au moins deux points distincts pour d\u00e9finir un cercle!","Erreur!",JOptionPane.ERROR_MESSAGE);
            return(false);
        }
	String nomobj;
	nomobj=Geoservice.nomcercle(nommageautomatique,parent,objets);
	if (nomobj!=null) {
	    objets.add(new Cercle2pts(nomobj,parent,gaspectfig,a,b));
	    return(true);
	} else return(false);
    } // fin creercerclepts


    /**
     * Circle with centre p and a radius expression. The aspect comes from the lab palette's
     * current figure aspect, and the name field is prefilled with proposecercle().
     */
    public static boolean creercercleray(Pointgeo p,GeoVector objets,geolabpalette parent,boolean nommageautomatique,int angle) { // Cr&eacute;er un cercle par centre et rayon.
        Geoaspectfig gaspectfig=new Geoaspectfig((parent.geoaspect).getaspectfig());

	boolean notvalide=true;
	Geomultichooser gmc;
	String[] pexpr=new String[2];
	String[] label=new String[2];
	boolean[] v=new boolean[2];
	label[0]="Rayon du cercle :";
	pexpr[0]="";v[0]=false;
	label[1]="Nom du cercle";
	pexpr[1]=objets.proposecercle();
	v[1]=false;
	notvalide=true;
	while(notvalide) {
	    gmc=new Geomultichooser(2,"Cr\u00e9ation d'un cercle par centre et rayon","Rentrez le rayon du cercle",label,pexpr,v,
                                    parent.baseaide+"!/aide/objets/cercle/cercleray.html"); // On ajoute le descriptif...
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    // notvalide is cleared before the cancel test and then rebuilt from the field flags.
	    notvalide=false;
	    if (!gmc.isvalide()) return(false); // l'utilisateur n'a pas valid&eacute;...
	    // This loop covers only field 0, the radius; the name is read and checked just after.
	    for (int j=0;j<1;j++) {
		pexpr[j]=gmc.getexpr(j);
		v[j]=testvaliditeexpr(objets,angle,pexpr[j],null);
		notvalide=notvalide || v[j];
	    }
	    pexpr[1]=gmc.getexpr(1);
	    v[1]=!objets.validname(pexpr[1]);
	    notvalide=notvalide || v[1];
	} // fin de while(notvalide)
	objets.add(new Cercleray(pexpr[1],parent,gaspectfig,p,pexpr[0],objets,angle));
	return(true);
    } // fin de creercercleray



    /**
     * Graph of y=f(x) over an interval. f must parse with x as an extra name, while the interval
     * ends must be plain numbers.
     */
    public static void creercourberep(geopalette parent,Geoaspectligne gaspect,Geodocmanager gdm,GeoVector objets) { // Cr&eacute;er une courbe repr&eacute;sentative
	double dx=0,fx=0;
	Geomultichooser gmc=null;
	boolean notvalide=true;

	// The extra-variable list is built once and reused on every pass, since it never changes here.
	String[] varsup=new String[1];varsup[0]="x";
	String[] expr=new String[4];
	expr[0]="";expr[1]="";expr[2]="";expr[3]=objets.proposeobjet("C");
	String[] label=new String[4];
	label[0]="f(x)=";label[1]="Valeur initiale de x :";label[2]="Valeur finale de x :";label[3]="Nom de la courbe";
	boolean[] v=new boolean[5];v[3]=false;v[2]=false;v[1]=false;v[0]=false; // Valide par d&eacute;faut
	while(notvalide) {
            gmc=new Geomultichooser(4,"Courbe repr\u00e9sentative","Rentrez l'\u00e9quation de la courbe repr\u00e9sentative y=f(x) :",
                                    label,expr,v,parent.baseaide+"!/aide/objets/courbe/courberep.html");
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    if (!gmc.isvalide()) return; // l'utilisateur n'a pas valid&eacute;...
	    for(int j=0;j<4;j++) expr[j]=gmc.getexpr(j);
	    v[0]=testvaliditeexpr(objets,gdm.angle,expr[0],varsup);
	    // Ends are read with Double.parseDouble, not the expression parser, so a variable name or
	    // "pi" is rejected. v[1] and v[2] are set from whether parsing succeeded.
	    try {
		dx=Double.parseDouble(expr[1]);
		v[1]=false;
	    }
	    catch(Exception e) {v[1]=true;}
	    try {
		fx=Double.parseDouble(expr[2]);
		v[2]=false;
	    }
	    catch(Exception e) {v[2]=true;}
	    v[3]=!objets.validname(expr[3]);
	    notvalide=v[0] || v[1] || v[2] || v[3];
	} // fin de while(notvalide)
        Geoaspectligne gaspectligne=new Geoaspectligne(gaspect);
	// Reversed ends are swapped; entering 5 then -2 gives dx=-2, fx=5, so the curve always runs
	// from the smaller value.
	if (dx>fx) {
	    double ech=dx; dx=fx; fx=ech;
	}
	objets.add(new Courberep(expr[3],parent,gaspectligne,expr[0],objets,dx,fx,gdm.angle));
    } // fin de creercourberep



    /**
     * Parametric curve (x(t), y(t)). Both coordinate expressions are checked with t as an extra
     * name, and the t interval is read as plain numbers.
     */
    public static void creercourbeparam(geopalette parent,Geoaspectligne gaspect,Geodocmanager gdm,GeoVector objets) { // Cr&eacute;er une courbe param&eacute;tr&eacute;e
        double dt=0,ft=0;
        Geomultichooser gmc=null;
        boolean notvalide=true;
	String[] varsup=new String[1];varsup[0]="t";
        String[] expr=new String[5];
        expr[0]="";expr[1]="";expr[2]="";expr[3]="";expr[4]=objets.proposeobjet("C");
        String[] label=new String[5];
        label[0]="x(t)=";label[1]="y(t)=";label[2]="Valeur initiale de t :";label[3]="Valeur finale de t :";label[4]="Nom de la courbe";
        boolean[] v=new boolean[5];v[4]=false;v[3]=false;v[2]=false;v[1]=false;v[0]=false; // Valide par d&eacute;faut
        while(notvalide) {
            gmc=new Geomultichooser(5,"Courbe param\u00e9tr\u00e9e","Rentrez l'\u00e9quation de la courbe param\u00e9tr\u00e9e :",
                                    label,expr,v,parent.baseaide+"!/aide/objets/courbe/courbeparam.html");
            gmc.setModal(true); gmc.pack();
            gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
            if (!gmc.isvalide()) return; // l'utilisateur n'a pas valid&eacute;...
            for(int j=0;j<5;j++) expr[j]=gmc.getexpr(j);
            // varsup[0] is set to "t" again on each pass before the two checks.
            varsup[0]="t";
            v[0]=testvaliditeexpr(objets,gdm.angle,expr[0],varsup);
            v[1]=testvaliditeexpr(objets,gdm.angle,expr[1],varsup);
            try {
                dt=Double.parseDouble(expr[2]);
                v[2]=false;
            }
            catch(Exception e) {v[2]=true;}
            try {
                ft=Double.parseDouble(expr[3]);
                v[3]=false;
            }
            catch(Exception e) {v[3]=true;}
            v[4]=!objets.validname(expr[4]);
            notvalide=v[0] || v[1] || v[2] || v[3] || v[4];
        } // fin de while(notvalide)
        Geoaspectligne gaspectligne=new Geoaspectligne(gaspect);
        // As for the representative curve, a reversed t interval is swapped so dt is never greater
        // than ft.
        if (dt>ft) {
            double ech=dt; dt=ft; ft=ech;
        }
        objets.add(new Courbeparam(expr[4],parent,gaspectligne,expr[0],expr[1],objets,dt,ft,gdm.angle));
    } // fin de creercourbeparam

    /**
     * Polar curve r(t): one expression in t and a t interval, validated and ordered as for the
     * parametric curve.
     */
    public static void creercourbeparampolaire(geopalette parent,Geoaspectligne gaspect,Geodocmanager gdm,GeoVector objets) { // Cr&eacute;er une courbe param&eacute;tr&eacute;e en polaire
        double dt=0,ft=0;
        Geomultichooser gmc=null;
        boolean notvalide=true;
	String[] varsup=new String[1];varsup[0]="t";
        String[] expr=new String[4];
        expr[0]="";expr[1]="";expr[2]="";expr[3]=objets.proposeobjet("C");
        String[] label=new String[4];
        label[0]="r(t)=";label[1]="Valeur initiale de t :";label[2]="Valeur finale de t :";label[3]="Nom de la courbe";
        boolean[] v=new boolean[4];v[3]=false;v[2]=false;v[1]=false;v[0]=false; // Valide par d&eacute;faut
        while(notvalide) {
            gmc=new Geomultichooser(4,"Courbe param\u00e9tr\u00e9e en polaire","Rentrez l'\u00e9quation de la courbe param\u00e9tr\u00e9e :",
                                    label,expr,v,parent.baseaide+"!/aide/objets/courbe/courbeparampolaire.html");
            gmc.setModal(true); gmc.pack();
            gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
            if (!gmc.isvalide()) return; // l'utilisateur n'a pas valid&eacute;...
            for(int j=0;j<4;j++) expr[j]=gmc.getexpr(j);
	    varsup[0]="t";
            v[0]=testvaliditeexpr(objets,gdm.angle,expr[0],varsup);
            try {
                dt=Double.parseDouble(expr[1]);
                v[1]=false;
            }
            catch(Exception e) {v[1]=true;}
            try {
                ft=Double.parseDouble(expr[2]);
                v[2]=false;
            }
            catch(Exception e) {v[2]=true;}
            v[3]=!objets.validname(expr[3]);
            notvalide=v[0] || v[1] || v[2] || v[3];
        } // fin de while(notvalide)
        Geoaspectligne gaspectligne=new Geoaspectligne(gaspect);
        if (dt>ft) {
            double ech=dt; dt=ft; ft=ech;
        }
        // The name is taken from the fourth field, as the polar dialog has one field fewer than
        // the parametric one.
        objets.add(new Courbeparampolaire(expr[3],parent,gaspectligne,expr[0],objets,dt,ft,gdm.angle));
    } // fin de creercourbeparampolaire



    /**
     * Plot of a recurrent sequence u(n+1)=f(u(n)), taking f, u(0), an editable-start choice, a
     * term count and a name. The yes/no field decides how u(0) is checked.
     */
    public static void creercourbesuiterec(geopalette parent,Geoaspectligne gaspect,Geodocmanager gdm,GeoVector objets) { // Cr&eacute;er une courbe de suite r&eacute;currente
	int nbtermes=0;
	boolean modifinit=false;
	Geomultichooser gmc=null;
	boolean notvalide=true;

	String[] varsup=new String[1];varsup[0]="x";
	String[] expr=new String[5];
	// The term count is prefilled with "20"; the name with proposeobjet("C").
	expr[0]="";expr[1]="";expr[2]="";expr[3]="20";expr[4]=objets.proposeobjet("C");
	String[] label=new String[5];
	label[0]="Expression de la fonction f(x) :";
	label[1]="Valeur initiale u(0) :";
	label[2]="Valeur initiale modifiable? :";
	label[3]="Nombre de termes \u00e0 repr\u00e9senter :";
	label[4]="Nom de la courbe";
	boolean[] v=new boolean[5];v[4]=false;v[3]=false;v[2]=false;v[1]=false;v[0]=false; // Valide par d&eacute;faut
	// Only field 2 is a yes/no choice, labelled Oui/Non; the other fields are text.
	boolean[] yesno=new boolean[5];yesno[4]=false;yesno[3]=false;yesno[1]=false;yesno[0]=false;yesno[2]=true; // Seul le champ 2 est un choix oui/non
	String[] lyesno1=new String[5],lyesno2=new String[5];
	lyesno1[2]="Oui";lyesno2[2]="Non";
	while(notvalide) {
            gmc=new Geomultichooser(5,"Repr\u00e9sentation d'une suite r\u00e9currente",
                                    "Repr\u00e9sentation d'une suite r\u00e9currente u(n+1)=f(u(n)) :",
                                    label,expr,v,yesno,lyesno1,lyesno2,
                                    parent.baseaide+"!/aide/objets/courbe/courbesuiterec.html");
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    if (!gmc.isvalide()) return; // l'utilisateur n'a pas valid&eacute;...
	    for(int j=0;j<5;j++) expr[j]=gmc.getexpr(j);
	    v[0]=testvaliditeexpr(objets,gdm.angle,expr[0],varsup);
	    // The yes/no answer is read on each pass, so the u(0) check follows the latest choice.
	    modifinit=gmc.getyesno(2);
	    // An editable start must be a plain number read by parseDouble. Otherwise u(0) may be any
	    // expression valid with x known.
	    if (modifinit) {
		try {
		    Double.parseDouble(expr[1]);
		    v[1]=false;
		}
		catch(Exception e) {v[1]=true;}
	    }
	    else v[1]=testvaliditeexpr(objets,gdm.angle,expr[1],varsup);
	    try {
		nbtermes=Integer.parseInt(expr[3]);
		v[3]=false;
	    }
	    catch(Exception e) {v[3]=true;}
	    // A count of zero or less is rejected as well as non-integers. For example "0" parses but
	    // sets v[3], and "2.5" fails parseInt.
	    if (nbtermes<=0) v[3]=true;
	    v[4]=!objets.validname(expr[4]);
	    notvalide=v[0] || v[1] || v[2] || v[3] || v[4];
	} // fin de while(notvalide)
        Geoaspectligne gaspectligne=new Geoaspectligne(gaspect);
	// The sequence keeps u(0) as text and the editable flag; nbtermes is the last parsed count.
	objets.add(new Courbesuiterec(expr[4],parent,gaspectligne,expr[0],nbtermes,expr[1],modifinit,objets,gdm.angle));
    } // fin de creercourbesuiterec

    // ********************************************************************
    // CREATION DE NOUVEAUX POLYGONES, FIGURES SOUS COURBE, ETC.
    // ********************************************************************



    public static boolean creerpolygone(Vector gv,geopalette parent,Geoaspectfig gfig,Geoaspectsegment gligne,GeoVector objets,boolean nommageautomatique) {
	// Builds a polygon from the clicked points in gv, taken in order. The name is automatic or
	// prompted; on success every side is ensured as a visible segment before the polygon is added.
	String nomobj;
	Geoaspectfig gaspectfig=new Geoaspectfig(gfig);
	if (nommageautomatique) nomobj=objets.proposepolygone();
	else {
	    nomobj=JOptionPane.showInputDialog(parent,"Nom du polygone :",objets.proposepolygone());
	    while (nomobj!=null && !objets.validname(nomobj)) {
		nomobj=JOptionPane.showInputDialog(parent,"Ce nom existe d\u00e9j\u00e0, ou est r\u00e9serv\u00e9. Proposez un autre nom.",objets.proposepolygone());
	    }
	}
	if (nomobj!=null) {
	    int i;
	    // The points are copied from gv into an array in click order; the polygon and its sides
	    // both use that order.
	    Pointgeo[] p=new Pointgeo[gv.size()];
	    for(i=0;i<gv.size();i++) p[i]=(Pointgeo) gv.get(i);
	    // Each consecutive pair gets a segment with errormode false. If one already exists it is
	    // found and made visible instead, so sides shared with earlier figures are reused, not
	    // duplicated.
	    for(i=1;i<gv.size();i++) { // On ajoute les segments...
		if (!creersegment(p[i-1],p[i],parent,gligne,parent.gdm,objets,false)) {
		    Segment s=cherchesegment(p[i-1],p[i],objets);
		    if (s!=null) s.setvisible(true);
		}
	    }
	    // Closing side from the first to the last point. gv must hold at least one point, since
	    // the index gv.size()-1 is used. For A, B, C, D the sides are AB, BC, CD, then AD.
	    if (!creersegment(p[0],p[gv.size()-1],parent,gligne,parent.gdm,objets,false)) {
		Segment s=cherchesegment(p[0],p[gv.size()-1],objets);
		if (s!=null) s.setvisible(true);
	    }
	    // The polygon is added after its sides, so the segments precede it in the GeoVector.
	    objets.add(new Polygone(nomobj,parent,gaspectfig,p));
	    return(true);
	} // fin du cas o&uacute; un nom a &eacute;t&eacute; trouv&eacute;...
	else return(false); // Cas de l'annulation...
    } // fin de creerpolygone...

    /**
     * Triangle with first vertex a and three side lengths. The user names the two new vertices and
     * the triangle; all three names must be valid and pairwise distinct.
     */
    public static boolean creertrianglelongueur(Pointgeo a,geopalette parent,GeoVector objets,Geodocmanager gdm,Geoaspectfig gafig,
											Geoaspectpoint gapoint,Geoaspectsegment gaseg) { // Cr&eacute;er un triangle par ses trois c&ocirc;t&eacute;s.
	boolean notvalide=true;
	Geoaspectfig gfig=new Geoaspectfig(gafig);
	Geoaspectpoint gpoint=new Geoaspectpoint(gapoint);
	Geoaspectsegment gsegment=new Geoaspectsegment(gaseg);

	String[] label=new String[6];
	label[0]="Longueur du premier c\u00f4t\u00e9";label[1]="Longueur du deuxi\u00e8me c\u00f4t\u00e9";
	label[2]="Longueur du troisi\u00e8me c\u00f4t\u00e9";label[3]="Nom du deuxi\u00e8me point";
	label[4]="Nom du troisi\u00e8me point";label[5]="Nom du triangle";
	boolean[] v=new boolean[6];v[5]=false;v[4]=false;v[3]=false;v[2]=false;v[1]=false;v[0]=false; // Valide par d&eacute;faut
	String[] expr=new String[6];
	expr[0]="";expr[1]="";expr[2]="";expr[3]=objets.proposepoint('A');
	// The second default point name uses proposepoint('A',2), so it differs from the first
	// proposal.
	expr[4]=objets.proposepoint('A',2);expr[5]=objets.proposeobjet("T");
	while(notvalide) {
	Geomultichooser gmc=new Geomultichooser(6,"Cr\u00e9ation d'un triangle par contraintes","Pr\u00e9cisez la longueur des c\u00f4t\u00e9s",
                                                label,expr,v,parent.baseaide+"!/aide/objets/figure/trianglelongueur.html");
	gmc.setModal(true); gmc.pack();
	gmc.setLocation(Placement.getoptimalposition(gmc));
        gmc.show();
	if (!gmc.isvalide()) return(false); // l'utilisateur n'a pas valid&eacute;
	for (int j=0;j<6;j++) expr[j]=gmc.getexpr(j);
	v[0]=testvaliditeexpr(objets,gdm.angle,expr[0],null);
	v[1]=testvaliditeexpr(objets,gdm.angle,expr[1],null);
	v[2]=testvaliditeexpr(objets,gdm.angle,expr[2],null);
	v[3]=!objets.validname(expr[3]);
	v[4]=!objets.validname(expr[4]);
	v[5]=!objets.validname(expr[5]);
	// A second vertex named like the first is rejected even if the name is otherwise free, e.g.
	// "B" and "B".
	v[4]=v[4] || expr[3].equals(expr[4]);
	// The triangle name may not repeat either vertex name.
	v[5]=v[5] || expr[3].equals(expr[5]) || expr[4].equals(expr[5]);
	notvalide=v[0] || v[1] || v[2] || v[3] || v[4] || v[5];
	} // fin du while(notvalide)
	
	// OK on a la bonne chaine, on g&egrave;re la cr&eacute;ation de cet objet.
	objets.add(new Trianglelongueur(expr[5],parent,objets,gfig,gpoint,gsegment,a,expr[0],expr[1],expr[2],expr[3],expr[4],gdm.angle));
	// The triangle object receives the three length expressions and the two new point names, with
	// their own copied aspects.
	return(true);
    } // fin creertriangle



    /**
     * Half-plane bounded by a line given in the document's equation mode, plus a yes/no field
     * choosing whether the expression must be positive or negative.
     */
    public static void creerdemiplan(geopalette parent,GeoVector objets,Geodocmanager gdm,Geoaspectfig gaspect) { // Cr&eacute;er un demi-plan...
	Geomultichooser gmc=null;
	boolean notvalide=true;
        Geoaspectfig gfig=new Geoaspectfig(gaspect);
	String[] expr=new String[5];
	// In ax+by+c=0 mode field 3 is the sign choice and field 4 the name; the choice field is not
	// part of the loop's check.
	if (gdm.eq==Geodocmanager.AXBYC) { // En mode ax+by+c=0
	    expr[0]="";expr[1]="";expr[2]="";expr[4]=objets.proposeobjet("F");expr[3]="";
	    String[] label=new String[5];
	    label[0]="a=";label[1]="b=";label[2]="c=";label[4]="Nom du demi-plan :";label[3]="L'expression doit \u00eatre";
	    boolean[] v=new boolean[5];v[4]=false;v[3]=false;v[2]=false;v[1]=false;v[0]=false; // Valide par d&eacute;faut
	    boolean[] yesno=new boolean[5];yesno[4]=false;yesno[2]=false;yesno[1]=false;yesno[0]=false;yesno[3]=true;
	    // <= ou >=
	    String[] lyesno1=new String[5],lyesno2=new String[5];
	    lyesno1[3]="positive";lyesno2[3]="n\u00e9gative";
	    while(notvalide) {
                gmc=new Geomultichooser(5,"Cr\u00e9ation d'un demi-plan","Rentrez l'\u00e9quation de la droite sous la forme ax+by+c=0",
                                        label,expr,v,yesno,lyesno1,lyesno2,
                                        parent.baseaide+"!/aide/objets/figure/demiplan.html");
		gmc.setModal(true); gmc.pack();
		gmc.setLocation(Placement.getoptimalposition(gmc));
        	gmc.show();
		if (!gmc.isvalide()) return; // l'utilisateur n'a pas valid&eacute;...
		for(int j=0;j<5;j++) expr[j]=gmc.getexpr(j);
		v[0]=testvaliditeexpr(objets,gdm.angle,expr[0],null);
		v[1]=testvaliditeexpr(objets,gdm.angle,expr[1],null);
		v[2]=testvaliditeexpr(objets,gdm.angle,expr[2],null);
		v[4]=!objets.validname(expr[4]);
		notvalide=v[0] || v[1] || v[2] || v[4];
	    } // fin de while(notvalide)
	    // gmc still refers to the last, confirmed dialog, so getyesno(3) reads the sign the user
	    // chose.
	    objets.add(new Demiplan(expr[4],parent,gfig,expr[0],expr[1],expr[2],gmc.getyesno(3),objets,gdm.angle));
	    return;
	}
	// si on n'est pas en mode ax+by+c=0, c'est en mode y=ax+b
	expr[0]="";expr[1]="";expr[3]=objets.proposeobjet("F");expr[2]="";
	// Slope-intercept mode: a, b, the sign choice at index 2 and the name at index 3.
	String[] label=new String[4];
	label[0]="a=";label[1]="b=";label[2]="L'expression doit \u00eatre";label[3]="Nom du demi-plan :";
	boolean[] v=new boolean[4];v[3]=false;v[2]=false;v[1]=false;v[0]=false; // Valide par d&eacute;faut
	boolean[] yesno=new boolean[4];yesno[3]=false;yesno[1]=false;yesno[0]=false;yesno[2]=true;
	String[] lyesno1=new String[4],lyesno2=new String[4];
	lyesno1[2]="positive";lyesno2[2]="n\u00e9gative";
	while(notvalide) {
            gmc=new Geomultichooser(4,"Cr\u00e9ation d'un demi-plan","Rentrez l'\u00e9quation de la droite sous la forme y=ax+b",
                                    label,expr,v,yesno,lyesno1,lyesno2,
                                    parent.baseaide+"!/aide/objets/figure/demiplan.html");
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    if (!gmc.isvalide()) return; // l'utilisateur n'a pas valid&eacute;...
	    for(int j=0;j<4;j++) expr[j]=gmc.getexpr(j);
	    v[0]=testvaliditeexpr(objets,gdm.angle,expr[0],null);
	    v[1]=testvaliditeexpr(objets,gdm.angle,expr[1],null);
	    v[3]=!objets.validname(expr[3]);
	    notvalide=v[0] || v[1] || v[3];
	} // fin de while(notvalide)
	// As for lines, y=ax+b becomes -(a), 1, -(b) in three-coefficient form, and the sign choice is
	// read from field 2.
	objets.add(new Demiplan(expr[3],parent,gfig,"-("+expr[0]+")","1","-("+expr[1]+")",gmc.getyesno(2),objets,gdm.angle));
    } // fin de creerdemiplan


    /**
     * Region under a representative curve between two abscissas. Both abscissas are expressions,
     * and the name is prefilled with proposeobjet("F").
     */
    public static boolean creerfiguresouscourbe(Courberep courbe,GeoVector objets,geopalette parent,Geoaspectfig gfig,int angle) { // Figure sous la courbe
	Geomultichooser gmc=null;
	Geoaspectfig gaspect=new Geoaspectfig(gfig);
	boolean notvalide=true;
	String[] expr=new String[3];
	expr[0]="";expr[1]="";expr[2]=objets.proposeobjet("F");
	String[] label=new String[3];
	label[0]="Abscisse du premier point :";
	label[1]="Abscisse du deuxi\u00e8me point :";
	label[2]="Nom de la figure :";
	boolean[] v=new boolean[3];v[2]=false;v[1]=false;v[0]=false; // Valide par d&eacute;faut
	while(notvalide) {
            gmc=new Geomultichooser(3,"Domaine sous courbe","Rentrez les abscisses des points : ",
                                    label,expr,v,parent.baseaide+"!/aide/objets/figure/figuresouscourbe.html");
	    gmc.setModal(true); gmc.pack();
	    gmc.setLocation(Placement.getoptimalposition(gmc));
            gmc.show();
	    if (!gmc.isvalide()) return(false); // l'utilisateur n'a pas valid&eacute;
	    for (int j=0;j<3;j++) expr[j]=gmc.getexpr(j);
	    v[0]=testvaliditeexpr(objets,angle,expr[0],null);
	    v[1]=testvaliditeexpr(objets,angle,expr[1],null);
	    v[2]=!objets.validname(expr[2]);
	    notvalide=v[0] || v[1] || v[2];
	} // fin du while(notvalide)
	// The region keeps the curve and both abscissa texts together with the objects and angle
	// setting needed to evaluate them.
	objets.add(new Figuresouscourbe(expr[2],parent,gaspect,courbe,expr[0],expr[1],objets,angle));
	return(true);
    } // fin de creerfiguresouscourbe




    // *********************************************************************
    // CREATION D'OBSERVATIONS DE DIFFERENTES TAILLES...
    // *********************************************************************



    public static boolean creerobservdistance(Pointgeo p1,Pointgeo p2,Pointgeo p,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de la distance
        // Every observation creator follows this pattern: copy the aspect, ask
        // Geoservice.nomobserv for a name (null means cancelled and returns false), then add one
        // observation. Each comes in a pair: one attached to point p, one placed at plane
        // coordinates (x, y).
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observdistance(nomobj,parent,gaspect,p,p1,p2));
	return(true);
    } // creerobservdistance


    /**
     * Coordinate variant of the distance observation; x and y replace the anchor point.
     */
    public static boolean creerobservdistance(Pointgeo p1,Pointgeo p2,double x,double y,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de la distance
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observdistance(nomobj,parent,gaspect,x,y,p1,p2));
	return(true);
    } // creerobservdistance


    /**
     * Angle p1-p2-p3 observed and attached to p; the document's angle setting is passed so the
     * value uses the current unit.
     */
    public static boolean creerobservangle(Pointgeo p1,Pointgeo p2,Pointgeo p3,Pointgeo p,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation d'angles.
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observangle(nomobj,parent,gaspect,p,p1,p2,p3,parent.gdm.angle));
	return(true);
    } // fin de creerobservangle


    public static boolean creerobservangle(Pointgeo p1,Pointgeo p2,Pointgeo p3,double x,double y,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation d'angles.
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observangle(nomobj,parent,gaspect,x,y,p1,p2,p3,parent.gdm.angle));
	return(true);
    } // fin de creerobservangle


    /**
     * These overloads observe an existing angle object instead of three points.
     */
    public static boolean creerobservangle(Anglegeo myangle,Pointgeo p,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation d'angles.
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observangle(nomobj,parent,gaspect,p,myangle,parent.gdm.angle));
	return(true);
    } // fin de creerobservangle


    public static boolean creerobservangle(Anglegeo myangle,double x,double y,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation d'angles.
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observangle(nomobj,parent,gaspect,x,y,myangle,parent.gdm.angle));
	return(true);
    } // fin de creerobservangle



    /**
     * Coordinates of p1, attached to p or placed at (x, y) by the next overload.
     */
    public static boolean creerobservcoord(Pointgeo p1,Pointgeo p,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de coordonn&eacute;es
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observcoord(nomobj,parent,gaspect,p,p1));
	return(true);
    } // fin de creerobservcoord


    public static boolean creerobservcoord(Pointgeo p1,double x,double y,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de coordonn&eacute;es
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observcoord(nomobj,parent,gaspect,x,y,p1));
	return(true);
    } // fin de creerobservcoord



    /**
     * Length of obj, which may be a segment or a vector, matching the state message for length
     * observation.
     */
    public static boolean creerobservlongueur(Objetg obj,Pointgeo p,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de la longueur de l'objet.
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observlongueur(nomobj,parent,gaspect,p,obj));
	return(true);
    } // fin de creerobservlongueur


    public static boolean creerobservlongueur(Objetg obj,double x,double y,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de la longueur de l'objet.
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observlongueur(nomobj,parent,gaspect,x,y,obj));
	return(true);
    } // fin de creerobservlongueur


    /**
     * Equation of a line or a circle, the objects the matching state message asks for.
     */
    public static boolean creerobserveq(Objetg obj,Pointgeo p,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de l'&eacute;quation de l'objet.
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observeq(nomobj,parent,gaspect,p,obj));
	return(true);
    } // fin de creerobserveq


    public static boolean creerobserveq(Objetg obj,double x,double y,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de l'&eacute;quation de l'objet.
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observeq(nomobj,parent,gaspect,x,y,obj));
	return(true);
    } // fin de creerobserveq




    /**
     * The expression is asked for first and re-asked while it does not parse. Cancel at this step
     * returns false; a cancel at the naming step that follows also returns false and discards the
     * expression.
     */
    public static boolean creerobservexpr(Pointgeo p,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation d'une expression.
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String expr=JOptionPane.showInputDialog(parent,"Expression \u00e0 observer :","");
	// testvaliditeexpr answers true for a bad expression, so the loop continues while the answer
	// is not null and not accepted.
	while (expr!=null && testvaliditeexpr(objets,parent.gdm.angle,expr,null)) {
	    expr=JOptionPane.showInputDialog(parent,"Cette expression n'est pas valide. Donnez une autre expression.","");
	}
	if (expr==null) return(false); // Dans le cas de l'annulation
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observexpr(nomobj,parent,gaspect,p,expr,objets,parent.gdm.angle));
	return(true);
    } // fin de creerobservexpr


    public static boolean creerobservexpr(double x,double y,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation d'une expression.
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String expr=JOptionPane.showInputDialog(parent,"Expression \u00e0 observer :","");
	while (expr!=null && testvaliditeexpr(objets,parent.gdm.angle,expr,null)) {
	    expr=JOptionPane.showInputDialog(parent,"Cette expression n'est pas valide. Donnez une autre expression.","");
	}
	if (expr==null) return(false); // Dans le cas de l'annulation
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observexpr(nomobj,parent,gaspect,x,y,expr,objets,parent.gdm.angle));
	return(true);
    } // fin de creerobservexpr





    /**
     * Alignment conjecture on three points, attached to p; the coordinate overload follows.
     */
    public static boolean creerobservali(Pointgeo p1,Pointgeo p2,Pointgeo p3,Pointgeo p,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de l'alignement du point p.
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observali(nomobj,parent,gaspect,p,p1,p2,p3));
	return(true);
    } // fin de creerobservali



    public static boolean creerobservali(Pointgeo p1,Pointgeo p2,Pointgeo p3,double x,double y,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de l'alignement du point p.
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observali(nomobj,parent,gaspect,x,y,p1,p2,p3));
	return(true);
    } // fin de creerobservali




    /**
     * Perpendicularity of two lines, anchored to p or placed at (x, y).
     */
    public static boolean creerobservperp(Droite d1,Droite d2,Pointgeo p,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de l'orthogonalit&eacute; de deux droites
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observperp(nomobj,parent,gaspect,p,d1,d2));
	return(true);
    } // fin de creerobservperp


    public static boolean creerobservperp(Droite d1,Droite d2,double x,double y,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de l'orthogonalit&eacute; de deux droites
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observperp(nomobj,parent,gaspect,x,y,d1,d2));
	return(true);
    } // fin de creerobservperp




    /**
     * Membership of point p1 in obj, anchored to p or placed at (x, y).
     */
    public static boolean creerobservapp(Pointgeo p1,Objetg obj,Pointgeo p,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de l'appartenance d'un point &agrave; un objet
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observapp(nomobj,parent,gaspect,p,p1,obj));
	return(true);
    } // fin de creerobservapp


    public static boolean creerobservapp(Pointgeo p1,Objetg obj,double x,double y,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de l'appartenance d'un point
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observapp(nomobj,parent,gaspect,x,y,p1,obj));
	return(true);
    } // fin de creerobservapp





    /**
     * Parallelism of two lines, same pair of forms as perpendicularity.
     */
    public static boolean creerobservpar(Droite d1,Droite d2,Pointgeo p,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation du parall&eacute;lisme de deux droites
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observpar(nomobj,parent,gaspect,p,d1,d2));
	return(true);
    } // fin de creerobservpar


    public static boolean creerobservpar(Droite d1,Droite d2,double x,double y,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation du parall&eacute;lisme de deux droites
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observpar(nomobj,parent,gaspect,x,y,d1,d2));
	return(true);
    } // fin de creerobservpar



    /**
     * Nature of a polygon, attached to p or placed at coordinates.
     */
    public static boolean creerobservnat(Polygone pol,Pointgeo p,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de la nature du polygone
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observnat(nomobj,parent,gaspect,p,pol));
	return(true);
    } // fin de creerobservnat


    public static boolean creerobservnat(Polygone pol,double x,double y,geopalette parent,GeoVector objets,Geoaspectobserv gobs,boolean nommageautomatique) { // Observation de la nature du polygone
        Geoaspectobserv gaspect=new Geoaspectobserv(gobs);
	String nomobj=Geoservice.nomobserv(nommageautomatique,parent,objets);
	if (nomobj==null) return(false);

	objets.add(new Observnat(nomobj,parent,gaspect,x,y,pol));
	return(true);
    } // fin de creerobservnat




    // *********************************************************************
    // CREATION D'IMAGES D'OBJETS GRAPHIQUES...
    // *********************************************************************
    


    public static boolean creersegmentimage(Segment s,Transformation t,GeoVector objets,boolean nommage,geopalette parent,Geoaspectsegment gaspect,
                 Geoaspectpoint gpoint) { // Segment image...
	// Image of segment s under t. Images of its endpoints made earlier under the same t are
	// reused; missing ones are created, then the image segment is always added.
	Pointgeo p1=null,p2=null;
        boolean dejacree1=false,dejacree2=false;
	Pointgeo mp1=s.getp1();
	Pointgeo mp2=s.getp2();
        // Scans every object for a Pointimage whose source and transformation are the same objects
        // (reference equality) as an endpoint of s and t. If several match, the last one found is
        // kept.
        for (int j=0;j<objets.size();j++) {
	    if (objets.elementAt(j) instanceof Pointimage) {
		if (((Pointimage) objets.elementAt(j)).getp1()==mp1 && ((Pointimage) objets.elementAt(j)).gett()==t) {
		    dejacree1=true;
		    p1=(Pointgeo) objets.elementAt(j);
		}
		if (((Pointimage) objets.elementAt(j)).getp1()==mp2 && ((Pointimage) objets.elementAt(j)).gett()==t) {
		    dejacree2=true;
		    p2=(Pointgeo) objets.elementAt(j);
		}
	    } // fin de if..
	} // fin de l'examen des objets...
        boolean notvalide=true;
        // Neither endpoint image exists, so two names are needed: proposals from proposepoint('A')
        // and proposepoint('A',2), or a two-field dialog.
        if (!dejacree1 && !dejacree2) { // C'est la premi&egrave;re fois...
                String[] pexpr=new String[2];
		if (nommage) {
		    pexpr[0]=objets.proposepoint('A');
		    pexpr[1]=objets.proposepoint('A',2);
		} else {
		    String[] label=new String[2];
		    boolean[] v=new boolean[2];
		    // In this dialog v holds true for a valid name, the reverse of the other dialogs, and
		    // both entries start true.
		    label[0]="Nom de l'image de "+s.getp1().getshortname(); pexpr[0]=objets.proposepoint('A'); v[0]=true;
		    label[1]="Nom de l'image de "+s.getp2().getshortname(); pexpr[1]=objets.proposepoint('A',2); v[1]=true;
		    notvalide=true;
		    while(notvalide) {
			Geomultichooser gmc=new Geomultichooser(2,"Cr\u00e9ation de l'image d'un segment","",label,pexpr,v,
                                                                parent.baseaide+"!/aide/index.html"); // On ajoute le descriptif...
			gmc.setModal(true); gmc.pack();
			gmc.setLocation(Placement.getoptimalposition(gmc));
			gmc.show();
			if (!gmc.isvalide()) return(false); // l'utilisateur n'a pas valid&eacute;...
			notvalide=false;
			pexpr[0]=gmc.getexpr(0);
			v[0]=objets.validname(pexpr[0]);
			notvalide=!v[0];
			pexpr[1]=gmc.getexpr(1);
			// The second name must also differ from the first, since both points are created
			// together.
			v[1]=objets.validname(pexpr[1]) && !pexpr[1].equals(pexpr[0]);
			notvalide=notvalide || !v[1];
		    } // fin de while
		} // fin du else...
                // Each new image point takes its own aspect copy; lastElement() picks up the point
                // just added.
                objets.add(new Pointimage(pexpr[0],parent,new Geoaspectpoint(gpoint),mp1,t));
                p1=((Pointgeo) objets.lastElement());
		objets.add(new Pointimage(pexpr[1],parent,new Geoaspectpoint(gpoint),mp2,t));
                p2=((Pointgeo) objets.lastElement());
        } // fin de if...
        else {
            // Exactly one image is missing, so one name is asked for, mentioning the endpoint it
            // belongs to. When both images exist this block is skipped and no dialog appears.
            if (!dejacree1 || !dejacree2) {
                String sb,nomobj;
                // sb names the endpoint whose image is missing: the first if it lacks one,
                // otherwise the second.
                if (!dejacree1) sb=mp1.getshortname();
                else sb=mp2.getshortname();
		if (nommage) nomobj=objets.proposepoint('A');
		else {
		    nomobj=JOptionPane.showInputDialog(parent,"Nom de l'image de "+sb+" :",objets.proposepoint('A'));
		    while (nomobj!=null && !objets.validname(nomobj)) {
			nomobj=JOptionPane.showInputDialog(parent,"Ce nom existe d\u00e9j\u00e0 ou est r\u00e9serv\u00e9. Proposez un autre nom.",objets.proposepoint('A'));
		    }
		}

                if (nomobj==null) return(false);
                if (!dejacree1) {
                    objets.add(new Pointimage(nomobj,parent,new Geoaspectpoint(gpoint),mp1,t));
                    p1=(Pointgeo) objets.lastElement();
                }
                else {
                    objets.add(new Pointimage(nomobj,parent,new Geoaspectpoint(gpoint),mp2,t));
                    p2=(Pointgeo) objets.lastElement();
                }
            }
        }
        // No duplicate check is made, unlike creersegment: the image segment is added even if one
        // already joins p1 and p2.
        objets.add(new Segment(parent,new Geoaspectsegment(gaspect),p1,p2));
        return(true);
    } // fin de creersegmentimage()...


    /**
     * Image of a line under t. The aspect comes from the lab palette's current line aspect; naming
     * uses the line service, and null cancels.
     */
    public static boolean creerdroiteimage(Droite d,Transformation t,GeoVector objets,boolean nommage,geolabpalette parent) { // Cr&eacute;ation d'une droite image
	Geoaspectligne gaspect=new Geoaspectligne(parent.geoaspect.getaspectligne());

	String nomobj=Geoservice.nomdroite(nommage,parent,objets);
	if (nomobj!=null) {
	    objets.add(new Droiteimage(nomobj,parent,gaspect,d,t));
	    return(true);
	}
	return(false);
    } // fin de creerdroiteimage



    /**
     * Half-line image, named with the line service as for full lines.
     */
    public static boolean creerdemidroiteimage(Demidroite d,Transformation t,GeoVector objets,boolean nommage,geolabpalette parent) { // Cr&eacute;ation d'une demi-droite image
	Geoaspectligne gaspect=new Geoaspectligne(parent.geoaspect.getaspectligne());

	String nomobj=Geoservice.nomdroite(nommage,parent,objets);
	if (nomobj!=null) {
	    objets.add(new Demidroiteimage(nomobj,parent,gaspect,d,t));
	    return(true);
	}
	return(false);
    } // fin de creerdemidroiteimage




    /**
     * Circle image; the caller's figure aspect is copied for the new object.
     */
    public static boolean creercercleimage(Cerclegeo c,Transformation t,GeoVector objets,boolean nommage,geopalette parent,Geoaspectfig gaspect) { // Cr&eacute;ation d'un cercle image
	String nomobj=Geoservice.nomcercle(nommage,parent,objets);
	if (nomobj!=null) {
	    objets.add(new Cercleimage(nomobj,parent,new Geoaspectfig(gaspect),c,t));
	    return(true);
	}
	return(false);
    } // fin de creercercleimage

    /**
     * Arc images are named with the circle service.
     */
    public static boolean creerarcimage(Arc a,Transformation t,GeoVector objets,boolean nommage,geopalette parent,Geoaspectfig gaspect) { // Cr&eacute;ation d'un arc image
	String nomobj=Geoservice.nomcercle(nommage,parent,objets);
	if (nomobj!=null) {
	    objets.add(new Arcimage(nomobj,parent,new Geoaspectfig(gaspect),a,t));
	    return(true);
	}
	return(false);
    } // fin de creerarcimage


    /**
     * Polygon image, named as a figure.
     */
    public static boolean creerpolygoneimage(Polygone poly,Transformation t,GeoVector objets,boolean nommage,geopalette parent,Geoaspectfig gaspect) { // Cr&eacute;ation d'un polygone image
	String nomobj=Geoservice.nomfigure(nommage,parent,objets);
	if (nomobj!=null) {
	    objets.add(new Polygoneimage(nomobj,parent,new Geoaspectfig(gaspect),poly,t));
	    return(true);
	}
	return(false);
    } // fin de creerpolygoneimage



    /**
     * Angle image, also named as a figure; the angle setting is passed to the new object.
     */
    public static boolean creerangleimage(Anglegeo a,Transformation t,GeoVector objets,boolean nommage,geopalette parent,Geoaspectangle gaspect,int angle) { // Cr&eacute;ation d'angle image
	String nomobj=Geoservice.nomfigure(nommage,parent,objets);
	if (nomobj!=null) {
	    objets.add(new Angleimage(nomobj,parent,new Geoaspectangle(gaspect),a,t,angle));
	    return(true);
	}
	return(false);
    } // fin de creerangleimage



    /**
     * Vector image, named with the vector service and drawn with a copied segment aspect.
     */
    public static boolean creervecteurimage(Vecteurgeo v,Transformation t,GeoVector objets,boolean nommage,geopalette parent,Geoaspectsegment gaspect) { // Cr&eacute;ation d'un vecteur image
	String nomobj=Geoservice.nomvecteur(nommage,parent,objets);
	if (nomobj!=null) {
	    objets.add(new Vecteurimage(nomobj,parent,new Geoaspectsegment(gaspect),v,t));
	    return(true);
	} 
	return(false);
    } // fin de creervecteurimage



    // *********************************************************************
    // CREATION DE MACRO
    // *********************************************************************
    public static boolean macroinitial(geolabpalette parent,Vector sauvobj) { // Macro avec ses objets initiaux...
	// Records the selected objects as the macro's initial objects only when at least one is
	// selected; otherwise it returns false and leaves objetinitmacro as it was.
	if (sauvobj.size()>0) {
	    // A new Vector is made, so later changes to sauvobj's list do not alter the stored initial
	    // objects, though the objects themselves are shared.
	    parent.objetinitmacro=new Vector(sauvobj);
	    return(true);
	}
	return(false);
    }


} // fin de Geospecialpalette
