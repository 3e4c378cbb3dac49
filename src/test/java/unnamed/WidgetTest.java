/*
 * Tests the widget classes under a separate MIDlet. It checks layout fields, pixels drawn into
 * off-screen images, which slot each widget holds and the repaint from the loading thread. The
 * tests change shared static fields of GameCanvas and GameData, so their results depend on the
 * values those fields hold.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class WidgetTest {
	@BeforeClass
	public static void start() {
		Phone.start("WidgetExample");
		// Popup centring uses this height: a 120-pixel frame lands at (320 − 120) / 2 = 100.
		GameCanvas.screenHeight = 320;
	}

	/** The first and last columns of row y, from x to x + width, that are not white. */
	private static int[] inked(final Image image, final int x, final int y, final int width) {
		final int[] ink = { -1, -1 };
		for (int i = x; i < x + width; ++i) {
			if (Phone.pixel(image, i, y) != 0xFFFFFF) {
				ink[0] = ink[0] < 0 ? i : ink[0];
				ink[1] = i;
			}
		}
		return ink;
	}

	@Test
	public void labelBoxLaysOutAndDrawsItsValueInsideTheBox() {
		final LabelBox box = new LabelBox("名字", Theme.bodyFont, 120);
		final int label = Theme.bodyFont.stringWidth("名字");
		// The label takes 9 plus its text width, and the box gets 106 minus that width, so the box
		// always ends at 115 whatever the label.
		assertEquals(9 + label, box.boxX);
		assertEquals(106 - label, box.boxWidth);
		box.setBoxWidth(60);
		assertEquals(box.boxX + 60, box.width);

		final Image image = Image.createImage(240, 40);
		final Graphics graphics = image.getGraphics();
		// An odd clip is set so that the checks after drawing can show both draws leave it
		// unchanged.
		graphics.setClip(1, 2, 230, 35);
		box.y = 4;
		box.value = "一";
		box.drawNormal(graphics);
		assertEquals(13158600, Phone.pixel(image, box.boxX, 4));
		assertEquals(0xFFFFFF, Phone.pixel(image, box.boxX + 1, 5));
		final int[] ink = inked(image, box.boxX + 2, 4 + box.height / 2, 56);
		// The ink's midpoint must lie within one pixel of boxX + 30, the centre of the 60-pixel
		// box. For example, with boxX 50, first + last must be within 2 of 160.
		assertTrue(Math.abs(ink[0] + ink[1] - 2 * box.boxX - 60) <= 2);
		box.value = "很长很长很长很长很长很长很长很长的值";
		box.drawHighlighted(graphics);
		assertEquals(5876190, Phone.pixel(image, box.boxX + 1, 5));
		// The long value draws nothing in the 120 columns past the box's right edge.
		assertEquals(-1, inked(image, box.boxX + 60, 4 + box.height / 2, 120)[0]);
		assertEquals(1, graphics.getClipX());
		assertEquals(2, graphics.getClipY());
		assertEquals(230, graphics.getClipWidth());
		assertEquals(35, graphics.getClipHeight());
	}

	@Test
	public void messagePopupGrowsToFitCentredAndClosesInItsStates() {
		final MessagePopup popup = new MessagePopup();
		popup.showText("短");
		assertEquals(120, popup.frameHeight);
		assertEquals(100, popup.frameY);
		// Each text line takes the font height plus one pixel, and the text starts 25 pixels below
		// the frame's top.
		final int line = Theme.bodyFont.getHeight() + 1;
		popup.showText("一\n二\n三\n四\n五\n六\n七\n八");
		assertEquals(8 * line + 25, popup.frameHeight);
		assertEquals((320 - popup.frameHeight) / 2, popup.frameY);
		assertEquals(popup.frameY + 25, popup.contentY);
		popup.showText("一\n二\n三\n四\n五\n六\n七\n八\n九\n十\n一\n二\n三\n四\n五\n六\n七\n八\n九\n十\n一\n二\n三");
		// With twenty-three lines the frame is too tall to centre, and the test expects it at the
		// top.
		assertEquals(0, popup.frameY);

		final Image image = Image.createImage(240, 320);
		popup.showText("短");
		popup.drawFrame(image.getGraphics());
		// Samples the header band at offsets 11, 22 and 24, the white content area from 25 on, and
		// the black left edge.
		assertEquals(5876190, Phone.pixel(image, 100, popup.frameY + 11));
		assertEquals(3315412, Phone.pixel(image, 100, popup.frameY + 22));
		assertEquals(4159242, Phone.pixel(image, 100, popup.frameY + 24));
		assertEquals(0, Phone.pixel(image, popup.frameX, popup.frameY + 60));
		assertEquals(0xFFFFFF, Phone.pixel(image, 100, popup.frameY + 25));

		// The popup keeps slot 1 in state 3, and clearSlotIfStale empties the slot in states 8, 98
		// and 99.
		GameCanvas.state = 3;
		popup.activate();
		popup.clearSlotIfStale();
		assertSame(popup, GameData.slots[1]);
		popup.clearSlot();
		assertNull(GameData.slots[1]);
		final int[] stale = { 8, 98, 99 };
		for (int i = 0; i < stale.length; ++i) {
			GameCanvas.state = stale[i];
			popup.activate();
			popup.clearSlotIfStale();
			assertNull(GameData.slots[1]);
		}
	}

	@Test
	public void nameScoreComparatorOrdersByTitleThenSubtitle() {
		// NameScoreComparator objects are also the entries it compares. Titles are compared first,
		// and subtitles only when the titles are equal, so "b"/"9" sorts before "c" but after
		// "b"/"1".
		final NameScoreComparator comparator = new NameScoreComparator();
		final NameScoreComparator a = entry("b", "9");
		assertTrue(comparator.compare(a, entry("c", "1")) < 0);
		assertTrue(comparator.compare(a, entry("b", "1")) > 0);
		assertEquals(0, comparator.compare(a, entry("b", "9")));
	}

	private static NameScoreComparator entry(final String title, final String subtitle) {
		final NameScoreComparator entry = new NameScoreComparator();
		entry.title = title;
		entry.subtitle = subtitle;
		return entry;
	}

	static final class Counting extends Canvas {
		/**
		 * Volatile, because paint runs on the emulator's thread while the test thread reads the
		 * count.
		 */
		volatile int paints;

		protected void paint(final Graphics graphics) {
			++this.paints;
		}
	}

	@Test
	public void gameLoadThreadSelectsAndShowsThePrimaryItem() throws Exception {
		final Counting canvas = new Counting();
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).setCurrent(canvas);
		GameData.display = canvas;
		final GameScreen screen = new GameScreen();
		final Widget first = new Widget();
		screen.secondary = new Widget();
		screen.primary = new Widget();
		screen.attach(first);
		screen.attach(screen.secondary);
		screen.secondary.selected = true;
		// Counting only begins once the canvas is shown, so later paints come from the load
		// thread.
		Phone.waitFor("the canvas on show", new Phone.Condition() { public boolean holds() { return canvas.isShown(); } });
		final int paints = canvas.paints;
		final Thread thread = new GameLoadThread(screen);
		thread.start();
		thread.join();
		assertEquals(2, screen.items.size());
		assertSame(first, screen.items.elementAt(0));
		assertSame(screen.primary, screen.items.elementAt(1));
		// The primary item replaces the selected secondary, is placed directly below the first
		// item, takes the selection and fills slot 0.
		assertEquals(first.frameY + first.frameHeight, screen.primary.frameY);
		assertTrue(screen.primary.selected);
		assertTrue(!screen.secondary.selected);
		assertSame(screen.primary, GameData.slots[0]);
		// Repaint requests are served later, so the test polls for a paint rather than checking at
		// once.
		Phone.waitFor("a repaint", new Phone.Condition() { public boolean holds() { return canvas.paints > paints; } });
	}
}
