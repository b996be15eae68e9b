package app.navigation;

/**
 * What a HolderFactory creates.
 */
public interface Holder {
}
