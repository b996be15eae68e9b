/*
 * Three named int ids, layoutId1 to layoutId3, in non-final public static fields.
 */
package app.resources;

public abstract class LayoutIds {
	public static int layoutId1 = 2131427330;
	public static int layoutId2 = 2131427373;
	public static int layoutId3 = 2131427385;
}
