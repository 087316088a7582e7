/*
 * Draws a square brush image at given screen points through a SpriteBatch, centred on each point
 * by subtracting half the side length. A brush holds a stamp sprite and an icon sprite sized to
 * the same side. The tint in color is applied to the stamp at each paint call, so setColor takes
 * effect on the next stroke. Each paint method opens and closes the batch itself, so the caller
 * must not already have it begun.
 */
package pl.com.nordedor.paintern.brushes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;

public class BitmapBrush {

	public enum BRUSHTYPE{ 
		BIG,
		SMALL,
		NORMAL;
	}
	
	protected Sprite sprite;
	protected Sprite iconSprite;
	protected float possitionOffset;
	protected int size;
	protected Color color = Color.WHITE;
	private String name = "TODO";
	private BRUSHTYPE type;
	
	public BitmapBrush(String name,TextureRegion brushRegion,TextureRegion iconRegion,int size,BRUSHTYPE type) {
		this.size = size;
		this.name = name;
		this.type = type;
		// Integer division: a size of 5 gives an offset of 2, not 2.5.
		possitionOffset = this.size /2;
		this.sprite = new Sprite(brushRegion);
		this.sprite.setSize(this.size, this.size);
		this.sprite.setOrigin(this.size/2, this.size/2);
		this.sprite.setColor(color);
		this.iconSprite = new Sprite(iconRegion);
		this.iconSprite.setSize(this.size, this.size);
		this.iconSprite.setOrigin(this.size/2, this.size/2);
		this.iconSprite.setColor(color);
	}
	public BitmapBrush(BitmapBrush brush,int size) {
		this.size = size;
		this.name = brush.getName();
		this.type = brush.getType();
		possitionOffset = this.size /2;
		// Copies the other brush's sprites, so resizing this one leaves the source brush's sprites
		// unchanged.
		this.sprite = new Sprite(brush.getSprite());
		this.sprite.setSize(this.size, this.size);
		this.sprite.setOrigin(this.size/2, this.size/2);
		this.iconSprite = new Sprite(brush.getIconSprite());
	}
	
	public BRUSHTYPE getType() {
		return type;
	}

	public void setColor(Color col){
		this.color = col;
	}
	
	public void paint (SpriteBatch batch,List<Point> points){
		// One begin/end pair wraps all points, so a whole line segment is drawn in a single batch
		// pass.
		batch.begin();
		sprite.setColor(color);
		for (Point point : points) {
			sprite.setPosition(point.x-possitionOffset, point.y-possitionOffset);
			sprite.draw(batch);
		}
		batch.end();
	}
	
	public void paint (SpriteBatch batch,float x,float y){
		sprite.setPosition(x-possitionOffset, y-possitionOffset);
		sprite.setColor(color);
		batch.begin();
		sprite.draw(batch);
		batch.end();
	}

	public Sprite getIconSprite() {
		return iconSprite;
	}
	public Sprite getSprite() {
		return sprite;
	}
	public void setSize(int size) {
		this.size = size;
		possitionOffset = this.size /2;
		this.sprite.setSize(size, size);
		this.sprite.setOrigin(this.size/2, this.size/2);
	}
	public int getSize() {
		return size;
	}
	public String getName() {
		return name;
	}
}
