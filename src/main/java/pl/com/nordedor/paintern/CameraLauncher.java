/*
 * Lets the game request a photo sized for the given game resolution.
 */
package pl.com.nordedor.paintern;

public interface CameraLauncher {

	void getPicture(int[] gameResolution);
	
}
