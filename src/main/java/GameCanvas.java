/*
 * Full-screen Nokia canvas that forwards key presses, releases and painting to a DataUtils object.
 * When that object asks for double buffering, the constructor creates its off-screen image at
 * canvas size and stores that image's Graphics on it.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas {
	public DataUtils game = null;

	public GameCanvas(DataUtils gameArg) {
		this.game = gameArg;
		if (gameArg.doubleBuffered) {
			gameArg.backBuffer = Image.createImage(gameArg.canvasWidth, gameArg.canvasHeight);
			gameArg.bufferGraphics = gameArg.backBuffer.getGraphics();
		}
	}

	public final void keyPressed(int keyCode) {
		this.game.onKeyPressed(keyCode);
	}

	public final void keyReleased(int keyCode) {
		this.game.onKeyReleased(keyCode);
	}
	public final void paint(Graphics graphics) {
		this.game.paintFrame(graphics);
	}
}
