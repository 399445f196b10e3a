/*
 * Draws one page of wrapped text over a box filled with a vertical colour gradient and outlined in
 * borderColor. The paging base class holds the pages, the current page index, the height and the
 * line height. advancePage switches the page and recomputes the height. draw then paints the
 * background at that height plus padding above and below before writing each line.
 */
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
		// Unless it is -1, maxLines is reduced by 6 before it reaches the base class: 20 becomes
		// 14.
		super(text, font, maxWidth, maxLines == -1 ? -1 : maxLines - 3 * 2, 3);
		this.textOffsetY = 0;
		this.textInsetX = 3;
		this.padding = 3;
		this.topColor = topColor;
		this.bottomColor = bottomColor;
		this.borderColor = mainColor;
	}

	public final void draw(Graphics g, int x, int y) {
		x += this.offsetX;
		y += this.offsetY;
		TextPage page = this.lines[this.pageIndex];
		int lineCount = page.lineCount;
		// The height is at least 2 * padding, which is 6, so the division below is never by zero
		// while height is not negative.
		int height = this.height + 2 * this.padding;
		// 10-bit fixed-point step of the gradient per row
		int step = 1048576 / height;
		int weight = 0;
		// Equal colours need no blending, so one fill replaces the row loop.
		if (this.topColor == this.bottomColor) {
			g.setColor(this.topColor);
			g.fillRect(x, y, this.width, height);
		} else {
			// The blend argument climbs from 0 toward 1024: height 64 gives step 16384, and on row
			// 63 weight is 1032192, so weight >> 10 is 1008.
			for (int row = 0; row < height; row++) {
				int color = GfxUtil.blend(this.topColor, this.bottomColor, weight >> 10);
				g.setColor(color);
				g.drawLine(x, y + row, x + this.width - 1, y + row);
				weight += step;
			}

		}
		g.setColor(this.borderColor);
		g.drawRect(x, y, this.width, height);
		for (int line = 0; line < lineCount; line++) {
			// Lines sit one lineHeight apart, starting padding below the top edge and moved right
			// by textInsetX plus the line's own centring offset.
			int lineY = line * this.lineHeight;
			this.font.drawString(g, page.lines[line].text,
					x + page.lines[line].centerX + this.textInsetX, y
							+ this.textOffsetY + lineY + this.padding);
		}

	}

	public final boolean advancePage(int page) {
		// Returns true without changing anything when the page is not below lineCount; otherwise a
		// page of 4 lines with lineHeight 12 gives height 48, and draw then fills 54 rows.
		if (page >= this.lineCount)
			return true;
		this.pageIndex = page;
		this.height = this.lines[this.pageIndex].lineCount * this.lineHeight;
		setAnchor(this.anchor);
		return false;
	}
}
