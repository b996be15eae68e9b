/*
 * Two empty interfaces: an event source and its nested listener type.
 */
package app.events;

/**
 * A source of events; its listeners implement the nested Listener type.
 */
public interface EventSource {
	
	interface Listener {
	}
}
