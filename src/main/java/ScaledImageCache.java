/*
 * Lazily created single instance that draws the nine-slice image from resource "1" at any
 * requested size. Each size is built once through scaleNineSlice and then reused from a table
 * keyed by a string such as "120x40". clearCache drops every built image, so later draws rebuild
 * them.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledImageCache extends ImageTiler {
	public static ScaledImageCache instance;

	private Hashtable cache = new Hashtable();
	public Image tileImage = GfxUtil.loadImage("1");

	public static ScaledImageCache getInstance() {
		if (instance == null)
			instance = new ScaledImageCache();
		return instance;
	}

	public final void clearCache() {
		cache.clear();
	}

	public final void drawScaled(Graphics graphics, int x, int y, int width, int height) {
		String key = width + "x" + height;
		Image image = (Image) cache.get(key);
		if (image == null) {
			image = ImageTiler.scaleNineSlice(width, height, this.tileImage);
			cache.put(key, image);
		}
		graphics.drawImage(image, x, y, 20);
	}
}
