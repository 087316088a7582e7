/*
 * Drives the photo round trip through Host and CameraStandIn: the canvas's second bottom button
 * asks for CameraActivity, Host starts it and hands its result back, and the next frame paints the
 * picture. Other tests build CameraActivity directly with a screen size to check the picture size
 * and a camera that fails to open, or answer MainActivity's permission request by hand.
 * CameraStandIn.described is static, so a test that changes it relies on the reset after each
 * test.
 */
package pl.com.nordedor.paintern.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import pl.com.nordedor.paintern.CameraActivity;
import pl.com.nordedor.paintern.FingerPainterMain;
import pl.com.nordedor.paintern.PainterConsts;
import pl.com.nordedor.paintern.R;
import standin.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	private static final String[] CAMERA = { Manifest.permission.CAMERA };

	@After
	public void describeOneCamera() {
		// Runs after every test, also a failing one, so a changed or null camera description never
		// leaks into the next test.
		CameraStandIn.described = CameraStandIn.ONE_CAMERA;
	}

	@Test
	public void aPhotoIsPaintedOverTheWholeCanvas() {
		Host host = new Host(true, true);
		CanvasScreen canvas = host.toCanvas();
		List<Host.Painted> painted = host.recordPainting(canvas);
		host.tap(canvas.bottomTable.getChildren().get(1));
		CameraActivity camera = host.startCamera().get();
		// The private camera field is read to show the activity switched to the fixed focus mode,
		// while the described default is auto.
		Camera.Parameters parameters = ((Camera) ReflectionHelpers.getField(camera, "camera")).getParameters();
		assertEquals(Camera.Parameters.FOCUS_MODE_FIXED, parameters.getFocusMode());

		host.capture(camera);
		// The result alone paints nothing; the photo appears on the next frame.
		assertTrue(painted.isEmpty());
		host.frame();
		Host.Painted photo = painted.get(0);
		// For the 800 x 480 surface the camera takes an 800 x 600 picture, which is drawn 800 wide
		// from x 0.
		assertEquals(800, photo.texture.getWidth());
		assertEquals(600, photo.texture.getHeight());
		assertEquals(Host.WIDTH, photo.size, 0);
		assertEquals(0, photo.x, 0);
	}

	@Test
	public void aCancelledOrEmptyCaptureChangesNothing() {
		Host host = new Host(true, true);
		CanvasScreen canvas = host.toCanvas();
		List<Host.Painted> painted = host.recordPainting(canvas);
		host.tap(canvas.bottomTable.getChildren().get(1));
		host.startCamera().get().finish();
		// Three answers in turn: cancelled, OK with no extra, and OK with an empty picture; none
		// may paint.
		host.returnResult(Activity.RESULT_CANCELED, null);
		host.returnResult(Activity.RESULT_OK, new Intent());
		host.returnResult(Activity.RESULT_OK, new Intent().putExtra(PainterConsts.FOTO_INTENT_EXTRA, new byte[0]));
		host.frame();
		assertTrue(painted.isEmpty());
	}

	@Test
	public void thePictureSizeFollowsTheScreen() {
		assertArrayEquals(new int[] { 800, 600 }, pictureFor(800, 600));
		assertArrayEquals(new int[] { 800, 600 }, pictureFor(800, 480));
		assertArrayEquals(new int[] { 1024, 768 }, pictureFor(1280, 720));
		assertArrayEquals(new int[] { 2592, 1944 }, pictureFor(3000, 2000));
		// The second list offers no 800 or 1024 width, so the sizes chosen change.
		CameraStandIn.described = "picture-size=2592x1944;picture-size-values=1600x1200,960x720,640x480,2592x1944;focus-mode=auto;focus-mode-values=auto";
		assertArrayEquals(new int[] { 960, 720 }, pictureFor(800, 480));
		assertArrayEquals(new int[] { 1600, 1200 }, pictureFor(1280, 720));
	}

	@Test
	public void aCameraThatCantBeOpenedEndsTheActivity() {
		// With no description CameraStandIn.open throws, as when the camera service can't be
		// reached.
		CameraStandIn.described = null;
		assertTrue(Robolectric.buildActivity(CameraActivity.class, screen(800, 480)).setup().get().isFinishing());
	}

	@Test
	public void aDeniedOrEmptyPermissionAnswerChangesNothing() {
		Host host = new Host(true, false);
		FingerPainterMain game = host.game();
		assertFalse(game.hasCameraHardware());
		// Pausing first matches the permission dialog covering the activity while the answer
		// comes.
		host.pause();
		// An empty result array and a denial both leave the game without a camera, so the canvas
		// shows only one bottom button.
		host.activity.onRequestPermissionsResult(1, CAMERA, new int[0]);
		host.activity.onRequestPermissionsResult(1, CAMERA, new int[] { PackageManager.PERMISSION_DENIED });
		host.resume();
		assertSame(game, host.game());
		assertEquals(1, host.toCanvas().bottomTable.getChildren().size);
	}

	@Test
	public void grantingTheCameraGivesTheRunningGameTheCameraButton() {
		Host host = new Host(true, false);
		FingerPainterMain game = host.game();
		AndroidGraphics graphics = host.graphics();
		// The answer arrives while the permission dialog covers the splash.
		host.pause();
		// The grant is made before the callback, so a permission check during it sees CAMERA
		// granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
		host.activity.onRequestPermissionsResult(1, CAMERA, new int[] { PackageManager.PERMISSION_GRANTED });
		host.resume();
		assertSame(game, host.game());
		// The same game and graphics show the running game was kept, not rebuilt, when the grant
		// came.
		assertSame(graphics, host.graphics());
		assertTrue(game.hasCameraHardware());
		assertEquals(2, host.toCanvas().bottomTable.getChildren().size);
	}

	private static Intent screen(int width, int height) {
		return new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
				.putExtra(PainterConsts.FOTO_INTENT_SCREEN_RES, new int[] { width, height });
	}

	/** Takes a picture with CameraActivity for the given screen and returns the picture's size. */
	private static int[] pictureFor(int width, int height) {
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, screen(width, height)).setup().get();
		camera.findViewById(R.id.button_capture).performClick();
		// CameraStandIn encodes a JPEG of the picture size the activity set, so decoding it reads
		// that size back.
		byte[] jpeg = shadowOf(camera).getResultIntent().getByteArrayExtra(PainterConsts.FOTO_INTENT_EXTRA);
		Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		return new int[] { picture.getWidth(), picture.getHeight() };
	}
}
