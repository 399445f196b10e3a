/*
 * Backs FontBase with one platform font: widths and height come straight from it, and each
 * character is drawn anchored at its top-left corner.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The phone's small proportional font, drawn in this renderer's colour.
 */
public final class FontRenderer extends FontBase
{
    public final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public int charWidth(char c)
    {
        return font.charWidth(c);
    }

    public int getHeight()
    {
        return font.getHeight();
    }

    public void drawChar(Graphics g, char c, int posX, int posY)
    {
        // Colour and font are set for each character, since other drawing on the same Graphics may
        // change them between calls.
        g.setColor(color);
        g.setFont(font);
        g.drawChar(c, posX, posY, Graphics.TOP | Graphics.LEFT);
    }
}
