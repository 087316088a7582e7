/*
 * Intent extra keys and numeric settings shared by the camera activity, its launcher and the game.
 */
package pl.com.nordedor.paintern;

public interface PainterConsts {

	String FOTO_INTENT_SCREEN_RES = "pl.com.nordedor.screen_resolution";

	String FOTO_INTENT_EXTRA = "pl.com.nordedor.paintern.foto";

	/**
	 * Allowed width difference, in pixels, when CameraActivity falls back to a nearby picture
	 * size.
	 */
	int FOTO_RESOLUTION_MINIMIZER_DELTA = 200;
	
	int HUD_UNIT_PARAMTER = 7;
	
}
