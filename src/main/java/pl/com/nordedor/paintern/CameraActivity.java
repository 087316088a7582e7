/*
 * Full-screen camera screen that opens the device camera, shows a live preview and returns one
 * photo to its caller. onCreate reads the requested game resolution from the launching intent
 * before getCameraInstance uses it to choose a picture size. A tap on the capture button takes a
 * picture; mPicture re-encodes it as JPEG at quality 60, puts it in the result intent and
 * finishes. The camera is released in onPause and reopened with a fresh preview view in onResume.
 */
package pl.com.nordedor.paintern;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class CameraActivity extends Activity {

	private Camera camera;
	private CameraPreview mPreview;
	boolean pictureTaken = false;
	int[] gameResolution;
	
	/**
	 * Runs when the capture completes. It decodes the camera's bytes to a bitmap and compresses it
	 * to JPEG at quality 60. It stores the bytes under FOTO_INTENT_EXTRA with RESULT_OK, then
	 * finishes, which hands the result back to the launching activity.
	 */
	private PictureCallback mPicture = new PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			fotoData = baos.toByteArray();
			pictureTaken = true;
			Intent res = new Intent();
			res.putExtra(PainterConsts.FOTO_INTENT_EXTRA, fotoData);
			setResult(RESULT_OK, res);
			finish();
		}

	};

	byte[] fotoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameResolution = this.getIntent().getIntArrayExtra(PainterConsts.FOTO_INTENT_SCREEN_RES);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.camera_activity);
		final ImageButton captureButton = findViewById(R.id.button_capture);
		captureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button first means a second tap cannot start another capture while
				// one is running.
				captureButton.setEnabled(false);
				if (camera != null) {
					camera.takePicture(null, null, mPicture);
				}
			}

		});
		// Can be null when opening the camera throws; the preview is still built with it.
		camera = getCameraInstance();
		mPreview = new CameraPreview(this, camera);
		FrameLayout preview = findViewById(R.id.camera_preview);
		preview.addView(mPreview);
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// camera is null after onPause released it, so this reopens it and swaps in a new preview.
		// On the first start onCreate has already opened it, so nothing happens here.
		if (camera == null) {
			camera = getCameraInstance();
			FrameLayout preview = findViewById(R.id.camera_preview);
			// The preview of the released camera makes way for the new one.
			preview.removeView(mPreview);
			mPreview = new CameraPreview(this, camera);
			preview.addView(mPreview);
		}
	}

	/**
	 * Opens the default camera, or camera id 0 if that returns null. A supported size is chosen
	 * only when the current picture width is larger than the requested width. Fixed focus is set
	 * when the device supports it. gameResolution must hold the width at [0] and the height at
	 * [1]. Any exception is logged and finishes the activity, and the method then returns whatever
	 * camera was obtained, possibly null.
	 */
	public Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open();
			if (c == null)
				c = Camera.open(0);

			Parameters params = c.getParameters();
			if (params.getPictureSize().width > gameResolution[0]) {
				int[] imageResolution = findSimilarPictureResolution(params.getSupportedPictureSizes(), gameResolution);
				params.setPictureSize(imageResolution[0], imageResolution[1]);
			}
			if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
				Log.d(FingerPainterMain.LOG, "Setting focus mode fixed");
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
			}

			c.setParameters(params);
			Log.d(FingerPainterMain.LOG, "Using photo size: " + params.getPictureSize().width + "x" + params.getPictureSize().height);
		} catch (Exception e) {
			Log.i(FingerPainterMain.LOG, e.getLocalizedMessage());
			finish();
		}
		return c;
	}

	/**
	 * Tries in this order: an exact width and height match, the first size with the same width,
	 * the first with width 1024, the first within FOTO_RESOLUTION_MINIMIZER_DELTA of the width,
	 * then the first listed size. Example: a request of 800x480 with sizes 2048x1536 and 1024x768
	 * gives 1024x768. An empty list throws at get(0), which the caller's catch handles.
	 */
	private int[] findSimilarPictureResolution(List<Size> supportedPictureSizes, int[] requestedResolution) {
		for (Size size : supportedPictureSizes) {
			if (size.width == requestedResolution[0] && size.height == requestedResolution[1]) {
				// Returns the caller's own array, not a copy.
				return requestedResolution;
			}
		}

		for (Size size : supportedPictureSizes) {
			if (size.width == requestedResolution[0]) {
				return new int[] { size.width, size.height };
			}
		}
		for (Size size : supportedPictureSizes) {
			if (size.width == 1024) {
				return new int[] { size.width, size.height };
			}
		}
		for (Size size : supportedPictureSizes) {
			if (size.width >= requestedResolution[0] - PainterConsts.FOTO_RESOLUTION_MINIMIZER_DELTA &&
					size.width <= requestedResolution[0] + PainterConsts.FOTO_RESOLUTION_MINIMIZER_DELTA) {
				return new int[] { size.width, size.height };
			}
		}
		return new int[] { supportedPictureSizes.get(0).width, supportedPictureSizes.get(0).height };
	}

	/**
	 * The preview callback and the holder callback are removed before release, so the preview no
	 * longer drives the released camera. Nulling the field lets onResume reopen it.
	 */
	private void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			mPreview.getHolder().removeCallback(mPreview);
			camera.release();
			camera = null;
		}
	}

}
