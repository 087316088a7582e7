/*
 * libGDX game root that holds the active screen and passes platform services, such as the camera
 * launcher and files, to it. The first resize with no screen set shows the splash screen. Later
 * switches go through changeScreen, which only records the target; render applies it after the
 * current frame is drawn. pause, resume and repaintBackground forward to currentScreen, so they
 * need resize to have run first. log prints only when DEV_MODE is true.
 */
package pl.com.nordedor.paintern;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import pl.com.nordedor.paintern.screens.AbstractScreen;
import pl.com.nordedor.paintern.screens.SplashScreen;

public class FingerPainterMain extends Game {
	
	public static final boolean DEV_MODE = false;
	public static final String LOG = "[Kleks] ";
	private AbstractScreen currentScreen = null;
	private boolean changeScreen = false;
	private boolean hasCameraHardware = false;
	private CameraLauncher cameraLauncher;
	/**
	 * Set by MainActivity when the Android release string starts with "2.".
	 */
	private boolean lowQualityBuffer = false;

	public boolean isLowQualityBuffer() {
		return lowQualityBuffer;
	}


	public FingerPainterMain() {
		super();
		hasCameraHardware = false;
	}

	/**
	 * Only this constructor and setCameraLauncher set a launcher. getPicture needs
	 * hasCameraHardware() to be true, or cameraLauncher is null.
	 */
	public FingerPainterMain(CameraLauncher cameraLauncher) {
		super();
		hasCameraHardware = true;
		this.cameraLauncher = cameraLauncher;
	}

	public void setCameraLauncher(CameraLauncher cameraLauncher) {
		hasCameraHardware = true;
		this.cameraLauncher = cameraLauncher;
	}

	@Override
	public void create () {
		if(hasCameraHardware)
			log("has camera hardware");
		else
			log("no camera hardware");
	}

	@Override
	public void render () {
		super.render();
		// The switch is deferred until after super.render. That way a screen can ask for a change
		// during its own render without being replaced mid-frame.
		if(changeScreen){
			changeScreen = false;
			setScreen(currentScreen);
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		log("Resizing game to: " + width + " x " + height);
		// Only the first resize, while no screen is set, creates the splash screen; later resizes
		// just pass through.
		if(getScreen() == null){
			currentScreen = new SplashScreen(this);
			setScreen(currentScreen);
		}
	}

	@Override
	public void setScreen(Screen screen) {
		super.setScreen(screen);
		// screen must be non-null, since its class name is logged.
		log("Setting screen: " + screen.getClass().getSimpleName());
	}

	public void changeScreen(AbstractScreen currentScreen) {
		this.currentScreen = currentScreen;
		this.changeScreen = true;
	}
	
	@Override
	public void pause() {
		currentScreen.pause();
	}

	@Override
	public void resume() {
		currentScreen.resume();
	}


	public Files files;
	public void setFiles(Files checkFiles) {
		files = checkFiles;
		
	}
	
	public void getPicture(int[] gameResolution) {
		cameraLauncher.getPicture(gameResolution);
	}
	
	public void log(String msg){
		if(DEV_MODE)
			Gdx.app.log(LOG, msg);
	}
	
	/**
	 * Passes the JPEG bytes returned by CameraActivity to the current screen.
	 */
	public void repaintBackground(byte[] data){
		currentScreen.repaintBackgroud(data);
	}


	public boolean hasCameraHardware() {
		return hasCameraHardware;
	}


	public void setLowQualityBuffer(boolean lowQualityBuffer) {
		this.lowQualityBuffer = lowQualityBuffer;
	}	
}
