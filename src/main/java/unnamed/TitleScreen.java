package unnamed;

import goBand.FIRMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * State 0, the first screen. It loads no images: the game's name is drawn with Graphics alone.
 * After 25 ticks (about 2 s at 80 ms a tick), or at any key, the canvas moves on to state 1.
 */
public final class TitleScreen {
	private int ticks = 0;

	public final void update() {
		if (GameCanvas.anyKeyPressed()) {
			GameCanvas.clearKeys();
			FIRMIDlet.canvas.changeState(1);
		}
	}

	public final void tick() {
		if (++this.ticks > 25) {
			FIRMIDlet.canvas.changeState(1);
		}
	}

	public static final void draw(final Graphics graphics) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(16776960);
		graphics.drawString("五子棋", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 0x11);
	}
}
