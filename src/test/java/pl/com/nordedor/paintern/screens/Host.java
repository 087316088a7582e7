package pl.com.nordedor.paintern.screens;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import pl.com.nordedor.paintern.CameraActivity;
import pl.com.nordedor.paintern.FingerPainterMain;
import pl.com.nordedor.paintern.MainActivity;
import pl.com.nordedor.paintern.R;
import standin.GL10StandIn;

/**
 * Plays the host's part for MainActivity under Robolectric, where Android's window system and GL
 * thread are missing: the device's camera and CAMERA grant, the renderer's surface and frames on a
 * GL thread of its own, touches on libGDX's view, and the camera activity's round trip.
 */
public class Host {

	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;

	private final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	private final GL10 gl = GL10StandIn.create();
	private final ExecutorService glThread = Executors.newSingleThreadExecutor();
	private volatile boolean drawing;
	private Intent cameraIntent;

	public Host(boolean camera, boolean granted) {
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA, camera);
		packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false);
		if (granted) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		surface();
	}

	public AndroidGraphics graphics() {
		return (AndroidGraphics) activity.getGraphics();
	}

	public FingerPainterMain game() {
		return (FingerPainterMain) activity.getApplicationListener();
	}

	public AbstractScreen screen() {
		return (AbstractScreen) game().getScreen();
	}

	/**
	 * Gives the renderer a surface of WIDTH x HEIGHT and draws its first frame. The GL thread that
	 * GLSurfaceView started ends first: this host's thread takes its place.
	 */
	private void surface() {
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(graphics().getView(), "mGLThread"), "requestExitAndWait");
		onGlThread(() -> {
			graphics().onSurfaceCreated(gl, null);
			graphics().onSurfaceChanged(gl, WIDTH, HEIGHT);
			graphics().onDrawFrame(gl);
		});
	}

	public void resize(int width, int height) {
		onGlThread(() -> graphics().onSurfaceChanged(gl, width, height));
	}

	public void frame() {
		onGlThread(() -> graphics().onDrawFrame(gl));
	}

	/** Draws a frame about every 20 ms for the given time. */
	public void run(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) {
			frame();
			LockSupport.parkNanos(20_000_000L);
		}
	}

	/** Touches the splash and draws frames until the canvas has drawn its first frame. */
	public CanvasScreen toCanvas() {
		tap(WIDTH / 2, HEIGHT / 2);
		for (int i = 0; i < 100 && !(screen() instanceof CanvasScreen); i++) {
			run(0.02f);
		}
		frame();
		return (CanvasScreen) screen();
	}

	/** Pauses the activity while the GL thread keeps drawing, as AndroidGraphics.pause needs. */
	public void pause() {
		drawing = true;
		Future<?> frames = glThread.submit(() -> {
			while (drawing) {
				graphics().onDrawFrame(gl);
				LockSupport.parkNanos(5_000_000L);
			}
		});
		controller.pause();
		drawing = false;
		waitFor(frames);
	}

	public void resume() {
		controller.resume();
		frame();
	}

	/** Delivers a touch with the first finger (pointer 0) and draws the frame that handles it. */
	public void touch(int action, float x, float y) {
		touch(action, new float[] { x, y });
	}

	/** Delivers one touch event with a finger at each given x, y pair, then draws a frame. */
	public void touch(int action, float[]... fingers) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
		for (int i = 0; i < fingers.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = fingers[i][0];
			coords[i].y = fingers[i][1];
		}
		long now = SystemClock.uptimeMillis();
		graphics().getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		frame();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the middle of a HUD actor and returns that point in stage coordinates. */
	public Vector2 tap(Actor actor) {
		Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(middle.x, graphics().getHeight() - middle.y);
		return middle;
	}

	/** Starts the activity that MainActivity asked for, as Android would. */
	public ActivityController<CameraActivity> startCamera() {
		cameraIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup();
	}

	/** Presses the capture button and hands CameraActivity's result back to MainActivity. */
	public void capture(Activity camera) {
		camera.findViewById(R.id.button_capture).performClick();
		returnResult(shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
	}

	public void returnResult(int resultCode, Intent data) {
		shadowOf(activity).receiveResult(cameraIntent, resultCode, data);
	}

	/** Records the sprites that the canvas paints into its framebuffer from now on. */
	public List<Painted> recordPainting(CanvasScreen canvas) {
		List<Painted> painted = new ArrayList<>();
		onGlThread(() -> ReflectionHelpers.setField(canvas, "batch", new SpriteBatch() {
			@Override
			public void draw(Texture texture, float[] vertices, int offset, int count) {
				painted.add(new Painted(texture, vertices));
				super.draw(texture, vertices, offset, count);
			}
		}));
		return painted;
	}

	/** One sprite painted by the canvas: its texture, lower left corner, width and colour. */
	public static class Painted {
		public final Texture texture;
		public final float x, y, size, color;

		Painted(Texture texture, float[] vertices) {
			this.texture = texture;
			this.x = vertices[0];
			this.y = vertices[1];
			this.size = vertices[10] - vertices[0];
			this.color = vertices[2];
		}
	}

	private void onGlThread(Runnable work) {
		waitFor(glThread.submit(work));
	}

	private static void waitFor(Future<?> work) {
		try {
			work.get();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		} catch (ExecutionException e) {
			throw new IllegalStateException(e.getCause());
		}
	}
}
