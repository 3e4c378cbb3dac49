package unnamed;

/**
 * A position on the board: row from the top, col from the left.
 */
public final class Cell {
	public int row;
	public int col;

	public Cell() {
	}

	/**
	 * A position just off a board of that size, where nothing is marked.
	 */
	public Cell(final int boardSize) {
		this(boardSize, boardSize);
	}

	public Cell(final int row, final int col) {
		this.row = row;
		this.col = col;
	}

	public final void set(final int row, final int col) {
		this.row = row;
		this.col = col;
	}

	public final void copyFrom(final Cell cell) {
		this.set(cell.row, cell.col);
	}

	public final boolean isInside(final int boardSize) {
		return this.row >= 0 && this.row < boardSize && this.col >= 0 && this.col < boardSize;
	}
}
