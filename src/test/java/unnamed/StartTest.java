/*
 * Steps through start-up: title (state 0), sound question (1), then LEFT_SOFT turns sound on,
 * which starts sound 0 in the intro (2). A RIGHT press then leads to the main menu (3/0).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void titleSoundQuestionIntroThenMainMenu() throws Exception {
		Phone.start("goBand.FIRMIDlet");
		assertEquals(0, GameCanvas.state);
		Phone.waitForState(1, 0);
		Phone.press(Phone.LEFT_SOFT);
		assertEquals(2, GameCanvas.state);
		assertTrue(SoundPlayer.playing[0]);
		Phone.press(Phone.RIGHT);
		assertEquals(3, GameCanvas.state);
		assertEquals(0, GameCanvas.subState);
	}
}
