package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Two looping music tracks, 0 for the menus and 1 for play. One volume, from 0 to getMaxVolume(),
 * serves both. A track that can't be created or started is reported and left silent.
 */
public final class SoundPlayer {
	private static final String[] files = { "/res/sound/0.mid", "/res/sound/1.mid" };
	private static Player[] players = new Player[2];
	public static boolean[] playing = new boolean[2];
	private static int volume = 50;

	public final void init() {
		for (int i = 0; i < players.length; ++i) {
			try {
				players[i] = Manager.createPlayer(this.getClass().getResourceAsStream(files[i]), "audio/midi");
				players[i].setLoopCount(-1);
				players[i].realize();
			}
			catch (Exception ex) {
				System.out.println(new StringBuffer("sound ").append(files[i]).append(" error = ").append(ex).toString());
				players[i] = null;
			}
		}
	}

	public static final void play(final int track) {
		try {
			if (players[track] != null) {
				players[track].start();
				playing[track] = true;
			}
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer("play ").append(track).append(" error = ").append(ex).toString());
		}
	}

	public static final void stop(final int track) {
		try {
			if (players[track] != null) {
				players[track].stop();
			}
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer("stop ").append(track).append(" error = ").append(ex).toString());
		}
		playing[track] = false;
	}

	/**
	 * The level is kept within 0 and getMaxVolume() and applied to the track's player.
	 */
	public static final void setVolume(final int track, final int level) {
		volume = level < 0 ? 0 : (level > getMaxVolume() ? getMaxVolume() : level);
		if (players[track] != null) {
			final VolumeControl control = (VolumeControl)players[track].getControl("VolumeControl");
			if (control != null) {
				control.setLevel(volume);
			}
		}
	}

	public static final int getVolume() {
		return volume;
	}

	public static final int getMaxVolume() {
		return 100;
	}
}
