/*
 * Six named int ids in non-final public static fields, read at run time by name.
 */
package app.resources;

public abstract class BoolIds {
	public static int boolId1 = 2131099731;
	public static int boolId2 = 2131100532;
	public static int boolId3 = 2131100557;
	public static int boolId4 = 2131100584;
	public static int boolId5 = 2131100585;
	public static int boolId6 = 2131100588;
}
