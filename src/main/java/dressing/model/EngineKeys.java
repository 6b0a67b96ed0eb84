/*
 * Holds string constants used as keys. Most are tokens of the form @scope.name@, where the scope
 * is this, Parent, Mat or opposite, and the rest are bare names.
 */
package dressing.model;

public class EngineKeys {

	/**
	 * The values are the exact literal text, including the @ delimiters on both sides.
	 */
	public final static String  posx ="@this.posx@";	
	public final static String  posy ="@this.posy@";		
	public final static String  posz ="@this.posz@";
	
	public final static String  HauteurInt ="@this.hi@"; 
	public final static String  longeurInt ="@this.li@"; 
	public final static String  profondeurInt="@this.pi@";
	
	public final static String  HauteurExt="@this.h@";
	public final static String  longeurExt="@this.l@";
	public final static String  profondeurExt="@this.p@";
	
	public final static String parentposx ="@Parent.posx@";	
	public final static String parentposy ="@Parent.posy@";		
	public final static String parentposz ="@Parent.posz@";		
	public final static String parentLongeurExt ="@Parent.l@";	
	public final static String parentHauteureExt ="@Parent.h@";
	public final static String parentProfondeurExt ="@Parent.p@";
	public final static String parentLongeurint ="@Parent.li@";	
	public final static String parentHauteureint ="@Parent.hi@";
	public final static String parentProfondeurint ="@Parent.pi@";
	public final static String parentEpaisseurSecondaire ="@Parent.epaisseursecondaire@";
	public final static String parentEpaisseurPrincipale ="@Parent.epaisseurprincipale@";
	
	/**
	 * This is the only token under the Mat scope.
	 */
	public final static String MATERIAL_Epaisseur="@Mat.ep@";
	
	/**
	 * Hole tokens come in pairs: the same troudiametre and troudepth names appear once under this
	 * and once under opposite.
	 */
	public final static String troudiametre = "@this.troudiametre@";
	public final static String troudepth = "@this.troudepth@";
	public final static String opposite_troudepth = "@opposite.troudepth@";
	public final static String opposite_troudiametre = "@opposite.troudiametre@";
	
	/**
	 * These five values carry no @ delimiters and each equals its own constant name, unlike the
	 * tokens above.
	 */
	public final static String HAS_OPPOSITE = "HAS_OPPOSITE";
	public final static String EXIST = "EXIST";
	public final static String MATERIAL_TYPE = "MATERIAL_TYPE";
	public final static String VITRE_MATERIAL_TYPE = "VITRE_MATERIAL_TYPE";
	
	public final static String FACADE_TYPE = "FACADE_TYPE";
	
}
