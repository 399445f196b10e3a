/*
 * Base for fonts whose subclasses supply charWidth, getHeight and drawChar. Text drawing,
 * measuring and alignment are built on those three by advancing x by each character's width.
 */
import javax.microedition.lcdui.Graphics;

public abstract class FontBase extends ScreenBase
{
    public void drawString(Graphics g, String text, int startX, int baselineY)
    {
        int currentX = startX;

        for (int charIdx = 0; charIdx < text.length(); charIdx++) {
            final char ch = text.charAt(charIdx);
            drawChar(g, ch, currentX, baselineY);
            currentX += charWidth(ch);
        }
    }

    public final void drawAligned(Graphics g, String text, int x, int y, int alignment)
    {
        int drawX = -1000000000;
        int drawY = -1000000000;
        final int textWidth = stringWidth(text);

        // Bits 8, 4 and 1 are the Graphics RIGHT, LEFT and HCENTER anchors, tested in that order;
        // with HCENTER, a 40-pixel string at x 100 starts at 80.
        if ((alignment & 8) > 0)
            drawX = x - textWidth;
        else if ((alignment & 4) > 0)
            drawX = x;
        else if ((alignment & 1) > 0)
            drawX = x - textWidth / 2;

        // Bits 0x10, 0x20 and 2 are TOP, BOTTOM and VCENTER; the resulting y goes to drawChar as
        // its y.
        if ((alignment & 0x10) > 0)
            drawY = y;
        else if ((alignment & 0x20) > 0)
            drawY = y - getHeight();
        else if ((alignment & 2) > 0)
            drawY = y - getHeight() / 2;

        // If either axis has no recognised bit, the sentinel stays and nothing is drawn.
        if (drawX != -1000000000 && drawY != -1000000000) {
            drawString(g, text, drawX, drawY);
        }
    }

    public abstract int charWidth(char c);

    public abstract int getHeight();

    public abstract void drawChar(Graphics g, char c, int posX, int posY);

    public final void drawCentered(Graphics g, String text, int logicalY)
    {
        final int textWidth = stringWidth(text);
        // Uses the screen width copied in ScreenBase, so the text is centred on the whole screen.
        drawString(g, text, (screenWidth - textWidth) / 2, logicalY);
    }

    public final void setColor(int r, int g, int b)
    {
        color = GfxUtil.rgb(r, g, b);
    }

    public int color;

    public int stringWidth(String text)
    {
        int totalWidth = 0;

        for (int i = 0; i < text.length(); i++) {
            totalWidth += charWidth(text.charAt(i));
        }

        return totalWidth;
    }

    public FontBase()
    {
        color = GfxUtil.COLOR_WHITE;
    }
}
