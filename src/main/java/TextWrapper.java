/*
 * Splits text into pages of lines that fit a pixel width, using one static tokenizer that holds
 * the read position, so calls must not overlap. Tokens join the current line with a space; a line
 * closes when the next token would reach maxWidth or at a separator, and a page closes on a quote
 * or when the lines exceed maxHeight.
 */
import java.util.Vector;

public final class TextWrapper {

	private static DelimitedTokenizer wrapper;

	public static TextPage[] wrapText(String text, char lineBreak, char paraBreak, FontBase font, int maxWidth) {
		// maxHeight -1 turns off height-based page breaks.
		return wrapText(text, lineBreak, paraBreak, font, maxWidth, -1);
	}

	public static TextPage[] wrapText(String text, char lineBreak, char paraBreak, FontBase font, int maxWidth, int maxHeight) {
		wrapper.setSource(text, lineBreak, paraBreak);
		String wrappedText = "";
		String source = wrapper.nextToken();
		Vector lines = new Vector();
		Vector paragraphs = new Vector();
		int currentWidth = 0;
		while (source != null) {
			// Each separator closes the current line, so two in a row leave an empty line.
			for (int i = 0; i < wrapper.separatorCount; i++) {
				addLine(lines, wrappedText, font, maxWidth);
				wrappedText = "";
			}
			// && binds first, so the -1 check guards only the height test, never the quote test.
			if (wrapper.quoteCount > 0 || font.getHeight() * lines.size() > maxHeight && maxHeight != -1) {
				addLine(lines, wrappedText, font, maxWidth);
				TextPage paragraph = new TextPage(lines);
				paragraphs.addElement(paragraph);
				lines.removeAllElements();
				wrappedText = "";
			}
			currentWidth = font.stringWidth(wrappedText);
			String oldSource = source;
			if (currentWidth != 0) {
				source = new StringBuffer().append(" ").append(source).toString();
			}
			int sourceWidth = font.stringWidth(source);
			// A token that would reach maxWidth starts the next line, without the joining space.
			if (currentWidth + sourceWidth >= maxWidth) {
				addLine(lines, wrappedText, font, maxWidth);
				wrappedText = oldSource;
			} else {
				wrappedText = new StringBuffer().append(wrappedText).append(source).toString();
			}
			source = wrapper.nextToken();
			if (source == null) {
				if (sourceWidth != 0) {
					if (currentWidth == 0) {
						addLine(lines, oldSource, font, maxWidth);
					}
				}
			}
		}
		if (currentWidth != 0) {
			addLine(lines, wrappedText, font, maxWidth);
		}
		TextPage myParagraph = new TextPage(lines);
		paragraphs.addElement(myParagraph);
		TextPage[] paragraphArray = new TextPage[paragraphs.size()];
		paragraphs.copyInto(paragraphArray);
		return paragraphArray;
	}

	private static void addLine(Vector lines, String text, FontBase font, int maxWidth) {
		TextLine line = new TextLine(text, text.length(), font.stringWidth(text), maxWidth);
		lines.addElement(line);
	}
	
	
 static {
		wrapper = new DelimitedTokenizer();
	}
}
