/*
 * Builds images of any size from a 3×3 nine-slice source, keeping the corners unscaled and
 * repeating the edges and centre to fill the rest. scaleNineSlice takes one of two paths: it draws
 * tiles onto a new mutable Image through drawTiled and clipping, or it copies ARGB pixel arrays
 * through copyRegion and makes the result into an image with GfxUtil.createImage. Both paths fill
 * the same nine regions in the same order, the centre, then the top, bottom, left and right edges,
 * then the four corners. useAlpha chooses the path for the three-argument overload.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTiler extends ScreenBase {
	
	public static boolean useAlpha = true;
	
	/**
	 * Repeats the tileWidth×tileHeight source tile at (srcX, srcY) over the width×height area at
	 * (x, y). Positions are kept shifted left by 10 bits. tileWidth and tileHeight must be positive,
	 * or the loops never advance.
	 */
	public static void drawTiled(Image image, int srcX, int srcY, int tileWidth, int tileHeight, 
			Graphics graphics, int x, int y, int width, int height) {
		int right = x + width;
		int bottom = y + height;
		x <<= 10;
		// Tiles start at every position up to and including the right and bottom edges, so a tile
		// that starts exactly on an edge gets a clip size of 0 and draws nothing.
		for (y <<= 10; x <= right << 10; x += tileWidth << 10) {
			for (int tileY = y; tileY <= bottom << 10; tileY += tileHeight << 10) {
				int clipWidth = tileWidth;
				int clipHeight = tileHeight;
				// The last tile is trimmed at the area edge: with right at 20 and 8-pixel tiles,
				// the tile at 16 gets a clip width of 4.
				if ((x >> 10) + tileWidth > right)
					clipWidth = right - (x >> 10);
				if ((tileY >> 10) + tileHeight > bottom)
					clipHeight = bottom - (tileY >> 10);
				graphics.setClip(x >> 10, tileY >> 10, clipWidth, clipHeight);
				// Shifting the image by -srcX, -srcY puts the chosen tile at the clip origin.
				graphics.drawImage(image, ((x >> 10))
						- srcX, ((tileY >> 10))
						- srcY, Graphics.TOP | Graphics.LEFT);
			}
		}

	}
	
	/**
	 * Fills a width×height block of dest (row width destWidth) at (x, y) by repeating the
	 * tileWidth×tileHeight tile at (srcX, srcY) of src (row width srcWidth). The modulo wraps the
	 * tile: width 4 over 10 columns reads 0,1,2,3,0,1,2,3,0,1.
	 */
	public static void copyRegion(int src[], int srcWidth, int srcX, int srcY, int tileWidth, int tileHeight, int dest[], 
			int destWidth, int x, int y, int width, int height) {
		// Arrays are row-major, so the first target pixel is at x + y * destWidth.
		int destIndex = x + y * destWidth;
		int rowSkip = destWidth - width;
		for(int row = 0; row < height; row++) {
			// The row wraps inside the tile the same way the column does, so tall areas repeat the
			// tile's rows.
			int srcRow = (srcY + (row % tileHeight)) * srcWidth;
			for(int column = 0; column < width; column++) {
				dest[destIndex] = src[(srcX + (column % tileWidth)) + srcRow];
				destIndex++;
			}

			// Skips the rest of the destination row, destWidth - width pixels.
			destIndex += rowSkip;
		}

	}
	
	public static Image scaleNineSlice(int width, int height, Image image) {
		return scaleNineSlice(width, height, image, useAlpha);
	}
	
	public static Image scaleNineSlice(int width, int height, Image image, boolean renderAlpha) {
		// A mutable Image from createImage is opaque in MIDP, so this path gives up source
		// transparency.
		if(!renderAlpha) {
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();
			// Cells are a third of each side, rounded down: a 24×24 source gives 8-pixel cells,
			// and a 40×32 target then has a 24×16 middle; pixels past the third cell of a 25-pixel
			// side are never read.
			int cellWidth = imageWidth / 3;
			int cellHeight = imageHeight / 3;
			Image scaled = Image.createImage(width, height);
			Graphics graphics;
			int middleHeight = height - 2 * cellHeight;
			int middleWidth = width - 2 * cellWidth;
			// An ArrayIndexOutOfBoundsException from any region stops the regions after it, and
			// the image is returned as filled so far.
			try {
				drawTiled(image, cellWidth, cellHeight, cellWidth, cellHeight, 
						graphics = scaled.getGraphics(), cellWidth, cellHeight, middleWidth, middleHeight);
				drawTiled(image, cellWidth, 0, cellWidth, cellHeight, graphics, cellWidth, 0, middleWidth, cellHeight);
				drawTiled(image, cellWidth, 2 * cellHeight, cellWidth, cellHeight, graphics, 
						cellWidth, (cellHeight + middleHeight), middleWidth, cellHeight);
				drawTiled(image, 0, cellHeight, cellWidth, cellHeight, graphics, 0, cellHeight, cellWidth, middleHeight);
				drawTiled(image, 2 * cellWidth, cellHeight, cellWidth, cellHeight, graphics, 
						cellWidth + middleWidth, cellHeight, cellWidth, middleHeight);
				drawTiled(image, 0, 0, cellWidth, cellHeight, graphics, 0, 0, cellWidth, cellHeight);
				drawTiled(image, 2 * cellWidth, 0, cellWidth, cellHeight, graphics, 
						cellWidth + middleWidth, 0, cellWidth, cellHeight);
				drawTiled(image, 0, 2 * cellHeight, cellWidth, cellHeight, graphics, 
						0, (cellHeight + middleHeight), cellWidth, cellHeight);
				drawTiled(image, 2 * cellWidth, 2 * cellHeight, cellWidth, cellHeight, graphics, 
						cellWidth + middleWidth, (cellHeight + middleHeight), cellWidth, cellHeight);
			} catch (ArrayIndexOutOfBoundsException e) {
			}
			ScreenBase.collectGarbage();
			return scaled;
		} else {
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();
			int pixels[] = new int[imageWidth * imageHeight];
			// Reads the whole source as row-major ARGB values with a row width of imageWidth,
			// which copyRegion expects as srcWidth.
			image.getRGB(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
			int cellWidth = imageWidth / 3;
			int cellHeight = imageHeight / 3;
			int[] newPixels = new int[width * height];
			int middleHeight = height - 2 * cellHeight;
			int middleWidth = width - 2 * cellWidth;
			try {
				copyRegion(pixels, imageWidth, cellWidth, cellHeight, cellWidth, cellHeight, newPixels, width, cellWidth, cellHeight, middleWidth, middleHeight);
				copyRegion(pixels, imageWidth, cellWidth, 0, cellWidth, cellHeight, newPixels, width, cellWidth, 0, middleWidth, cellHeight);
				copyRegion(pixels, imageWidth, cellWidth, 2 * cellHeight, cellWidth, cellHeight, newPixels, width, cellWidth, (cellHeight + middleHeight), middleWidth, cellHeight);
				copyRegion(pixels, imageWidth, 0, cellHeight, cellWidth, cellHeight, newPixels, width, 0, cellHeight, cellWidth, middleHeight);
				copyRegion(pixels, imageWidth, 2 * cellWidth, cellHeight, cellWidth, cellHeight, newPixels, width, cellWidth + middleWidth, cellHeight, cellWidth, middleHeight);
				copyRegion(pixels, imageWidth, 0, 0, cellWidth, cellHeight, newPixels, width, 0, 0, cellWidth, cellHeight);
				copyRegion(pixels, imageWidth, 2 * cellWidth, 0, cellWidth, cellHeight, newPixels, width, cellWidth + middleWidth, 0, cellWidth, cellHeight);
				copyRegion(pixels, imageWidth, 0, 2 * cellHeight, cellWidth, cellHeight, newPixels, width, 0, (cellHeight + middleHeight), cellWidth, cellHeight);
				copyRegion(pixels, imageWidth, 2 * cellWidth, 2 * cellHeight, cellWidth, cellHeight, newPixels, width, cellWidth + middleWidth, (cellHeight + middleHeight), cellWidth, cellHeight);
			} catch (ArrayIndexOutOfBoundsException e) {
			}
			// renderAlpha is true on this path, so the alpha channel of the copied pixels is
			// passed on to the new image.
			Image scaled = GfxUtil.createImage(newPixels, width, height, renderAlpha);
			ScreenBase.collectGarbage();
			return scaled;
		}
	}
	
	/**
	 * Height of one nine-slice cell, the same value scaleNineSlice uses as cellHeight.
	 */
	public static int thirdHeight(Image image) {
		return image.getHeight() / 3;
	}
}
