/*
 * Checks the main menu on the shared canvas. The eight entries wrap. The website entry sends an
 * address to the emulator's Message listeners. Settings step and clamp the volume. Help and about
 * scroll within their text. The loading screen (state 6) leads to the game (state 4), and
 * hideNotify gives the pause state 5. Each test starts on entry 0 of the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MenuTest {
	private static GameCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		canvas = Phone.mainMenu();
	}

	/** Each test starts on the main menu's first entry. */
	@Before
	public void onMainMenu() throws Exception {
		Phone.waitForState(3, 0);
		GameCanvas.menuCursor = 0;
	}

	/**
	 * Sets the cursor directly rather than stepping to it, then presses Fire.
	 */
	private static void choose(final int entry) throws InterruptedException {
		GameCanvas.menuCursor = entry;
		Phone.press(Phone.FIRE);
	}

	@Test
	public void upAndDownWrapOverTheEightEntries() throws Exception {
		// From 0, Up gives 7 and then 6. Two Downs go 6 to 7 to 0.
		Phone.press(Phone.UP);
		assertEquals(7, GameCanvas.menuCursor);
		Phone.press(Phone.UP);
		assertEquals(6, GameCanvas.menuCursor);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		assertEquals(0, GameCanvas.menuCursor);
	}

	@Test
	public void websiteAsksThePhoneToOpenTheAddress() throws Exception {
		final Vector shown = new Vector();
		// Gathers every text shown through the emulator's Message; waitFor polls until one
		// arrives.
		Message.addListener(new MessageListener() {
			public void showMessage(final int level, final String title, final String text, final Throwable throwable) {
				shown.addElement(text);
			}
		});
		choose(1);
		Phone.waitFor("the address", new Phone.Condition() { public boolean holds() { return !shown.isEmpty(); } });
		assertTrue(shown.elementAt(0).toString().endsWith("http://wap.games.example/gamecms/go/jpgd?cpId=CP_ID&contentId=CONTENT_ID"));
	}

	@Test
	public void settingsStepTheVolumeWithinItsBounds() throws Exception {
		assertEquals(0, SoundPlayer.getVolume());
		assertFalse(SoundPlayer.playing[0]);
		choose(4);
		assertEquals(3, GameCanvas.subState);
		// Left at 0 stays 0. Right adds 10 and starts track 0.
		Phone.press(Phone.LEFT);
		assertEquals(0, SoundPlayer.getVolume());
		Phone.press(Phone.RIGHT);
		assertEquals(10, SoundPlayer.getVolume());
		assertTrue(SoundPlayer.playing[0]);
		// Ten more Rights would reach 110, but setVolume clamps the level to getMaxVolume(), 100.
		for (int i = 0; i < 10; ++i) {
			Phone.press(Phone.RIGHT);
		}
		assertEquals(SoundPlayer.getMaxVolume(), SoundPlayer.getVolume());
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(0, GameCanvas.subState);
	}

	@Test
	public void helpAndAboutScrollWithinTheirText() throws Exception {
		choose(5);
		assertEquals(4, GameCanvas.subState);
		Phone.press(Phone.UP);
		assertEquals(0, canvas.introTop);
		// The largest introTop is the line count less the visible rows. Pressing Down last + 1
		// times shows it stops there.
		final int last = GameCanvas.introLines.length - canvas.introVisible;
		assertTrue(last > 0);
		for (int i = 0; i <= last; ++i) {
			Phone.press(Phone.DOWN);
		}
		assertEquals(last, canvas.introTop);
		Phone.press(Phone.RIGHT_SOFT);
		choose(6);
		assertEquals(5, GameCanvas.subState);
		Phone.press(Phone.DOWN);
		assertEquals(1, canvas.creditTop);
		// The second Up finds creditTop at 0 and leaves it there.
		Phone.press(Phone.UP);
		Phone.press(Phone.UP);
		assertEquals(0, canvas.creditTop);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(0, GameCanvas.subState);
	}

	@Test
	public void loadingFillsItsBarThenShowsTheGame() throws Exception {
		// Fire opens the play entry, Down and Fire open the level select, and Fire starts level 0,
		// which goes through loading.
		Phone.press(Phone.FIRE);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		assertEquals(6, GameCanvas.state);
		Phone.waitForState(4, 0);
		assertFalse(Loader.busy);
		// Loading must clear busy and fill the game images before state 4 shows.
		assertNotNull(canvas.gameImages[7]);
		assertEquals(0, GameCanvas.overlayState);
		Phone.leaveGame();
	}

	@Test
	public void pauseShowsUntilAKeyReturnsToTheMenuOrTheGame() throws Exception {
		// Set before pausing, to show the cursor is kept when the pause ends.
		GameCanvas.menuCursor = 3;
		canvas.hideNotify();
		assertEquals(5, GameCanvas.state);
		// 300 ms is more than three 80 ms ticks, and the pause must still hold.
		Thread.sleep(300);
		assertEquals(5, GameCanvas.state);
		Phone.press(Phone.FIRE);
		assertEquals(3, GameCanvas.state);
		assertEquals(3, GameCanvas.menuCursor);
		Phone.freeGame();
		final GomokuGame game = canvas.game;
		canvas.hideNotify();
		assertEquals(5, GameCanvas.state);
		Phone.press(Phone.FIRE);
		assertEquals(4, GameCanvas.state);
		// The same game resumes, and the Fire that ended the pause placed no stone at the centre.
		assertTrue(game == canvas.game && game.board[7][7] == 0);
		Phone.leaveGame();
	}
}
