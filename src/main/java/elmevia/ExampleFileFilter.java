/*
 * File chooser filter that accepts directories and files whose extension after the last dot is in
 * a case-sensitive list filled by addExtension.
 */
package elmevia;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * Filtre de sélecteur de fichiers : garde les répertoires et les fichiers dont l'extension est
 * dans la liste. La comparaison respecte la casse, d'où "png" et "PNG" ajoutés à part.
 */
public class ExampleFileFilter extends FileFilter
{
	Vector extensions=new Vector();
	String description;

	public void addExtension(String ext)
	{ extensions.add(ext);
	}

	public void setDescription(String description)
	{ this.description=description;
	}

	public boolean accept(File f)
	{
		if (f.isDirectory()) return true;
		String nom=f.getName();
		int i=nom.lastIndexOf('.');
		// "a.fig" yields "fig"; ".fig" (dot first) and "a." (dot last) are refused.
		if ((i>0)&&(i<nom.length()-1)) return extensions.contains(nom.substring(i+1));
		return false;
	}

	public String getDescription()
	{ return description;
	}
}
