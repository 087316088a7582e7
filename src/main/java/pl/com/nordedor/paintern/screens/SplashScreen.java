/*
 * Shows a full-screen splash image, then fades the stage out over 0.1 seconds and switches to a
 * new CanvasScreen, either two seconds after addSplash runs or at once on a touch. resize clears
 * the stage and rebuilds the splash at the new size, which starts the two-second delay again.
 */
package pl.com.nordedor.paintern.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pl.com.nordedor.paintern.FingerPainterMain;

public class SplashScreen extends AbstractScreen {
    TextureRegion splashImage;
    Table rootTable;

    public SplashScreen(FingerPainterMain game) {
        super(game);
    }

    @Override
    public void show() {
        super.show();
        Texture texture = new Texture(Gdx.files.internal("data/splash.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        splashImage = new TextureRegion(texture);

        addSplash();
    }

    private void addSplash() {
        rootTable = new Table();
        stage.addActor(rootTable);
        // Sizes the table from the current window size, not from the stage, so resize rebuilds the
        // table to follow it.
        rootTable.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        final Image image = new Image(splashImage);

        rootTable.add(image).width(Gdx.graphics.getWidth()).height(Gdx.graphics.getHeight());

        rootTable.addListener(new InputListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A touch queues a sequence with no delay, added next to the timed one, so
                // whichever finishes first changes the screen.
                nextScreen(0);
                return true;
            }
        });

        nextScreen(2);
    }

    @Override
    public void dispose() {
        // The splash texture is created in show and owned only by this screen's region, so it is
        // disposed here.
        splashImage.getTexture().dispose();
        super.dispose();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Clearing the stage drops the old table and its pending actions before addSplash adds
        // them again.
        stage.clear();
        addSplash();
    }

    private void nextScreen(float delay) {
        stage.getRoot().addAction(Actions.sequence(Actions.delay(delay), Actions.fadeOut(0.1f), Actions.run(new Runnable(){

            @Override
            public void run() {
                game.changeScreen(new CanvasScreen(game));
            }
        })));
    }
}
