/*
 * Walks the in-game menu (overlay state 2) of a free game in one test. It checks that the cursor
 * wraps over five entries and that Fire on entry 0 resumes. It then visits the volume page 3, the
 * help page 4 and the leave page 6, then quits through page 7, which clears GameCanvas.running.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InGameMenuTest {
	@Test
	public void theMenuWrapsResumesSetsVolumeHelpsLeavesAndQuits() throws Exception {
		final GameCanvas canvas = Phone.mainMenu();
		Phone.freeGame();
		Phone.press(Phone.LEFT_SOFT);
		assertEquals(2, GameCanvas.overlayState);
		// Up from entry 0 wraps to 4, and Right from 4 wraps to 0.
		Phone.press(Phone.UP);
		assertEquals(4, GameCanvas.menuCursor);
		Phone.press(Phone.RIGHT);
		assertEquals(0, GameCanvas.menuCursor);
		Phone.press(Phone.FIRE);
		assertEquals(0, GameCanvas.overlayState);

		Phone.press(Phone.LEFT_SOFT);
		GameCanvas.menuCursor = 1;
		Phone.press(Phone.FIRE);
		assertEquals(3, GameCanvas.menuPage);
		// One Right sets volume 10 and starts track 1, the in-game music.
		Phone.press(Phone.RIGHT);
		assertEquals(10, SoundPlayer.getVolume());
		assertTrue(SoundPlayer.playing[1]);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(0, GameCanvas.menuPage);

		GameCanvas.menuCursor = 2;
		Phone.press(Phone.FIRE);
		assertEquals(4, GameCanvas.menuPage);
		Phone.press(Phone.DOWN);
		// Down scrolls the help text one line.
		assertEquals(1, canvas.introTop);
		Phone.press(Phone.RIGHT_SOFT);

		GameCanvas.menuCursor = 3;
		Phone.press(Phone.FIRE);
		assertEquals(6, GameCanvas.menuPage);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(0, GameCanvas.menuPage);
		// The first Fire opens the leave page again on entry 3; the second confirms, back to the
		// main menu.
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		Phone.waitForState(3, 0);

		Phone.freeGame();
		Phone.press(Phone.LEFT_SOFT);
		GameCanvas.menuCursor = 4;
		Phone.press(Phone.FIRE);
		assertEquals(7, GameCanvas.menuPage);
		Phone.press(Phone.FIRE);
		assertFalse(GameCanvas.running);
	}
}
