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

	/**
	 * Each distinct "WxH" key keeps its image until clearCache. Every new size builds and stores
	 * one more image.
	 */
	public final void drawScaled(Graphics graphics, int x, int y, int i1, int j1) {
		String key = i1 + "x" + j1;
		Image image = (Image) cache.get(key);
		if (image == null) {
			image = ImageTiler.scaleNineSlice(i1, j1, this.tileImage);
			cache.put(key, image);
		}
		graphics.drawImage(image, x, y, 20);
	}
}
