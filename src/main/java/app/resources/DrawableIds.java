/*
 * Ten named int ids in non-final public static fields. Values rise with the field number, from
 * drawableId1 = 2131230855 to drawableId10 = 2131231104.
 */
package app.resources;

public abstract class DrawableIds {
	public static int drawableId1 = 2131230855;
	public static int drawableId2 = 2131230982;
	public static int drawableId3 = 2131230984;
	public static int drawableId4 = 2131231068;
	public static int drawableId5 = 2131231069;
	public static int drawableId6 = 2131231070;
	public static int drawableId7 = 2131231079;
	public static int drawableId8 = 2131231082;
	public static int drawableId9 = 2131231088;
	public static int drawableId10 = 2131231104;
}
