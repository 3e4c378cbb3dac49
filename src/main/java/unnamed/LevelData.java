package unnamed;

import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The 15 levels and the knockout campaign: the player and seven opponents. firstRound holds the
 * seven opponents' levels; firstRound[0] meets the player and 1-2, 3-4 and 5-6 meet each other.
 * secondRound holds those three matches' winners, each as its index in firstRound less one, and
 * thirdRound[0] the winner of secondRound's entries 1 and 2, as its index in secondRound less one.
 * A run is kept in a record store so that it outlives a restart.
 */
public final class LevelData {
	/**
	 * One row a level: its number, its stage (the row of menu/8 that the level select shows), the
	 * level handed to startLevel and its portrait (index into rankImages).
	 */
	private static final String[][] levels = {
		{ "0", "0", "1", "0" }, { "1", "0", "2", "1" }, { "2", "0", "3", "2" }, { "3", "0", "4", "3" }, { "4", "0", "5", "4" },
		{ "5", "1", "6", "5" }, { "6", "1", "7", "6" }, { "7", "1", "8", "7" }, { "8", "1", "9", "8" }, { "9", "1", "10", "9" },
		{ "10", "2", "11", "10" }, { "11", "2", "12", "11" }, { "12", "2", "13", "12" }, { "13", "2", "14", "13" }, { "14", "2", "15", "14" }
	};
	private static final String storeName = "progress";
	private final GameCanvas canvas;
	private final Random random = new Random();
	public int[] firstRound = new int[7];
	public int[] secondRound = new int[3];
	public int[] thirdRound = new int[1];
	public boolean hasSave;

	public LevelData(final GameCanvas canvas) {
		this.canvas = canvas;
	}

	public final String[] getLevelInfo(final int level) {
		return levels[level];
	}

	/**
	 * Draws only the round that roundIndex names: 0 the first round's count different levels of
	 * total, 1 and 2 the winners of the matches before them. 3, a won final, draws nothing.
	 */
	public final void build(final int count, final int total, final int roundIndex) {
		switch (roundIndex) {
			case 0:
				for (int i = 0; i < count; ++i) {
					this.firstRound[i] = this.random.nextInt(total);
					for (int j = 0; j < i; ++j) {
						if (this.firstRound[j] == this.firstRound[i]) {
							--i;
							break;
						}
					}
				}
				break;
			case 1:
				for (int j = 0; j < this.secondRound.length; ++j) {
					this.secondRound[j] = 2 * j + this.random.nextInt(2);
				}
				break;
			case 2:
				this.thirdRound[0] = this.random.nextInt(2);
				break;
			default:
				break;
		}
	}

	/**
	 * One record: roundIndex, then the three rounds.
	 */
	public final void saveProgress(final int roundIndex) {
		final byte[] record = new byte[1 + this.firstRound.length + this.secondRound.length + this.thirdRound.length];
		record[0] = (byte)roundIndex;
		int pos = 1;
		for (int i = 0; i < this.firstRound.length; ++i) {
			record[pos++] = (byte)this.firstRound[i];
		}
		for (int i = 0; i < this.secondRound.length; ++i) {
			record[pos++] = (byte)this.secondRound[i];
		}
		record[pos] = (byte)this.thirdRound[0];
		try {
			final RecordStore store = RecordStore.openRecordStore(storeName, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(record, 0, record.length);
			}
			else {
				store.setRecord(1, record, 0, record.length);
			}
			store.closeRecordStore();
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer("saveProgress error = ").append(ex).toString());
		}
	}

	/**
	 * When a run is saved, puts its rounds back and the canvas's roundIndex with them.
	 */
	public final boolean hasSavedProgress(final int roundIndex) {
		try {
			final RecordStore store = RecordStore.openRecordStore(storeName, false);
			final byte[] record = store.getRecord(1);
			store.closeRecordStore();
			this.canvas.roundIndex = record[0];
			int pos = 1;
			for (int i = 0; i < this.firstRound.length; ++i) {
				this.firstRound[i] = record[pos++];
			}
			for (int i = 0; i < this.secondRound.length; ++i) {
				this.secondRound[i] = record[pos++];
			}
			this.thirdRound[0] = record[pos];
			return true;
		}
		catch (RecordStoreNotFoundException ex) {
			return false;
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer("hasSavedProgress error = ").append(ex).toString());
			return false;
		}
	}

	public final void clearProgress() {
		try {
			RecordStore.deleteRecordStore(storeName);
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer("clearProgress error = ").append(ex).toString());
		}
	}
}
