/*
 * Animates one string drawn in a single font, keeping its position in fixed point scaled by 1024.
 * init centres the text for a timed display. start places it for a scroll left or up, where the x
 * or y argument acts as the speed. isFinished both moves a scrolling text by speed times frame
 * time and reports whether it has ended, so it must be called each frame before draw.
 */
import javax.microedition.lcdui.Graphics;

public final class ScrollingText extends ScreenBase
{

	public DataUtils viewport;
	
	private static final int STATE_FADE_OUT = 1;
	private static final int STATE_SCROLL_LEFT = 2;
	private static final int STATE_SCROLL_UP = 3;
	
	public ScrollingText(DataUtils display)
	{
		viewport = display;
	}

	// positions are kept in fixed point, scaled by 1024
	public final void init(String s, int duration, FontBase font)
	{
		state = 0;
		text = s;
		// The timed states end once viewport.currentTime reaches this value.
		endTime = viewport.currentTime + (long)duration;
		this.font = font;
		int width = font.stringWidth(s);
		int height = font.getHeight();
		// Example: a 240-wide screen and 100-wide text give posX 70, stored as 71680.
		posX = ((viewport.screenWidth - width) / 2) + 0;
		posY = ((viewport.screenHeight - height) / 2) + 0;
		textWidth = font.stringWidth(s);
		posX *= 1024;
		posY *= 1024;
	}

	public final void start(String text, FontBase font, int x, int y, int type)
	{
		init(text, 0, font);
		state = type;
		this.posX = x;
		this.posY = y;
		switch(type)
		{
		case STATE_SCROLL_LEFT:
			// A negative speed starts the text at the right edge, and any other speed starts it
			// just off the left edge.
			speedX = x;
			x = speedX < 0 ? viewport.screenWidth : -textWidth;
			break;

		case STATE_SCROLL_UP:
			speedY = y;
			y = speedY < 0 ? viewport.screenHeight : -font.getHeight();
			break;
		}
		posX = x * 1024;
		posY = y * 1024;
	}

	public final void draw(Graphics g)
	{
		font.drawString(g, text, posX / 1024, posY / 1024);
	}

	public final boolean isFinished()
	{
		switch(state)
		{
		case 0:
		case STATE_FADE_OUT:
			return viewport.currentTime >= endTime;
	
		case STATE_SCROLL_LEFT: 
			// Speed is added straight to the fixed-point value, so it counts in 1/1024 pixel per
			// time unit.
			posX += (speedX * ScreenBase.game.frameTime) << 0;
			return speedX < 0 ? (posX / 1024) < -(textWidth + viewport.screenWidth) : (posX / 1024) > viewport.screenWidth;

		case STATE_SCROLL_UP:
			posY += (speedY * ScreenBase.game.frameTime) << 0;
			// Shifting by 10 multiplies by 1024, so the bounds are compared in fixed point.
			return speedY < 0 ? posY < -(font.getHeight() << 10) : posY > (viewport.screenHeight << 10);
			
		}
		return false;
	}

	public FontBase font;
	public String text;
	public int posX, posY;
	public int state;
	public int textWidth;
	public int speedX;
	public int speedY;
	public long endTime;
}
