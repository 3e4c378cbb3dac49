package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of items stacked from the top of its content area. primary is the item that it
 * selects once loaded; secondary, which may be null, is shown only while it loads.
 */
public final class GameScreen
extends Widget {
	public Vector items = new Vector();
	public Widget primary;
	public Widget secondary;

	/**
	 * The slow part, run off the UI thread: lays the screen's items out.
	 */
	public static final void load(final GameScreen gameScreen) {
		gameScreen.rebuild();
	}

	/**
	 * Lays the items out again from the top.
	 */
	public final void rebuild() {
		final Vector vector = this.items;
		this.items = new Vector();
		for (int i = 0; i < vector.size(); ++i) {
			this.attach((Widget)vector.elementAt(i));
		}
	}

	/**
	 * Adds the item below the others, moving its content area with its frame.
	 */
	public final void attach(final Widget widget) {
		int top = this.contentY;
		if (!this.items.isEmpty()) {
			final Widget last = (Widget)this.items.lastElement();
			top = last.frameY + last.frameHeight;
		}
		widget.contentY += top - widget.frameY;
		widget.frameY = top;
		this.items.addElement(widget);
	}

	public final void paint(final Graphics graphics) {
		super.paint(graphics);
		for (int i = 0; i < this.items.size(); ++i) {
			((Widget)this.items.elementAt(i)).paint(graphics);
		}
	}
}
