/*
 * Runs a finger-painting canvas in which queued brush strokes are drawn into an offscreen frame
 * buffer that is never cleared between frames, so strokes build up, and that buffer is then
 * stretched over the screen under the scene2d HUD. Touch input handled through an input
 * multiplexer fills startX/startY/endX/endY and calls addToPaint, and each frame's render drains
 * that queue into the buffer. show builds the brushes, tables and window, and resize then depends
 * on them to size brushes, rebuild the HUD and pick the buffer size. In low-quality mode, pause
 * copies the screen into backgroundPixmap and resume makes the next render paint it back; a camera
 * picture reaches the canvas the same way through repaintBackgroud.
 */
package pl.com.nordedor.paintern.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.com.nordedor.paintern.FingerPainterMain;
import pl.com.nordedor.paintern.PainterConsts;
import pl.com.nordedor.paintern.ScreenshotFactory;
import pl.com.nordedor.paintern.brushes.BitmapBrush;
import pl.com.nordedor.paintern.brushes.BitmapPaintingElement;
import pl.com.nordedor.paintern.controlls.PainterControlls;
import pl.com.nordedor.paintern.screens.windows.BrushesWindow;

public class CanvasScreen extends AbstractScreen {


    private Pixmap backgroundPixmap;
    TextureAtlas atlas;
    private SpriteBatch batch;
    private Sprite sprite;
    private Texture texture;
    private Texture buttonTexture;
    private BitmapPaintingElement btmPaintingElement;
    /**
     * Elements waiting to be drawn; renderThis paints each one once into the frame buffer and then
     * empties the list.
     */
    private List<BitmapPaintingElement> thingsToPaint = new ArrayList<>();
    private int unitSize;
    /**
     * Touch coordinates read by addToPaint, with y measured from the top as the subtraction from
     * height there shows.
     */
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    Table leftTable, rightTable, bottomTable;

    private Color currentColor = Color.WHITE;
    private BitmapBrush currentBrush;
    Map<String, BitmapBrush> brushes;
    BrushesWindow brushesWindow;
    private int brushSmallSize = 30;
    private int brushNormalSize = 60;
    private int brushBigSize = 90;
    /**
     * Set to the screen width on each resize; isLowRes compares against it.
     */
    private int currentResolution = 1024;
    float multiplier = 0.8f;
    /**
     * False means the next renderThis first fills the buffer with the saved picture, or with grey
     * if there is none, before drawing strokes.
     */
    private boolean backgroundPainted = false;
    /**
     * Ratio of buffer size to screen size outside low-quality mode; at 1 a 1280x720 screen gets a
     * 1280x720 buffer.
     */
    private float m_fboScaler = 1f;
    private FrameBuffer m_fbo = null;
    private int frameBufferSizeX;
    private int frameBufferSizeY;

    public CanvasScreen(FingerPainterMain game) {
        super(game);
    }

    @Override
    public void resume() {
        super.resume();
        if (game.isLowQualityBuffer()) {
            backgroundPainted = false;
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (game.isLowQualityBuffer()) {
            saveFrameBuffer();
        }
    }

    /**
     * Hides the brushes window and redraws only the canvas over the screen, so the window's pixels
     * are covered before the screen is read back into backgroundPixmap; nothing is saved until a
     * buffer exists.
     */
    private void saveFrameBuffer() {
        if (m_fbo != null) {
            if (brushesWindow.isShowing()) {
                brushesWindow.hideInstantly();
                render();
            }
            backgroundPixmap = ScreenshotFactory.getScreenshot(0, 0, width, height, true);
        }
    }

    @Override
    public void resize(int width, int height) {
        // Reads currentBrush, the three tables and brushesWindow, which show creates, so show must
        // run first.
        super.resize(width, height);
        if(batch != null) {
            Matrix4 matrix = new Matrix4();
            matrix.setToOrtho2D(0, 0, width, height);
            batch.setProjectionMatrix(matrix);
        }

        // Scales the sizes at width 1024 to the new width in integer maths, e.g. 30 * 512 / 1024
        // = 15, so rounding does not add up over repeated resizes.
        brushSmallSize = 30 * width / 1024;
        brushNormalSize = 60 * width / 1024;
        brushBigSize = 90 * width / 1024;

        currentBrush.setSize(getSizeOfType(currentBrush.getType()));
        currentResolution = width;


        rightTable.clear();
        leftTable.clear();
        bottomTable.clear();

        // HUD cell size in pixels, used for every button and passed to the brushes window.
        unitSize = height / PainterConsts.HUD_UNIT_PARAMTER;

        addHud(unitSize);

        brushesWindow.resize(brushes.values(), unitSize, width, height, isLowRes());

        // In low-quality mode the buffer has a fixed 512x256 size whatever the screen is;
        // otherwise it follows the screen size times m_fboScaler.
        if (game.isLowQualityBuffer()) {
          game.log("Using low quality buffer");

            frameBufferSizeX = 512;
            frameBufferSizeY = 256;
        } else {
            frameBufferSizeX = (int) (width * m_fboScaler);
            frameBufferSizeY = (int) (height * m_fboScaler);
        }

    }

    /**
     * True below 500 pixels of width, e.g. 480 is low-res and 720 is not.
     */
    public boolean isLowRes() {
        return currentResolution < 500;
    }

    public int getSizeOfType(BitmapBrush.BRUSHTYPE type) {
        // Any type other than SMALL or BIG, NORMAL included, gets the normal size.
        switch (type) {
            case SMALL:
                return brushSmallSize;
            case BIG:
                return brushBigSize;
            default:
                return brushNormalSize;

        }
    }

    /**
     * A POINT keeps only the start position, with zero end coordinates; other types use both ends.
     * Y is turned to bottom-up by subtracting from height, e.g. height 800 and startY 100 give
     * 700.
     */
    public void addToPaint(BitmapPaintingElement.TYPE type) {
        btmPaintingElement = new BitmapPaintingElement(0, 0, 0, 0, currentBrush);
        if (type == BitmapPaintingElement.TYPE.POINT) {
            btmPaintingElement.setXY(startX, height - startY, 0, 0);
        } else {
            btmPaintingElement.setXY(startX, height - startY, endX, height - endY);
        }

        thingsToPaint.add(btmPaintingElement);
    }

    @Override
    public void render(float delta) {

        render();

        stage.act(delta);
        stage.draw();
    }

    public void render() {

        // The buffer is made on first use with the size resize last computed, and RGB565 means it
        // has no alpha channel.
        if (m_fbo == null) {
            game.log("creating buffer: " + frameBufferSizeX + "x" + frameBufferSizeY);
            m_fbo = new FrameBuffer(Pixmap.Format.RGB565, frameBufferSizeX, frameBufferSizeY, false);
        }

        m_fbo.begin();
        // With the viewport at buffer size and the batch projected to screen size, strokes given
        // in screen coordinates are scaled to fit the buffer.
        Gdx.gl20.glViewport(0, 0, m_fbo.getWidth(), m_fbo.getHeight());

        renderThis();

        m_fbo.end();

        // The viewport must go back to the screen size before the buffer texture is drawn to the
        // screen.
        Gdx.gl20.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        batch.begin();
        // Stretches the whole buffer texture over the screen with flipY true, because a frame
        // buffer's texture is stored upside down relative to the batch.
        batch.draw(m_fbo.getColorBufferTexture(), 0, 0, width, height, 0, 0, m_fbo.getColorBufferTexture().getWidth(), m_fbo.getColorBufferTexture().getHeight(), false, true);

        batch.end();

    }

    /**
     * Draws into whatever frame buffer is bound; since that buffer is not cleared each frame,
     * earlier strokes stay under the new ones.
     */
    private void renderThis() {
        if (!backgroundPainted) {
            if (backgroundPixmap != null) {
                paintBackground(); //just in case pause()/resume() behaviour
            } else {
                Gdx.gl.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            }

            backgroundPainted = true;
        }

        for (BitmapPaintingElement element : thingsToPaint) {
            element.paint(batch);
        }

        thingsToPaint.clear();
    }

    /**
     * Fills the bound buffer with backgroundPixmap stretched to the screen size, then frees the
     * pixmap so it is painted only once.
     */
    private void paintBackground() {
        // The backgroundPainted flag is set by renderThis, not here.
        Texture backgroundTexture = new Texture(backgroundPixmap);
        TextureRegion screenRegion = new TextureRegion(backgroundTexture, 0, 0, backgroundTexture.getWidth(), backgroundTexture.getHeight());
        sprite = new Sprite(screenRegion);
        updateSprite();

        // Clears to green first, so any area the sprite does not cover shows green.
        Gdx.gl.glClearColor(0, 1, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        sprite.draw(batch);
        batch.end();

        if (backgroundPixmap != null) {
            backgroundPixmap.dispose();
            backgroundPixmap = null;
        }


        // The texture is disposed only after batch.end has flushed the draw that uses it.
        backgroundTexture.dispose();
    }

    private void updateSprite() {
        sprite.setSize(width, height);
        sprite.setPosition(0, 0);
    }

    @Override
    public void dispose() {
        batch.dispose();

        if (texture != null) texture.dispose();

        if (buttonTexture != null) buttonTexture.dispose();

        if (atlas != null) atlas.dispose();

        m_fbo.dispose();

        if (backgroundPixmap != null) backgroundPixmap.dispose();


    }

    @Override
    public void show() {
        super.show();
        // The batch is created here, and resize only sets its projection when it already exists.
        batch = new SpriteBatch();

        // The stage comes first in the multiplexer, so HUD buttons that handle a touch stop it
        // from also painting.
        InputMultiplexer input = new InputMultiplexer(stage, new PainterControlls(this));

        Gdx.input.setInputProcessor(input);

        rightTable = new Table(getSkin());
        rightTable.setFillParent(true);
        rightTable.align(Align.top | Align.right);


        leftTable = new Table(getSkin());
        leftTable.setFillParent(true);
        leftTable.align(Align.top | Align.left);

        bottomTable = new Table(getSkin());
        bottomTable.setFillParent(true);
        bottomTable.align(Align.bottom | Align.center);

        atlas = new TextureAtlas(Gdx.files.internal("data/brushes/brushes.atlas"));


        brushes = new LinkedHashMap<String, BitmapBrush>();

        // Each atlas region yields three brushes keyed by region name plus Small, Normal or Big;
        // the LinkedHashMap keeps atlas order for the brushes window.
        for (TextureAtlas.AtlasRegion brush : atlas.getRegions()) {

            brushes.put(brush.name+"Small", new BitmapBrush(brush.name+"Small", brush, brush, brushSmallSize, BitmapBrush.BRUSHTYPE.SMALL));
            brushes.put(brush.name+"Normal", new BitmapBrush(brush.name+"Normal", brush, brush, brushNormalSize, BitmapBrush.BRUSHTYPE.NORMAL));
            brushes.put(brush.name+"Big", new BitmapBrush(brush.name+"Big", brush, brush, brushBigSize, BitmapBrush.BRUSHTYPE.BIG));
        }


        // The unitSize field is set only in resize, so the window is built here with its current
        // value and gets the real size when resize runs.
        brushesWindow = new BrushesWindow(this, brushes.values(), unitSize, isLowRes());
        currentBrush = new BitmapBrush(brushes.get("acircleNormal"), brushSmallSize);
        currentBrush.setColor(currentColor);

        addHud(height / PainterConsts.HUD_UNIT_PARAMTER);

        stage.addActor(leftTable);
        stage.addActor(rightTable);
        stage.addActor(bottomTable);

        stage.addActor(brushesWindow.getWindow());

        btmPaintingElement = new BitmapPaintingElement(0, 0, 0, 0, currentBrush);

        // Fading out in zero seconds and then in over 0.2 seconds makes the whole HUD appear from
        // transparent.
        stage.getRoot().addAction(Actions.sequence(Actions.fadeOut(0.0f), Actions.fadeIn(0.2f)));

    }

    private void addColorButton(Table currentTable, final Color pColor, final int pUnitSize) {
        // All color buttons share one texture, loaded once.
        if (buttonTexture == null) {
            buttonTexture = new Texture(Gdx.files.internal("data/ball.png"));
            buttonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        // Uses the 50x50 pixel corner at the origin of the ball texture.
        TextureRegion buttonRegion = new TextureRegion(buttonTexture, 0, 0, 50, 50);

        Sprite upSprite = new Sprite(buttonRegion);
        upSprite.setColor(pColor);
        upSprite.setSize(pUnitSize, pUnitSize);
        SpriteDrawable upSpriteDrawable = new SpriteDrawable(upSprite);

        Sprite downSprite = new Sprite(buttonRegion);
        downSprite.setSize(pUnitSize, pUnitSize);
        // The pressed state is the same ball in dark grey, whatever the button's color.
        downSprite.setColor(Color.DARK_GRAY);

        SpriteDrawable downSpriteDrawable = new SpriteDrawable(downSprite);
        final ImageButton ball = new ImageButton(upSpriteDrawable, downSpriteDrawable);
        ball.setSize(pUnitSize, pUnitSize);
        // Picking a color tints the current brush and rebuilds the bottom row, so the brush icon
        // shows the new color.
        ball.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                currentColor = pColor;
                currentBrush.setColor(currentColor);

                restoreBottomTable(pUnitSize);

                return true;
            }
        });

        currentTable.add(ball).spaceBottom(1);
        // Each button takes its own row, so each side table is a single column.
        currentTable.row();
    }

    /**
     * Rebuilds the bottom row from the current brush and color: the brush button always, and the
     * camera button only when the device reports camera hardware.
     */
    private void restoreBottomTable(int pUnitSize) {
        bottomTable.clear();
        addBrushButton(bottomTable, pUnitSize);
        if (game.hasCameraHardware()) {

            // The camera icon's texture is loaded once and kept in texture.
            if (texture == null) {
                texture = new Texture(Gdx.files.internal("data/camera.png"));
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
            TextureRegion buttonRegion = new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
            Sprite buttonSprite = new Sprite(buttonRegion);
            SpriteDrawable buttonDrawable = new SpriteDrawable(buttonSprite);

            ImageButton button = new ImageButton(getSkin());

            final Image image = new Image(buttonDrawable);

            // The icon size follows the big brush size, not the cell; e.g. width 1024 gives 90 *
            // 0.8 = 72, centred in an 80 pixel cell at offset (80 - 72) / 2 = 4.
            image.setSize(brushBigSize * multiplier, brushBigSize * multiplier);
            image.setPosition((pUnitSize - image.getWidth()) / 2, (pUnitSize - image.getHeight()) / 2);

            button.addActor(image);

            button.setSize(pUnitSize, pUnitSize);
            button.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true claims the touch, which scene2d requires before it delivers
                    // touchUp to this listener.
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // The request carries the screen size; the picture is expected back through
                    // repaintBackgroud.
                    game.getPicture(new int[]{width, height});
                }
            });

            bottomTable.add(button).size(pUnitSize, pUnitSize).padLeft(30);
        }
    }


    /**
     * The seven right-side colors and seven left-side colors are fixed, and each call appends to
     * the tables, so they must be cleared first, as resize does.
     */
    private void addHud(int pUnitSize) {
        addColorButton(rightTable, Color.RED, pUnitSize);
        addColorButton(rightTable, Color.GREEN, pUnitSize);
        addColorButton(rightTable, Color.BLUE, pUnitSize);
        addColorButton(rightTable, Color.WHITE, pUnitSize);
        addColorButton(rightTable, new Color(0.15f, 0.15f, 0.15f, 1), pUnitSize);
        addColorButton(rightTable, Color.YELLOW, pUnitSize);
        addColorButton(rightTable, Color.PINK, pUnitSize);

        addColorButton(leftTable, Color.CYAN, pUnitSize);
        addColorButton(leftTable, new Color(1, 1, 0.65f, 1), pUnitSize);
        addColorButton(leftTable, Color.GRAY, pUnitSize);
        addColorButton(leftTable, Color.MAGENTA, pUnitSize);
        addColorButton(leftTable, Color.ORANGE, pUnitSize);
        addColorButton(leftTable, new Color(0.5f, 0, 0, 1), pUnitSize);
        addColorButton(leftTable, new Color(0.5f, 1, 0.5f, 1), pUnitSize);

        restoreBottomTable(pUnitSize);
    }

    private void addBrushButton(Table currentTable, int pUnitSize) {
        Sprite upSprite = currentBrush.getIconSprite();
        upSprite.setColor(currentColor);
        SpriteDrawable upSpriteDrawable = new SpriteDrawable(upSprite);
        ImageButton brushButton = new ImageButton(getSkin());

        final Image image = new Image(upSpriteDrawable);

        // The icon scales with the current brush size, e.g. a normal brush at width 1024 is 60 *
        // 0.8 = 48 pixels.
        image.setSize(getSizeOfType(currentBrush.getType()) * multiplier, getSizeOfType(currentBrush.getType()) * multiplier);
        image.setPosition((pUnitSize - image.getWidth()) / 2, (pUnitSize - image.getHeight()) / 2);

        brushButton.addActor(image);
        brushButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The brushes window opens from the stage point that was touched.
                brushesWindow.setInitialXY(event.getStageX(), event.getStageY());
                brushesWindow.show();

                return true;
            }

        });


        currentTable.add(brushButton).size(pUnitSize, pUnitSize);
    }

    @Override
    public void repaintBackgroud(byte[] bytes) {
        // Null or empty data is ignored, so the canvas keeps its current contents.
        if (bytes != null && bytes.length > 0) {
            game.log("Picture taken. Image byte size: " + bytes.length);
            // A picture that no render has painted yet is replaced.
            if (backgroundPixmap != null) backgroundPixmap.dispose();
            backgroundPixmap = new Pixmap(bytes, 0, bytes.length);
            // The decoded picture is drawn over the whole buffer on the next render, replacing all
            // strokes painted so far.
            backgroundPainted = false;
        }
    }

    /**
     * brushName must be a key in brushes, otherwise the type lookup fails on null; the new brush
     * copies the stored one at the size for its type and takes the current color.
     */
    public void setCurrentBrush(String brushName) {
        currentBrush = new BitmapBrush(brushes.get(brushName), getSizeOfType(brushes.get(brushName).getType()));
        currentBrush.setColor(currentColor);

        restoreBottomTable(unitSize);

    }
}
