package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A control at (x, y) of width by height that shows a value in a font.
 */
public abstract class Control {
	public int x;
	public int y;
	public int width;
	public int height;
	public Font font;
	public String value;

	public abstract void drawNormal(Graphics graphics);

	public abstract void drawHighlighted(Graphics graphics);

	public abstract void drawOverlay(Graphics graphics, int n);
}
