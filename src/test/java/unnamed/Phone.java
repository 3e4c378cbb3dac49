package unnamed;

import goBand.FIRMIDlet;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator without a window, and plays the game's keys as a player would.
 */
public final class Phone {
	public static final int UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, FIRE = 53, ZERO = 48, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	public interface Condition {
		boolean holds();
	}

	public static void start(final String midlet) {
		Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml", "--appclassloader", "system", midlet });
	}

	/** Held for two frames: the canvas drops a press released within one. */
	public static void press(final int keyCode) throws InterruptedException {
		FIRMIDlet.canvas.keyPressed(keyCode);
		Thread.sleep(200);
		FIRMIDlet.canvas.keyReleased(keyCode);
		Thread.sleep(100);
	}

	/** The colour at (x, y) of the image, without alpha. */
	public static int pixel(final Image image, final int x, final int y) {
		final int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	public static void waitFor(final String what, final Condition condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.holds(); ++i) {
			Thread.sleep(50);
		}
		if (!condition.holds()) {
			throw new AssertionError("timed out waiting for " + what);
		}
	}

	public static void waitForState(final int state, final int subState) throws InterruptedException {
		waitFor("state " + state + "/" + subState, new Condition() {
			public boolean holds() {
				return GameCanvas.state == state && (state != 3 || GameCanvas.subState == subState);
			}
		});
	}

	/** Starts the game and goes on silently through the sound question and the intro. */
	public static GameCanvas mainMenu() throws InterruptedException {
		start("goBand.FIRMIDlet");
		waitForState(1, 0);
		press(RIGHT_SOFT);
		press(FIRE);
		waitForState(3, 0);
		return FIRMIDlet.canvas;
	}

	/** From the main menu: game menu, free play, the level under the cursor, then play. */
	public static void freeGame() throws InterruptedException {
		GameCanvas.menuCursor = 0;
		press(FIRE);
		press(DOWN);
		press(FIRE);
		waitForState(3, 11);
		press(FIRE);
		waitForState(4, 0);
	}

	/** From play, through the in-game menu's fourth entry, back to the main menu. */
	public static void leaveGame() throws InterruptedException {
		press(LEFT_SOFT);
		GameCanvas.menuCursor = 3;
		press(FIRE);
		press(FIRE);
	}

	/** Four of the player's stones in the top row, then fire on the fifth. */
	public static void winGame() throws InterruptedException {
		final GameCanvas canvas = FIRMIDlet.canvas;
		for (int col = 0; col < 4; ++col) {
			canvas.game.board[0][col] = 2;
		}
		canvas.cursorRow = 0;
		canvas.cursorCol = 4;
		press(FIRE);
	}

	/** On a score screen: submits the score, accepting the network prompt if it shows, then goes back. */
	public static void submitScore() throws InterruptedException {
		press(LEFT_SOFT);
		if (GameCanvas.networkPrompt && !GameCanvas.networkAccepted) {
			press(LEFT_SOFT);
		}
		press(RIGHT_SOFT);
	}
}
