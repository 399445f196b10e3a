/**
 * Splits a string into tokens, where a token is a run of characters from code 32 up, other than
 * space and the chosen separator and quote characters. setSource must come first. Each nextToken
 * then skips delimiters and returns the next run, and it returns null once the text is used up.
 * Afterwards separatorCount and quoteCount hold how many separators and quotes were skipped just
 * before the returned token.
 */
public final class DelimitedTokenizer
{
    public DelimitedTokenizer()
    {
        allowed = new boolean[256];
        // Codes from 32 up are token characters (the table holds those below 256); control codes,
        // and then space, separate tokens.
        for (int i = 0; i < 256; i++)
            allowed[i] = i >= 32;

        disallowChar(' ');
    }

    private void disallowChar(char ch)
    {
        allowed[ch] = false;
    }

    public final String nextToken()
    {
        if (exhausted)
            return null;

        separatorCount = 0;
        quoteCount = 0;

        // pos >= end is tested first so charAt is never called past the end; for "a,,b" with ','
        // as separator, the second call skips both commas, leaving tokenStart 3 and separatorCount
        // 2.
        while (pos >= end || !isTokenChar(text.charAt(pos))) {
            pos++;
            tokenStart = pos;

            if (pos >= end) {
                exhausted = true;
                return null;
            }
        }

        final int lastSepCount = separatorCount;
        final int lastQuoteCount = quoteCount;

        // Reaching end enters the loop once more so pos can pass end, which marks the tokenizer
        // exhausted and steps pos back; "b" is still returned, and the next call gives null.
        while (pos >= end || isTokenChar(text.charAt(pos))) {
            pos++;

            if (pos > end) {
                exhausted = true;
                pos--;
                break;
            }
        }

        // The character that stopped the scan was counted as well; restoring the saved counts
        // drops it.
        separatorCount = lastSepCount;
        quoteCount = lastQuoteCount;

        return text.substring(tokenStart, pos);
    }

    public final void setSource(String source, char separator, char quote)
    {
        this.separator = separator;
        this.quote = quote;
        exhausted = false;
        text = source;
        pos = 0;
        tokenStart = 0;
        end = text.length();
    }

    private boolean isTokenChar(char ch)
    {
        // Codes beyond the 256-entry table count as token characters.
        boolean delimiter = ch >= allowed.length || allowed[ch];

        if (ch == separator) {
            delimiter = false;
            separatorCount++;
        }

        if (ch == quote) {
            delimiter = false;
            quoteCount++;
        }

        return delimiter;
    }

    public String text;
    public int pos;
    public int tokenStart;
    public int end;
    public int quoteCount;
    public int separatorCount;
    public char separator;
    public char quote;
    public boolean[] allowed;
    public boolean exhausted;
}
