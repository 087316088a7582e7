package standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Camera device stand-in (stubs/): a shadow of android.hardware.Camera that describes one camera,
 * its default and supported picture sizes and focus modes, and on capture encodes a real JPEG of
 * the picture size that the app set. With no camera described, opening fails as on a device whose
 * camera can't be connected.
 */
@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {

	/** The one camera, in the form that Camera.Parameters flattens to. */
	public static final String ONE_CAMERA = "picture-size=2592x1944;picture-size-values=2592x1944,1600x1200,1024x768,800x600,640x480;"
			+ "focus-mode=auto;focus-mode-values=auto,fixed";

	/** The camera that the device has; a test may describe another, or none. */
	public static String described = ONE_CAMERA;

	@RealObject
	private Camera camera;
	private Camera.Parameters parameters;

	@Implementation
	protected static Camera open() {
		return open(0);
	}

	@Implementation
	protected static Camera open(int cameraId) {
		if (described == null) {
			throw new RuntimeException("Fail to connect to camera service");
		}
		return ShadowCamera.open(cameraId);
	}

	@Implementation
	protected Camera.Parameters getParameters() {
		if (parameters == null) {
			parameters = super.getParameters();
			parameters.unflatten(described);
		}
		return parameters;
	}

	@Implementation
	protected void setParameters(Camera.Parameters parameters) {
		this.parameters = parameters;
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		Camera.Size size = getParameters().getPictureSize();
		Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(40, 120, 200));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(bytes.toByteArray(), camera);
		}
	}
}
