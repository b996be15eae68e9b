package app.drawing;

/**
 * What a DrawableHolder draws into.
 */
public interface DrawableTarget {
}
