/*
 * Receives an int index when it is selected and when it changes.
 */
package app.navigation;

public interface IndexListener {
	
	void onIndexSelected(int index);
	void onIndexChanged(int index);
}
