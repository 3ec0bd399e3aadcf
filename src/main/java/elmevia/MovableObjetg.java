/*
 * Declares four arrow-key moves, each given the visible window corners (debx,deby) and
 * (finx,finy), so an implementation can scale its step to the current view.
 */
package elmevia;

/**
 * Objet que l'on peut déplacer au clavier avec les flèches. Le pas dépend de la fenêtre visible
 * (debx,deby,finx,finy).
 */
public interface MovableObjetg
{
	public void deplacebas(double debx,double deby,double finx,double finy);
	public void deplacehaut(double debx,double deby,double finx,double finy);
	public void deplacegauche(double debx,double deby,double finx,double finy);
	public void deplacedroite(double debx,double deby,double finx,double finy);
}
