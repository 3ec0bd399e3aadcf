package elmevia;

public class Calculgeo {
	
	/**
	 * donne le déterminant des vecteurs
	 */
	static public double det(Vecteurgeo v1,Vecteurgeo v2)
	{
		// z component of the cross product; positive when v2 turns counter-clockwise from v1.
		return (v1.getx()*v2.gety()-v1.gety()*v2.getx());
	}
	
	/**
	 * calcule la longueur d'un segment
	 */
	static public double dist(Pointgeo a, Pointgeo b) {
		return (Math.sqrt(Math.pow(a.getx()-b.getx(),2)+
		Math.pow(a.gety()-b.gety(),2)));
	}
	
	
	
	/**
	 * donne le coefficient de colinéarité entre 2 vecteurs
	 */
	static public double coli(Vecteurgeo v1,Vecteurgeo v2)
	{
		// Uses the x ratio, else the y ratio, else 0. Collinearity itself is not checked.
		if ((v1.getx()!=0)&&(v2.getx()!=0)) {
			return v2.getx()/v1.getx();
		}
		else {
			if ((v2.gety()!=0)&&(v1.gety()!=0)) {
				return v2.gety()/v1.gety();
			}
			else return(0);
		}
	}
	/**
	 * donne le produit scalaire de 2 vecteurs
	 */
	static public double prodscal(Vecteurgeo v1,Vecteurgeo v2)
	{
		return (v1.getx()*v2.getx()+v1.gety()*v2.gety());
	}
	
	
	/**
	 * calcul la norme d'un vecteur
	 */
	static public double norme(Vecteurgeo v)
	{
		return Math.sqrt((v.getx()*v.getx()+v.gety()*v.gety()));
	}
	
	/**
	 * calcul l'angle compris entre les vecteurs (p2p1) et (p2p3)
	 */
	static public double angle(Pointgeo p1,Pointgeo p2,Pointgeo p3)
	{
		double real,imag;
		
		Vecteurgeo v1= new Vecteurpts(null,null,p2,p1);
		Vecteurgeo v2= new Vecteurpts(null,null,p2,p3);
		
		// A zero-length vector gives NaN. Otherwise the result lies in [0, 2π), so p1=(1,0),
		// p2=(0,0), p3=(0,-1) gives 3π/2.
		real=prodscal(v1,v2)/(norme(v1)*norme(v2));
		imag=det(v1,v2)/(norme(v1)*norme(v2));
		
		//cas particulier si on ne s'attarde pas sur le résultat
		//pour repérer l'angle: on peut l'obtenir beaucoup plus facilement
		//sans utiliser la fonction trigo atan
		
		if (real==0) {
			if (imag>0) return Math.PI/2;
			else return Math.PI*3/2;
		}
		// atan covers (-π/2, π/2); the shifts map the other quadrants into [0, 2π).
		if (real>=0) {
			if (imag >=0) return Math.atan(imag/real);
			else return Math.atan(imag/real)+2*Math.PI;
		}
		else  return Math.atan(imag/real)+Math.PI;
		
	}
	
	
}
