/*
 * Android entry activity that hosts the libGDX game and connects camera support to it. onCreate
 * asks for the camera permission and builds the game at once. Because the request completes later,
 * the game can start without a launcher, and onRequestPermissionsResult adds one when the grant
 * arrives. Photos from CameraActivity come back through onActivityResult and go to the game as
 * JPEG bytes.
 */
package pl.com.nordedor.paintern;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFiles;

public class MainActivity extends AndroidApplication {

	/**
	 * Must equal CameraLauncherImpl's request code; both are 100.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	
	private FingerPainterMain fpm;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Request code 1 is the case that onRequestPermissionsResult matches.
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.CAMERA},
				1);
		
		initApp();
	}

	private void initApp() {
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.hideStatusBar=true;
		AndroidFiles android = new AndroidFiles(getAssets(), this);
		if(checkCameraHardware(this)){
			CameraLauncherImpl cameraLauncher = new CameraLauncherImpl(this);
			fpm = new FingerPainterMain(cameraLauncher);
		}
		else
			fpm = new FingerPainterMain();
		// For example, release "2.3.6" gives true and "4.4" gives false.
		fpm.setLowQualityBuffer(Build.VERSION.RELEASE.startsWith("2.")); // older than 3.0
		fpm.setFiles(android);
		initialize(fpm, cfg);
	}

	/**
	 * True only when the device reports a front or back camera and the camera permission is
	 * currently granted. A denied permission is therefore treated the same as having no camera.
	 */
	private boolean checkCameraHardware(Context context) {
	    return (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) ||
	    		context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) &&
			ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)
					== PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1: {

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& checkCameraHardware(this)) {
					// The running game gets a camera launcher now that permission is granted.
					fpm.setCameraLauncher(new CameraLauncherImpl(this));
				}
			}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures are ignored, which leaves the background unchanged.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                byte[] imageData = data.getByteArrayExtra(PainterConsts.FOTO_INTENT_EXTRA);
                fpm.log("Image in: " + data.getByteArrayExtra(PainterConsts.FOTO_INTENT_EXTRA));
                fpm.repaintBackground(imageData);
            }
        }
    }

}
