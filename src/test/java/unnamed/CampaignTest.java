/*
 * Drives the knockout campaign and free play through key presses on the shared canvas, and checks
 * LevelData's draws and record store directly. Each test begins on the main menu (state 3,
 * sub-state 0) with no saved run and roundIndex 0. From cursor 0, two Fires reach the opponents
 * screen (sub-state 12), or the sub-state 2 prompt when a run is saved.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CampaignTest {
	private static GameCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		canvas = Phone.mainMenu();
	}

	/** Each test starts on the main menu with no saved run. */
	@Before
	public void noSavedRun() throws Exception {
		// Waits for the previous test's flow to reach the main menu before resetting.
		Phone.waitForState(3, 0);
		GameCanvas.menuCursor = 0;
		// Without this, a run left by an earlier test would bring up the saved-run prompt instead
		// of sub-state 12.
		canvas.catalog.clearProgress();
		canvas.roundIndex = 0;
	}

	private static int portrait(final int level) {
		// Column 3 of the level's row, for example level 5 gives "5" and so 5.
		return Integer.parseInt(canvas.catalog.getLevelInfo(level)[3]);
	}

	@Test
	public void aNewRunShowsSevenOpponentsAndPlaysTheFirst() throws Exception {
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		assertEquals(12, GameCanvas.subState);
		Phone.press(Phone.FIRE);
		Phone.waitForState(4, 0);
		assertEquals(portrait(canvas.catalog.firstRound[0]), canvas.selectedLevel);
		Phone.leaveGame();
	}

	@Test
	public void eachWinMovesOnAndSavesUntilTheChampionGoesToTheMainMenu() throws Exception {
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		// Kept to show that later rounds never redraw firstRound.
		final int firstOpponent = canvas.catalog.firstRound[0];
		for (int round = 0; round < 3; ++round) {
			Phone.waitForState(3, 12);
			assertEquals(round, canvas.roundIndex);
			Phone.press(Phone.FIRE);
			Phone.waitForState(4, 0);
			if (round == 1) {
				// secondRound holds a firstRound index less one. A value of 0 gives firstRound[1];
				// 1 gives firstRound[2].
				assertEquals(portrait(canvas.catalog.firstRound[canvas.catalog.secondRound[0] + 1]), canvas.selectedLevel);
			}
			Phone.winGame();
			assertEquals(round + 1, canvas.roundIndex);
			// hasSavedProgress writes canvas.roundIndex from the record's first byte. Setting -1
			// first shows the restored value came from the store.
			canvas.roundIndex = -1;
			assertTrue(new LevelData(canvas).hasSavedProgress(0));
			assertEquals(round + 1, canvas.roundIndex);
			Phone.submitScore();
		}
		// After three wins the first opponent is still the one drawn at the start.
		assertEquals(firstOpponent, canvas.catalog.firstRound[0]);
		Phone.waitForState(3, 0);
	}

	@Test
	public void aSavedRunIsOfferedAfterARestart() throws Exception {
		// Round 0 and round 1 are drawn, then saved as round 1, in a record of 1 + 7 + 3 + 1 = 12
		// bytes.
		canvas.catalog.build(7, 15, 0);
		canvas.catalog.build(7, 15, 1);
		canvas.catalog.saveProgress(1);
		final int[] first = (int[])canvas.catalog.firstRound.clone();
		final int[] second = (int[])canvas.catalog.secondRound.clone();
		// A fresh LevelData, so the rounds can only come back from the store.
		canvas.catalog = new LevelData(canvas);
		canvas.roundIndex = 0;
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		assertEquals(2, GameCanvas.subState);
		// Left soft resumes the saved run at round 1 with the same opponents.
		Phone.press(Phone.LEFT_SOFT);
		assertEquals(12, GameCanvas.subState);
		assertEquals(1, canvas.roundIndex);
		assertArrayEquals(first, canvas.catalog.firstRound);
		assertArrayEquals(second, canvas.catalog.secondRound);
		// Back out, ask again, and decline with right soft. This starts a new run at round 0 and
		// leaves no saved run behind.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(12, GameCanvas.subState);
		assertEquals(0, canvas.roundIndex);
		assertFalse(canvas.catalog.hasSavedProgress(0));
		Phone.press(Phone.RIGHT_SOFT);
		Phone.press(Phone.RIGHT_SOFT);
	}

	@Test
	public void freePlayPicksAnyLevelAndComesBackAfterTheGame() throws Exception {
		// selectedIcon is private, so it is read and set by reflection.
		final Field icon = GameCanvas.class.getDeclaredField("selectedIcon");
		icon.setAccessible(true);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.DOWN);
		// The 240 by 320 paint is expected to show this colour at (80, 180) once Down has moved
		// the cursor.
		final Image screen = Image.createImage(240, 320);
		canvas.paint(screen.getGraphics());
		assertEquals(0xE0C040, Phone.pixel(screen, 80, 180));
		Phone.press(Phone.FIRE);
		icon.setInt(canvas, 0);
		// From 0, Left wraps to 14 and Right wraps back to 0.
		Phone.press(Phone.LEFT);
		assertEquals(14, icon.getInt(canvas));
		Phone.press(Phone.RIGHT);
		assertEquals(0, icon.getInt(canvas));
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		// Three Downs from 0 end at 10 and one Up gives 5, so vertical steps are 5 levels.
		assertEquals(10, icon.getInt(canvas));
		Phone.press(Phone.UP);
		assertEquals(5, icon.getInt(canvas));
		Phone.press(Phone.FIRE);
		Phone.waitForState(4, 0);
		// Level 5's row gives stage 1 and portrait 5.
		assertEquals(1, canvas.selectedStage);
		assertEquals(portrait(5), canvas.selectedLevel);
		Phone.winGame();
		Phone.submitScore();
		// After a free game, play returns to the level select (sub-state 11), and right soft goes
		// back to sub-state 1.
		Phone.waitForState(3, 11);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(1, GameCanvas.subState);
		Phone.press(Phone.RIGHT_SOFT);
	}

	@Test
	public void eachRoundDrawsOnlyItsOwnWinners() throws Exception {
		final LevelData data = new LevelData(canvas);
		// 50 draws. Each must give seven distinct levels in 0 to 14, and secondRound[j] must be 2j
		// or 2j + 1. thirdRound must be 0 or 1. Round index 3 must change nothing.
		for (int n = 0; n < 50; ++n) {
			data.build(7, 15, 0);
			for (int i = 0; i < 7; ++i) {
				assertTrue(data.firstRound[i] >= 0 && data.firstRound[i] < 15);
				for (int j = 0; j < i; ++j) {
					assertTrue(data.firstRound[i] != data.firstRound[j]);
				}
			}
			final int[] first = (int[])data.firstRound.clone();
			data.build(7, 15, 1);
			for (int j = 0; j < 3; ++j) {
				assertEquals(j, data.secondRound[j] / 2);
			}
			final int[] second = (int[])data.secondRound.clone();
			data.build(7, 15, 2);
			assertTrue(data.thirdRound[0] == 0 || data.thirdRound[0] == 1);
			final int third = data.thirdRound[0];
			data.build(7, 15, 3);
			assertArrayEquals(first, data.firstRound);
			assertArrayEquals(second, data.secondRound);
			assertEquals(third, data.thirdRound[0]);
		}
	}
}
