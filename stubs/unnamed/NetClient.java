package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Stand-in for the carrier's online-play service (sign-in, leaderboard, community), a game
 * server that is not rebuilt here. It signs the phone in, keeps the submitted scores in a record
 * store on the phone and prints what the service would show to standard output.
 */
public final class NetClient {
	private static final String storeName = "scores";
	private static String phone;

	public static final void connect() {
		phone = System.getProperty("microedition.platform");
		System.out.println(new StringBuffer("[NetClient] signed in: ").append(phone).toString());
	}

	public final void submitScore(final int score) {
		try {
			final RecordStore store = RecordStore.openRecordStore(storeName, true);
			final byte[] record = String.valueOf(score).getBytes();
			store.addRecord(record, 0, record.length);
			store.closeRecordStore();
			System.out.println(new StringBuffer("[NetClient] score submitted: ").append(score).toString());
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer("[NetClient] submitScore error = ").append(ex).toString());
		}
	}

	/**
	 * Prints the board, best score first, with ranks.
	 */
	public final void openLeaderboard() {
		final Vector scores = new Vector();
		try {
			final RecordStore store = RecordStore.openRecordStore(storeName, true);
			for (int id = 1; id < store.getNextRecordID(); ++id) {
				final Integer score = Integer.valueOf(new String(store.getRecord(id)));
				int i = 0;
				while (i < scores.size() && ((Integer)scores.elementAt(i)).intValue() >= score.intValue()) {
					++i;
				}
				scores.insertElementAt(score, i);
			}
			store.closeRecordStore();
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer("[NetClient] leaderboard error = ").append(ex).toString());
		}
		System.out.println(new StringBuffer("[NetClient] leaderboard for ").append(phone).toString());
		for (int i = 0; i < scores.size(); ++i) {
			System.out.println(new StringBuffer("[NetClient] ").append(i + 1).append(". ").append(scores.elementAt(i)).toString());
		}
	}

	public final void openCommunity() {
		System.out.println(new StringBuffer("[NetClient] community opened for ").append(phone).toString());
	}
}
