/*
 * Reads a rectangle of the current OpenGL framebuffer into an RGB565 Pixmap. It can flip the image
 * vertically, because glReadPixels returns the bottom row first. It must run on the thread that
 * holds the GL context, and the caller must dispose the returned Pixmap.
 */
package pl.com.nordedor.paintern;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;

import java.nio.ByteBuffer;

public class ScreenshotFactory {

	public static Pixmap getScreenshot (int x, int y, int w, int h, boolean flipY) {
		   // Alignment 1 stops GL padding each row to 4 bytes. With 2-byte pixels, an odd width
		   // such as 101 gives 202-byte rows, which would otherwise be padded to 204 and no longer
		   // match the Pixmap's buffer.
		   Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);

		   Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGB565);
		   ByteBuffer pixels = pixmap.getPixels();
		   Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGB, GL20.GL_UNSIGNED_SHORT_5_6_5, pixels);

		   if (flipY) {
			   int pixmapWidth = pixmap.getWidth();
			   int pixmapHeight = pixmap.getHeight();
			   Pixmap flippedPixmap = new Pixmap(pixmapWidth, pixmapHeight, pixmap.getFormat());

			   for(int i = 0; i < pixmapWidth; i++) {
			      for(int j = 0; j < pixmapHeight; j++) {
			         // Destination row j takes source row height-1-j; with a height of 480, row 0
			         // comes from row 479.
			         int color = pixmap.getPixel(i, pixmapHeight-j-1);
			         flippedPixmap.drawPixel(i, j, color); 
			      }
			   }

			   pixmap.dispose();
			   return flippedPixmap;
		   }

		   return pixmap;
	}
	
}
