/*
 * Draws a CharCodeField inside a black box with a white outline; the field grows by 6 pixels each
 * way, so the characters sit 3 pixels in from each edge.
 */
import javax.microedition.lcdui.Graphics;

public final class FramedTextBox extends CharCodeField
{
    public FramedTextBox(FontBase cursorFont, FontBase font, int maxLength, int slot)
    {
        super(cursorFont, font, maxLength, slot);
        height += 6;
        width += 6;
    }

    public final void draw(Graphics g, int posX, int posY)
    {
        final int renderX = posX + offsetX;
        final int renderY = posY + offsetY;

        g.setColor(GfxUtil.COLOR_BLACK);
        g.fillRect(renderX, renderY, width, height);
        g.setColor(GfxUtil.COLOR_WHITE);
        g.drawRect(renderX, renderY, width, height);
        // The +3 moves the cells inside the frame; the inherited draw still adds offsetX and
        // offsetY.
        super.draw(g, posX + 3, posY + 3);
    }
}
