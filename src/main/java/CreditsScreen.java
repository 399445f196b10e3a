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

	/**
	 * The title takes one font height at the top. The scroll area is the rest of unitScale.
	 */
	private CreditsScreen(String text, FontBase font) {
		this.font = null;
		this.lineGap = 0;
		this.font = font;
		this.left = 0;
		int fontHeight = font.getHeight();
		this.fontHeight = fontHeight;
		this.top = fontHeight;
		this.width = screenWidth;
		int visibleHeight = unitScale;
		int top = this.top;
		this.visibleHeight = visibleHeight - top;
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
		// Index 0 of the wrap result gives the title and index 1 the scrolling page. The text must
		// produce at least two entries.
		TextPage[] textlines = TextWrapper.wrapText(this.text, '\n', '^', this.font, this.width);
		this.title = textlines[0].lines[0].text;
		this.page = textlines[1];
		this.contentHeight = this.page.lineCount
				* (this.fontHeight + this.lineGap);
		if (this.contentHeight < this.visibleHeight) {
			this.atEnd = true;
			// scrollY is 10-bit fixed point. For example, a view of 200 and content of 120 give
			// -(80 << 10) / 2, so the text sits 40 px lower and is centred.
			this.scrollY = -(this.visibleHeight - this.contentHeight << 10) / 2;
		}
		// Adding one view height lets auto-scroll end only after the last line has left the view.
		this.contentHeight += this.visibleHeight;
	}

	public final void clearAll() {
		this.page = null;
	}

	public final void render(Graphics graphics2) {
		if (this.showGrid) {
			graphics2.setColor(GfxUtil.COLOR_BLACK);
			for (int i1 = 0; i1 < ScreenBase.screenWidth; i1++)
				if (i1 % 2 == 0)
					graphics2.drawLine(i1, 0, i1, ScreenBase.unitScale);

			for (int i1 = 0; i1 < ScreenBase.unitScale; i1++)
				if (i1 % 2 == 0)
					graphics2.drawLine(0, i1, ScreenBase.screenWidth, i1);

		}
		if (this.finished) {
			this.font.drawCentered(graphics2, message,
					ScreenBase.unitScale / 2);
			return;
		}
		int k1 = this.left;
		int j1 = this.top - (this.scrollY >> 10);
		// When auto-scrolling, the text starts one view height down so it scrolls in from the
		// bottom.
		if (this.speedStop != 0)
			j1 += this.visibleHeight;
		graphics2.setColor(this.textColor);
		
		this.font.drawCentered(graphics2, this.title, 0);
		ScreenBase.game.setClipArea(graphics2, this.left, this.top,
				this.width, this.visibleHeight);
		TextLine[] textlines = this.page.lines;
		for (int k = 0; k < this.page.lineCount; k++) {
			if (j1 < ScreenBase.unitScale) {
				// Only lines whose y lies between 1 and unitScale are drawn.
				if (j1 > 1) {
					this.font.drawString(graphics2, textlines[k].text,
							k1 + textlines[k].centerX,
							j1);
				}
			}
			j1 += this.font.getHeight() + this.lineGap;
		}
		ScreenBase.game.restoreClip(graphics2);
	}

	public final void setSpeeds(int i, int j, int k) {
		this.speedStop = j;
		this.speedDown = k;
		this.speedUp = i;
	}

	/**
	 * Vertical input picks a speed, and horizontal input overrides it with 0. For directionY -1, 0
	 * or 1, touchPressed is set whenever atEnd is false.
	 */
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
				if (ScreenBase.game.directionX != 0) {
					this.speed = 0;
					touchPressed = true;
				}
			}
			this.scrollY += this.speed * deltaTime;
			int i1 = this.scrollY >> 10;
			if (i1 > this.contentHeight && this.speedStop != 0)
				this.finished = true;
			// without automatic scrolling, keep the text inside its bounds
			if (this.speedStop == 0 && touchPressed) {
				// contentHeight already includes one view height, so this limit is the scroll at
				// which the last line reaches the bottom.
				int j1 = this.contentHeight - 2 * this.visibleHeight;
				if (this.scrollY < 0)
					this.scrollY = -1;
				else if (i1 > j1)
					this.scrollY = j1 + 1 << 10;
			}
		}
		// Once finished, any key leaves; an exit request leaves at any time. onExit is preferred
		// over going back.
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
