import java.util.Vector;

/**
 * One page of wrapped text, its lines in order.
 */
public final class TextPage
{
    public TextLine[] lines;
    public int lineCount;

    /**
     * The lines are copied: TextWrapper goes on using the vector.
     */
    public TextPage(Vector source)
    {
        lineCount = source.size();
        lines = new TextLine[lineCount];
        source.copyInto(lines);
    }

    public final void dispose()
    {
        lines = null;
    }
}
