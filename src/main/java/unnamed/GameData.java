package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * What is on show: slots[n] is the active widget of mode n (1 is a popup's), and display is the
 * canvas that shows them.
 */
public final class GameData {
	public static Widget[] slots = new Widget[2];
	public static Canvas display;

	public static final void refresh() {
		display.repaint();
	}
}
