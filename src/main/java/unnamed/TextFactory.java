package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Makes text blocks.
 */
public final class TextFactory {
	/**
	 * The text wrapped to lines that fit the width in the font.
	 */
	public static final TextBlock createBlock(final String text, final int width, final Font font) {
		return new TextBlock(GameCanvas.wrapText(text, font, width), font);
	}
}
