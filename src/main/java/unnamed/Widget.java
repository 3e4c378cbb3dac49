package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A framed area of the screen with a content area inside it. Its mode is its slot in
 * GameData.slots, where activate() puts it on show.
 */
public class Widget {
	public int frameX;
	public int frameY;
	public int frameWidth;
	public int frameHeight;
	public int contentX;
	public int contentY;
	public int contentWidth;
	public int contentHeight;
	public boolean selected;
	private byte mode;
	private TextBlock content;

	/**
	 * The frame starts 20 pixels in from the sides of a 240-pixel screen, 100 pixels down and 120
	 * high; the content area fills it.
	 */
	public Widget() {
		this.frameX = 20;
		this.frameY = 100;
		this.frameWidth = 200;
		this.frameHeight = 120;
		this.contentX = this.frameX;
		this.contentY = this.frameY;
		this.contentWidth = this.frameWidth;
		this.contentHeight = this.frameHeight;
	}

	public final void setMode(final byte mode) {
		this.mode = mode;
	}

	public final void setContent(final TextBlock content) {
		this.content = content;
	}

	public final void activate() {
		GameData.slots[this.mode] = this;
	}

	/**
	 * Paints the content inside the content area, wherever the widget has been moved.
	 */
	public void paint(final Graphics graphics) {
		if (this.content != null) {
			this.content.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
			this.content.paint(graphics);
		}
	}
}
