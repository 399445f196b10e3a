/*
 * Shows a title line and a scrolling body of wrapped text, then a closing message, and hands
 * control to another screen when done. start wraps the text and must run before render or update,
 * because both read the page it builds. update moves scrollY, a scroll offset kept in 1/1024 pixel
 * units, from directional input, and render turns that offset into pixels to place each line
 * inside a clip rectangle. A nonzero speedStop makes the text roll up on its own from below the
 * view until it has passed out of the top, which sets finished. With speedStop zero, the user
 * scrolls within bounds and finished is never set.
 */
import javax.microedition.lcdui.Graphics;

public final class CreditsScreen extends Screen {

	public FontBase font;
	public TextPage page;
	public Screen onExit;
	public String title;
	public String text;
	public int lineGap;
	public int scrollY;
	public int speed;
	public boolean atEnd;
	public boolean finished;
	public int visibleHeight;
	public int width;
	public int left;
	public int top;
	public int fontHeight;
	public int textColor;
	public int contentHeight;
	public int speedDown;
	public int speedUp;
	public int speedStop;
	public static String message = "";
	public boolean showGrid;

	private CreditsScreen(String text, FontBase font) {
		this.font = null;
		this.lineGap = 0;
		this.font = font;
		this.left = 0;
		int fontHeight = font.getHeight();
		this.fontHeight = fontHeight;
		this.top = fontHeight;
		this.width = screenWidth;
		// The text area starts one font height down, below the title, and fills the rest of
		// unitScale.
		this.visibleHeight = unitScale - this.top;
		// Speeds are in 1/1024 pixel per unit of deltaTime: at 45 with deltaTime 50, scrollY gains
		// 2250, about 2 pixels.
		this.speedUp = 10;
		this.speedStop = 25;
		this.speedDown = 45;
		this.atEnd = false;
		this.finished = false;
		this.text = text;
		this.showGrid = false;
	}

	public CreditsScreen(String text, FontBase font, Screen onExit) {
		this(text, font);
		this.onExit = onExit;
	}

	public final void start() {
		this.scrollY = 0;
		this.finished = false;
		// The first wrapped page gives the title from its first line and the second page is the
		// scrolling body, so the text must wrap to at least two pages.
		TextPage[] pages = TextWrapper.wrapText(this.text, '\n', '^', this.font, this.width);
		this.title = pages[0].lines[0].text;
		this.page = pages[1];
		this.contentHeight = this.page.lineCount
				* (this.fontHeight + this.lineGap);
		if (this.contentHeight < this.visibleHeight) {
			this.atEnd = true;
			// Short bodies are centred in the view instead of scrolled: view 100 and body 60 give
			// -(40 << 10) / 2 = -20480, which is -20 pixels and moves the text 20 pixels down.
			this.scrollY = -(this.visibleHeight - this.contentHeight << 10) / 2;
		}
		// One extra view height is added because auto-scroll starts the text a full view lower, so
		// it must travel the body height plus the view height to leave the top.
		this.contentHeight += this.visibleHeight;
	}

	public final void clearAll() {
		this.page = null;
	}

	public final void render(Graphics g) {
		if (this.showGrid) {
			g.setColor(GfxUtil.COLOR_BLACK);
			for (int i = 0; i < ScreenBase.screenWidth; i++)
				if (i % 2 == 0)
					g.drawLine(i, 0, i, ScreenBase.unitScale);

			for (int i = 0; i < ScreenBase.unitScale; i++)
				if (i % 2 == 0)
					g.drawLine(0, i, ScreenBase.screenWidth, i);

		}
		if (this.finished) {
			this.font.drawCentered(g, message,
					ScreenBase.unitScale / 2);
			return;
		}
		int lineX = this.left;
		// Lines start at top minus the pixel part of scrollY; with auto-scroll they start one view
		// height lower, below the visible area.
		int lineY = this.top - (this.scrollY >> 10);
		if (this.speedStop != 0)
			lineY += this.visibleHeight;
		g.setColor(this.textColor);
		
		// The title is drawn before the clip is set, so it stays fixed at the top while the body
		// scrolls.
		this.font.drawCentered(g, this.title, 0);
		ScreenBase.game.setClipArea(g, this.left, this.top,
				this.width, this.visibleHeight);
		TextLine[] textLines = this.page.lines;
		for (int line = 0; line < this.page.lineCount; line++) {
			// Lines outside the range from 2 up to below unitScale are skipped, but lineY still
			// advances so later lines keep their places.
			if (lineY < ScreenBase.unitScale) {
				if (lineY > 1) {
					this.font.drawString(g, textLines[line].text,
							lineX + textLines[line].centerX,
							lineY);
				}
			}
			lineY += this.font.getHeight() + this.lineGap;
		}
		ScreenBase.game.restoreClip(g);
	}

	public final void setSpeeds(int up, int stop, int down) {
		this.speedStop = stop;
		this.speedDown = down;
		this.speedUp = up;
	}

	public final void update(int deltaTime) {
		if (!this.finished) {
			boolean touchPressed = false;
			if (!this.atEnd) {
				if (ScreenBase.game.directionY == -1) {
					this.speed = this.speedDown;
					touchPressed = true;
				}
				if (ScreenBase.game.directionY == 1) {
					this.speed = this.speedUp;
					touchPressed = true;
				}
				if (ScreenBase.game.directionY == 0) {
					this.speed = this.speedStop;
					touchPressed = true;
				}
				// This check comes last, so any horizontal input overrides the vertical choice and
				// holds the text still.
				if (ScreenBase.game.directionX != 0) {
					this.speed = 0;
					touchPressed = true;
				}
			}
			this.scrollY += this.speed * deltaTime;
			int scrolled = this.scrollY >> 10;
			// Auto-scroll ends once the text has moved further than contentHeight pixels, which
			// already includes the extra view height.
			if (scrolled > this.contentHeight && this.speedStop != 0)
				this.finished = true;
			// without automatic scrolling, keep the text inside its bounds
			if (this.speedStop == 0 && touchPressed) {
				// contentHeight carries one extra view height, so this equals the body height
				// minus one view: body 300 and view 100 give 400 - 200 = 200.
				int lastScroll = this.contentHeight - 2 * this.visibleHeight;
				if (this.scrollY < 0)
					this.scrollY = -1;
				else if (scrolled > lastScroll)
					this.scrollY = lastScroll + 1 << 10;
			}
		}
		// Leaving needs a key press after the end, or an exit request at any time; the request is
		// cleared first so it does not fire again on the next screen.
		if ((ScreenBase.game.anyKeyPressed() && this.finished) || ScreenBase.game.exitRequested) {
			ScreenBase.game.exitRequested = false;
			if (this.onExit != null) {
				ScreenBase.game.setScreen(this.onExit);
			} else if (this.parent != null) {
				ScreenBase.game.goBack();
			}
		}
	}
}
