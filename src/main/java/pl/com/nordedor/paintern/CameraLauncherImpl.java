/*
 * Starts CameraActivity for a result and passes the game resolution as an intent extra. The photo
 * later arrives in the hosting activity's onActivityResult.
 */
package pl.com.nordedor.paintern;

import android.app.Activity;
import android.content.Intent;

public class CameraLauncherImpl implements CameraLauncher {

	/**
	 * Must equal MainActivity's request code, since that is where the photo result is matched.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	
	Activity ctx;

	public CameraLauncherImpl(Activity ctx) {
		this.ctx = ctx;
	}

	public void getPicture(int[] gameResolution) {
		Intent cameraActivityIntent = new Intent(ctx, CameraActivity.class);
		cameraActivityIntent.putExtra(PainterConsts.FOTO_INTENT_SCREEN_RES, gameResolution);
		ctx.startActivityForResult(cameraActivityIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

	}

	
}
