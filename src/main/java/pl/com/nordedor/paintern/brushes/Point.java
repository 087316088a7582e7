/*
 * Mutable screen position with float coordinates, filled in by the line rasteriser.
 */
package pl.com.nordedor.paintern.brushes;

public class Point{
	public float x;
	public float y;
}
