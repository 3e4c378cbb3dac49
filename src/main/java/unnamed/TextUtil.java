/*
 * Saves a Graphics clip in four static fields and puts it back. Only one clip is held for all
 * callers, so each save must be followed by its restore with no nested save between, as
 * TextBlock.paint does.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Remembers the clip of a Graphics and puts it back.
 */
public final class TextUtil {
	private static int clipX;
	private static int clipY;
	private static int clipWidth;
	private static int clipHeight;

	public static final void saveClip(final Graphics graphics) {
		clipX = graphics.getClipX();
		clipY = graphics.getClipY();
		clipWidth = graphics.getClipWidth();
		clipHeight = graphics.getClipHeight();
	}

	public static final void restoreClip(final Graphics graphics) {
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
