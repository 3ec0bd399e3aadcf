package elmevia;

/**
 * Point d'intersection de deux objets.
 */
public interface Pointinter
{
	/** premier objet de l'intersection */
	public Objetg getobj1();
	/** second objet de l'intersection */
	public Objetg getobj2();
}
