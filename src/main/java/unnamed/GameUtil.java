package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image loading, drawing helpers and the texts of the help and about pages.
 */
public final class GameUtil {
	/** The help page: the rules and the keys. */
	public static String introText = "游戏规则：\n"
			+ "你执黑子先行，电脑执白子，双方轮流在15×15的棋盘上落子。\n"
			+ "先在横、竖或斜线上连成五子的一方获胜；棋盘下满仍无人连成五子则为平局。\n"
			+ "按键说明：\n"
			+ "2、8、4、6或方向键移动光标；\n"
			+ "5或确认键落子；\n"
			+ "0键悔棋，撤回最近两步；\n"
			+ "对局中左软键打开游戏菜单；\n"
			+ "菜单中左软键确认，右软键返回。";

	/** The about page: the game and what it offers. */
	public static String creditText = "五子棋\n"
			+ "经典的五子连珠对弈游戏。\n"
			+ "自由对战：\n"
			+ "从十五个电脑对手中任选一个。\n"
			+ "淘汰赛：\n"
			+ "与七名对手逐轮淘汰，争夺冠军，\n"
			+ "进度自动保存。\n"
			+ "对局中可以悔棋，\n"
			+ "可以调节音乐音量。\n"
			+ "联网后可以提交成绩、\n"
			+ "查看排行榜、进入社区。";

	/**
	 * Returns null, and prints why, when the image can't be read.
	 */
	public static final Image loadImage(final String path) {
		try {
			return Image.createImage(path);
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer("loadImage ").append(path).append(" error = ").append(ex).toString());
			return null;
		}
	}

	/**
	 * Draws the region of image at (srcX, srcY) with the transform, its top-left corner at (x, y).
	 */
	public static final void drawRegion(final Graphics graphics, final int srcX, final int srcY, final int width, final int height, final int x, final int y, final int transform, final Image image) {
		graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, 20);
	}

	/**
	 * The text one pixel off in each of the four directions in the outline colour, then on top in
	 * the text colour.
	 */
	public static final void drawOutlinedText(final String text, final int x, final int y, final int outlineColour, final int colour, final Graphics graphics) {
		graphics.setColor(outlineColour);
		graphics.drawString(text, x - 1, y, 20);
		graphics.drawString(text, x + 1, y, 20);
		graphics.drawString(text, x, y - 1, 20);
		graphics.drawString(text, x, y + 1, 20);
		graphics.setColor(colour);
		graphics.drawString(text, x, y, 20);
	}
}
