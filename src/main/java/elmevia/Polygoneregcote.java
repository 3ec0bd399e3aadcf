/*
 * Builds a regular polygon on a given side [ab], on the side of line ab indicated by a third point
 * c. The centre lies where the perpendicular bisector of ab meets a hidden circle about a whose
 * radius is |ab|/(2 sin(π/n)). Of the two intersections, the one on the same side as c is kept,
 * and vertices 2 to n-1 are rotations of a about that centre. prodvect records the side as
 * det(a→b, a→centre), so the XML constructor and calcule can keep the centre on the chosen side
 * without c. Side [ab] is added to the object list only when no object already has that name.
 */
package elmevia;

import java.util.Vector;

import org.w3c.dom.Element;

/*
 *  Polygone regulier defini par un cote [ab] et un point c indiquant le cote ou il se construit
 */
public class Polygoneregcote extends Polygonereg {
	Pointgeo a,b;
	/**
	 * Side reference det(a→b, a→centre), taken from the centre chosen at creation and saved in the
	 * XML; only its sign is compared later.
	 */
	double prodvect;
	int nbcotes;
	/**
	 * v1 is a→b; after construction v3 is a→centre and is read again by calcule.
	 */
	Vecteurpts v1,v2,v3;
	Rotation r;
	Variable[] vars;
	Mediatrice d;
	Cerclegeo cer;
	double det;
	int i;


	public Polygoneregcote(String nom, geopalette parent,
			GeoVector objets,Geoaspectfig gaspect,
			Geoaspectpoint gpoint,Geoaspectsegment gsegment,
				Pointgeo a,Pointgeo b,Pointgeo c, int nbcotes) {
		dependance=new Vector<Objetg>();

		this.nom = nom;
		this.gaspect = gaspect;
		this.parent = parent;
		this.type = POLYGONE;
		ismovable = false;
		impossible = false;
		this.a=a;
		this.nbcotes=nbcotes;
		this.b=b;
		// Makes the inherited sommet field and getsommet refer to vertex a.
		sommet=a;


		Geoaspectpoint mypoint=new Geoaspectpoint(gpoint);
		Geoaspectligne myligne=new Geoaspectligne(gsegment);
		Geoaspectfig myaspect=new Geoaspectfig(gaspect);
		// The bisector and circle only serve the construction, so they get hidden aspects; the
		// centre uses the visible point aspect.
		myligne.setvisible(false);
		myaspect.setvisible(false);

		if (parent != null) {
			a.inseredependance(this);
			b.inseredependance(this);
		}
		// The bisector is built with a null parent and is not added to objets.
		d=new Mediatrice(objets.proposedroite(),null,myligne,a,b);
		// The circumradius of a regular n-gon with side s is s/(2 sin(π/n)). For n=6, nbd=1, so
		// the radius is |ab|; for n=4, nbd=√2. Points of this circle about a that lie on the
		// bisector are at that distance from both a and b, which makes them the two possible
		// centres.
		Double nbd=new Double(2*Math.sin(Math.PI/nbcotes));
		Pointgeo[] ps=new Pointgeo[2];
		ps[0]=a;ps[1]=b;
		v1=new Vecteurpts(null,null,a,b);
		v2=new Vecteurpts(null,null,a,c);
		// The radius is given as expression text, dist(a,b) divided by nbd written in decimal.
		cer=new Cercleray(objets.proposecercle(),null,myaspect,a,"dist("+a.getshortname()+","+b.getshortname()+")/"+nbd.toString(),objets,1);
		// p1 is only a probe: the intersection chosen with flag true, used to find which side of
		// ab it falls on.
		Pointinterdroitecercle p1=new Pointinterdroitecercle("CENTRE",null,null,d,cer,true);
		v3=new Vecteurpts(null,null,a,p1);
		// The flag-true intersection is kept when det(a→b, a→c) and det(a→b, a→p1) agree in sign;
		// otherwise the other one is used. If c lies on line ab, the first det is 0, one clause
		// always holds, and flag true is used.
		if ((Calculgeo.det(v1,v2)>=0 && Calculgeo.det(v1,v3)>=0) || (Calculgeo.det(v1,v2)<=0 && Calculgeo.det(v1,v3)<=0)) {centre = new Pointinterdroitecercle(objets.proposepoint('A'),null,mypoint,d,cer,true);}
		else {centre = new Pointinterdroitecercle(objets.proposepoint('A'),null,mypoint,d,cer,false);}
		vars=new Variable[1];


		sommets = new Pointgeo[nbcotes];
		aretes = new Segment[nbcotes];

		det=Calculgeo.det(v1,v2);

		v3=new Vecteurpts(null,null,a,centre);
		// prodvect is measured on the centre actually chosen, so its sign matches c's side.
		prodvect=Calculgeo.det(v1,v3);

		Vecteurpts vp1=new Vecteurpts(null,null,centre,a);
		Vecteurpts vp2=new Vecteurpts(null,null,centre,b);

		// a and b are vertices 0 and 1 as given; only vertices 2 to n-1 are generated.
		sommets[0]=a;
		sommets[1]=b;

		double sens;

		// The sign of det(centre→a, centre→b) gives the turning direction from a to b, so rotating
		// a by 2·sens·iπ/n about centre yields the vertices after b in order. For n=4, i=2 turns
		// a by π and i=3 by 3π/2.
		if (Calculgeo.det(vp1,vp2)>=0) {sens=1;} else {sens=-1;}

		for (i = 2; i < nbcotes; i++) {
			r = new Rotation("", null, 2*sens* i * Math.PI / nbcotes,centre);
			String nompoint;
			if (parent != null) {
				nompoint = Geoservice.nompoint(
					parent.nommageautopoint,
					parent, parent.objets);

			} else {
				nompoint = objets.proposepoint('A');
			}

			sommets[i] = new Pointpolyreg(nompoint, parent,
					new Geoaspectpoint(gpoint),sommets[0], r,this);
			objets.add(sommets[i]);

		}

		// Edge 1 is [ab] itself: it is built here but added to objets later and only
		// conditionally, while edges 2 to n-1 are added at once.
		for (i = 1; i < nbcotes; i++) {
			aretes[i] = new Segmentpoly(parent, new Geoaspectsegment(gsegment),sommets[i - 1], sommets[i],this);
			if (i>1) objets.add(aretes[i]);
		}
		aretes[0] = new Segmentpoly(parent, new Geoaspectsegment(gsegment),sommets[0], sommets[nbcotes-1],this);
		objets.add(aretes[0]);
		// le cote [ab] n'est ajoute que s'il n'existe pas deja
		boolean creer=true;
		// Both name orders are checked against every object's short name; for a=A and b=B, an
		// existing object named [AB] or [BA] prevents the addition.
		String nomobj="["+a.getshortname()+b.getshortname()+"]";
		for (int i=0;i<objets.size();i++) {
			creer=creer && !nomobj.equals(((Objetg)(objets.elementAt(i))).getshortname());
		}
		nomobj="["+b.getshortname()+a.getshortname()+"]";
		for (int i=0;i<objets.size();i++) {
			creer=creer && !nomobj.equals(((Objetg)(objets.elementAt(i))).getshortname());
		}
		if (creer) objets.add(aretes[1]);

	}

	public Polygoneregcote(geopalette parent, org.w3c.dom.Element elt,GeoVector objets) {
		this.parent = parent;
		this.type = POLYGONE;
		// Point c is not saved, so the side is restored from prodvect instead.
		int l = Integer.parseInt(elt.getAttribute("nbpoint"));
		nbcotes=l;
		Geoaspectpoint[] gpoint = new Geoaspectpoint[l];
		Element[] eltpoint = new Element[l];
		Element[] eltseg = new Element[l];

		Geoaspectsegment[] gsegment = new Geoaspectsegment[l];
		sommets = new Pointgeo[l];
		aretes = new Segment[l];

		org.w3c.dom.NodeList list = elt.getChildNodes();
		int j;

		for (int i = 0; i < list.getLength(); i++) {
			org.w3c.dom.Node n = list.item(i);
			if (n instanceof org.w3c.dom.Element) {
				if (((org.w3c.dom.Element) n).getTagName().equals("GEOASPECTFIG")) {
					gaspect = new Geoaspectfig((org.w3c.dom.Element) n);
				}

				for (j = 0; j < l; j++) {
					if (((org.w3c.dom.Element) n).getTagName().equals("p" + j)) {
						eltpoint[j] = (Element) n;
						org.w3c.dom.NodeList list2 = eltpoint[j].getChildNodes();
						for (int k = 0; k < list2.getLength(); k++) {
							org.w3c.dom.Node m = list2.item(k);
							if (m instanceof org.w3c.dom.Element) {
								if (((org.w3c.dom.Element) m).getTagName().equals("GEOASPECTPOINT")) {
									gpoint[j] = new Geoaspectpoint((org.w3c.dom.Element) m);
								}
							}
						}
					}
				}
				for (j = 0; j < l; j++) {
					if (((org.w3c.dom.Element) n).getTagName().equals("seg" + j)) {
						eltseg[j] = (Element) n;
						org.w3c.dom.NodeList list2 = eltseg[j].getChildNodes();
						for (int k = 0; k < list2.getLength(); k++) {
							org.w3c.dom.Node m = list2.item(k);
							if (m instanceof org.w3c.dom.Element) {
								if (((org.w3c.dom.Element) m).getTagName().equals("GEOASPECTSEGMENT")) {
									gsegment[j] = new Geoaspectsegment((org.w3c.dom.Element) m);
								}
							}
						}
					}
				}


			}
		}

		nom = elt.getAttribute("nom");
		a = (Pointgeo) objets.getbyname(elt.getAttribute("a"));
		b = (Pointgeo) objets.getbyname(elt.getAttribute("b"));

		if (parent != null) {
			a.inseredependance(this);
			b.inseredependance(this);
		}
		prodvect=Double.parseDouble(elt.getAttribute("prodvect"));

		sommets[0]=a;
		sommets[1]=b;




		// The bisector and circle are rebuilt with null aspects and a null parent, as hidden
		// helpers.
		d=new Mediatrice(objets.proposedroite(),null,null,a,b);
		Double nbd=new Double(2*Math.sin(Math.PI/nbcotes));
		Pointgeo[] ps=new Pointgeo[2];
		ps[0]=a;ps[1]=b;
		v1=new Vecteurpts(null,null,a,b);
		cer=new Cercleray(objets.proposecercle(),null,null,a,"dist("+a.getshortname()+","+b.getshortname()+")/"+nbd.toString(),objets,1);
		Pointinterdroitecercle p1=new Pointinterdroitecercle("CENTRE",null,null,d,cer,true);
		v3=new Vecteurpts(null,null,a,p1);
		// Same test as at creation, with the saved prodvect in place of det(a→b, a→c). Example: if
		// prodvect=2.5 and the probe gives a negative det, flag false is used.
		if ((prodvect>=0 && Calculgeo.det(v1,v3)>=0) || (prodvect<=0 && Calculgeo.det(v1,v3)<=0)) {centre = new Pointinterdroitecercle(objets.proposepoint('A'),null,null,d,cer,true);}
		else {centre = new Pointinterdroitecercle(objets.proposepoint('A'),null,null,d,cer,false);}
		sommet=a;

		v3=new Vecteurpts(null,null,a,centre);

		Vecteurpts vp1=new Vecteurpts(null,null,centre,a);
		Vecteurpts vp2=new Vecteurpts(null,null,centre,b);

		double sens;

		if (Calculgeo.det(vp1,vp2)>=0) {sens=1;} else {sens=-1;}

		for (i = 2; i < nbcotes; i++) {
			r = new Rotation("", null, 2*sens*i*Math.PI / nbcotes,centre);

			// Saved vertex names start at index 2, because a and b are existing points and have no
			// p element.
			sommets[i] = new Pointpolyreg(eltpoint[i].getAttribute("nom"),
					parent, gpoint[i], sommets[0], r,this);
			objets.add(sommets[i]);
		}

		for (i = 1; i < nbcotes; i++) {
			aretes[i] = new Segmentpoly(parent,gsegment[i],sommets[i-1],sommets[i],this);
			if (i>1) objets.add(aretes[i]);
		}
		aretes[0] = new Segmentpoly(parent,gsegment[0],sommets[0],sommets[l-1],this);
		objets.add(aretes[0]);
		// le cote [ab] n'est ajoute que s'il n'existe pas deja
		boolean creer=true;
		String nomobj="["+a.getshortname()+b.getshortname()+"]";
		for (int i=0;i<objets.size();i++) {
			creer=creer && !nomobj.equals(((Objetg)(objets.elementAt(i))).getshortname());
		}
		nomobj="["+b.getshortname()+a.getshortname()+"]";
		for (int i=0;i<objets.size();i++) {
			creer=creer && !nomobj.equals(((Objetg)(objets.elementAt(i))).getshortname());
		}
		if (creer) objets.add(aretes[1]);


	}

	public org.w3c.dom.Element sauve(org.w3c.dom.Document doc) {
		org.w3c.dom.Element elt=doc.createElement("POLYGONEREGCOTE");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("nom",nom);
		elt.setAttribute("a",a.getshortname());
		elt.setAttribute("b",b.getshortname());
		elt.setAttribute("centre",centre.getshortname());
		elt.setAttribute("nbpoint",""+sommets.length);
		// Saved with plain string conversion and read back with Double.parseDouble.
		elt.setAttribute("prodvect",""+prodvect);

		// Only the generated vertices get p elements, matching the XML constructor, which reads
		// from index 2.
		for (int i=2;i<sommets.length;i++) {
			elt.appendChild(((Pointpolyreg)sommets[i]).sauvespecial(doc,"p"+i));
		}
		for (int i=0;i<sommets.length;i++) {
			elt.appendChild(((Segmentpoly)aretes[i]).sauvespecial(doc,"seg"+i));
		}

		return elt;
	}


		/**
		 * The helpers are refreshed in dependency order: bisector and circle, then the centre,
		 * then v1 and v3, which read a, b and the centre. If the current det(v1,v3) has the
		 * opposite sign to prodvect, setautre is called on the centre. Example: prodvect=3 with
		 * det=-2 calls it, and a det of 0 also calls it when prodvect is not 0. A prodvect of
		 * exactly 0 never calls it.
		 */
		public void calcule() {

			d.calcule();
			cer.calcule();
			centre.calcule();
			v1.calcule();
			v3.calcule();
			if ((prodvect<0 && Calculgeo.det(v1,v3)>=0) || (prodvect>0 && Calculgeo.det(v1,v3)<=0)) {((Pointinterdroitecercle)centre).setautre();}
			// The turning direction is measured again from the current centre, and each vertex
			// from index 2 gets a new rotation through setplace.
			Vecteurpts vp1=new Vecteurpts(null,null,centre,a);
			Vecteurpts vp2=new Vecteurpts(null,null,centre,b);

			double sens;

			if (Calculgeo.det(vp1,vp2)>=0) {sens=1;} else {sens=-1;}

			for (i=2;i<nbcotes;i++) {
				r = new Rotation("", null, 2*sens * i * Math.PI / nbcotes,centre);
				((Pointpolyreg)sommets[i]).setplace(sommets[0],r);
			}
			prevenir();
		}
		/**
		 * Dependents are removed first, always taking the head of the list. Then edges from index
		 * 1 and generated vertices from index 2 are removed, skipping null entries. a and b
		 * themselves are not removed here.
		 */
		public void supprime() {
			while (!dependance.isEmpty()) {
				Objetg aretirer=(Objetg)(dependance.firstElement());
				aretirer.supprime();
				dependance.removeElementAt(0);
			}
			for (int i=1;i<nbcotes;i++) if (aretes[i]!=null) aretes[i].supprime();
			for (int j=2;j<nbcotes;j++) if (sommets[j]!=null) sommets[j].supprime();
			if (parent!=null) parent.retire(this);
			}



}
