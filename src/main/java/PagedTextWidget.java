/**
 * Shows wrapped text as pages. The constructor wraps the text with TextWrapper into TextPage
 * entries and sizes the widget. Each update turns to the next page on a key press, and the
 * subclass's advancePage decides when the widget is finished.
 */
public abstract class PagedTextWidget extends SpriteWidget
{
    public PagedTextWidget(String text, FontBase font, int maxWidth, int maxHeight, int padding)
    {
        maxLineWidth = 0;
        width = maxWidth;
        this.font = font;
        text.hashCode();

        // The wrap width leaves padding on both sides; a width of 100 with padding 4 wraps to 92.
        lines = TextWrapper.wrapText(text, '|', '^', font, maxWidth - 2 * padding, maxHeight);
        lineCount = lines.length;
        lineHeight = font.getHeight();

        for (int lineIdx = 0; lineIdx < lineCount; lineIdx++) {
            maxLineWidth = Math.max(maxLineWidth, lines[lineIdx].lineCount * lineHeight);
        }

        height = maxLineWidth;

        // A maxHeight of -1 keeps the height taken from the tallest page.
        if (maxHeight != -1)
            height = maxHeight;

        finished = false;
    }

    public final void dispose()
    {
        for (int i = 0; i < lines.length; i++) {
            lines[i].dispose();
            lines[i] = null;
        }
    }

    public abstract boolean advancePage(int increment);

    public final boolean update(int frameTick)
    {
        // dirty is set by processInput from the behavior, so pages turn only while the behavior
        // reports true; keys are then released and reset so one press turns one page.
        if (game.anyKeyPressed() && !finished && dirty) {
            finished = advancePage(pageIndex + 1);
            game.releaseKeys();
            game.resetKeys();
        }

        return finished;
    }

    public TextPage[] lines;
    public FontBase font;
    public int lineHeight;
    public int maxLineWidth;
    public boolean finished;
    public int pageIndex;
    public int lineCount;
}
