/*
 * Holds one stroke piece, either a single point or a segment between two screen positions, and
 * draws it with its brush. For a segment, the float ends are truncated to ints and rasterised into
 * the reused points list by a Bresenham walk. The brush then stamps every resulting pixel, so a
 * fast drag still leaves an unbroken trail. setXY and setBrush let one instance be refilled and
 * drawn again.
 */
package pl.com.nordedor.paintern.brushes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

public class BitmapPaintingElement {

	public enum TYPE{ 
		POINT,LINE;
	}
	
	private Point p;
	private List<Point> points = new ArrayList<Point>();

	float x, y, x1, y1;
	BitmapBrush brush;

	public BitmapPaintingElement(float x, float y, float x1, float y1,
			BitmapBrush brush) {
		this.x = x;
		this.y = y;
		this.x1 = x1;
		this.y1 = y1;
		this.brush = brush;
	}

	public void paint(SpriteBatch batch) {
		// An end of exactly (0,0) selects the single-point path, so a segment ending at the origin
		// is stamped only at its start.
		if (x1 == 0 && y1 == 0) {
			brush.paint(batch, x, y);
		} else {
			setPoints((int)x,(int)y,(int)x1,(int)y1);
			brush.paint(batch, points);
		}
	}
	
	/**
	 * Fills the point list with the pixels of a Bresenham line
	 * from (startX, startY) to (endX, endY), both ends included.
	 */
	private void setPoints(int startX, int startY, int endX, int endY)
	{
		// Cleared first because the same list is reused across calls.
		points.clear();
	    int e2;
	    int px, py;
	    int dx, dy;
	    int sx, sy;
	    int err;

	    sx = sy = -1;

	    if (startX < endX)
	    {
	            dx = endX - startX;
	            sx = 1;
	    }
	    else
	    {
	            dx = startX - endX;
	            sx = -1;
	    }

	    if (startY < endY)
	    {
	            dy = endY - startY;
	            sy = 1;
	    }
	    else
	    {
	            dy = startY  - endY;
	    }

	    newPoint(startX,startY);

	    px = startX;
	    py = startY;

	    // Steps along the longer axis one pixel per loop. For example, (0,0) to (3,1) gives dx 3,
	    // dy 1, err -1 and e2 -4, and yields (0,0), (1,0), (2,1), (3,1).
	    if (dx > dy)
	    {
	            err = 2 * dy - dx;
	            e2 = 2 * dy - 2 * dx;
	            while (px != endX)
	            {
	                    if (err >= 0)
	                    {
	                            px += sx;
	                            py += sy;
	                            err += e2;
	                    }
	                    else
	                    {
	                            err += 2 * dy;
	                            px += sx;
	                    }

	                    newPoint(px,py);
	            }
	    }
	    else
	    {
	            // This branch also handles dx equal to dy and a zero-length line; for a
	            // zero-length line the loop never runs and only the start point is stored.
	            err = 2 * dx - dy;
	            e2 = 2 * dx - 2 * dy;
	            while (py != endY)
	            {
	                    if (err >= 0)
	                    {
	                            px += sx;
	                            py += sy;
	                            err += e2;
	                    }
	                    else
	                    {
	                            err += 2 * dx;
	                            py += sy;
	                    }

	                    newPoint(px,py);
	            }

	    }
	}
	
	private void newPoint (int x,int y){
		p = new Point();
		p.x = x;
		p.y = y;
		points.add(p);
	}

	public void setXY(float x, float y, float x1, float y1) {
		this.x = x;
		this.y = y;
		this.x1 = x1;
		this.y1 = y1;
	}

	public void setBrush(BitmapBrush brush) {
		this.brush = brush;
	}

}
