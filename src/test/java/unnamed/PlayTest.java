/*
 * Plays moves on the board of one MIDlet that is started once for the class, with each test
 * beginning a free game from the main menu. On the board, 2 marks the player's stones, 1 the AI's
 * and 0 an empty cell, so counting cells checks how many moves each side has. Each test returns to
 * the main menu, because the next test's setup waits for it there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {
	private static GameCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		canvas = Phone.mainMenu();
	}

	/** Each test starts a free game from the main menu. */
	@Before
	public void newGame() throws Exception {
		Phone.waitForState(3, 0);
		Phone.freeGame();
	}

	/**
	 * Scans the whole 15×15 board and counts the cells that hold value.
	 */
	private static int count(final GomokuGame game, final int value) {
		int n = 0;
		for (int row = 0; row < 15; ++row) {
			for (int col = 0; col < 15; ++col) {
				n += game.board[row][col] == value ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void fireAtTheCursorPlaysAndTheAiAnswers() throws Exception {
		// The cursor starts at row 7. UP and LEFT then move it to (6, 6).
		assertEquals(7, canvas.cursorRow);
		Phone.press(Phone.UP);
		Phone.press(Phone.LEFT);
		Phone.press(Phone.FIRE);
		assertEquals(2, canvas.game.board[6][6]);
		assertEquals(1, count(canvas.game, 1));
		final int row = canvas.game.lastMove.row;
		final int col = canvas.game.lastMove.col;
		assertEquals(1, canvas.game.board[row][col]);
		canvas.cursorRow = row;
		canvas.cursorCol = col;
		// Firing on the AI's cell places nothing, so both counts stay at one.
		Phone.press(Phone.FIRE);
		assertEquals(1, count(canvas.game, 1));
		assertEquals(1, count(canvas.game, 2));
		Phone.leaveGame();
	}

	@Test
	public void zeroTakesBackTheLastTwoMoves() throws Exception {
		Phone.press(Phone.FIRE);
		final Cell reply = new Cell();
		// Copies the reply's row and column so they can be compared after the undo.
		reply.copyFrom(canvas.game.lastMove);
		canvas.cursorCol = 0;
		Phone.press(Phone.FIRE);
		Phone.press(Phone.ZERO);
		assertEquals(1, count(canvas.game, 1));
		assertEquals(1, count(canvas.game, 2));
		// The second pair of moves, the player's at (7, 0) and the AI's answer, is removed, and
		// lastMove goes back to the first reply.
		assertEquals(0, canvas.game.board[7][0]);
		assertEquals(reply.row, canvas.game.lastMove.row);
		assertEquals(reply.col, canvas.game.lastMove.col);
		Phone.leaveGame();
	}

	@Test
	public void fiveOfThePlayerWinsAndFiveOfTheAiLoses() throws Exception {
		final int score = GameCanvas.score;
		Phone.winGame();
		// Overlay 3 follows a win, which adds 10 to the score. Overlay 4 follows a loss, which
		// sets the score to 0.
		assertEquals(3, GameCanvas.overlayState);
		assertEquals(score + 10, GameCanvas.score);
		assertTrue(GameCanvas.scoreMode);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitForState(3, 0);
		Phone.freeGame();
		for (int col = 0; col < 4; ++col) {
			AiTest.place(canvas.game, 0, col, 1);
		}
		// The player's move lands away from row 0, so the AI completes five at (0, 4).
		canvas.cursorRow = 14;
		Phone.press(Phone.FIRE);
		assertEquals(1, canvas.game.board[0][4]);
		assertEquals(4, GameCanvas.overlayState);
		assertEquals(0, GameCanvas.score);
		Phone.submitScore();
		Phone.waitForState(3, 11);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.press(Phone.RIGHT_SOFT);
	}
}
