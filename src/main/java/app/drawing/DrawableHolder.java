/*
 * Pairs one DrawableTarget, fixed at construction, with the EventSource.Listener type.
 */
package app.drawing;

public final class DrawableHolder implements app.events.EventSource.Listener {
	public final DrawableTarget target;

	public DrawableHolder(DrawableTarget target) {
		this.target = target;
	}
}
