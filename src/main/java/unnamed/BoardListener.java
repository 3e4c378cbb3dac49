package unnamed;

/**
 * What GomokuGame tells the screen that shows its board.
 */
public interface BoardListener {
	/**
	 * result: 0 the AI is thinking, 1 the player made five, 2 the AI made five, 3 a draw.
	 */
	void showMessage(String text, int colour, int result);

	void repaintCell(int row, int col);

	void showStatus(String text);
}
