/*
 * One named int id, pluralsId1, in a non-final public static field.
 */
package app.resources;

public abstract class PluralsIds {
	public static int pluralsId1 = 2131820546;
}
