package goBand;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GomokuGame;

/**
 * The MIDlet that the phone starts. It shows one GameCanvas, full screen, and starts its loop.
 */
public class FIRMIDlet extends MIDlet {
	/** The canvas of the running game, where TitleScreen reaches it. */
	public static GameCanvas canvas;

	/**
	 * A resume after pauseApp shows the same canvas again.
	 */
	protected void startApp() {
		if (canvas == null) {
			canvas = new GameCanvas(this);
			canvas.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(canvas);
			canvas.startThread();
			return;
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(final boolean unconditional) {
		GameCanvas.running = false;
	}

	/**
	 * A new game on a 15 by 15 board at that level, with the cursor at the centre.
	 */
	public final void startLevel(final int level) {
		canvas.game = new GomokuGame(canvas, 15, false, level);
		canvas.cursorRow = 7;
		canvas.cursorCol = 7;
		canvas.showStatus("请落子...");
	}
}
