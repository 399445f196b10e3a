/**
 * Holds one wrapped line and its centring offset, half of max minus min: max 100 and min 60 give
 * 20.
 */
public final class TextLine {

	public String text;
	public int centerX;

	public TextLine(String text, int width, int min, int max) {
		this.text = text;

		this.centerX = max - min >> 1;
	}
}
