/*
 * Builds a GameScreen of two stacked items, a LabelBox and a MessagePopup, and paints them all on
 * one anonymous Canvas. The screen is handed to a GameLoadThread only after the canvas is current.
 * Each paint draws in layers: white ground, label, screen, item outlines (red when selected, grey
 * otherwise), then the popup while GameData.slots[1] holds a widget. Fire calls the popup's
 * clearSlot and repaints.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameData;
import unnamed.GameLoadThread;
import unnamed.GameScreen;
import unnamed.LabelBox;
import unnamed.MessagePopup;
import unnamed.TextFactory;
import unnamed.Theme;
import unnamed.Widget;

/**
 * Example of the widget classes: a GameScreen loaded by GameLoadThread, a LabelBox above it and a
 * MessagePopup over them. Fire closes the popup.
 */
public class WidgetExample extends MIDlet {
	private final GameScreen screen = new GameScreen();
	/**
	 * Null until startApp, and paint reads both, so startApp has to run before the first paint.
	 */
	private LabelBox label;
	private MessagePopup popup;

	private final Canvas canvas = new Canvas() {
		protected void paint(final Graphics graphics) {
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
			WidgetExample.this.label.drawHighlighted(graphics);
			WidgetExample.this.screen.paint(graphics);
			// The outlines come after screen.paint so they lie over the item text.
			for (int i = 0; i < WidgetExample.this.screen.items.size(); ++i) {
				final Widget item = (Widget)WidgetExample.this.screen.items.elementAt(i);
				graphics.setColor(item.selected ? 0xFF0000 : 0xC0C0C0);
				// drawRect covers width + 1 pixels, so frameWidth - 1 outlines exactly the frame:
				// a 200-wide frame at x 20 spans 20 to 219.
				graphics.drawRect(item.frameX, item.frameY, item.frameWidth - 1, item.frameHeight - 1);
			}
			if (GameData.slots[1] != null) {
				WidgetExample.this.popup.drawFrame(graphics);
				WidgetExample.this.popup.paint(graphics);
			}
		}

		protected void keyPressed(final int keyCode) {
			// Every other key is ignored.
			if (this.getGameAction(keyCode) == Canvas.FIRE) {
				WidgetExample.this.popup.clearSlot();
				this.repaint();
			}
		}
	};

	private static Widget item(final String text) {
		final Widget widget = new Widget();
		// One line of the font plus 6 pixels: a 16-pixel font gives a 22-pixel item. Width stays
		// 200 from Widget(), and the text wraps to that.
		widget.frameHeight = widget.contentHeight = Theme.bodyFont.getHeight() + 6;
		widget.setContent(TextFactory.createBlock(text, widget.contentWidth, Theme.bodyFont));
		return widget;
	}

	protected void startApp() {
		// The screen size and display are set before any widget below is built.
		GameCanvas.screenWidth = this.canvas.getWidth();
		GameCanvas.screenHeight = this.canvas.getHeight();
		GameData.display = this.canvas;
		this.label = new LabelBox("名字", Theme.bodyFont, 200);
		this.label.x = 20;
		this.label.y = 40;
		this.label.value = "玩家一";
		// attach stacks items from the screen's contentY of 100: this item takes frameY 100, and
		// with 22-pixel items the next one gets 122.
		this.screen.attach(item("第一项"));
		// primary is kept but not attached; secondary joins the visible items.
		this.screen.secondary = item("读取中...");
		this.screen.primary = item("读取完成");
		this.screen.attach(this.screen.secondary);
		this.popup = new MessagePopup();
		this.popup.showText("这是一个消息框：文字太长时，它会变高并在屏幕上居中。按确认键关闭。");
		this.popup.activate();
		Display.getDisplay(this).setCurrent(this.canvas);
		new GameLoadThread(this.screen).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(final boolean unconditional) {
	}
}
