/*
 * Drives CanvasScreen through Host: each test builds MainActivity, taps past the splash and swaps
 * the canvas's sprite batch for one that records every sprite drawn. Touches are in screen pixels
 * with y from the top, while the recorded sprites hold the brush's lower left corner with y from
 * the bottom, so a touch at y on the 480-high surface is expected at 480 - y, less half the brush
 * size. assertPainted empties the record after each check, so each check sees only what was
 * painted since the last one.
 */
package pl.com.nordedor.paintern.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import pl.com.nordedor.paintern.brushes.BitmapBrush;

@RunWith(RobolectricTestRunner.class)
public class CanvasTest {

	// The brush sizes 30, 60 and 90 scaled from width 1024 to the 800 of the surface.
	private static final int NORMAL = 46;
	/**
	 * 60 * 800 / 1024 = 46.875 and 90 * 800 / 1024 = 70.3; the canvas is expected to drop the
	 * fractions.
	 */
	private static final int BIG = 70;

	@Test
	public void aTouchPaintsADotAndADragTheLineBetweenItsPoints() {
		Host host = new Host(false, false);
		List<Host.Painted> painted = host.recordPainting(host.toCanvas());
		host.touch(MotionEvent.ACTION_DOWN, 100, 100);
		assertPainted(painted, NORMAL, Color.WHITE, 100, 380);
		host.touch(MotionEvent.ACTION_MOVE, 104, 102);
		// The drag paints one dot for each step of x from 101 to 104 while y falls from 380 to
		// 378, the half steps 379.5 and 378.5 expected as 379 and 378.
		assertPainted(painted, NORMAL, Color.WHITE, 100, 380, 101, 379, 102, 379, 103, 378, 104, 378);
		host.frame();
		assertPainted(painted, NORMAL, Color.WHITE);
	}

	@Test
	public void onlyTheFirstFingerPaints() {
		Host host = new Host(false, false);
		List<Host.Painted> painted = host.recordPainting(host.toCanvas());
		host.touch(MotionEvent.ACTION_DOWN, 100, 100);
		// Drops the first finger's dot so that only painting while the second finger is down gets
		// checked.
		painted.clear();
		float[] first = { 100, 100 };
		// Pointer index 1 in the action's index bits marks the second finger as the one going
		// down; the first stays at (100, 100).
		host.touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, first, new float[] { 300, 300 });
		host.touch(MotionEvent.ACTION_MOVE, first, new float[] { 310, 320 });
		for (Host.Painted dot : painted) {
			// Any dot must sit at the first finger's point: 100 - 23 = 77 and 380 - 23 = 357.
			assertEquals(100 - NORMAL / 2, dot.x, 0);
			assertEquals(380 - NORMAL / 2, dot.y, 0);
		}
	}

	@Test
	public void aColourButtonSetsTheColourOfStrokesAndOfTheBrushIcon() {
		Host host = new Host(true, true);
		CanvasScreen canvas = host.toCanvas();
		List<Host.Painted> painted = host.recordPainting(canvas);
		// Counted before the colour is picked, so the check below shows recolouring makes no new
		// managed texture.
		int textures = Texture.getNumManagedTextures();
		host.tap(canvas.rightTable.getChildren().first());
		assertPainted(painted, NORMAL, Color.RED);
		assertEquals(Color.RED, brushIconColour(canvas));
		assertEquals(textures, Texture.getNumManagedTextures());
		host.tap(400, 240);
		assertPainted(painted, NORMAL, Color.RED, 400, 240);
		host.tap(canvas.leftTable.getChildren().first());
		host.tap(400, 240);
		assertPainted(painted, NORMAL, Color.CYAN, 400, 240);
		assertEquals(Color.CYAN, brushIconColour(canvas));
	}

	@Test
	public void theBrushesWindowSetsTheChosenBrushAndCloses() {
		Host host = new Host(false, false);
		CanvasScreen canvas = host.toCanvas();
		List<Host.Painted> painted = host.recordPainting(canvas);
		Window window = canvas.brushesWindow.getWindow();
		host.tap(canvas.rightTable.getChildren().first());
		Actor brushButton = canvas.bottomTable.getChildren().first();
		Vector2 touched = host.tap(brushButton);
		assertTrue(window.isVisible());
		host.run(0.3f);
		assertEquals(Host.WIDTH, window.getWidth(), 0);
		assertEquals(List.of("acircleSmall", "acircleNormal", "acircleBig"), brushNames(window));

		host.tap(window.findActor("acircleBig"));
		host.run(0.3f);
		assertFalse(window.isVisible());
		// Closing shrinks the window back to the point where the brush button was tapped.
		assertEquals(touched.x, window.getX(), 0);
		assertEquals(touched.y, window.getY(), 0);
		// The icon is shown at 0.8 of the brush size, 70 * 0.8 = 56.
		assertEquals(BIG * 0.8f, brushIcon(canvas).getWidth(), 0);
		host.tap(400, 240);
		assertPainted(painted, BIG, Color.RED, 400, 240);

		host.tap(brushButton);
		host.run(0.3f);
		// Touch (10, 470) is stage (10, 10); this tap closes the window without choosing a brush,
		// so BIG stays.
		host.tap(10, 470);
		host.run(0.3f);
		assertFalse(window.isVisible());
		assertFalse(canvas.brushesWindow.isShowing());
		host.tap(400, 240);
		assertPainted(painted, BIG, Color.RED, 400, 240);
	}

	@Test
	public void aResizeScalesTheBrushesAndRebuildsTheHud() {
		Host host = new Host(false, false);
		CanvasScreen canvas = host.toCanvas();
		List<Host.Painted> painted = host.recordPainting(canvas);
		int textures = Texture.getNumManagedTextures();
		host.resize(400, 240);
		host.frame();
		assertEquals(textures, Texture.getNumManagedTextures());
		// At width 400: 30 * 400 / 1024 = 11.7, 60 * 400 / 1024 = 23.4 and 90 * 400 / 1024 = 35.2,
		// each without its fraction.
		assertEquals(11, canvas.getSizeOfType(BitmapBrush.BRUSHTYPE.SMALL));
		assertEquals(23, canvas.getSizeOfType(BitmapBrush.BRUSHTYPE.NORMAL));
		assertEquals(35, canvas.getSizeOfType(BitmapBrush.BRUSHTYPE.BIG));
		// The new height 240 divided by 7 is 34 in integer division.
		assertEquals(240 / 7, canvas.rightTable.getChildren().first().getWidth(), 0);
		// At this size the small brush is no longer offered.
		assertEquals(List.of("acircleNormal", "acircleBig"), brushNames(canvas.brushesWindow.getWindow()));
		host.tap(200, 120);
		assertPainted(painted, 23, Color.WHITE, 200, 120);
	}

	@Test
	public void onAndroid2PauseCapturesTheCanvasAndResumePaintsItBack() {
		// Setting RELEASE to 2.3.3 sends CanvasScreen down its Android 2 path.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "2.3.3");
		Host host = new Host(false, false);
		CanvasScreen canvas = host.toCanvas();
		List<Host.Painted> painted = host.recordPainting(canvas);
		host.tap(canvas.bottomTable.getChildren().first());
		host.pause();
		assertFalse(canvas.brushesWindow.getWindow().isVisible());
		painted.clear();
		host.resume();
		// The first sprite after resume is a full 800 x 480 texture, the canvas captured at pause.
		assertEquals(Host.WIDTH, painted.get(0).texture.getWidth());
		assertEquals(Host.HEIGHT, painted.get(0).texture.getHeight());
	}

	@Test
	public void elsewhereTheFramebufferKeepsThePaintingOverPause() {
		Host host = new Host(false, false);
		CanvasScreen canvas = host.toCanvas();
		List<Host.Painted> painted = host.recordPainting(canvas);
		host.tap(canvas.bottomTable.getChildren().first());
		host.pause();
		// Here the window stays open over the pause and nothing is repainted on resume.
		assertTrue(canvas.brushesWindow.getWindow().isVisible());
		host.resume();
		assertTrue(painted.isEmpty());
	}

	private static Image brushIcon(CanvasScreen canvas) {
		// peek gives the button's last child, the brush icon image.
		return (Image) ((ImageButton) canvas.bottomTable.getChildren().first()).getChildren().peek();
	}

	private static Color brushIconColour(CanvasScreen canvas) {
		return ((SpriteDrawable) brushIcon(canvas).getDrawable()).getSprite().getColor();
	}

	private static List<String> brushNames(Window window) {
		List<String> names = new ArrayList<>();
		for (Actor actor : window.getChildren()) {
			if (actor.getName() != null) names.add(actor.getName());
		}
		return names;
	}

	/**
	 * Checks that the canvas painted the brush centred on each x, y pair, offset by half its size
	 * in whole pixels, and clears the record.
	 */
	private static void assertPainted(List<Host.Painted> painted, int size, Color color, float... points) {
		assertEquals(points.length / 2, painted.size());
		for (int i = 0; i < painted.size(); i++) {
			assertEquals(size, painted.get(i).size, 0);
			assertEquals(color.toFloatBits(), painted.get(i).color, 0);
			// size / 2 is integer division: for 46 a dot at (100, 380) has its corner at (77,
			// 357).
			assertEquals(points[2 * i] - size / 2, painted.get(i).x, 0);
			assertEquals(points[2 * i + 1] - size / 2, painted.get(i).y, 0);
		}
		painted.clear();
	}
}
