/*
 * Defines string identifiers for the game's awards as public constants. Each value is the app's
 * package name, a dot, and a lowercase token equal to the constant's suffix with underscores
 * dropped, e.g. AWARD_SPARGE_GHEATA gives com.valvoto.tecrezidestept.spargegheata.
 */
package com.valvoto.tecrezidestept.internals;

/**
 * All 22 values differ from one another, so none matches another by string comparison. Editing a
 * value turns it into a different identifier for anything that compares or stores it.
 */
public class GamePlayAwards {
	public static final String AWARD_RECRUT = "com.valvoto.tecrezidestept.recrut";
	public static final String AWARD_VETERAN = "com.valvoto.tecrezidestept.veteran";
	public static final String AWARD_AUR = "com.valvoto.tecrezidestept.aur";
	public static final String AWARD_ARGINT = "com.valvoto.tecrezidestept.argint";
	public static final String AWARD_FIER = "com.valvoto.tecrezidestept.fier";
	public static final String AWARD_PLATINA = "com.valvoto.tecrezidestept.platina";
	public static final String AWARD_DIAMANT = "com.valvoto.tecrezidestept.diamant";
	public static final String AWARD_DEZGHETAT = "com.valvoto.tecrezidestept.dezghetat";
	public static final String AWARD_FAN = "com.valvoto.tecrezidestept.fan";
	public static final String AWARD_EXPERIMENTAT = "com.valvoto.tecrezidestept.experimentat";
	public static final String AWARD_SPARGE_GHEATA = "com.valvoto.tecrezidestept.spargegheata";
	public static final String AWARD_DESTEPT = "com.valvoto.tecrezidestept.destept";
	public static final String AWARD_SUPERDESTEPT = "com.valvoto.tecrezidestept.superdestept";
	public static final String AWARD_PRIMA_GRESEALA = "com.valvoto.tecrezidestept.primagreseala";
	public static final String AWARD_INTELIGENT = "com.valvoto.tecrezidestept.inteligent";
	public static final String AWARD_EINSTEIN = "com.valvoto.tecrezidestept.einstein";
	public static final String AWARD_DEPENDENT = "com.valvoto.tecrezidestept.dependent";
	public static final String AWARD_INCEPATOR = "com.valvoto.tecrezidestept.incepator";
	public static final String AWARD_DOI_NEURONI = "com.valvoto.tecrezidestept.doineuroni";
	public static final String AWARD_BRONZ = "com.valvoto.tecrezidestept.bronz";
	public static final String AWARD_LEMN = "com.valvoto.tecrezidestept.lemn";
	public static final String AWARD_ELEFANT = "com.valvoto.tecrezidestept.elefant";
	
}
