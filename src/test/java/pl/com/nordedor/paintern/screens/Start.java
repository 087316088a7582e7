package pl.com.nordedor.paintern.screens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts Paintern from MainActivity under Robolectric, on a device with a camera and CAMERA
 * granted, and prints what it shows; then takes a photo and prints what the canvas paints.
 * Not a test: the README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		Host host = new Host(true, true);
		show(host);
		while (!(host.screen() instanceof CanvasScreen)) {
			host.run(0.1f);
		}
		host.frame();
		CanvasScreen canvas = (CanvasScreen) host.screen();
		show(host);
		System.out.println("Camera button: " + (canvas.bottomTable.getChildren().size > 1 ? "shown" : "none"));

		List<Host.Painted> painted = host.recordPainting(canvas);
		host.tap(canvas.bottomTable.getChildren().peek());
		host.capture(host.startCamera().get());
		host.frame();
		Host.Painted photo = painted.get(0);
		System.out.println("Photo taken: the canvas painted the " + photo.texture.getWidth() + "x" + photo.texture.getHeight()
				+ " picture from (" + photo.x + ", " + photo.y + "), " + photo.size + " wide");
	}

	private static void show(Host host) {
		System.out.println("Paintern shows " + host.screen().getClass().getSimpleName() + " at " + Host.WIDTH + "x" + Host.HEIGHT);
	}
}
