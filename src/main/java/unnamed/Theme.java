package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The colours and font that the widgets share. colors[0] is the colour of a control's value.
 */
public final class Theme {
	public static int[] colors = { 0x1F3F7F };
	public static Font bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
}
