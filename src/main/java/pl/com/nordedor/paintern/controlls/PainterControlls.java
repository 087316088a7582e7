/*
 * Turns the first finger's touches into stroke requests on the canvas screen. A touch stores the
 * start and asks for a point. Each drag stores the end, asks for a line, then moves the start to
 * the current position, so consecutive drags form a chain of short joined segments.
 */
package pl.com.nordedor.paintern.controlls;

import com.badlogic.gdx.InputProcessor;

import pl.com.nordedor.paintern.brushes.BitmapPaintingElement;
import pl.com.nordedor.paintern.screens.CanvasScreen;

public class PainterControlls implements InputProcessor{

	CanvasScreen screen;
	public PainterControlls(CanvasScreen canvasScreen) {
		this.screen = canvasScreen;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Every handler returns false, leaving the event marked unhandled.
		return false;
	}
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (pointer ==0){
			screen.startX = screenX;
			screen.startY = screenY;
			screen.addToPaint(BitmapPaintingElement.TYPE.POINT);
		}
		return false;
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {		
		if (pointer ==0){
			// Release resets all four shared coordinates to zero.
			screen.startX = 0;
			screen.startY = 0;
			screen.endX = 0;
			screen.endY = 0;
		}
		return false;
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer ==0){
			screen.endX = screenX;
			screen.endY = screenY;
			screen.addToPaint(BitmapPaintingElement.TYPE.LINE);
			screen.startX = screenX;
			screen.startY = screenY;
		}
		return false;
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
