/*
 * Checks GomokuGame's AI, using the canvas from Phone.mainMenu(), which is built once for the
 * class. Stones go in through the private setCell by reflection, so the game's counts and history
 * follow. The AI must finish its own four before blocking, must block the player's four, and must
 * leave a full board in overlay state 9.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The AI's rules, with the game's canvas as its listener.
 */
public class AiTest {
	private static GameCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		canvas = Phone.mainMenu();
	}

	/** A move as the game makes it, so that its counts and history follow. */
	static void place(final GomokuGame game, final int row, final int col, final int value) throws Exception {
		// setCell takes three int parameters; invoke needs them boxed as Integer.
		final Method setCell = GomokuGame.class.getDeclaredMethod("setCell", new Class[] { int.class, int.class, int.class });
		setCell.setAccessible(true);
		setCell.invoke(game, new Object[] { new Integer(row), new Integer(col), new Integer(value) });
	}

	@Test
	public void theAiCompletesItsOwnFiveBeforeBlocking() throws Exception {
		final GomokuGame game = new GomokuGame(canvas, 15, false, 1);
		// Row 9, columns 3 to 6, holds four AI stones (1), and row 5 four player stones (2). Both
		// rows are open at both ends.
		for (int col = 3; col < 7; ++col) {
			place(game, 5, col, 2);
			place(game, 9, col, 1);
		}
		game.aiMove();
		assertTrue(game.board[9][2] == 1 || game.board[9][7] == 1);
		// A sum of 0 means neither end of the player's row was taken.
		assertEquals(0, game.board[5][2] + game.board[5][7]);
	}

	@Test
	public void theAiBlocksThePlayersFour() throws Exception {
		final GomokuGame game = new GomokuGame(canvas, 15, false, 1);
		for (int row = 3; row < 7; ++row) {
			place(game, row, 10, 2);
		}
		place(game, 12, 2, 1);
		game.aiMove();
		assertTrue(game.board[2][10] == 1 || game.board[7][10] == 1);
	}

	@Test
	public void aFullBoardIsADraw() throws Exception {
		final GomokuGame game = new GomokuGame(canvas, 15, false, 1);
		for (int row = 0; row < 15; ++row) {
			for (int col = 0; col < 15; ++col) {
				// Written straight into board, bypassing setCell. (row + col) % 2 alternates 1 and
				// 2, so no cell is left empty.
				game.board[row][col] = 1 + (row + col) % 2;
			}
		}
		game.aiMove();
		assertEquals(9, GameCanvas.overlayState);
	}
}
