/*
 * Holds one default aspect per object family; the getters return the stored instances themselves,
 * so changing a returned aspect changes the default for every later object.
 */
package elmevia;

import java.awt.Color;

/**
 * Aspects par défaut de l'éditeur : chaque nouvel objet reçoit une copie de l'aspect de sa famille.
 */
public class Geoaspectdefaut {
	Geoaspectpoint gpoint=new Geoaspectpoint(Color.BLUE,Geoaspectpoint.CROIXDROITE,true,true,false);
	Geoaspectligne gligne=new Geoaspectligne();
	Geoaspectsegment gsegment=new Geoaspectsegment();
	Geoaspectfig gfig=new Geoaspectfig();
	Geoaspectangle gangle=new Geoaspectangle();

	public Geoaspectpoint getaspectpoint() {return gpoint;}
	public Geoaspectligne getaspectligne() {return gligne;}
	public Geoaspectsegment getaspectsegment() {return gsegment;}
	public Geoaspectfig getaspectfig() {return gfig;}
	public Geoaspectangle getaspectangle() {return gangle;}
}
