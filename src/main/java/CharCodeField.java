/*
 * Edits a fixed-length code one character cell at a time, each cell holding an index into a
 * 63-character set whose index 0, '-', stands for a blank. setText loads a string and starts
 * editing. update is then called each frame and reads, then clears, the shared game input fields
 * to move the cursor, cycle the cell under it or wipe every cell, until fire ends editing and
 * passes getText to the listener. draw renders one 13-pixel cell per character, with the cursor
 * cell in cursorFont.
 */
import javax.microedition.lcdui.Graphics;

public abstract class CharCodeField extends SpriteWidget
{
    public CharCodeField(FontBase cursorFont, FontBase font, int maxLength, int slot)
    {
        cellWidth = 13;
        this.slot = slot;
        listener = null;
        this.maxLength = maxLength;
        this.font = font;
        this.cursorFont = cursorFont;
        charIndices = new int[maxLength];
        finished = true;
        cursorPos = 0;
        height = this.font.getHeight();
        width = maxLength * cellWidth;
        // Centres the cursor underscore in a cell; for an underscore 7 pixels wide that is (13 -
        // 7) / 2 = 3.
        cursorInset = (cellWidth - this.font.charWidth('_')) / 2;
    }

    public final void setText(String text)
    {
        clearChars();
        // Clearing finished is what makes update accept input again; cells past the text length
        // stay 0, and characters past maxLength are dropped.
        finished = false;
        cursorPos = 0;

        final String charSet = "-ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

        if (text == null)
            return;

        for (int i = 0; i < text.length(); i++) {
            if (i < maxLength) {
                int index = charSet.indexOf(text.charAt(i));

                // characters outside the set are shown as blanks
                if (index < 0)
                    index = 0;

                charIndices[i] = index;
            }
        }
    }

    public final void clearChars()
    {
        for (int i = 0; i < maxLength; i++) {
            charIndices[i] = 0;
        }
    }

    public final String getText()
    {
        final String charSet = "-ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

        final char[] buffer = new char[maxLength];
        for (int i = 0; i < maxLength; i++) {
            buffer[i] = charSet.charAt(charIndices[i]);
        }

        String text = new String(buffer);

        // Blanks become spaces so that trim drops the leading and trailing ones; cells 8, 9, 0, 0
        // give "HI--", then "HI".
        text = text.replace('-', ' ');

        return text.trim();
    }

    public void draw(Graphics g, int posX, int posY)
    {
        final String charSet = "-ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

        int x = posX + offsetX;
        final int y = posY + offsetY;

        for (int i = 0; i < maxLength; i++) {
            final char ch = charSet.charAt(charIndices[i]);
            final int charWidth = font.charWidth(ch);
            final int charXOfs = (cellWidth - charWidth) / 2;

            FontBase inputFont = font;

            // The cell under the cursor gets an underscore plus its own character, both drawn in
            // cursorFont.
            if (i == cursorPos) {
                cursorFont.drawChar(g, '_', x + cursorInset, y);
                inputFont = cursorFont;
            }

            inputFont.drawChar(g, ch, x + charXOfs, y);
            x += cellWidth;
        }
    }

    public final boolean update(int frameTick)
    {
        if (finished)
            return true;

        // Wiping sets every cell to the blank index and returns the cursor to the first cell.
        if (game.clearPressed) {
            cursorPos = 0;

            for (int i = 0; i < maxLength; i++) {
                charIndices[i] = 0;
            }
        }

        final String charSet = "-ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

        switch (game.horizontalInput) {
        case -1:
            cursorPos--;

            if (cursorPos < 0)
                cursorPos = maxLength - 1;

            // Zeroing the input consumes it, so one press moves one step rather than one step per
            // frame.
            game.horizontalInput = 0;
            break;

        case 1:
            cursorPos++;

            if (cursorPos >= maxLength)
                cursorPos = 0;

            game.horizontalInput = 0;
            break;
        }

        switch (game.verticalInput) {
        case -1:
            // Up steps forward through the set and wraps: '9' at index 62 goes to 63, which equals
            // the set length and so becomes 0, the blank.
            charIndices[cursorPos]++;

            if (charIndices[cursorPos] >= charSet.length())
                charIndices[cursorPos] = 0;

            game.verticalInput = 0;
            break;

        case 1:
            charIndices[cursorPos]--;

            if (charIndices[cursorPos] < 0)
                charIndices[cursorPos] = charSet.length() - 1;

            game.verticalInput = 0;
            break;
        }

        if (game.firePressed) {
            game.firePressed = false;
            // Once finished, later calls return true at the top without reading input until
            // setText is called again.
            finished = true;

            if (listener != null)
                listener.showMessage(getText());
        }

        return finished;
    }

    public int cellWidth;
    public FontBase font;
    public FontBase cursorFont;
    public MapController listener;
    public int[] charIndices;
    public int cursorPos;
    public boolean finished;
    public int slot;
    public int maxLength;
    public int cursorInset;
}
