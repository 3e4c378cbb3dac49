/*
 * Plays the game's online flow from the main menu and checks what the online service prints to
 * standard output. The MIDlet is started once for the class, so every test shares one running
 * phone and its record store, and each test must finish back on the main menu (state 3, subState
 * 0) for the next setup to pass. Before each test, network acceptance is cleared so the prompt
 * shows again, and output goes to a buffer that the assertions search for "[NetClient]" lines.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class OnlineTest {
	/**
	 * Captured once, before any test redirects output, so that console() can restore the real
	 * stream.
	 */
	private static final PrintStream console = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void start() throws Exception {
		Phone.mainMenu();
	}

	/** Each test starts on the main menu of a phone that has not gone online yet. */
	@Before
	public void offline() throws Exception {
		Phone.waitForState(3, 0);
		GameCanvas.networkAccepted = false;
		// Autoflush makes each printed line reach the buffer before the assertions read it.
		System.setOut(new PrintStream(this.printed, true));
	}

	@After
	public void console() {
		System.setOut(console);
	}

	private String printed() {
		return new String(this.printed.toByteArray());
	}

	/**
	 * Declining closes the prompt without signing in. Choosing the entry again and accepting
	 * prints the sign-in line, and the callers check the entry's own output after the last FIRE.
	 */
	private void declineThenAccept(final int entry) throws Exception {
		GameCanvas.menuCursor = entry;
		Phone.press(Phone.FIRE);
		assertTrue(GameCanvas.networkPrompt);
		Phone.press(Phone.RIGHT_SOFT);
		assertFalse(GameCanvas.networkPrompt);
		assertFalse(this.printed().contains("[NetClient]"));
		Phone.press(Phone.FIRE);
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(this.printed().contains("[NetClient] signed in"));
		Phone.press(Phone.FIRE);
	}

	@Test
	public void leaderboardAsksToGoOnlineThenOpensAtOnce() throws Exception {
		this.declineThenAccept(2);
		assertTrue(this.printed().contains("[NetClient] leaderboard for"));
		assertEquals(0, GameCanvas.subState);
	}

	@Test
	public void communityAsksToGoOnlineThenOpensAtOnce() throws Exception {
		this.declineThenAccept(3);
		assertTrue(this.printed().contains("[NetClient] community opened for"));
		assertEquals(0, GameCanvas.subState);
	}

	@Test
	public void aWonScoreIsSubmittedOnceThenStraightAway() throws Exception {
		Phone.freeGame();
		Phone.winGame();
		final int first = GameCanvas.score;
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(GameCanvas.networkPrompt);
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(GameCanvas.submittedMode);
		// Back to the level screen (3/11), then FIRE replays the level for a second win.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitForState(3, 11);
		Phone.press(Phone.FIRE);
		Phone.waitForState(4, 0);
		Phone.winGame();
		// Now that the network is accepted, the score is submitted with no prompt.
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(GameCanvas.submittedMode);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitForState(3, 11);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.press(Phone.RIGHT_SOFT);
		GameCanvas.menuCursor = 2;
		Phone.press(Phone.FIRE);
		final String printed = this.printed();
		// Equal first and last positions mean the first score's line is printed no more than once,
		// so the second submission did not send it again.
		assertEquals(printed.indexOf("score submitted: " + first), printed.lastIndexOf("score submitted: " + first));
		// The second win scores 10 more. For example, if first is 10, the board must list "1. 20"
		// directly above "2. 10".
		assertTrue(printed.contains("[NetClient] 1. " + (first + 10) + "\n[NetClient] 2. " + first + "\n"));
	}
}
