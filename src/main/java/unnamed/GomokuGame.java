package unnamed;

import java.util.Random;
import java.util.Stack;

import javax.microedition.lcdui.Canvas;

/**
 * Board cells hold 0 for empty, 1 for the AI's stones and 2 for the player's. stoneCounts is
 * indexed by the same values, and index 0 counts empty cells.
 */
public final class GomokuGame {
    private BoardListener listener;
    private int boardSize = 15;
    public int[][] board;
    public Cell lastMove;
    private int[] stoneCounts;
    private Stack moveHistory;
    public Cell probeCell;
    public boolean gameOver;
    public boolean playerWon;
    public boolean thinking;
    private Random random;

    public GomokuGame(BoardListener boardListener, int n2, boolean bl, int n3) {
        int n4;
        this.listener = boardListener;
        this.boardSize = n2;
        this.board = new int[n2][n2];
        for (int i = 0; i < n2; ++i) {
            n4 = 0;
            while (n4 < n2) {
                this.board[i][n4] = 0;
                ++n4;
            }
        }
        this.stoneCounts = new int[3];
        // Every cell starts empty, for example 225 on a 15 by 15 board.
        this.stoneCounts[0] = n4 = n2 * n2;
        this.stoneCounts[1] = 0;
        this.stoneCounts[2] = 0;
        this.lastMove = new Cell(n2);
        this.moveHistory = new Stack();
        this.probeCell = new Cell(-1, -1);
        this.gameOver = false;
        this.thinking = false;
        this.random = new Random();
    }

    /**
     * Stops at the first stone that lies on a line of at least five. playerWon is set when that
     * line is made of value 1.
     */
    private boolean checkGameOver() {
        this.gameOver = false;
        int i = 0;
        while (i < this.boardSize) {
            for (int j = 0; j < this.boardSize; ++j) {
                if (this.board[i][j] == 0 || this.findFreeDirection(i, j, 5, -1) == -1) continue;
                this.gameOver = true;
                this.playerWon = this.board[i][j] == 1;
                break;
            }
            if (this.gameOver) break;
            ++i;
        }
        return this.gameOver;
    }

    public final void playAt(int n2, int n3) {
        // An off-board or occupied cell is ignored, and no AI reply follows.
        if (n2 < 0 || n2 >= this.boardSize || n3 < 0 || n3 >= this.boardSize || this.board[n2][n3] != 0) {
            return;
        }
        this.setCell(n2, n3, 2);
        if (this.checkGameOver()) {
            if (this.playerWon) {
                System.out.println("\u771f\u9057\u61be!");
                this.listener.showMessage("\u771f\u9057\u61be!", 16711680, 2);
            } else {
                ((GameCanvas)this.listener).setOverlayState(3);
                System.out.println("\u606d\u559c\u4f60!");
                this.listener.showMessage("\u606d\u559c\u4f60!", 65280, 1);
            }
            return;
        }
        // The AI answers at once on the calling thread.
        this.aiThink();
    }

    /**
     * Both the old and the new last-move cells are repainted so the marker moves. History drops
     * its oldest entry once it holds more than 10 moves, so it never exceeds 11.
     */
    private void setCell(int n2, int n3, int n4) {
        int n5 = this.lastMove.row;
        int n6 = this.lastMove.col;
        this.board[n2][n3] = n4;
        this.lastMove.set(n2, n3);
        this.listener.repaintCell(n5, n6);
        this.listener.repaintCell(n2, n3);
        switch (n4) {
            case 1: {
                ++this.stoneCounts[1];
                break;
            }
            case 2: {
                ++this.stoneCounts[2];
            }
        }
        --this.stoneCounts[0];
        if (this.moveHistory.size() > 10) {
            this.moveHistory.removeElementAt(0);
        }
        this.moveHistory.push(new Cell(n2, n3));
    }

    /**
     * Takes back the two latest moves and puts the marker on the move before them. At least 3
     * entries are needed so that one is left to peek.
     */
    public final boolean undoMove() {
        if (this.moveHistory.size() >= 3) {
            Cell point = new Cell();
            point.copyFrom((Cell)this.moveHistory.pop());
            --this.stoneCounts[this.board[point.row][point.col]];
            ++this.stoneCounts[0];
            this.board[point.row][point.col] = 0;
            this.listener.repaintCell(point.row, point.col);
            point.copyFrom((Cell)this.moveHistory.pop());
            --this.stoneCounts[this.board[point.row][point.col]];
            ++this.stoneCounts[0];
            this.board[point.row][point.col] = 0;
            this.listener.repaintCell(point.row, point.col);
            point.copyFrom((Cell)this.moveHistory.peek());
            this.lastMove.copyFrom(point);
            this.listener.repaintCell(point.row, point.col);
            return true;
        }
        return false;
    }

    public final void aiThink() {
        System.out.println("\u601d\u8003\u4e2d...");
        this.listener.showMessage("\u601d\u8003\u4e2d...", 0, 0);
        ((Canvas)this.listener).serviceRepaints();
        this.aiMove();
    }

    public final void aiMove() {
        this.thinking = true;
        Cell point = null;
        // Each kind of candidate is tried for the AI's own stones first and then for the player's.
        // The order is five-completing cells, threes, fours with the stop test, fours without it,
        // and twos.
        if ((point = this.findBestMove(1)) == null && (point = this.findBestMove(2)) == null && (point = this.findThreeMove(1)) == null && (point = this.findThreeMove(2)) == null && (point = this.findFourMove(1, true)) == null && (point = this.findFourMove(2, true)) == null && (point = this.findFourMove(1, false)) == null && (point = this.findFourMove(2, false)) == null && (point = this.findTwoMove(1)) == null) {
            point = this.findTwoMove(2);
        }
        if (point == null) {
            // Any empty cell scores at least 1, so this finds a cell while one is empty.
            point = this.findBestCell();
        }
        // No candidate, or no empty cell, counts as a draw.
        if (point == null || this.stoneCounts[0] == 0) {
            System.out.println("\u5e73\u5c40");
            this.listener.showMessage("\u5e73\u5c40!", 255, 3);
        } else {
            System.out.println("Gone!");
            this.setCell(point.row, point.col, 1);
            if (this.checkGameOver()) {
                if (this.playerWon) {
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
     * Border rows and columns are skipped. Ties between equal positive scores are settled by coin
     * flip.
     */
    private Cell findThreeMove(int n2) {
        if (this.stoneCounts[n2] < 3) {
            return null;
        }
        Cell point = null;
        int n3 = 0;
        for (int i = 1; i < this.boardSize - 1; ++i) {
            for (int j = 1; j < this.boardSize - 1; ++j) {
                if (this.board[i][j] != 0) continue;
                int[] nArray = this.runsAround(n2, i, j);
                int[] nArray2 = this.countsAround(n2, i, j);
                for (int k = 0; k < 4; ++k) {
                    // Needs free room beyond the stones on both sides, and at least 4 in line once
                    // this cell is filled.
                    if (nArray2[k] <= nArray[k] || nArray2[k + 4] <= nArray[k + 4] || nArray[k] + nArray[k + 4] + 1 < 4) continue;
                    int n4 = this.cellScore(i, j);
                    if (!(n4 > n3) && (n4 <= 0 || n4 != n3 || !this.coinFlip())) continue;
                    n3 = n4;
                    point = new Cell(i, j);
                }
            }
        }
        return point;
    }

    private Cell findTwoMove(int n2) {
        if (this.stoneCounts[n2] < 2) {
            return null;
        }
        Cell point = null;
        for (int i = 0; i < this.boardSize; ++i) {
            for (int j = 0; j < this.boardSize; ++j) {
                if (this.board[i][j] != 0 || this.findLineDirection(i, j, n2, -1) == -1) continue;
                point = new Cell(i, j);
                break;
            }
            if (point != null) break;
        }
        return point;
    }

    private Cell findFourMove(int n2, boolean bl) {
        if (this.stoneCounts[n2] < 4) {
            return null;
        }
        Cell point = null;
        for (int i = 0; i < this.boardSize; ++i) {
            for (int j = 0; j < this.boardSize; ++j) {
                int[] nArray;
                // Only cells next to at least one own stone are tried.
                if (this.board[i][j] != 0 || (nArray = this.runsAround(n2, i, j))[0] + nArray[1] + nArray[2] + nArray[3] + nArray[4] + nArray[5] + nArray[6] + nArray[7] <= 0) continue;
                // place a trial stone and look for two separate threats around it
                this.probeCell.set(i, j);
                this.board[i][j] = n2;
                boolean bl2 = false;
                int n3 = -1;
                int n4 = this.searchNearby(n2, -1, i, j, bl);
                if (n4 != -1) {
                    // The first direction is excluded, so the two threats must lie on different
                    // lines.
                    n3 = this.searchNearby(n2, n4, i, j, false);
                    if (n3 != -1) {
                        bl2 = true;
                    }
                }
                this.board[i][j] = 0;
                this.probeCell.set(-1, -1);
                if (!bl2) continue;
                point = new Cell(i, j);
                break;
            }
            if (point != null) break;
        }
        return point;
    }

    private int findStopDirection(int n2, int n3, int n4, int n5) {
        int n6 = -1;
        int[] nArray = this.runsAround(n4, n2, n3);
        int[] nArray2 = this.countsAround(n4, n2, n3);
        for (int i = 0; i < 4; ++i) {
            if (i == n5 || this.board[n2][n3] != n4) continue;
            int n7 = nArray[i] + nArray[i + 4] + 1;
            int n8 = nArray2[i] - nArray[i];
            int n9 = nArray2[i + 4] - nArray[i + 4];
            boolean bl = n7 >= 4 && (n8 >= 1 || n9 >= 1);
            if (!bl) continue;
            n6 = i;
            break;
        }
        return n6;
    }

    private int searchNearby(int n2, int n3, int n4, int n5, boolean bl) {
        int n6 = -1;
        // The window runs from 3 cells before to 2 cells after, because the upper bound is
        // exclusive. Row 1 scans rows 0 to 3.
        int n7 = n4 - 3;
        if (n7 < 0) {
            n7 = 0;
        }
        int n8 = n4 + 3;
        if (n8 > this.boardSize) {
            n8 = this.boardSize;
        }
        int n9 = n5 - 3;
        if (n9 < 0) {
            n9 = 0;
        }
        int n10 = n5 + 3;
        if (n10 > this.boardSize) {
            n10 = this.boardSize;
        }
        for (int i = n7; i < n8; ++i) {
            for (int j = n9; j < n10; ++j) {
                if (this.board[i][j] != n2 && this.board[i][j] != 0) continue;
                n6 = bl ? this.findStopDirection(i, j, n2, n3) : this.findLineDirection(i, j, n2, n3);
                if (n6 != -1) break;
            }
            if (n6 != -1) break;
        }
        return n6;
    }

    private Cell findBestMove(int n2) {
        if (this.stoneCounts[n2] < 4) {
            return null;
        }
        int n4 = 0;
        Cell point = null;
        for (int n3 = 0; n3 < this.boardSize; ++n3) {
            for (int i = 0; i < this.boardSize; ++i) {
                int n5 = this.scoreCell(n2, n3, i);
                if (!(n5 > n4) && (n5 <= 0 || n5 != n4 || !this.coinFlip())) continue;
                n4 = n5;
                point = new Cell(n3, i);
            }
        }
        return point;
    }

    /**
     * Counts the axes where own stones plus room span at least 5 and placing here makes five or
     * more. A cell with no such axis scores 0, so findBestMove only returns finishing or blocking
     * cells, worth 32 per axis.
     */
    private int scoreCell(int n2, int n3, int n4) {
        int n5 = 0;
        int n6 = 0;
        if (this.board[n3][n4] == 0) {
            int n7;
            int[] nArray = this.runsAround(n2, n3, n4);
            int[] nArray2 = this.countsAround(n2, n3, n4);
            int i = 0;
            while (i < 4) {
                if (nArray2[i] + nArray2[i + 4] + 1 >= 5) {
                    if ((n7 = nArray[i] + nArray[i + 4] + 1) >= 5) {
                        ++n5;
                    } else {
                        n6 += 1 << n7;
                    }
                }
                ++i;
            }
        }
        if (n5 > 0) {
            return n5 * 32 + n6;
        }
        return 0;
    }

    private int[] countsAround(int n2, int n3, int n4) {
        int[] nArray = new int[8];
        int i = 0;
        while (i < 8) {
            nArray[i] = this.countRun(n2, n3, n4, i);
            ++i;
        }
        return nArray;
    }

    /**
     * Walks outward, counting own and empty cells, until the fourth empty cell (which is counted),
     * the edge or an opposing stone. Own, empty, own, opponent gives 3.
     */
    private int countRun(int n2, int n3, int n4, int n5) {
        int n6 = 0;
        int n7 = 0;
        Cell point = new Cell(n3, n4);
        while (n7 < 4) {
            point.copyFrom(this.neighbor(point, n5));
            if (!point.isInside(this.boardSize)) break;
            int n8 = this.board[point.row][point.col];
            if (n8 == 0) {
                ++n7;
            }
            if (n8 != n2 && n8 != 0) break;
            ++n6;
        }
        return n6;
    }

    private Cell findBestCell() {
        Cell point = null;
        int n2 = 0;
        for (int i = 0; i < this.boardSize; ++i) {
            for (int j = 0; j < this.boardSize; ++j) {
                int n3 = this.cellScore(i, j);
                if (!(n3 > n2) && (n3 <= 0 || n3 != n2 || !this.coinFlip())) continue;
                n2 = n3;
                point = new Cell(i, j);
            }
        }
        return point;
    }

    /**
     * Sums threatScore over the 8 directions. A direction scoring 0 quarters the running total.
     * Any empty cell scores at least 1 and an occupied one scores 0.
     */
    private int cellScore(int n2, int n3) {
        if (this.board[n2][n3] == 0) {
            int n4 = 0;
            int n5 = 0;
            while (n5 < 8) {
                int n6 = this.threatScore(n2, n3, n5);
                if (n6 == 0) {
                    n4 >>= 2;
                } else {
                    n4 += n6;
                }
                ++n5;
            }
            if (n4 < 1) {
                n4 = 1;
            }
            return n4;
        }
        return 0;
    }

    /**
     * Walks outward until the edge or a player stone. Each AI stone counts 5 and each empty cell
     * 1, both times stepWeight.
     */
    private int threatScore(int n2, int n3, int n4) {
        int n5 = 0;
        Cell point = new Cell(n2, n3);
        int n6 = 0;
        while (true) {
            point.copyFrom(this.neighbor(point, n4));
            ++n6;
            int n7;
            if (!point.isInside(this.boardSize) || (n7 = this.board[point.row][point.col]) == 2) {
                return n5;
            }
            int n8 = n7 == 1 ? 5 : 1;
            n5 += this.stepWeight(n6) * n8;
        }
    }

    /**
     * Nearer cells weigh more. On a 15 board, distance 1 gives 7 and distance 13 or more gives 1.
     */
    private int stepWeight(int n2) {
        int n3 = (this.boardSize - n2) / 2;
        if (n3 < 1) {
            n3 = 1;
        }
        return n3;
    }

    /**
     * Returns the first axis 0 to 3, other than n5, where the line through this stone holds at
     * least n4 stones. Returns -1 if there is none.
     */
    private int findFreeDirection(int n2, int n3, int n4, int n5) {
        int n6 = this.board[n2][n3];
        int[] nArray = this.runsAround(n6, n2, n3);
        int[] nArray2 = this.countsAround(n6, n2, n3);
        int n7 = -1;
        int i = 0;
        while (i < 4) {
            if (i != n5 && nArray[i] + nArray[i + 4] + 1 >= n4 && nArray2[i] - nArray[i] + (nArray2[i + 4] - nArray[i + 4]) >= 0) {
                n7 = i;
                break;
            }
            ++i;
        }
        return n7;
    }

    /**
     * Consecutive stones of value n2 from the neighbour outward, not counting the start cell.
     */
    private int[] runsAround(int n2, int n3, int n4) {
        int[] nArray = new int[8];
        int i = 0;
        while (i < 8) {
            nArray[i] = this.runLength(n2, n3, n4, i);
            ++i;
        }
        return nArray;
    }

    private int runLength(int n2, int n3, int n4, int n5) {
        int n6 = 0;
        Cell point = new Cell(n3, n4);
        while (true) {
            point.copyFrom(this.neighbor(point, n5));
            if (!point.isInside(this.boardSize) || this.board[point.row][point.col] != n2) {
                return n6;
            }
            ++n6;
        }
    }

    // directions 0..7 run counter-clockwise; d and d + 4 are opposite
    private Cell neighbor(Cell point, int n2) {
        int n3 = point.row;
        int n4 = point.col;
        switch (n2) {
            case 0: {
                ++n4;
                break;
            }
            case 1: {
                --n3;
                ++n4;
                break;
            }
            case 2: {
                --n3;
                break;
            }
            case 3: {
                --n3;
                --n4;
                break;
            }
            case 4: {
                --n4;
                break;
            }
            case 5: {
                ++n3;
                --n4;
                break;
            }
            case 6: {
                ++n3;
                break;
            }
            case 7: {
                ++n3;
                ++n4;
            }
        }
        return new Cell(n3, n4);
    }

    private boolean coinFlip() {
        // nextInt can be negative, so odd values give 1 or -1. True only for even values, about
        // half the time.
        if (this.random.nextInt() % 2 == 0) {
            return true;
        }
        return false;
    }

    /**
     * For an own stone, looks for 4 in line with room at one end, or 3 with room at both. For an
     * empty cell, looks for stones 2 and 1 (or 1 and 2) on either side with room at both ends.
     */
    private int findLineDirection(int n2, int n3, int n4, int n5) {
        int n6 = -1;
        int[] nArray = this.runsAround(n4, n2, n3);
        int[] nArray2 = this.countsAround(n4, n2, n3);
        for (int i = 0; i < 4; ++i) {
            int n7;
            int n8;
            boolean bl;
            boolean bl2;
            int n9;
            if (i == n5) continue;
            if (this.board[n2][n3] == n4) {
                n9 = nArray[i] + nArray[i + 4] + 1;
                n7 = nArray2[i] - nArray[i];
                n8 = nArray2[i + 4] - nArray[i + 4];
                bl2 = n9 >= 4 && (n7 >= 1 || n8 >= 1) || n9 >= 3 && n7 >= 1 && n8 >= 1;
                if (bl2) {
                    n6 = i;
                    break;
                }
            }
            if (this.board[n2][n3] != 0 || (nArray[i] < 2 || nArray[i + 4] < 1) && (nArray[i] < 1 || nArray[i + 4] < 2)) continue;
            n9 = nArray2[i] - nArray[i];
            n7 = nArray2[i + 4] - nArray[i + 4];
            bl = n9 >= 1 && n7 >= 1;
            if (!bl) continue;
            n6 = i;
            break;
        }
        return n6;
    }
}
