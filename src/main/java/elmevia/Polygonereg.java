/*
 * Builds a regular polygon from a centre and one vertex. Vertex 0 is the given point, and each
 * vertex i is a Pointpolyreg made by rotating it about the centre by 2iπ/n. Edges join consecutive
 * vertices, and edge 0 closes the loop from vertex 0 to vertex n-1. The generated vertices and
 * edges are added to the shared object list. The XML constructor rebuilds the same structure from
 * the "p"+i and "seg"+i children written by sauve, and calcule refreshes the generated vertices.
 */
package elmevia;

import java.util.Vector;

import org.w3c.dom.Element;

/*
 *  Polygone regulier defini par son centre et un sommet
 */
public class Polygonereg extends Polygone {
	Pointgeo centre;
	Pointgeo sommet;

	/**
	 * Runs implicitly for the subclass constructors, which call no other superclass constructor,
	 * so this is where their dependency list comes from.
	 */
	public Polygonereg() {
		dependance=new Vector<Objetg>();
	}

	public Polygonereg(String nom, geopalette parent,
			GeoVector objets,Geoaspectfig gaspect,
			Geoaspectpoint gpoint,Geoaspectsegment gsegment,
				Pointgeo centre,Pointgeo sommet, int nbcotes) {
		dependance=new Vector<Objetg>();
		this.nom = nom;
		this.gaspect = gaspect;
		this.parent = parent;
		this.type = POLYGONE;
		this.ismovable = false;
		this.impossible = false;
		this.centre = centre;
		this.sommet = sommet;

		Rotation r;
		if (parent != null) {
			centre.inseredependance(this);
			sommet.inseredependance(this);
		}

		// nbcotes sizes both arrays, since a closed polygon has as many edges as vertices.
		sommets = new Pointgeo[nbcotes];
		aretes = new Segment[nbcotes];

		sommets[0]=sommet;

		for (int i = 1; i < nbcotes; i++) {
			// Example: with nbcotes=6 and i=2 the angle is 2·2π/6 = 2π/3, that is 120°.
			r = new Rotation("", parent, 2 * i * Math.PI / nbcotes,centre);
			String nompoint;
			// Names come from the palette's automatic naming when a palette exists; otherwise the
			// object list proposes one starting from 'A'.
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

		// aretes[i] joins vertex i-1 to vertex i; for a triangle this gives [s0s1] and [s1s2], and
		// aretes[0] = [s0s2] closes it.
		for (int i = 1; i < nbcotes; i++) {
			aretes[i] = new Segmentpoly(parent, new Geoaspectsegment(gsegment),sommets[i - 1], sommets[i],this);
			objets.add(aretes[i]);
		}
		aretes[0] = new Segmentpoly(parent, new Geoaspectsegment(gsegment),sommets[0], sommets[nbcotes-1],this);
		objets.add(aretes[0]);

	}

	public Polygonereg(geopalette parent, org.w3c.dom.Element elt,GeoVector objets) {

		this.parent = parent;
		this.type = POLYGONE;

		// nbpoint is the vertex count written by sauve, and the arrays are indexed by the numeric
		// suffix of the p and seg children. sauve writes no p0, so gpoint[0] and eltpoint[0] stay
		// null and are not read.
		int l = Integer.parseInt(elt.getAttribute("nbpoint"));
		Geoaspectpoint[] gpoint = new Geoaspectpoint[l];
		Element[] eltpoint = new Element[l];
		Element[] eltseg = new Element[l];

		Geoaspectsegment[] gsegment = new Geoaspectsegment[l];

		org.w3c.dom.NodeList list = elt.getChildNodes();
		int j;

		for (int i = 0; i < list.getLength(); i++) {
			org.w3c.dom.Node n = list.item(i);
			if (n instanceof org.w3c.dom.Element) {
				if (((org.w3c.dom.Element) n).getTagName().equals("GEOASPECTFIG")) {
					gaspect = new Geoaspectfig((org.w3c.dom.Element) n);
				}

				// Every element child is tested against each name from p0 to p(l-1) and from seg0
				// to seg(l-1); apart from GEOASPECTFIG, any other tag is ignored.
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
		centre = (Pointgeo) objets.getbyname(elt.getAttribute("centre"));
		sommet = (Pointgeo) objets.getbyname(elt.getAttribute("sommet"));

		if (parent != null) {
			centre.inseredependance(this);
			sommet.inseredependance(this);
		}
		Rotation r;
		sommets = new Pointgeo[l];
		sommets[0] = sommet;
		// Needs a "p"+i child for every i from 1 to l-1, because its nom attribute names the
		// rebuilt vertex.
		for (int i = 1; i < l; i++) {
			r = new Rotation("", parent,2*i*Math.PI / l, centre);

			sommets[i] = new Pointpolyreg(eltpoint[i].getAttribute("nom"),
					parent, gpoint[i], sommet, r,this);
			objets.add(sommets[i]);
		}

		aretes=new Segment[l];
		for (int i = 1; i < l; i++) {
			aretes[i] = new Segmentpoly(parent,gsegment[i],sommets[i-1],sommets[i],this);
			objets.add(aretes[i]);
		}
		aretes[0] = new Segmentpoly(parent,gsegment[0],sommets[0],sommets[l-1],this);
		objets.add(aretes[0]);


	}

	public org.w3c.dom.Element sauve(org.w3c.dom.Document doc) {
		org.w3c.dom.Element elt=doc.createElement("POLYGONEREG");
		elt.appendChild(gaspect.sauve(doc));

		elt.setAttribute("nom",nom);
		elt.setAttribute("centre",centre.getshortname());
		elt.setAttribute("sommet",sommet.getshortname());
		// The vertex count saved here is read back as nbpoint by the XML constructor.
		elt.setAttribute("nbpoint",""+sommets.length);
		for (int i=1;i<sommets.length;i++) {
			// Vertex 0 is saved by name as "sommet", so only vertices 1 to n-1 get a p element,
			// while all n edges get a seg element. The casts hold because the constructors fill
			// these slots with Pointpolyreg and Segmentpoly.
			elt.appendChild(((Pointpolyreg)sommets[i]).sauvespecial(doc,"p"+i));
		}
		for (int i=0;i<sommets.length;i++) {
			elt.appendChild(((Segmentpoly)aretes[i]).sauvespecial(doc,"seg"+i));
		}

		return elt;
	}
		public Pointgeo getcentre() {
			return centre;
		}

		public Pointgeo getsommet() {
			return sommet;
		}


		/**
		 * Vertex 0 is the user's point and is not recomputed here. The polygon is impossible with
		 * its centre or its vertex 0.
		 */
		public void calcule() {
			impossible=centre.getimpossible()||sommet.getimpossible();
			// Only the generated vertices, from index 1, are recalculated here.
			for (int i=1;i<sommets.length;i++) sommets[i].calcule();
			prevenir();
		}




}
