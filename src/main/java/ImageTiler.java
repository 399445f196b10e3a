import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTiler extends ScreenBase {
	
	public static boolean useAlpha = true;
	
	/**
	 * Repeats the k×l source tile at (i, j) over the k1×l1 area at (i1, j1). Positions are kept
	 * shifted left by 10 bits. k and l must be positive, or the loops never advance.
	 */
	public static void drawTiled(Image image, int i, int j, int k, int l, 
			Graphics graphics, int i1, int j1, int k1, int l1) {
		int touchButton1 = i1 + k1;
		int k2 = j1 + l1;
		i1 <<= 10;
		// The bounds use <=, so a tile can start exactly on the far edge. It then gets a
		// zero-width clip and draws nothing.
		for (j1 <<= 10; i1 <= touchButton1 << 10; i1 += k << 10) {
			for (int l2 = j1; l2 <= k2 << 10; l2 += l << 10) {
				int i3 = k;
				int j3 = l;
				// The last tile in a row or column is cut to the space left, so nothing spills
				// past the area.
				if ((i1 >> 10) + k > touchButton1)
					i3 = touchButton1 - (i1 >> 10);
				if ((l2 >> 10) + l > k2)
					j3 = k2 - (l2 >> 10);
				graphics.setClip(i1 >> 10, l2 >> 10, i3, j3);
				// Shifting the image by -i, -j puts the chosen tile at the clip origin. Anchor 20
				// is TOP|LEFT.
				graphics.drawImage(image, ((i1 >> 10))
						- i, ((l2 >> 10))
						- j, 20);
			}
		}

	}
	
	/**
	 * Fills a j3×k3 block of k1 (row width i2) at (j2, l2) by repeating the i1×j1 tile at (k, l)
	 * of i (row width j). The modulo wraps the tile: width 4 over 10 columns reads
	 * 0,1,2,3,0,1,2,3,0,1.
	 */
	public static void copyRegion(int i[], int j, int k, int l, int i1, int j1, int k1[], 
			int i2, int j2, int l2, int j3, int k3) {
		int i4 = j2 + l2 * i2;
		int j4 = i2 - j3;
		for(int k4 = 0; k4 < k3; k4++) {
			int l4 = (l + (k4 % j1)) * j;
			for(int i5 = 0; i5 < j3; i5++) {
				k1[i4] = i[(k + (i5 % i1)) + l4];
				i4++;
			}

			// Skips the rest of the destination row, i2 - j3 pixels.
			i4 += j4;
		}

	}
	
	public static Image scaleNineSlice(int i1, int j1, Image image) {
		return scaleNineSlice(i1, j1, image, useAlpha);
	}
	
	/**
	 * Splits the image into a 3×3 grid of equal cells. Corners are copied once; edges and centre
	 * are tiled. For example, a 48×48 source scaled to 100×60 gives 16×16 cells and a 68×28
	 * centre.
	 */
	public static Image scaleNineSlice(int i, int j, Image image, boolean renderAlpha) {
		if(!renderAlpha) {
			Image image1 = image;
			int k = image.getWidth();
			int l = image.getHeight();
			int i1 = k / 3;
			int j1 = l / 3;
			// A mutable image has no transparency, so alpha is only kept by the pixel-array
			// branch.
			Image image2 = Image.createImage(i, j);
			Graphics graphics;
			int j2 = j - 2 * j1;
			int k2 = i - 2 * i1;
			try {
				drawTiled(image1, i1, j1, i1, j1, 
						graphics = image2.getGraphics(), i1, j1, k2, j2);
				drawTiled(image1, i1, 0, i1, j1, graphics, i1, 0, k2, j1);
				drawTiled(image1, i1, 2 * j1, i1, j1, graphics, 
						i1, (j1 + j2), k2, j1);
				drawTiled(image1, 0, j1, i1, j1, graphics, 0, j1, i1, j2);
				drawTiled(image1, 2 * i1, j1, i1, j1, graphics, 
						i1 + k2, j1, i1, j2);
				drawTiled(image1, 0, 0, i1, j1, graphics, 0, 0, i1, j1);
				drawTiled(image1, 2 * i1, 0, i1, j1, graphics, 
						i1 + k2, 0, i1, j1);
				drawTiled(image1, 0, 2 * j1, i1, j1, graphics, 
						0, (j1 + j2), i1, j1);
				drawTiled(image1, 2 * i1, 2 * j1, i1, j1, graphics, 
						i1 + k2, (j1 + j2), i1, j1);
			} catch (ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
			}
			ScreenBase.collectGarbage();
			return image2;
		} else {
			int k = image.getWidth();
			int l = image.getHeight();
			int ai[] = new int[k * l];
			image.getRGB(ai, 0, k, 0, 0, k, l);
			int i1 = k / 3;
			int j1 = l / 3;
			int[] newPixels = new int[i * j];
			int j2 = j - 2 * j1;
			int k2 = i - 2 * i1;
			// A copy that leaves the arrays stops the remaining copies. The partly filled image is
			// still returned.
			try {
				copyRegion(ai, k, i1, j1, i1, j1, newPixels, i, i1, j1, k2, j2);
				copyRegion(ai, k, i1, 0, i1, j1, newPixels, i, i1, 0, k2, j1);
				copyRegion(ai, k, i1, 2 * j1, i1, j1, newPixels, i, i1, (j1 + j2), k2, j1);
				copyRegion(ai, k, 0, j1, i1, j1, newPixels, i, 0, j1, i1, j2);
				copyRegion(ai, k, 2 * i1, j1, i1, j1, newPixels, i, i1 + k2, j1, i1, j2);
				copyRegion(ai, k, 0, 0, i1, j1, newPixels, i, 0, 0, i1, j1);
				copyRegion(ai, k, 2 * i1, 0, i1, j1, newPixels, i, i1 + k2, 0, i1, j1);
				copyRegion(ai, k, 0, 2 * j1, i1, j1, newPixels, i, 0, (j1 + j2), i1, j1);
				copyRegion(ai, k, 2 * i1, 2 * j1, i1, j1, newPixels, i, i1 + k2, (j1 + j2), i1, j1);
			} catch (ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
			}
			Image image2 = GfxUtil.createImage(newPixels, i, j, renderAlpha);
			ScreenBase.collectGarbage();
			return image2;
		}
	}
	
	public static int thirdHeight(Image image) {
		return image.getHeight() / 3;
	}
}
