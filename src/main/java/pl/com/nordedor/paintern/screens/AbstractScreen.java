/*
 * Base for the app's screens: owns a scene2d Stage with a ScreenViewport, and creates a font,
 * sprite batch and UI skin lazily on first request. show routes input to the stage, resize updates
 * the viewport, and render advances the stage and then draws it over a cleared frame. Hiding a
 * screen disposes every resource it created, including the stage, which is left null, so a hidden
 * instance has no stage afterwards.
 */
package pl.com.nordedor.paintern.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import pl.com.nordedor.paintern.FingerPainterMain;

public abstract class AbstractScreen implements Screen {
	public int width;
	public int height;
	public FingerPainterMain game;
	protected Stage stage;

	private BitmapFont font;
	private SpriteBatch batch;
	private Skin skin;
	private Sound clickSound;
	 
	public AbstractScreen(FingerPainterMain game) {
		this.game = game;
		this.stage = new Stage(new ScreenViewport());
	}
	 
	protected String getName() {
		// Uses the runtime class, so log lines name the concrete subclass.
		return getClass().getSimpleName();
	}
	 
	public BitmapFont getFont() {
		if (font == null) {
			font = new BitmapFont();
		}
		return font;
	}
	 
	public SpriteBatch getBatch() {
		if (batch == null) {
			batch = new SpriteBatch();
		}
		return batch;
	}
	
	public Skin getSkin() {
		if (skin == null) {
			// Loaded from the internal assets path on the first call only; later calls reuse the
			// same Skin.
			FileHandle skinFile = Gdx.files.internal("skin/uiskin.json");
			skin = new Skin(skinFile);
		}
		return skin;
	}
	
	public FingerPainterMain getGame() {
		return game;
	}

	protected boolean isGameScreen() {
		return false;
	}

	public void show() {
		game.log("Showing screen: " + getName());
		// set the stage as the input processor
		Gdx.input.setInputProcessor(stage);
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		game.log("Resizing screen: " + getName() + " to: " + this.width + " x " + this.height);
		// The true flag re-centres the camera so the stage origin stays at the lower-left corner
		// of the new size.
		stage.getViewport().update(this.width, this.height, true);
	}

	public void render(float delta) {

		stage.act(delta);
		// Clears to opaque black every frame before the stage draws.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}

	public void hideAction(){
	}
	@Override
	public void hide() {
		game.log("Hiding screen: " + getName());
		dispose();
	}

	public void pause() {
		game.log("Pausing screen: " + getName());
	}

	public void resume() {
		game.log("Resuming screen: " + getName());
	}

	public void dispose() {
		game.log("Disposing screen: " + getName());

		// The null checks skip resources whose getters were never called.
		if (font != null) {
			font.dispose();
		}
		if (batch != null) {
			batch.dispose();
		}
		if (skin != null) {
			skin.dispose();
		}
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
		if (clickSound != null) {
			clickSound.dispose();
		}
	}

	public void repaintBackgroud(byte[] bytes) {
	}

}
