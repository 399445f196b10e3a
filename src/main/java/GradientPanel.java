import javax.microedition.lcdui.Graphics;

public final class GradientPanel extends PagedTextWidget {
	public int topColor;
	public int bottomColor;
	public int borderColor;
	public int padding;
	public int textInsetX;
	public int textOffsetY;

	public GradientPanel(String label, FontBase font, int width,
			int topColor, int bottomColor, int borderColor) {
		this(label, font, width, -1, topColor, bottomColor, borderColor);
	}

	public GradientPanel(String text, FontBase font, int maxWidth, int maxLines,
			int topColor, int bottomColor, int mainColor) {
		// A line limit of -1 is passed on unchanged. Any other limit is reduced by 3 * 2.
		super(text, font, maxWidth, maxLines == -1 ? -1 : maxLines - 3 * 2, 3);
		this.textOffsetY = 0;
		this.textInsetX = 3;
		this.padding = 3;
		this.topColor = topColor;
		this.bottomColor = bottomColor;
		this.borderColor = mainColor;
	}

	public final void draw(Graphics graphics2, int x, int y) {
		x += this.offsetX;
		y += this.offsetY;
		TextPage textlines = this.lines[this.pageIndex];
		int k = textlines.lineCount;
		int l = this.width;
		// The height is at least 2 * padding, which is 6, so the division below is never by zero
		// while height is not negative.
		int i1 = this.height + 2 * this.padding;
		// 10-bit fixed-point step of the gradient per row
		int j1 = 1048576 / i1;
		int k1 = 0;
		if (this.topColor == this.bottomColor) {
			graphics2.setColor(this.topColor);
			graphics2.fillRect(x, y, l, i1);
		} else {
			for (int l1 = 0; l1 < i1; l1++) {
				// For example, a height of 64 gives a step of 16384, so the blend weight runs from
				// 0 to 1008 in steps of 16.
				int i2 = k1 >> 10;
				int color = GfxUtil.blend(this.topColor, this.bottomColor, i2);
				graphics2.setColor(color);
				graphics2.drawLine(x, y + l1, x + l - 1, y + l1);
				k1 += j1;
			}

		}
		// The border is drawn after the fill so it stays on top.
		graphics2.setColor(this.borderColor);
		graphics2.drawRect(x, y, l, i1);
		for (int j2 = 0; j2 < k; j2++) {
			int k2 = j2 * this.lineHeight;
			this.font.drawString(graphics2, textlines.lines[j2].text,
					x + textlines.lines[j2].centerX + this.textInsetX, y
							+ this.textOffsetY + k2 + this.padding);
		}

	}

	/**
	 * Returns true and changes nothing when page is past the end. Otherwise it recomputes the
	 * height and anchors again.
	 */
	public final boolean advancePage(int page) {
		if (page >= this.lineCount)
			return true;
		this.pageIndex = page;
		this.height = this.lines[this.pageIndex].lineCount * this.lineHeight;
		setAnchor(this.anchor);
		return false;
	}
}
