/*
 * Shared state read by every aspect subclass; only visibility and trace can be changed through
 * this class.
 */
package elmevia;

import java.awt.Color;

/**
 * Base de tous les aspects : couleur, visibilité et tracé persistant (trace).
 * Un aspect neuf est visible et sans trace.
 */
public abstract class Geoaspectobjetg
{
	/**
	 * c has no initial value and no setter here, so it stays null unless a subclass assigns it.
	 */
	Color c;                 //couleur de l'objet
	boolean visible=true;    //l'objet est-il affiché ?
	boolean istrace=false;   //l'objet laisse-t-il une trace ?

	public Color getcouleur()
	{ return c;
	}
	public boolean getvisible()
	{ return visible;
	}
	public void setvisible(boolean b)
	{ visible=b;
	}
	public boolean gettrace()
	{ return istrace;
	}
	public void settrace(boolean b)
	{ istrace=b;
	}
}
