package elmevia;

/**
 * Une macro-construction : son intitulé et sa description, montrés par l'aide (Geohelpviewer).
 */
public class Macro {
	String intitule;
	String description;

	public Macro(String intitule,String description) {
		this.intitule=intitule;
		this.description=description;
	}

	public String getintitule() {
		return intitule;
	}

	public String getdescription() {
		return description;
	}
}
