/*
 * Shows a modal scene2d window holding a grid of brush icons that grows out of an anchor point and
 * collapses back into it. The constructor and resize both build the grid through fillWindow, and
 * resize also records the full size that show grows to. The screen must be a CanvasScreen, since
 * fillWindow casts it. Tapping a brush button selects that brush by the button's name and then
 * collapses the window; tapping elsewhere in the window only collapses it.
 */
package pl.com.nordedor.paintern.screens.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.SizeToAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.Collection;

import pl.com.nordedor.paintern.brushes.BitmapBrush;
import pl.com.nordedor.paintern.screens.AbstractScreen;
import pl.com.nordedor.paintern.screens.CanvasScreen;

public class BrushesWindow {

	private Window window;
	private AbstractScreen screen;
	/**
	 * Target size for show(); both stay 0 until resize is called, so a show before any resize
	 * grows to nothing.
	 */
	private int fullWitdth;
	private int fullHeight;
	
	/**
	 * Anchor point the window grows from and shrinks back into.
	 */
	private float initialX = 150;
	private float initialY = 20;
	
	/**
	 * Set as soon as show or hide starts, so it reads true during the grow and false during the
	 * collapse.
	 */
	private boolean isShowing = false;
	
	public BrushesWindow(AbstractScreen currentScreen, Collection<BitmapBrush> allBrushes, int brushSize, boolean portrait){
		this.screen = currentScreen;

		window = new Window("", screen.getSkin());
		window.setColor(1, 1, 1, 0.95f);    	
		window.columnDefaults(0).padRight(10);
		
		window.setModal(true);
		
		window.setVisible(false);
		
		// Keeps buttons from drawing outside the window while the animation has it smaller than
		// full size.
		window.setClip(true);
		
		fillWindow(allBrushes, brushSize, portrait);
		
	}

	/**
	 * No animation; size and position stay as they are, and the next show resets them anyway.
	 */
	public void hideInstantly(){
		isShowing = false;
		window.setVisible(false);
		
	}
	
	/**
	 * Shrinks and moves over 0.2 s, and visibility turns off only once both finish, so the
	 * collapse stays on screen.
	 */
	public void hide(){
		ParallelAction paralel = new ParallelAction();
		SequenceAction act = new SequenceAction();
		SizeToAction sizeToAction = new SizeToAction();
		MoveToAction moveToAction = new MoveToAction();
		VisibleAction visibilityAction = new VisibleAction();

		sizeToAction.setSize(0, 0);
		sizeToAction.setDuration(0.2f);
		sizeToAction.restart();
		
		
		moveToAction.setPosition(initialX, initialY);
		moveToAction.setDuration(0.2f);
		moveToAction.restart();
		
		visibilityAction.setVisible(false);
		
		// shrink and move back together, then hide
		paralel.addAction(sizeToAction);
		paralel.addAction(moveToAction);
		
		act.addAction(paralel);
		act.addAction(visibilityAction);
		window.addAction(act);
		
		isShowing = false;
	}
	
	public void show(){
		// Drops a collapse that hide() still runs and resets to the collapsed state first, so the
		// grow animation starts the same way every time.
		window.clearActions();
		window.setSize(0, 0);
		window.setPosition(initialX, initialY);

		SizeToAction sizeToAction = new SizeToAction();
		ParallelAction moveAndResize = new ParallelAction();
		
		MoveToAction moveToAction = new MoveToAction();

		VisibleAction visibilityAction = new VisibleAction();

		sizeToAction.setSize(fullWitdth, fullHeight);
		sizeToAction.setDuration(0.2f);
		sizeToAction.restart();


		// Moves toward the origin while growing, in parallel with the resize.
		moveToAction.setPosition(0, 0);
		moveToAction.setDuration(0.2f);
		moveToAction.restart();
		
		// Part of the parallel group, so the window is visible from the first frame of the grow.
		visibilityAction.setVisible(true);
		visibilityAction.restart();

		moveAndResize.addAction(sizeToAction);
		moveAndResize.addAction(moveToAction);
		moveAndResize.addAction(visibilityAction);
		
		window.addAction(moveAndResize);
		
		
		isShowing = true;
	}
	
	public Window getWindow(){
		return window;
	}

	public void resize(Collection<BitmapBrush> allBrushes, int brushSize, int w, int h, boolean portrait){
		// Empties the window so refilling does not add a second set of buttons.
		window.clear();
		window.setSize(w, h);

		this.fullHeight = h;
		this.fullWitdth = w;
		
		fillWindow(allBrushes, brushSize, portrait);
	}

	
	private void fillWindow(Collection<BitmapBrush> allBrushes, int brushSize, boolean portrait){
		// In landscape, 3 columns give a row break after every 9th button, with padding after
		// every 3rd; portrait uses 2 and 6 with larger icons.
		int columns = 3;
		
		int elementsPerRow = columns*3;
		
		float iconScale = 0.65f;
		
		if(portrait){
			columns = 2;
			elementsPerRow = columns*3;
			iconScale = 0.85f;
		}
		
		// Counts placed buttons from 1; skipped brushes don't advance it. In landscape, i = 3, 6
		// and 9 get padRight(10), and a row ends after i = 9.
		int i = 1;
		
		SpriteDrawable bmp;

		
		for(BitmapBrush brush : allBrushes){

			// small brush variants are not offered in portrait layout
			if(portrait && brush.getName().endsWith("Small"))
				continue;
			
			Sprite iconSprite = brush.getIconSprite();
			
			
			// Icon side is the canvas size for the brush's type times the scale; for example, 40
			// in landscape gives 26.
			iconSprite.setSize(((CanvasScreen) screen).getSizeOfType(brush.getType())*iconScale, ((CanvasScreen) screen).getSizeOfType(brush.getType())*iconScale);
			
			iconSprite.setColor(Color.WHITE);
			bmp = new SpriteDrawable(iconSprite);
			
			// The same drawable for up and down, so a press shows no change.
			final ImageButton brushButton = new ImageButton(bmp, bmp);
			
	        // The name is the key handed to setCurrentBrush, so it must stay the brush's name.
	        brushButton.setName(brush.getName());
	         
	    	brushButton.addListener(new InputListener() {
		             
		            @Override
		            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		                
		            	screen.game.log("Selecting brush: "+brushButton.getName());
		            	((CanvasScreen)screen).setCurrentBrush(brushButton.getName());
		            	hide();
		            }
		 
		            @Override
		            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		            	return true;		                
		            }
		        });
		            
	        if((i%columns == 0)){
	        	Cell<ImageButton> addCell = window.add(brushButton).uniform();
	        	addCell.size(brushSize, brushSize).padRight(10);
	        
        	}else{
        		Cell<ImageButton> addCell = window.add(brushButton).uniform();
        		addCell.size(brushSize, brushSize).pad(0);
        	}
			
	        	
	    	
			if(i%(elementsPerRow) == 0)
				window.row();
			
			i++;
		}
			
		window.row();
		
		// tapping anywhere in the window closes it
		window.addListener(new InputListener() {
	    		 
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                
            	hide();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	return true;		                
            }
        });
		
	}
	
	/**
	 * Takes effect on the next show or hide, not on an animation already running.
	 */
	public void setInitialXY(float x, float y){
		this.initialX = x;
		this.initialY = y;
	}

	public boolean isShowing() {
		return isShowing;
	}
	
	
}
