/*
 * Each subclass decides how createHolder builds and returns a Holder.
 */
package app.navigation;

public abstract class HolderFactory {
	
	public abstract Holder createHolder();
}
