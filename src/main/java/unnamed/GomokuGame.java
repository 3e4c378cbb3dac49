/*
 * Plays gomoku on a square board of cells holding 0 (empty), 1 (the computer) or 2 (the player),
 * and reports repaints and messages to a listener. playAt places the player's stone and checks for
 * five in a row. If there is none, it runs the computer's turn synchronously through aiThink and
 * aiMove. aiMove tries a fixed priority of move finders, all built on the per-direction counts
 * from runsAround and countsAround and the eight-way step in neighbor. setCell keeps board,
 * stoneCounts, lastMove and a bounded move history in step, and undoMove reverses two moves from
 * that history. The listener must be a Canvas, and also a GameCanvas whenever a finished line is
 * not made of value 1.
 */
package unnamed;

import java.util.Random;
import java.util.Stack;

import javax.microedition.lcdui.Canvas;

public final class GomokuGame {
    /**
     * Receives repaintCell, showMessage and showStatus calls; it is cast to Canvas in aiThink and
     * to GameCanvas when a finished line is not of value 1.
     */
    private BoardListener listener;
    private int boardSize = 15;
    /**
     * Indexed [row][col]; 0 is empty, 1 is placed by aiMove and 2 by playAt.
     */
    public int[][] board;
    /**
     * Moved by setCell and undoMove; setCell repaints both the cell it leaves and the new one.
     */
    public Cell lastMove;
    /**
     * Indexed by cell value: [0] counts empty cells, [1] and [2] count stones; the finders return
     * early when a side has too few stones.
     */
    private int[] stoneCounts;
    /**
     * Holds at most 11 cells, oldest first, which limits how far undoMove can go back.
     */
    private Stack moveHistory;
    /**
     * Marks the trial cell while findFourMove has a stone on it, and is (-1, -1) otherwise.
     */
    public Cell probeCell;
    public boolean gameOver;
    public boolean aiWon;
    /**
     * True only while aiMove runs.
     */
    public boolean thinking;
    private Random random;

    public GomokuGame(BoardListener boardListener, int size, boolean bl, int level) {
        int col;
        this.listener = boardListener;
        this.boardSize = size;
        this.board = new int[size][size];
        for (int i = 0; i < size; ++i) {
            col = 0;
            while (col < size) {
                this.board[i][col] = 0;
                ++col;
            }
        }
        this.stoneCounts = new int[3];
        // Every cell starts empty, so a 15 board starts with 225 empties.
        this.stoneCounts[0] = size * size;
        this.stoneCounts[1] = 0;
        this.stoneCounts[2] = 0;
        this.lastMove = new Cell(size);
        this.moveHistory = new Stack();
        this.probeCell = new Cell(-1, -1);
        this.gameOver = false;
        this.thinking = false;
        this.random = new Random();
    }

    /**
     * Stops at the first stone that lies on a line of at least five. aiWon is set when that
     * line is made of value 1.
     */
    private boolean checkGameOver() {
        // Cleared first so the result depends only on the current board.
        this.gameOver = false;
        int i = 0;
        while (i < this.boardSize) {
            for (int j = 0; j < this.boardSize; ++j) {
                // Empty cells are skipped; any stone on a line of five ends the scan, in row-major
                // order.
                if (this.board[i][j] == 0 || this.findFreeDirection(i, j, 5, -1) == -1) continue;
                this.gameOver = true;
                this.aiWon = this.board[i][j] == 1;
                break;
            }
            if (this.gameOver) break;
            ++i;
        }
        return this.gameOver;
    }

    public final void playAt(int row, int col) {
        // Out-of-range or occupied cells are ignored, and the computer does not reply.
        if (row < 0 || row >= this.boardSize || col < 0 || col >= this.boardSize || this.board[row][col] != 0) {
            return;
        }
        this.setCell(row, col, 2);
        // Checked before the computer's turn, so a finished game gets no reply.
        if (this.checkGameOver()) {
            if (this.aiWon) {
                System.out.println("\u771f\u9057\u61be!");
                this.listener.showMessage("\u771f\u9057\u61be!", 16711680, 2);
            } else {
                ((GameCanvas)this.listener).setOverlayState(3);
                System.out.println("\u606d\u559c\u4f60!");
                this.listener.showMessage("\u606d\u559c\u4f60!", 65280, 1);
            }
            return;
        }
        // The reply is computed on the same call, so playAt returns only after the computer has
        // moved.
        this.aiThink();
    }

    private void setCell(int row, int col, int value) {
        // The old position is read before set overwrites it, so both cells can be repainted.
        int oldRow = this.lastMove.row;
        int oldCol = this.lastMove.col;
        this.board[row][col] = value;
        this.lastMove.set(row, col);
        this.listener.repaintCell(oldRow, oldCol);
        this.listener.repaintCell(row, col);
        // Only values 1 and 2 add to a stone count, but every call takes one from the empties.
        switch (value) {
            case 1: {
                ++this.stoneCounts[1];
                break;
            }
            case 2: {
                ++this.stoneCounts[2];
            }
        }
        --this.stoneCounts[0];
        // With 11 entries the oldest is dropped before the push, so the size never exceeds 11.
        if (this.moveHistory.size() > 10) {
            this.moveHistory.removeElementAt(0);
        }
        this.moveHistory.push(new Cell(row, col));
    }

    public final boolean undoMove() {
        // Three entries are needed: two to remove and one left to become lastMove. From a full
        // history of 11 this allows five undos in a row.
        if (this.moveHistory.size() >= 3) {
            Cell point = new Cell();
            point.copyFrom((Cell)this.moveHistory.pop());
            // The count is lowered with the board value before it is cleared, so the matching
            // colour's count drops.
            --this.stoneCounts[this.board[point.row][point.col]];
            ++this.stoneCounts[0];
            this.board[point.row][point.col] = 0;
            this.listener.repaintCell(point.row, point.col);
            point.copyFrom((Cell)this.moveHistory.pop());
            --this.stoneCounts[this.board[point.row][point.col]];
            ++this.stoneCounts[0];
            this.board[point.row][point.col] = 0;
            this.listener.repaintCell(point.row, point.col);
            // Peek, not pop: the entry stays as the new last move and can be undone later.
            point.copyFrom((Cell)this.moveHistory.peek());
            this.lastMove.copyFrom(point);
            this.listener.repaintCell(point.row, point.col);
            return true;
        }
        return false;
    }

    /**
     * serviceRepaints flushes the message to the screen before the search blocks this thread.
     */
    public final void aiThink() {
        System.out.println("\u601d\u8003\u4e2d...");
        this.listener.showMessage("\u601d\u8003\u4e2d...", 0, 0);
        ((Canvas)this.listener).serviceRepaints();
        this.aiMove();
    }

    public final void aiMove() {
        this.thinking = true;
        Cell point = null;
        // Order: complete own five, block the player's five, own then player four-with-open-ends
        // (findThreeMove), double threats with the stop test then the line test (own before player
        // each time), then flanked gaps (findTwoMove).
        if ((point = this.findFiveMove(1)) == null && (point = this.findFiveMove(2)) == null && (point = this.findThreeMove(1)) == null && (point = this.findThreeMove(2)) == null && (point = this.findFourMove(1, true)) == null && (point = this.findFourMove(2, true)) == null && (point = this.findFourMove(1, false)) == null && (point = this.findFourMove(2, false)) == null && (point = this.findTwoMove(1)) == null) {
            point = this.findTwoMove(2);
        }
        if (point == null) {
            // findBestCell scores every empty cell at least 1, so it returns null only on a full
            // board.
            point = this.findBestCell();
        }
        // If no cell was found or none is empty, only a message is shown and no stone is placed.
        if (point == null || this.stoneCounts[0] == 0) {
            System.out.println("\u5e73\u5c40");
            this.listener.showMessage("\u5e73\u5c40!", 255, 3);
        } else {
            System.out.println("Gone!");
            this.setCell(point.row, point.col, 1);
            if (this.checkGameOver()) {
                if (this.aiWon) {
                    System.out.println("\u771f\u9057\u61be\u3002\u3002\u3002");
                    this.listener.showMessage("\u771f\u9057\u61be!", 16711680, 2);
                } else {
                    ((GameCanvas)this.listener).setOverlayState(3);
                    System.out.println("\u771f\u5389\u5bb3\u3002\u3002\u3002");
                    this.listener.showMessage("\u771f\u5389\u5bb3!", 65280, 1);
                }
            } else {
                System.out.println("\u8bf7\u843d\u5b50\u3002\u3002\u3002");
                this.listener.showStatus("\u8bf7\u843d\u5b50...");
            }
        }
        this.thinking = false;
    }

    /**
     * Scans interior cells only, skipping the border rows and columns. It picks the empty cell
     * where a stone of this value would make at least four in a row on some axis with the cell
     * just past each end empty. The highest positionScore wins.
     */
    private Cell findThreeMove(int stone) {
        if (this.stoneCounts[stone] < 3) {
            return null;
        }
        Cell point = null;
        int best = 0;
        for (int i = 1; i < this.boardSize - 1; ++i) {
            for (int j = 1; j < this.boardSize - 1; ++j) {
                if (this.board[i][j] != 0) continue;
                int[] runs = this.runsAround(stone, i, j);
                int[] room = this.countsAround(stone, i, j);
                for (int k = 0; k < 4; ++k) {
                    // Room exceeds the run on a side only when the cell right after the run is
                    // empty, because countRun stops at the edge or a foreign stone. Example: runs
                    // 2 and 1 with both ends empty give 2 + 1 + 1 = 4 and qualify.
                    if (room[k] <= runs[k] || room[k + 4] <= runs[k + 4] || runs[k] + runs[k + 4] + 1 < 4) continue;
                    int score = this.positionScore(i, j);
                    // A strictly higher score always wins; an equal positive score replaces the
                    // current choice on a coin flip.
                    if (!(score > best) && (score <= 0 || score != best || !this.coinFlip())) continue;
                    best = score;
                    point = new Cell(i, j);
                }
            }
        }
        return point;
    }

    /**
     * Returns the first empty cell in row-major order that findLineDirection accepts, with no
     * scoring.
     */
    private Cell findTwoMove(int stone) {
        if (this.stoneCounts[stone] < 2) {
            return null;
        }
        Cell point = null;
        for (int i = 0; i < this.boardSize; ++i) {
            for (int j = 0; j < this.boardSize; ++j) {
                if (this.board[i][j] != 0 || this.findLineDirection(i, j, stone, -1) == -1) continue;
                point = new Cell(i, j);
                break;
            }
            if (point != null) break;
        }
        return point;
    }

    /**
     * For each empty cell next to a stone of this value, puts a trial stone there and asks
     * searchNearby for two threats on different axes. The first cell that yields both is returned.
     * stopTest picks the stricter test for the first threat only.
     */
    private Cell findFourMove(int stone, boolean stopTest) {
        if (this.stoneCounts[stone] < 4) {
            return null;
        }
        Cell point = null;
        for (int i = 0; i < this.boardSize; ++i) {
            for (int j = 0; j < this.boardSize; ++j) {
                int[] runs;
                // A zero sum means no immediate neighbour in any of the eight directions holds
                // this stone, so the cell is skipped.
                if (this.board[i][j] != 0 || (runs = this.runsAround(stone, i, j))[0] + runs[1] + runs[2] + runs[3] + runs[4] + runs[5] + runs[6] + runs[7] <= 0) continue;
                // place a trial stone and look for two separate threats around it
                this.probeCell.set(i, j);
                this.board[i][j] = stone;
                boolean found = false;
                int second = -1;
                int first = this.searchNearby(stone, -1, i, j, stopTest);
                if (first != -1) {
                    // Passing the first axis as skip forces the second threat onto another axis.
                    second = this.searchNearby(stone, first, i, j, false);
                    if (second != -1) {
                        found = true;
                    }
                }
                // The trial stone is removed before continue or break, so the shared board is
                // unchanged when the method returns.
                this.board[i][j] = 0;
                this.probeCell.set(-1, -1);
                if (!found) continue;
                point = new Cell(i, j);
                break;
            }
            if (point != null) break;
        }
        return point;
    }

    /**
     * Only cells already holding this stone can qualify. It returns the first axis other than skip
     * with four or more in a row and at least one open end, else -1.
     */
    private int findStopDirection(int row, int col, int stone, int skip) {
        int direction = -1;
        int[] runs = this.runsAround(stone, row, col);
        int[] room = this.countsAround(stone, row, col);
        for (int i = 0; i < 4; ++i) {
            if (i == skip || this.board[row][col] != stone) continue;
            int length = runs[i] + runs[i + 4] + 1;
            // Each free count is the room left past the run; it is at least 1 exactly when the
            // cell right after the run is empty.
            int freeAhead = room[i] - runs[i];
            int freeBehind = room[i + 4] - runs[i + 4];
            boolean threat = length >= 4 && (freeAhead >= 1 || freeBehind >= 1);
            if (!threat) continue;
            direction = i;
            break;
        }
        return direction;
    }

    /**
     * Scans a window around (row, col), clamped to the board with exclusive upper bounds, and
     * skips cells holding other stones. It returns the axis from the first cell that passes the
     * chosen test, not the cell, so callers can only compare axes.
     */
    private int searchNearby(int stone, int skip, int row, int col, boolean stopTest) {
        int direction = -1;
        int top = row - 3;
        if (top < 0) {
            top = 0;
        }
        int bottom = row + 3;
        if (bottom > this.boardSize) {
            bottom = this.boardSize;
        }
        int left = col - 3;
        if (left < 0) {
            left = 0;
        }
        int right = col + 3;
        if (right > this.boardSize) {
            right = this.boardSize;
        }
        for (int i = top; i < bottom; ++i) {
            for (int j = left; j < right; ++j) {
                if (this.board[i][j] != stone && this.board[i][j] != 0) continue;
                direction = stopTest ? this.findStopDirection(i, j, stone, skip) : this.findLineDirection(i, j, stone, skip);
                if (direction != -1) break;
            }
            if (direction != -1) break;
        }
        return direction;
    }

    /**
     * fiveScore is 0 unless a stone here makes five, so this returns null when no cell finishes a
     * line of this value.
     */
    private Cell findFiveMove(int stone) {
        if (this.stoneCounts[stone] < 4) {
            return null;
        }
        int best = 0;
        Cell point = null;
        for (int row = 0; row < this.boardSize; ++row) {
            for (int col = 0; col < this.boardSize; ++col) {
                int score = this.fiveScore(stone, row, col);
                if (!(score > best) && (score <= 0 || score != best || !this.coinFlip())) continue;
                best = score;
                point = new Cell(row, col);
            }
        }
        return point;
    }

    /**
     * Counts the axes where own stones plus room span at least 5 and placing here makes five or
     * more. A cell with no such axis scores 0, so findFiveMove only returns finishing or blocking
     * cells, worth 32 per axis.
     */
    private int fiveScore(int stone, int row, int col) {
        int fives = 0;
        int shorter = 0;
        if (this.board[row][col] == 0) {
            int length;
            int[] runs = this.runsAround(stone, row, col);
            int[] room = this.countsAround(stone, row, col);
            int i = 0;
            while (i < 4) {
                if (room[i] + room[i + 4] + 1 >= 5) {
                    if ((length = runs[i] + runs[i + 4] + 1) >= 5) {
                        ++fives;
                    } else {
                        // A shorter axis adds a power of two: length 3 adds 8, so one five plus
                        // that axis scores 32 + 8 = 40.
                        shorter += 1 << length;
                    }
                }
                ++i;
            }
        }
        if (fives > 0) {
            return fives * 32 + shorter;
        }
        return 0;
    }

    private int[] countsAround(int stone, int row, int col) {
        int[] room = new int[8];
        int i = 0;
        while (i < 8) {
            room[i] = this.countRun(stone, row, col, i);
            ++i;
        }
        return room;
    }

    /**
     * Walks outward from the neighbour, counting this stone and empty cells. It stops at the edge,
     * at any other value, or after counting the fourth empty. Example: own, empty, own, empty,
     * empty, empty gives 6.
     */
    private int countRun(int stone, int row, int col, int direction) {
        int count = 0;
        int empties = 0;
        Cell point = new Cell(row, col);
        while (empties < 4) {
            point.copyFrom(this.neighbor(point, direction));
            if (!point.isInside(this.boardSize)) break;
            int value = this.board[point.row][point.col];
            if (value == 0) {
                ++empties;
            }
            if (value != stone && value != 0) break;
            ++count;
        }
        return count;
    }

    /**
     * Highest positionScore wins, with ties settled by coinFlip; occupied cells score 0 and are
     * never taken.
     */
    private Cell findBestCell() {
        Cell point = null;
        int best = 0;
        for (int i = 0; i < this.boardSize; ++i) {
            for (int j = 0; j < this.boardSize; ++j) {
                int score = this.positionScore(i, j);
                if (!(score > best) && (score <= 0 || score != best || !this.coinFlip())) continue;
                best = score;
                point = new Cell(i, j);
            }
        }
        return point;
    }

    /**
     * Sums threatScore over all eight directions in order 0 to 7; occupied cells score 0.
     */
    private int positionScore(int row, int col) {
        if (this.board[row][col] == 0) {
            int total = 0;
            int direction = 0;
            while (direction < 8) {
                int score = this.threatScore(row, col, direction);
                if (score == 0) {
                    // A blocked direction divides the running total by four, so earlier directions
                    // lose weight: 40 then a 0 leaves 10.
                    total >>= 2;
                } else {
                    total += score;
                }
                ++direction;
            }
            // The floor of 1 keeps every empty cell above occupied ones.
            if (total < 1) {
                total = 1;
            }
            return total;
        }
        return 0;
    }

    /**
     * Walks outward until the edge or a value-2 stone, adding stepWeight for each cell passed,
     * five times over for value 1. The result is 0 only when the first neighbour is the edge or a
     * value-2 stone.
     */
    private int threatScore(int row, int col, int direction) {
        int total = 0;
        Cell point = new Cell(row, col);
        int distance = 0;
        while (true) {
            point.copyFrom(this.neighbor(point, direction));
            ++distance;
            int value;
            if (!point.isInside(this.boardSize) || (value = this.board[point.row][point.col]) == 2) {
                return total;
            }
            int weight = value == 1 ? 5 : 1;
            total += this.stepWeight(distance) * weight;
        }
    }

    private int stepWeight(int distance) {
        // Nearer cells weigh more: on a 15 board, distance 1 gives 7, distance 13 gives 1, and
        // distance 14 gives 0, which is raised to 1.
        int weight = (this.boardSize - distance) / 2;
        if (weight < 1) {
            weight = 1;
        }
        return weight;
    }

    /**
     * Returns the first axis 0 to 3, other than skip, where the line through this stone holds at
     * least length stones. Returns -1 if there is none.
     */
    private int findFreeDirection(int row, int col, int length, int skip) {
        int stone = this.board[row][col];
        int[] runs = this.runsAround(stone, row, col);
        int[] room = this.countsAround(stone, row, col);
        int direction = -1;
        int i = 0;
        while (i < 4) {
            if (i != skip && runs[i] + runs[i + 4] + 1 >= length && room[i] - runs[i] + (room[i + 4] - runs[i + 4]) >= 0) {
                direction = i;
                break;
            }
            ++i;
        }
        return direction;
    }

    /**
     * Consecutive stones of value stone from the neighbour outward, not counting the start cell.
     */
    private int[] runsAround(int stone, int row, int col) {
        int[] runs = new int[8];
        int i = 0;
        while (i < 8) {
            runs[i] = this.runLength(stone, row, col, i);
            ++i;
        }
        return runs;
    }

    private int runLength(int stone, int row, int col, int direction) {
        int length = 0;
        Cell point = new Cell(row, col);
        while (true) {
            point.copyFrom(this.neighbor(point, direction));
            if (!point.isInside(this.boardSize) || this.board[point.row][point.col] != stone) {
                return length;
            }
            ++length;
        }
    }

    // directions 0..7 run counter-clockwise; d and d + 4 are opposite
    private Cell neighbor(Cell point, int direction) {
        // Row grows downward, so 0 is right, 2 is up, 4 is left and 6 is down, with the diagonals
        // between. Axes 0 to 3 pair with 4 to 7. The result is a new Cell that may lie off the
        // board, so callers check isInside.
        int row = point.row;
        int col = point.col;
        switch (direction) {
            case 0: {
                ++col;
                break;
            }
            case 1: {
                --row;
                ++col;
                break;
            }
            case 2: {
                --row;
                break;
            }
            case 3: {
                --row;
                --col;
                break;
            }
            case 4: {
                --col;
                break;
            }
            case 5: {
                ++row;
                --col;
                break;
            }
            case 6: {
                ++row;
                break;
            }
            case 7: {
                ++row;
                ++col;
            }
        }
        return new Cell(row, col);
    }

    private boolean coinFlip() {
        // nextInt can be negative, so % 2 yields -1, 0 or 1; only even values return true, about
        // half the time.
        if (this.random.nextInt() % 2 == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first axis other than skip that passes one of two tests, or -1 if none does.
     */
    private int findLineDirection(int row, int col, int stone, int skip) {
        int direction = -1;
        int[] runs = this.runsAround(stone, row, col);
        int[] room = this.countsAround(stone, row, col);
        for (int i = 0; i < 4; ++i) {
            int freeAhead;
            int freeBehind;
            boolean open;
            boolean threat;
            int length;
            if (i == skip) continue;
            if (this.board[row][col] == stone) {
                length = runs[i] + runs[i + 4] + 1;
                freeAhead = room[i] - runs[i];
                freeBehind = room[i + 4] - runs[i + 4];
                // For a cell holding this stone: four or more with one open end, or three or more
                // with both ends open.
                threat = length >= 4 && (freeAhead >= 1 || freeBehind >= 1) || length >= 3 && freeAhead >= 1 && freeBehind >= 1;
                if (threat) {
                    direction = i;
                    break;
                }
            }
            // For an empty cell: at least two stones on one side and one on the other along the
            // axis, with both ends open, so filling the gap makes four.
            if (this.board[row][col] != 0 || (runs[i] < 2 || runs[i + 4] < 1) && (runs[i] < 1 || runs[i + 4] < 2)) continue;
            freeAhead = room[i] - runs[i];
            freeBehind = room[i + 4] - runs[i + 4];
            open = freeAhead >= 1 && freeBehind >= 1;
            if (!open) continue;
            direction = i;
            break;
        }
        return direction;
    }
}
