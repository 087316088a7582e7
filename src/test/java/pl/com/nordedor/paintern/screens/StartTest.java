/*
 * Checks the start: the splash comes first, camera support needs both the hardware feature and the
 * CAMERA grant, and the canvas follows a touch or about two seconds of frames.
 */
package pl.com.nordedor.paintern.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsOnTheSplashAndATouchOpensTheCanvas() {
		Host host = new Host(true, true);
		assertTrue(host.screen() instanceof SplashScreen);
		assertTrue(host.game().hasCameraHardware());
		assertFalse(host.game().isLowQualityBuffer());
		host.toCanvas();
		assertTrue(host.screen() instanceof CanvasScreen);
	}

	@Test
	public void theSplashMovesToTheCanvasAfterTwoSeconds() {
		Host host = new Host(true, true);
		// 1.8 s of frames keeps the splash; another 0.5 s, 2.3 s in all, passes the two-second
		// mark.
		host.run(1.8f);
		assertTrue(host.screen() instanceof SplashScreen);
		host.run(0.5f);
		assertTrue(host.screen() instanceof CanvasScreen);
	}

	@Test
	public void theGameHasACameraLauncherOnlyWithACameraAndItsPermission() {
		assertFalse(new Host(true, false).game().hasCameraHardware());
		assertFalse(new Host(false, true).game().hasCameraHardware());
	}
}
