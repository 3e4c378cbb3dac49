package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * What is on show: slots[n] is the widget of mode n (0 a screen, 1 a popup), painted in that
 * order on the display canvas.
 */
public final class GameData {
	public static Widget[] slots = new Widget[2];
	public static Canvas display;

	public static final void refresh() {
		display.repaint();
	}
}
