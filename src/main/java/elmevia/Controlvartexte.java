/*
 * Shows a variable as an editable text line "name=value", rounded to the aspect's precision. The
 * text either sits at its own fixed point or follows another point with offsets decx and decy, as
 * chosen by ispdependent. calcule rebuilds the displayed line from the variable. settexte parses a
 * typed number, writes it into the variable and recomputes. The object is saved with either the
 * followed point's name and offsets or its own coordinates, and is reloaded the same way.
 */
package elmevia;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Controlvartexte extends Texte
{
	/**
	 * This is the variable displayed and edited. The text registers as its dependent when a
	 * palette is given or when the variable resolves on load.
	 */
	Variable v;

	public Controlvartexte(String nom,geopalette parent,Geoaspectobserv gaspect,
                        Variable v,double x,double y,double decx,double decy)
    {
    	super(nom,parent);
    	this.v=v;
        constrcommun(gaspect);
        // The text gets a free point of its own with no name or palette, so it does not follow any
        // other object.
        p=new Pointgeo(null,null,null,x,y);
        decx=0;
        decy=0;
        ispdependent=false;
        if (parent!=null) v.inseredependance(this);
    }

    public Controlvartexte(String nom,geopalette parent,Geoaspectobserv gaspect,
                        Variable v,Pointgeo p)
    {
    	super(nom,parent);
    	this.v=v;
        constrcommun(gaspect);
    	this.p=p;
       	if(parent!=null) p.inseredependance(this);
       	if (parent!=null)
       	{
       		// The default offset from the followed point is 1/50 of the visible width and 1/40 of
       		// the visible height. For a view 10 wide, the horizontal offset is 0.2.
       		decx=(parent.gdm.finx-parent.gdm.debx)/50;
       		decy=(parent.gdm.finy-parent.gdm.deby)/40;
       	}
       	ispdependent=true;
       	if (parent!=null) v.inseredependance(this);
	}
    
    public Controlvartexte(geopalette parent,Element elt,GeoVector objets)
    {
    	super("",parent);
    	ismovable=true;
        NodeList list=elt.getChildNodes();
        for (int i=0;i<list.getLength();i++)
                {
                        Node n=list.item(i);
                        if ((n instanceof Element) && ((Element)n).getTagName().equals("GEOASPECTOBSERV"))
                            gaspect=new Geoaspectobserv((Element)n);
                }
        nom=elt.getAttribute("nom");
        String s=elt.getAttribute("ispdependent").trim();
        // Any value other than exactly "false" after trimming, including a missing attribute,
        // makes the text follow a point.
        if (s.equals("false")) ispdependent=false; else ispdependent=true;
        if (ispdependent)
        {
        	p=(Pointgeo)objets.getbyname(elt.getAttribute("p"));
        	decx=Double.parseDouble(elt.getAttribute("decx"));
            decy=Double.parseDouble(elt.getAttribute("decy"));
        }
        else
        {
        	p=new Pointgeo(null,null,null,Double.parseDouble(elt.getAttribute("x")),Double.parseDouble(elt.getAttribute("y")));
        }
        // v is resolved before constrcommun because calcule reads it.
        v=(Variable)objets.getbyname(elt.getAttribute("v"));
        if (v!=null) v.inseredependance(this);
        // The aspect read from the children is passed back in so that calcule can use its
        // precision.
        constrcommun((Geoaspectobserv)gaspect);
	}
    
    private void constrcommun(Geoaspectobserv gaspect)
    {
        this.gaspect=gaspect;
        this.type=TEXTE;
        this.ismovable=true;
        // This call needs v and gaspect to be set already. Every constructor assigns v before
        // reaching this point.
        calcule();
    }
    
    public Element sauve(Document doc)
    {
        Element elt=doc.createElement("CONTROLVARTEXTE");
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("nom",nom);
        elt.setAttribute("ispdependent",""+ispdependent);
        if (ispdependent)
        {
        	elt.setAttribute("p",p.getshortname());
            elt.setAttribute("decx",""+decx);
            elt.setAttribute("decy",""+decy);
        }
        else
        {
        	elt.setAttribute("x",""+p.getx());
            elt.setAttribute("y",""+p.gety());
        }
        elt.setAttribute("v",v.getshortname());
        return elt;
    }

    public void calcule()
    {
    	// A fresh one-line array is built on each call, so earlier results returned by
    	// getlongtexte are not modified.
    	lignes=new String[1];
    	lignes[0]=v.getshortname()+"="+retouraffichage(v.getValue());
    	prevenir();
    }

    public String[] gettexte()
	{
		String[] myl=new String[1];
		// Only the value, without the name, is offered for editing. The full line is in
		// getlongtexte.
		myl[0]=retouraffichage(v.getValue());
		return myl;
	}
    
    public void settexte(String[] lignes)
    {
    	double d;
    	// Only the first line is read.
    	try {d=Double.parseDouble(lignes[0]);}
    		catch (Exception e)
    		{
    			if (parent!=null)
    				JOptionPane.showMessageDialog(parent,"La valeur entrée est incorrecte!","Erreur",
	  						JOptionPane.ERROR_MESSAGE);
    			// On bad input the variable is left unchanged, and the dialog appears only when
    			// there is a palette to attach it to.
    			return;
    		}
      	v.setValue(d);      	
    	calcule();
    }
    
    public String[] getlongtexte()
    {
    	return lignes;
    }

    protected String retouraffichage(double d)
	{
		// The value is rounded to getprecision decimals. With precision 2, 3.14159 becomes
		// round(314.159)=314, then 3.14.
		return Double.toString(Math.round(d*Math.pow(10,((Geoaspectobserv)gaspect).getprecision()))/Math.pow(10,((Geoaspectobserv)gaspect).getprecision()));
	}
	
}
