/*
 * Checks the quit confirmation: menu entry 7 opens subState 6, RIGHT_SOFT returns to the menu, and
 * LEFT_SOFT clears running. The test then polls until the emulator no longer holds FIRMIDlet as
 * its current MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import goBand.FIRMIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
	@Test
	public void quitGoesBackOnNoAndEndsTheMidletOnYes() throws Exception {
		Phone.mainMenu();
		GameCanvas.menuCursor = 7;
		Phone.press(Phone.FIRE);
		assertEquals(6, GameCanvas.subState);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(0, GameCanvas.subState);
		GameCanvas.menuCursor = 7;
		Phone.press(Phone.FIRE);
		Phone.press(Phone.LEFT_SOFT);
		assertFalse(GameCanvas.running);
		Phone.waitFor("the MIDlet to end", new Phone.Condition() {
			public boolean holds() {
				return !(MIDletBridge.getCurrentMIDlet() instanceof FIRMIDlet);
			}
		});
	}
}
