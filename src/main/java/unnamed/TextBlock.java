package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Lines of text painted inside its bounds, one every font height plus 1 pixel.
 */
public final class TextBlock {
	private final String[] lines;
	private final Font font;
	private int x;
	private int y;
	private int width;
	private int height;

	public TextBlock(final String[] lines, final Font font) {
		this.lines = lines;
		this.font = font;
	}

	public final void setBounds(final int x, final int y, final int width, final int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * The lines are left-aligned 5 pixels in and clipped to the bounds; the caller's clip is put
	 * back afterwards.
	 */
	public final void paint(final Graphics graphics) {
		TextUtil.saveClip(graphics);
		graphics.clipRect(this.x, this.y, this.width, this.height);
		graphics.setFont(this.font);
		graphics.setColor(0);
		for (int i = 0; i < this.lines.length; ++i) {
			graphics.drawString(this.lines[i], this.x + 5, this.y + i * (this.font.getHeight() + 1), 20);
		}
		TextUtil.restoreClip(graphics);
	}
}
