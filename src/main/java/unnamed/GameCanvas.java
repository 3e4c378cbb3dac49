/*
 * Runs the whole game on one thread: run() wakes about every 80 ms, calls updateState to act on
 * the key pressed since the last tick, then updateStateTick to advance timers, then repaint and
 * serviceRepaints so paint draws the screen that was just updated. The static fields state,
 * subState, overlayState and menuPage choose which update and draw methods run, and each setter
 * loads what the next screen needs before switching to it. Key events arrive on the platform event
 * thread and reach the game thread only through pressedKeys and heldKeys. Play is entered through
 * a Loader and the loading screen, and the network prompt takes over input and drawing until it is
 * answered.
 */
package unnamed;

import goBand.FIRMIDlet;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that runs the whole game on one thread. state picks the top-level screen: 0 TitleScreen,
 * 1 sound question, 2 intro, 3 menus (by subState), 4 in-game overlays (by overlayState), 5
 * paused, 6 loading. Each screen has an update method for input and a draw method. Anchors used
 * throughout are Graphics flags: 3 centre, 0x11 top-centre, 20/0x14 top-left, 36 bottom-left, 40
 * bottom-right.
 */
public class GameCanvas extends Canvas
implements Runnable, BoardListener
{
	/**
	 * Static, so the static helpers and every instance share one screen selector. Within this
	 * class it is written by applyState, by changeState (6 while a Loader runs) and directly by
	 * updatePaused when play resumes.
	 */
	public static int state = 0;
	/**
	 * Menu screen used while state is 3. In this class it is assigned only through setSubState.
	 */
	public static int subState;
	/**
	 * Screen used while state is 4: board, in-game menu, result screens or dialog prompt. In this
	 * class it is assigned only through setOverlayState, which also applies score changes.
	 */
	public static int overlayState;
	/**
	 * Page of the in-game menu used while overlayState is 2. In this class it is assigned only
	 * through setMenuPage.
	 */
	public static int menuPage;
	public LevelData catalog = new LevelData(this);
	public SoundPlayer soundPlayer = new SoundPlayer();
	/**
	 * The single action flag of the latest press. keyReleased sets it back to 0 and isKeyPressed
	 * consumes it on a match, so at most one action is handled per press.
	 */
	public static int pressedKeys;
	/**
	 * Bits of the keys currently held: keyPressed ORs a flag in and keyReleased clears that flag's
	 * bit.
	 */
	public static int heldKeys;
	/**
	 * Every press is ORed in here, and in this class only clearKeys resets it.
	 */
	public static int keyBuffer;
	/**
	 * Shared by three menus with different ranges: main menu 0..7, game menu 0..1 and in-game menu
	 * 0..4. It is reset to 0 on entering subState 0 or 1 and on entering state 4.
	 */
	public static int menuCursor;
	/**
	 * Both sizes are set in the constructor; every layout here divides or offsets from them.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * The run loop repeats while this is true; setting it false from a quit screen ends the loop
	 * after the current frame, and run then calls exitApp.
	 */
	public static boolean running;
	public static Font font;
	/**
	 * Frame counter advanced once per loop by tickFrame, wrapping to 0 after 10000.
	 */
	public static int tickCount;
	/**
	 * Loading bar value, capped at 200. updateLoading adds loadStep each tick, and loadStep grows
	 * by 2 per tick once the Loader has finished, so the bar speeds up near the end.
	 */
	private static int loadProgress;
	private static int loadStep;
	public static String[] introLines;
	public static String[] creditLines;
	/**
	 * Slot numbers match the file names under /res/menu, so slot 23 holds /res/menu/23.png. A null
	 * slot is not loaded; several transitions set slots back to null to free memory, and later
	 * loads check for null before reloading.
	 */
	public Image[] menuImages = new Image[70];
	public Image[] gameImages = new Image[12];
	public Image[] rankImages = new Image[15];
	/**
	 * Index of the first wrapped intro line shown, kept between 0 and introLines.length -
	 * introVisible by clampStep.
	 */
	public int introTop = 0;
	/**
	 * Number of intro lines drawn at once, set to 6 whenever the text is wrapped.
	 */
	public int introVisible;
	public int creditTop = 0;
	public int creditVisible;
	/**
	 * Accumulates over a run: +10 on each win and +8 on each draw, and it is reset to 0 on a loss
	 * before the score prompt shows it.
	 */
	public static int score;
	public int selectedLevel;
	public int selectedStage;
	/**
	 * The game-menu entry that started play: 0 is the round-based run, 1 is free play from the
	 * level select. The result timers read it to choose where to return.
	 */
	public int lastChoice = 0;
	/**
	 * Progress through the run, 0 to 3. It rises by one on each win in a run and is saved through
	 * catalog.saveProgress.
	 */
	public int roundIndex = 0;
	public FIRMIDlet midlet;
	public TitleScreen titleScreen = new TitleScreen();
	/**
	 * Created once in the static initializer and shared by every instance.
	 */
	public static NetClient network;
	public boolean musicOn;
	/**
	 * The game in play, its cursor and its status line. The board's lines are cellSize apart from
	 * (boardX, boardY), and stones sit where they cross.
	 */
	public GomokuGame game;
	/**
	 * Cursor intersection on the board, kept within 0..board.length-1 by clampStep in updateBoard.
	 */
	public int cursorRow;
	public int cursorCol;
	/**
	 * Text and colour set through showMessage and drawn below the board by drawBoard.
	 */
	public String statusText = "";
	public int statusColour;
	public static final int boardX = 15;
	public static final int boardY = 40;
	public static final int cellSize = 15;
	/**
	 * Field initializers run before the constructor body assigns screenWidth and screenHeight, so
	 * on first construction these start at 0 and the paused text begins at the top-left corner.
	 */
	public int posX = screenWidth >> 1;
	public int posY = screenHeight >> 1;
	/**
	 * Pixels per frame for the bouncing paused text; drawPaused flips the sign at each edge.
	 */
	public int velX = 3;
	public int velY = 3;
	/**
	 * Source x offsets in menuImages[9] of the two game-menu markers: 13 px wide at offset 0 for
	 * the first entry and 26 px wide at offset 13 for the second.
	 */
	public int[] markerOffsets = {
		0, 13
	};
	public int[] markerFrames = {
		0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 
		2, 2
	};
	/**
	 * Advanced in drawGameMenu and wrapped back to 0 after markerFrames.length - 1, so it runs
	 * 0..11.
	 */
	public int markerFrame = 0;
	/**
	 * Each region is {x, y, width, height} inside menuImages[24]; the draw code takes [1] as the
	 * source y and [3] as the height, and uses the image's full width.
	 */
	public int[] settingsTitleRegion = {
		0, 0, 57, 15
	};
	public int[] introTitleRegion = { 0, 15, 57, 18 };
	public int[] creditsTitleRegion = { 0, 33, 57, 16 };
    /**
     * Level-select cell 0..14, numbered row by row across a grid 5 wide and 3 high, so cell 7 is
     * row 1, column 2.
     */
    private int selectedIcon = 0;
    /**
     * Source x offsets of the two halves of menuImages[3] that alternate as the level-select
     * highlight.
     */
    public int[] iconOffsets = { 0, 34 };
    public int[] iconFrames = { 0, 0, 1, 1 };
    public int iconFrame = 0;
	/**
	 * Frame counters for the win, loss and draw screens. Each counts only while neither score flag
	 * is set and is reset to 0 when it fires.
	 */
	public int winTicks = 0;
	public int lossTicks = 0;
	public int tieTicks = 0;
	/**
	 * State to return to after a pause, recorded by hideNotify and read by updatePaused.
	 */
	public int pendingState = 0;
	/**
	 * Raised by the main menu and the score screens. While it is set and networkAccepted is false,
	 * updateState and paint show only the network prompt.
	 */
	public static boolean networkPrompt;
	/**
	 * Set on the first accepted prompt and never cleared in this class; after that a raised
	 * networkPrompt is ignored and the action happens at once.
	 */
	public static boolean networkAccepted;
	/**
	 * Result screen still asking whether to submit the score. Set whenever overlay 3, 4 or 9 is
	 * entered.
	 */
	public static boolean scoreMode;
	/**
	 * Result screen showing that the score was sent. The result timers start only after both flags
	 * are false.
	 */
	public static boolean submittedMode;
	/**
	 * Dialog entries separated by form-feed characters. popDialogLine removes them one at a time
	 * from the front.
	 */
	public static String dialogText;
	/**
	 * Lines per dialog page. resetDialog sets it to 0, so it must be set again before handleDialog
	 * divides by it.
	 */
	public static int dialogPageSize;
	public static int dialogPage = 0;
	public static int dialogLine;
	/**
	 * handleDialog treats false as the page still being shown and jumps to its last line; true
	 * lets the next press turn the page.
	 */
	public static boolean dialogBusy;
	public static int dialogTotal;
	public static String[] dialogLines;
	/**
	 * Shared blink counter, advanced once per draw by the intro, intro-page and credits screens
	 * and wrapped by blinkOn.
	 */
	public static int blinkTick;
	
	/**
	 * changeState(0) runs before the screen size is read; state 0 loads no images, so it does not
	 * need the size.
	 */
	public GameCanvas(final FIRMIDlet midlet) {
		this.midlet = midlet;
		this.changeState(0);
		this.soundPlayer.init();
		// Width comes from the canvas.
		screenWidth = this.getWidth();
		// Height is fixed at 320 whatever the canvas reports; the hard-coded y positions in the
		// draw methods fit that height.
		screenHeight = 320;
	}
	
	/**
	 * running is set before the thread starts, so the first check in run already sees true.
	 */
	public final void startThread() {
		System.out.println("<start thread>");
		GameCanvas.running = true;
		new Thread(this).start();
	}
	
	/**
	 * Entering play (4) goes through a Loader: it swaps menu music for game music, starts the
	 * Loader and shows the loading screen (6) until updateLoading applies the target state. Other
	 * states are applied at once. Any exception is logged and swallowed, and since applyState sets
	 * state before loading images, a failed load leaves the new state in place.
	 */
	public final void changeState(final int newState) {
		try {
			System.out.println(new StringBuffer("<change state:").append(newState).append(">").toString());
			switch (newState) {
				case 4:
					// The rank header is not needed on the board, so its slot is freed before
					// loading starts.
					this.menuImages[16] = null;
					SoundPlayer.stop(0);
					// Track 1 starts here only if the player chose sound.
					if (this.musicOn) {
						SoundPlayer.play(1);
						SoundPlayer.setVolume(1, SoundPlayer.getVolume());
					}
					// While a Loader is already busy the request is dropped and state stays as it
					// was.
					if (!Loader.busy) {
						new Loader(this).start(newState);
						GameCanvas.state = 6;
						return;
					}
					return;
				// All other states switch immediately and load their images on the same call.
				default:
					this.applyState(newState);
					
			}
		}
		catch (Exception ex) {
			System.out.println("changeState error");
		}
	}
	
	/**
	 * state is set first so loadStateImages switches on the new value. updateLoading calls this
	 * directly with Loader.targetState, so the Loader path is not entered twice.
	 */
	public final void applyState(final int newState) throws Exception {
		GameCanvas.state = newState;
		this.loadStateImages();
	}
	
	/**
	 * Loads or frees images for the state just set. State 3 also restarts menu music when musicOn
	 * is set. State 4 frees menu-only slots and resets menuCursor for the in-game menu.
	 */
	private void loadStateImages() throws Exception {
		switch (GameCanvas.state) {
			case 0:
				break;
			case 1:
				this.menuImages[23] = GameUtil.loadImage("/res/menu/23.png");
				break;
			case 2:
				this.menuImages[0] = GameUtil.loadImage("/res/menu/0.png");
				this.menuImages[1] = GameUtil.loadImage("/res/menu/1.png");
				this.menuImages[2] = GameUtil.loadImage("/res/menu/2.png");
				break;
			case 3:
				SoundPlayer.stop(1);
				if (this.musicOn) {
					SoundPlayer.play(0);
				}
				// Each slot is loaded only when null, so returning to the menus reuses images
				// still held.
				if (this.menuImages[3] == null) {
					this.menuImages[3] = GameUtil.loadImage("/res/menu/3.png");
				}
				if (this.menuImages[5] == null) {
					this.menuImages[5] = GameUtil.loadImage("/res/menu/5.png");
				}
				if (this.menuImages[6] == null) {
					this.menuImages[6] = GameUtil.loadImage("/res/menu/6.png");
				}
				if (this.menuImages[10] == null) {
					this.menuImages[10] = GameUtil.loadImage("/res/menu/10.png");
				}
				if (this.menuImages[11] == null) {
					this.menuImages[11] = GameUtil.loadImage("/res/menu/11.png");
				}
				if (this.menuImages[12] == null) {
					this.menuImages[12] = GameUtil.loadImage("/res/menu/12.png");
				}
				if (this.menuImages[17] == null) {
					this.menuImages[17] = GameUtil.loadImage("/res/menu/17.png");
				}
				if (this.menuImages[18] == null) {
					this.menuImages[18] = GameUtil.loadImage("/res/menu/18.png");
				}
				if (this.menuImages[19] == null) {
					this.menuImages[19] = GameUtil.loadImage("/res/menu/19.png");
				}
				if (this.menuImages[20] == null) {
					this.menuImages[20] = GameUtil.loadImage("/res/menu/20.png");
				}
				if (this.menuImages[21] == null) {
					this.menuImages[21] = GameUtil.loadImage("/res/menu/21.png");
				}
				if (this.menuImages[22] == null) {
					this.menuImages[22] = GameUtil.loadImage("/res/menu/22.png");
				}
				if (this.menuImages[24] == null) {
					this.menuImages[24] = GameUtil.loadImage("/res/menu/24.png");
				}
				if (this.menuImages[25] == null) {
					this.menuImages[25] = GameUtil.loadImage("/res/menu/25.png");
				}
				if (this.menuImages[26] == null) {
					this.menuImages[26] = GameUtil.loadImage("/res/menu/26.png");
				}
				if (this.menuImages[27] == null) {
					this.menuImages[27] = GameUtil.loadImage("/res/menu/27.png");
				}
				break;
			case 4:
				// Slots used only by menu screens are freed on entering play; loadSubStateImages
				// reloads 7, 8, 9, 10, 13, 15 and 16 when the screens that use them reopen.
				this.menuImages[7] = null;
				this.menuImages[8] = null;
				this.menuImages[9] = null;
				this.menuImages[16] = null;
				this.menuImages[10] = null;
				this.menuImages[13] = null;
				this.menuImages[15] = null;
				this.menuImages[18] = null;
				// The in-game menu reads menuCursor from 0..4, so a value left from the 0..7 main
				// menu is cleared here.
				GameCanvas.menuCursor = 0;
				break;
			default:
				break;
		}
	}
	
	/**
	 * Images for the new menu screen are loaded before subState changes, so the switch happens
	 * only after loading.
	 */
	private void setSubState(final int subState) {
		this.loadSubStateImages(subState);
		GameCanvas.subState = subState;
	}
	
	/**
	 * Loads images or resets scrolling for the menu screen about to open. The text pages rewrap
	 * their text on every entry, so a font or width change is picked up and scrolling starts at
	 * the top.
	 */
	private void loadSubStateImages(final int subState) {
		switch (subState) {
			case 0:
				GameCanvas.menuCursor = 0;
				break;
			case 1:
				if (this.menuImages[7] == null) {
					this.menuImages[7] = GameUtil.loadImage("/res/menu/7.png");
				}
				if (this.menuImages[8] == null) {
					this.menuImages[8] = GameUtil.loadImage("/res/menu/8.png");
				}
				if (this.menuImages[9] == null) {
					this.menuImages[9] = GameUtil.loadImage("/res/menu/9.png");
				}
				GameCanvas.menuCursor = 0;
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				// Each visit to the intro page starts at its first line, six lines at a time.
				this.introTop = 0;
				this.introVisible = 6;
				// Lines are wrapped to the screen width less 75 px, which leaves room for the 35
				// px left margin used by drawIntroPage.
				GameCanvas.introLines = this.wrapText(GameUtil.introText, GameCanvas.font, GameCanvas.screenWidth - 75);
				break;
			case 5:
				this.creditTop = 0;
				this.creditVisible = 8;
				// Credits wrap 15 px wider than the intro, and eight lines show at once.
				GameCanvas.creditLines = this.wrapText(GameUtil.creditText, GameCanvas.font, GameCanvas.screenWidth - 60);
				break;
			case 6:
				GameUtil.loadImage("/res/more.png");
				break;
			case 7:
				break;
			case 8:
				break;
			case 9:
				break;
			case 10:
				break;
			case 11:
				System.out.println("ccccccccc");
				if (this.menuImages[8] == null) {
					this.menuImages[8] = GameUtil.loadImage("/res/menu/8.png");
				}
				if (this.menuImages[7] == null) {
					this.menuImages[7] = GameUtil.loadImage("/res/menu/7.png");
				}
				if (this.menuImages[10] == null) {
					this.menuImages[10] = GameUtil.loadImage("/res/menu/10.png");
				}
				if (this.menuImages[13] == null) {
					this.menuImages[13] = GameUtil.loadImage("/res/menu/13.png");
				}
				if (this.menuImages[14] == null) {
					this.menuImages[14] = GameUtil.loadImage("/res/menu/14.png");
				}
				if (this.menuImages[15] == null) {
					this.menuImages[15] = GameUtil.loadImage("/res/menu/15.png");
				}
				break;
			case 12:
				// The rank screen draws one portrait per entry, so all fifteen rank images are
				// loaded here before it opens.
				this.loadRankImages();
				if (this.menuImages[14] == null) {
					this.menuImages[14] = GameUtil.loadImage("/res/menu/14.png");
				}
				if (this.menuImages[16] == null) {
					this.menuImages[16] = GameUtil.loadImage("/res/menu/16.png");
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Entering 3, 4 or 9 changes the score and the score flags, so each call counts as one result;
	 * entering the same result twice would count it twice.
	 */
	public final void setOverlayState(final int overlayState) {
		this.loadOverlayImages(overlayState);
		GameCanvas.overlayState = overlayState;
	}
	
	private void loadOverlayImages(final int overlayState) {
		switch (overlayState) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				// A win adds 10 and opens the submit prompt first; the win picture follows once
				// the prompt is dismissed.
				GameCanvas.score += 10;
				GameCanvas.scoreMode = true;
				GameCanvas.submittedMode = false;
				if (this.gameImages[4] == null) {
					this.gameImages[4] = GameUtil.loadImage("/res/game/4.png");
				}
				if (this.gameImages[11] == null) {
					this.gameImages[11] = GameUtil.loadImage("/res/game/11.png");
				}
				// lastChoice 0 is the run started from the first game-menu entry. A win moves
				// roundIndex on and saves it. roundIndex never passes 3: 2 becomes 3, and 3 stays
				// 3.
				if (this.lastChoice == 0) {
					++this.roundIndex;
					if (this.roundIndex > 2) {
						this.roundIndex = 3;
					}
					// The round set is rebuilt for the new roundIndex and then saved, so
					// continuing later resumes at the next round.
					this.catalog.build(7, 15, this.roundIndex);
					this.catalog.saveProgress(this.roundIndex);
				}
				break;
			case 4:
				// Example: two wins give 20, and a following loss shows 0 on the score prompt.
				GameCanvas.score = 0;
				GameCanvas.scoreMode = true;
				GameCanvas.submittedMode = false;
				if (this.gameImages[5] == null) {
					this.gameImages[5] = GameUtil.loadImage("/res/game/5.png");
				}
				break;
			case 9:
				// A draw adds 8 and, like a win, opens the submit prompt first.
				GameCanvas.score += 8;
				GameCanvas.scoreMode = true;
				GameCanvas.submittedMode = false;
				if (this.gameImages[10] == null) {
					this.gameImages[10] = GameUtil.loadImage("/res/game/10.png");
				}
				break;
			default:
				
		}
	}
	
	/**
	 * Pages share the image and wrap setup of loadMenuPageImages before menuPage changes.
	 */
	public final void setMenuPage(final int menuPage) {
		this.loadMenuPageImages(menuPage);
		GameCanvas.menuPage = menuPage;
	}
	
	private void loadMenuPageImages(final int menuPage) {
		switch (menuPage) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				// The in-game intro page rewraps the text but keeps introTop, so scrolling resumes
				// where it was left.
				this.introVisible = 6;
				GameCanvas.introLines = this.wrapText(GameUtil.introText, GameCanvas.font, GameCanvas.screenWidth - 75);
				break;
			default:
				
		}
	}
	
	/**
	 * Confirm (4096 or 16) starts with music. 8192 goes on silently with volume 0 and musicOn
	 * cleared.
	 */
	private void updateSoundQuestion() {
		// isKeyPressed matches one exact flag, so confirm is accepted from either the soft key
		// (4096) or fire (16).
		if (!isKeyPressed(4096) && !isKeyPressed(16)) {
			if (isKeyPressed(8192)) {
				this.musicOn = false;
				SoundPlayer.setVolume(0, 0);
				this.changeState(2);
			}
			return;
		}
		// Track 0 starts here and keeps playing through the intro into the menus.
		SoundPlayer.play(0);
		SoundPlayer.setVolume(0, SoundPlayer.getVolume());
		this.musicOn = true;
		this.changeState(2);
	}
	
	private void drawSoundQuestion(final Graphics graphics) {
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.drawImage(this.menuImages[23], GameCanvas.screenWidth >> 1, 0, 0x11);
	}
	
	/**
	 * Any key leaves the intro. clearKeys drops the press so the main menu does not also act on it
	 * in the next tick.
	 */
	private void updateIntro() {
		if (anyKeyPressed()) {
			clearKeys();
			// The main menu is selected with menuCursor reset before state 3 is applied, so the
			// first menu frame already draws the right screen.
			this.setSubState(0);
			this.changeState(3);
		}
	}
	
	private void drawIntro(final Graphics graphics) {
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.drawImage(this.menuImages[17], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		graphics.drawImage(this.menuImages[1], GameCanvas.screenWidth >> 1, 0, 0x11);
		// blinkOn(3) shows the prompt for three frames and hides it for three.
		if (blinkOn(3)) {
			graphics.drawImage(this.menuImages[2], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 40, 0x11);
		}
		// The blink counter is advanced after drawing, once per frame on this screen.
		++GameCanvas.blinkTick;
	}
	
	/**
	 * Routes input by subState. Screens with no case here take no input, and subState 8 only
	 * returns to 7 on the back key.
	 */
	private void updateSubState() {
		switch (GameCanvas.subState) {
			case 0:
				this.updateMainMenu();
				break;
			case 1:
				this.updateGameMenu();
				break;
			case 2:
				this.updateContinuePrompt();
				break;
			case 3:
				this.updateSettings();
				break;
			case 4:
				this.updateIntroPage();
				break;
			case 5:
				this.updateCredits();
				break;
			case 6:
				this.updateQuit();
				break;
			case 7:
				break;
			case 8:
				if (isKeyPressed(8192)) {
					this.setSubState(7);
				}
				break;
			case 10:
				break;
			case 11:
				this.updateLevelSelect();
				break;
			case 12:
				this.confirmLevel();
				break;
			default:
				
		}
	}
	
	private void drawSubState(final Graphics graphics) {
		switch (GameCanvas.subState) {
			case 0:
				this.drawMainMenu(graphics);
				break;
			case 1:
				this.drawGameMenu(graphics);
				break;
			case 2:
				this.drawContinuePrompt(graphics);
				break;
			case 3:
				this.drawSettings(graphics);
				break;
			case 4:
				this.drawIntroPage(graphics);
				break;
			case 5:
				this.drawCredits(graphics);
				break;
			case 6:
				this.drawQuitConfirm(graphics);
				break;
			case 7:
				break;
			case 8:
				break;
			case 9:
				break;
			case 10:
				break;
			case 11:
				this.drawLevelSelect(graphics);
				break;
			case 12:
				this.drawRank(graphics);
				break;
			default:
				
		}
	}
	
	/**
	 * Called once per tick while state is 6. If the Loader finishes at once the bar runs 10, 22,
	 * 36, 52, 70, 90, 112, 136, 162, 190 and then 220, which is capped to 200, so play starts
	 * after eleven ticks plus the 500 ms pause.
	 */
	private void updateLoading() {
		try {
			System.gc();
			// The step is added before it grows, so the first tick always adds 10.
			GameCanvas.loadProgress += GameCanvas.loadStep;
			if (!Loader.busy) {
				GameCanvas.loadStep += 2;
			}
			// At the cap, a finished Loader hands over to the target state; a busy one pulls the
			// bar back by one step, so it hovers just below full until loading ends.
			if (GameCanvas.loadProgress >= 200) {
				GameCanvas.loadProgress = 200;
				if (!Loader.busy) {
					// Forces the full bar onto the screen before the pause, since the normal
					// repaint happens only after this method returns.
					this.repaint();
					this.serviceRepaints();
					try {
						Thread.sleep(500L);
					}
					catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					try {
						// applyState is used instead of changeState, because changeState(4) would
						// start another Loader.
						this.applyState(Loader.targetState);
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
					// Progress and step are restored to 0 and 10 so the next load starts from an
					// empty bar.
					this.resetDialog();
					GameCanvas.loadProgress = 0;
					GameCanvas.loadStep = 10;
				}
				else {
					GameCanvas.loadProgress -= GameCanvas.loadStep;
				}
			}
			System.gc();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Draws the background image and a bar of up to ten segments. segments is loadProgress/20: 200
	 * gives 10, 190 gives 9 and 36 gives 1.
	 */
	private void drawLoading(final Graphics graphics) {
		try {
			graphics.setFont(GameCanvas.font);
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			graphics.drawImage(this.menuImages[18], 0, 0, 20);
			GameUtil.drawRegion(graphics, 0, 0, this.menuImages[18].getWidth(), this.menuImages[18].getHeight(), GameCanvas.screenWidth >> 1, 0, 1, this.menuImages[18]);
			final int segments = 50 * GameCanvas.loadProgress / 1000;
			final int barY = GameCanvas.screenHeight - 20;
			graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			graphics.drawImage(this.menuImages[26], GameCanvas.screenWidth >> 1, barY - 5, 0x11);
			int shown = segments;
			if (segments > 10) {
				shown = 10;
			}
			for (int i = 0; i < shown; ++i) {
				// Segments sit 10 px apart, starting 35 px inside the left edge of the bar image.
				graphics.drawImage(this.menuImages[27], (GameCanvas.screenWidth - this.menuImages[26].getWidth()) / 2 + 35 + i * 10, barY - 1, 0x14);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Any key leaves the pause screen. Play resumes by setting state directly, so no Loader is
	 * started and the board is kept as it was; the game track is restarted because hideNotify
	 * stopped both tracks.
	 */
	private void updatePaused() {
		if (anyKeyPressed()) {
			if (this.pendingState == 4) {
				GameCanvas.state = 4;
				if (this.musicOn) {
					SoundPlayer.play(1);
					SoundPlayer.setVolume(1, SoundPlayer.getVolume());
				}
			}
			else {
				// Other states go through changeState, which reloads that state's images.
				this.changeState(this.pendingState);
			}
			// The resume key is dropped so the resumed screen does not act on it.
			clearKeys();
		}
	}
	
	/**
	 * The hint text moves 3 px per axis on each draw and bounces off the screen edges, so its
	 * speed follows the frame rate.
	 */
	private void drawPaused(final Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(16777215);
		graphics.drawString("游戏暂停", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 0x11);
		this.posX += this.velX;
		this.posY += this.velY;
		if (this.posX <= 0) {
			this.velX = 3;
		}
		// The right and bottom limits subtract the text's width and the font height, so the whole
		// text stays on screen.
		if (this.posX >= GameCanvas.screenWidth - GameCanvas.font.stringWidth("按任意键返回")) {
			this.velX = -3;
		}
		if (this.posY <= 0) {
			this.velY = 3;
		}
		if (this.posY >= GameCanvas.screenHeight - GameCanvas.font.getHeight()) {
			this.velY = -3;
		}
		graphics.drawString("按任意键返回", this.posX, this.posY, 20);
	}
	
	/**
	 * Routes board-related input by overlayState. The three result screens share
	 * updateScoreScreen, and their timers run separately in updateOverlayTick.
	 */
	private void updateOverlay() {
		switch (GameCanvas.overlayState) {
			case 0:
				this.updateBoard();
				break;
			case 1:
				break;
			case 2:
				this.updateMenuPage();
				break;
			case 3:
				this.updateScoreScreen();
				break;
			case 4:
				this.updateScoreScreen();
				break;
			case 5:
				break;
			case 6:
				this.updatePrompt();
				break;
			case 8:
				break;
			case 9:
				this.updateScoreScreen();
				break;
			default:
				
		}
	}
	
	/**
	 * Runs every frame whether or not a key was pressed, driving the result-screen timers.
	 */
	private void updateOverlayTick() throws Exception {
		switch (GameCanvas.overlayState) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				this.updateWinTimer();
				break;
			case 4:
				this.updateLossTimer();
				break;
			case 8:
				break;
			case 9:
				this.updateTieTimer();
				break;
			default:
				
		}
	}
	
	/**
	 * The loss and draw screens choose between score prompt, submitted notice and result picture
	 * by the two score flags; drawWinScreen makes the same choice for a win.
	 */
	private void drawOverlay(final Graphics graphics) {
		graphics.setFont(GameCanvas.font);
		switch (GameCanvas.overlayState) {
			case 0:
				this.drawBoard(graphics);
				break;
			case 1:
				break;
			case 2:
				this.drawMenuPage(graphics);
				break;
			case 3:
				this.drawWinScreen(graphics);
				break;
			case 4:
				if (GameCanvas.scoreMode) {
					drawScorePrompt(graphics);
				}
				else if (GameCanvas.submittedMode) {
					drawSubmittedScore(graphics);
				}
				else {
					this.drawLossScreen(graphics);
				}
				break;
			case 5:
				break;
			case 6:
				// The dialog prompt is drawn over the board, which stays visible behind it.
				this.drawBoard(graphics);
				drawPrompt(graphics);
				break;
			case 8:
				break;
			case 9:
				if (GameCanvas.scoreMode) {
					drawScorePrompt(graphics);
				}
				else if (GameCanvas.submittedMode) {
					drawSubmittedScore(graphics);
				}
				else {
					this.drawTieScreen(graphics);
				}
				break;
			default:
				
		}
	}
	
	/**
	 * Moves value one step toward a bound. Directions 1 and 4 decrease toward min; 2 and 8
	 * increase toward max. A value already past the bound snaps to it. For example, value 0 with
	 * min 0 and direction 1 stays 0.
	 */
	public final int clampStep(int value, final int min, final int max, final int direction) {
		switch (direction) {
			case 1:
			case 4:
				if (value > min) {
					--value;
				}
				else {
					value = min;
				}
				break;
			case 2:
			case 8:
				if (value < max) {
					++value;
				}
				else {
					value = max;
				}
				break;
			default:
				break;
		}
		return value;
	}
	
	/**
	 * Up and down move through eight entries with wrap-around, and confirm acts on the selected
	 * one.
	 */
	private void updateMainMenu() {
		if (isKeyPressed(1)) {
			// Up from 0 wraps to 7 and down from 7 wraps to 0.
			GameCanvas.menuCursor = ((GameCanvas.menuCursor != 0) ? (--GameCanvas.menuCursor) : 7);
			return;
		}
		if (isKeyPressed(2)) {
			GameCanvas.menuCursor = ((GameCanvas.menuCursor != 7) ? (++GameCanvas.menuCursor) : 0);
			return;
		}
		if (isKeyPressed(4096) || isKeyPressed(16)) {
			switch (GameCanvas.menuCursor) {
				case 0:
					this.setSubState(1);
					break;
				case 1:
					this.openWebsite();
					break;
				case 2:
					// The prompt flag is raised even after acceptance, but updateState and paint
					// ignore it once networkAccepted is true, so the prompt only appears until the
					// first acceptance.
					GameCanvas.networkPrompt = true;
					if (GameCanvas.networkAccepted) {
						GameCanvas.network.openLeaderboard();
					}
					break;
				case 3:
					GameCanvas.networkPrompt = true;
					if (GameCanvas.networkAccepted) {
						GameCanvas.network.openCommunity();
					}
					break;
				case 4:
					this.setSubState(3);
					break;
				case 5:
					this.setSubState(4);
					break;
				case 6:
					this.setSubState(5);
					break;
				case 7:
					this.setSubState(6);
					break;
				default:
					
			}
		}
	}
	
	/**
	 * platformRequest hands the page to the device; if the platform cannot open it, the error is
	 * logged and the menu stays.
	 */
	public final void openWebsite() {
		try {
			this.midlet.platformRequest("http://wap.games.example/gamecms/go/jpgd?cpId=CP_ID&contentId=CONTENT_ID");
		}
		catch (ConnectionNotFoundException ex) {
			System.out.println(new StringBuffer("访问网站出错").append(ex).toString());
		}
	}
	
	/**
	 * menuImages[6] is a strip of eight labels stacked vertically; each is cut at a height of
	 * image height/8 and drawn 22 px apart from y 74, and menuImages[5] is drawn over the row at
	 * menuCursor.
	 */
	private void drawMainMenu(final Graphics graphics) {
		// step records how far drawing got, so the logged error shows which image was missing.
		int step = 0;
		try {
			step = 6;
			final int labelX = (GameCanvas.screenWidth - this.menuImages[6].getWidth()) / 2;
			step = 7;
			graphics.drawImage(this.menuImages[0], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
			graphics.drawImage(this.menuImages[19], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
			step = 2;
			final int labelHeight = this.menuImages[6].getHeight() / 8;
			for (int i = 0; i < 8; ++i) {
				GameUtil.drawRegion(graphics, 0, labelHeight * i, this.menuImages[6].getWidth(), labelHeight, labelX, 74 + i * 22, 0, this.menuImages[6]);
			}
			graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			for (int j = 0; j <= 7; ++j) {
				if (GameCanvas.menuCursor == j) {
					GameUtil.drawRegion(graphics, 0, 0, this.menuImages[5].getWidth(), this.menuImages[5].getHeight(), (GameCanvas.screenWidth - this.menuImages[5].getWidth()) / 2, 74 + j * 22, 0, this.menuImages[5]);
				}
			}
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer("menudefaulDraw error = ").append(ex).append(",bug = ").append(step).toString());
		}
	}
	
	/**
	 * Two entries with wrap-around: 0 starts or continues a run, 1 opens free level select. Back
	 * returns to the main menu.
	 */
	private void updateGameMenu() {
		if (isKeyPressed(1)) {
			GameCanvas.menuCursor = ((GameCanvas.menuCursor != 0) ? (--GameCanvas.menuCursor) : 1);
			return;
		}
		if (isKeyPressed(2)) {
			GameCanvas.menuCursor = ((GameCanvas.menuCursor != 1) ? (++GameCanvas.menuCursor) : 0);
			return;
		}
		if (isKeyPressed(4096) || isKeyPressed(16)) {
			switch (GameCanvas.menuCursor) {
				case 0:
					// Records the run choice so the result timers know to return to the rank
					// screen rather than the level select.
					this.lastChoice = GameCanvas.menuCursor;
					// With saved progress the player is asked whether to continue. Otherwise a
					// fresh round set is built for the current roundIndex and the rank screen is
					// shown.
					this.catalog.hasSave = this.catalog.hasSavedProgress(this.roundIndex);
					if (this.catalog.hasSave) {
						this.setSubState(2);
						break;
					}
					this.catalog.build(7, 15, this.roundIndex);
					this.setSubState(12);
					break;
				case 1:
					this.lastChoice = GameCanvas.menuCursor;
					this.setSubState(11);
					break;
				default:
					
			}
			return;
		}
		if (isKeyPressed(8192)) {
			this.setSubState(0);
		}
	}
	
	/**
	 * Draws the game-menu frame with a marker beside the selected entry. The clip box keeps the
	 * marker inside its entry: box y 114..152 holds the marker at y 130 for entry 0, and box y
	 * 166..204 holds it at y 177 for entry 1.
	 */
	private void drawGameMenu(final Graphics graphics) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		final int menuX = (GameCanvas.screenWidth - this.menuImages[7].getWidth()) / 2;
		graphics.drawImage(this.menuImages[0], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		graphics.drawImage(this.menuImages[19], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		graphics.drawImage(this.menuImages[7], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		graphics.setColor(16776960);
		if (GameCanvas.menuCursor == 0) {
			graphics.setClip(62, 114, 121, 38);
			GameUtil.drawRegion(graphics, this.markerOffsets[0], 0, 13, 13, menuX + 15, 130 + GameCanvas.menuCursor * 50, 0, this.menuImages[9]);
		}
		else {
			graphics.setClip(62, 166, 121, 38);
			GameUtil.drawRegion(graphics, this.markerOffsets[1], 0, 26, 13, menuX + 15, 127 + GameCanvas.menuCursor * 50, 0, this.menuImages[9]);
		}
		// markerFrame wraps within the markerFrames length.
		++this.markerFrame;
		if (this.markerFrame > this.markerFrames.length - 1) {
			this.markerFrame = 0;
		}
		this.drawButtons(graphics, 0, this.menuImages[11], this.menuImages[12]);
	}
	
	/**
	 * 4096 keeps the saved run. 8192 clears it and rebuilds the rounds from roundIndex 0.
	 */
	private void updateContinuePrompt() {
		// Only the soft key continues here; fire is not accepted on this prompt.
		if (isKeyPressed(4096)) {
			this.setSubState(12);
			return;
		}
		if (isKeyPressed(8192)) {
			this.catalog.clearProgress();
			this.roundIndex = 0;
			this.catalog.build(7, 15, this.roundIndex);
			this.setSubState(12);
		}
	}
	
	private void drawContinuePrompt(final Graphics graphics) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.drawImage(this.menuImages[0], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		graphics.drawImage(this.menuImages[19], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		GameUtil.drawOutlinedText("是否继续上次", (GameCanvas.screenWidth >> 1) - 55, 80, 16711680, 16776960, graphics);
		graphics.setColor(16777215);
		graphics.drawString("是", 40, GameCanvas.screenHeight - 85, 36);
		graphics.drawString("否", GameCanvas.screenWidth - 40, GameCanvas.screenHeight - 85, 40);
	}
	
	/**
	 * Up and down are consumed and ignored. Left lowers and right raises the volume by 10 on both
	 * tracks, and raising it while music is off turns music on with the menu track 0.
	 */
	private void updateSettings() {
		if (isKeyPressed(8192)) {
			this.setSubState(0);
			return;
		}
		if (!isKeyPressed(1)) {
			if (!isKeyPressed(2)) {
				if (isKeyPressed(4)) {
					// The compound assignment passes the lowered value and keeps it, so both
					// tracks get the same new volume.
					int volume = SoundPlayer.getVolume();
					SoundPlayer.setVolume(0, volume -= 10);
					SoundPlayer.setVolume(1, volume);
				}
				else if (isKeyPressed(8)) {
					int volume2 = SoundPlayer.getVolume();
					SoundPlayer.setVolume(0, volume2 += 10);
					SoundPlayer.setVolume(1, volume2);
					// This check reads the volume back after setVolume, so the music starts only
					// if the stored volume is above 0.
					if (!this.musicOn && SoundPlayer.getVolume() > 0) {
						this.musicOn = true;
						SoundPlayer.play(0);
					}
				}
			}
		}
	}
	
	/**
	 * The fill image is clipped to 113*volume/maxVolume px, starting 16 px into the frame; at half
	 * the maximum the fill is 56 px wide.
	 */
	private void drawSettings(final Graphics graphics) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.drawImage(this.menuImages[0], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		graphics.drawImage(this.menuImages[19], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		GameUtil.drawRegion(graphics, 0, 0, this.menuImages[24].getWidth(), this.settingsTitleRegion[3], GameCanvas.screenWidth - this.menuImages[24].getWidth() >> 1, 80, 0, this.menuImages[24]);
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		final int barX = GameCanvas.screenWidth - this.menuImages[20].getWidth() >> 1;
		final int barY = GameCanvas.screenHeight - 171;
		graphics.drawImage(this.menuImages[20], barX, barY, 0x14);
		// The clip width scales the filled bar with the current volume
		graphics.setClip(barX + 16, barY, 113 * SoundPlayer.getVolume() / SoundPlayer.getMaxVolume(), 20);
		graphics.drawImage(this.menuImages[21], barX, barY, 0x14);
		drawButtons(graphics, 2, null, this.menuImages[12]);
	}
	
	/**
	 * Up and down scroll one line within 0..introLines.length-introVisible; with 10 lines and 6
	 * visible, introTop stays in 0..4.
	 */
	private void updateIntroPage() {
		if (isKeyPressed(1)) {
			this.introTop = this.clampStep(this.introTop, 0, GameCanvas.introLines.length - this.introVisible, 1);
			return;
		}
		if (isKeyPressed(2)) {
			this.introTop = this.clampStep(this.introTop, 0, GameCanvas.introLines.length - this.introVisible, 2);
			return;
		}
		if (isKeyPressed(8192)) {
			this.setSubState(0);
		}
	}
	
	private void updateCredits() {
		if (isKeyPressed(1)) {
			this.creditTop = this.clampStep(this.creditTop, 0, GameCanvas.creditLines.length - this.creditVisible, 1);
			return;
		}
		if (isKeyPressed(2)) {
			this.creditTop = this.clampStep(this.creditTop, 0, GameCanvas.creditLines.length - this.creditVisible, 2);
			return;
		}
		if (isKeyPressed(8192)) {
			this.setSubState(0);
		}
	}
	
	/**
	 * Draws introVisible lines from introTop, 20 px apart from y 106, with blinking arrows when
	 * more text lies above or below.
	 */
	private void drawIntroPage(final Graphics graphics) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.drawImage(this.menuImages[0], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		graphics.drawImage(this.menuImages[19], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		GameUtil.drawRegion(graphics, 0, this.introTitleRegion[1], this.menuImages[24].getWidth(), this.introTitleRegion[3], GameCanvas.screenWidth - this.menuImages[24].getWidth() >> 1, 80, 0, this.menuImages[24]);
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setFont(GameCanvas.font);
		graphics.setColor(13943916);
		// Reads introLines[introTop..introTop+introVisible-1], so the wrapped text must have at
		// least introVisible lines.
		for (int i = 0; i < this.introVisible; ++i) {
			graphics.drawString(GameCanvas.introLines[i + this.introTop], 35, 106 + i * 20, 20);
		}
		// drawArrow repeats the same blinkOn test; blinkTick is not advanced in between, so both
		// agree in a frame.
		if (blinkOn(3)) {
			if (this.introTop > 0) {
				drawArrow(graphics, GameCanvas.screenWidth / 2, 101, 0, 13943916);
			}
			// The down arrow disappears once introTop reaches its maximum, the last page.
			if (this.introTop != GameCanvas.introLines.length - this.introVisible) {
				drawArrow(graphics, GameCanvas.screenWidth / 2, 230, 1, 13943916);
			}
		}
		++GameCanvas.blinkTick;
		drawButtons(graphics, 2, null, this.menuImages[12]);
	}
	
	private void drawCredits(final Graphics graphics) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.drawImage(this.menuImages[0], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		GameUtil.drawRegion(graphics, 0, this.creditsTitleRegion[1], this.menuImages[24].getWidth(), this.creditsTitleRegion[3], GameCanvas.screenWidth - this.menuImages[24].getWidth() >> 1, 50, 0, this.menuImages[24]);
		graphics.setFont(GameCanvas.font);
		graphics.setColor(13943916);
		for (int i = 0; i < this.creditVisible; ++i) {
			graphics.drawString(GameCanvas.creditLines[i + this.creditTop], 30, 106 + i * 22, 20);
		}
		if (blinkOn(3)) {
			if (this.creditTop > 0) {
				drawArrow(graphics, GameCanvas.screenWidth / 2, 101, 0, 13943916);
			}
			if (this.creditTop != GameCanvas.creditLines.length - this.creditVisible) {
				drawArrow(graphics, GameCanvas.screenWidth / 2, 300, 1, 13943916);
			}
		}
		++GameCanvas.blinkTick;
		drawButtons(graphics, 2, null, this.menuImages[12]);
	}
	
	/**
	 * Confirm ends the run loop, after which run calls exitApp; back returns to the main menu.
	 */
	private void updateQuit() {
		if (isKeyPressed(4096) || isKeyPressed(16)) {
			GameCanvas.running = false;
			return;
		}
		if (isKeyPressed(8192)) {
			this.setSubState(0);
		}
	}
	
    // Moves the cursor over the 5x3 level grid and starts the chosen level
    private void updateLevelSelect() {
        // Left and right walk all 15 cells in order, wrapping from 0 to 14 and back.
        if (isKeyPressed(4)) {
            this.selectedIcon = ((this.selectedIcon != 0) ? (this.selectedIcon - 1) : 14);
        } else if (isKeyPressed(8)) {
            this.selectedIcon = ((this.selectedIcon != 14) ? (this.selectedIcon + 1) : 0);
        }
        // Up moves one row up (minus 5) from rows 1 and 2; from row 0 it does nothing, so 12 goes
        // to 7, then 2, then stays 2.
        if (isKeyPressed(1)) {
            if (this.selectedIcon > 4) {
                if (this.selectedIcon > 4 && this.selectedIcon <= 9) {
                    this.selectedIcon -= 5;
                }
                else {
                    if (this.selectedIcon <= 9 || this.selectedIcon > 14) {
                        return;
                    }
                    this.selectedIcon -= 5;
                }
            }
            return;
        }
        // Down moves one row down (plus 5) from rows 0 and 1; from row 2 it does nothing, so 2
        // goes to 7, then 12, then stays 12.
        if (isKeyPressed(2)) {
            if (this.selectedIcon > 4) {
                if (this.selectedIcon > 4 && this.selectedIcon <= 9) {
                    this.selectedIcon += 5;
                }
                else {
                    if (this.selectedIcon > 9) {
                        return;
                    }
                    return;
                }
            }
            else {
                this.selectedIcon += 5;
            }
        }
        else {
            // Confirm reads the cell's level entry: field [2] is passed to startLevel, field [1]
            // becomes selectedStage and field [3] becomes selectedLevel.
            if (isKeyPressed(4096) || isKeyPressed(16)) {
                final int level = Integer.parseInt(this.catalog.getLevelInfo(this.selectedIcon)[2]);
                this.selectedStage = Integer.parseInt(this.catalog.getLevelInfo(this.selectedIcon)[1]);
                this.selectedLevel = Integer.parseInt(this.catalog.getLevelInfo(this.selectedIcon)[3]);
                this.midlet.startLevel(level);
                // The board overlay is set before changeState(4), so play opens on the board once
                // loading ends.
                this.setOverlayState(0);
                this.changeState(4);
                return;
            }
            if (isKeyPressed(8192)) {
                this.setSubState(1);
            }
        }
    }
	
	private void drawQuitConfirm(final Graphics graphics) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(16777215);
		graphics.drawString("是否退出游戏？", GameCanvas.screenWidth / 2, 30, 0x11);
		graphics.drawString("是", 0, GameCanvas.screenHeight, 36);
		graphics.drawString("否", GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
	}
	
	/**
	 * Draws the 5 by 3 grid with the blinking highlight and an info panel at two thirds of the
	 * screen height for the selected cell.
	 */
	private void drawLevelSelect(final Graphics graphics) {
		graphics.drawImage(this.menuImages[0], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		graphics.drawImage(this.menuImages[19], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		// The title is cropped from menuImages[7] at source (0, 44), 120 by 28 px.
		GameUtil.drawRegion(graphics, 0, 44, 120, 28, GameCanvas.screenWidth - this.menuImages[7].getWidth() >> 1, 15, 0, this.menuImages[7]);
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.drawImage(this.menuImages[10], GameCanvas.screenWidth >> 1, 83, 0x11);
		// iconFrame runs 0..3; with iconFrames {0, 0, 1, 1} each half of the highlight shows for
		// two frames.
		++this.iconFrame;
		if (this.iconFrame > this.iconFrames.length - 1) {
			this.iconFrame = 0;
		}
		for (int i = 0; i < 3; ++i) {
			for (int j = 0; j < 5; ++j) {
				if (this.selectedIcon == i * 5 + j) {
					// The highlight is half of menuImages[3]. iconOffsets gives the x offset of each
					// half, and iconFrames holds each half for two draws. Cell (col, row) is at x
					// = centre-43+30*col, y = 79+37*row.
					GameUtil.drawRegion(graphics, this.iconOffsets[this.iconFrames[this.iconFrame]], 0, this.menuImages[3].getWidth() / 2, this.menuImages[3].getHeight(), (GameCanvas.screenWidth - this.menuImages[3].getWidth() >> 1) - 43 + j * 30, 79 + i * 37, 0, this.menuImages[3]);
				}
			}
		}
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		final int centreX = GameCanvas.screenWidth >> 1;
		final int infoY = GameCanvas.screenHeight * 2 / 3;
		graphics.drawImage(this.menuImages[13], centreX, infoY - 20, 0x11);
		graphics.drawImage(this.menuImages[15], centreX - 45, infoY - 14, 0x14);
		// Field [1] of the entry picks a row in the strip menuImages[8], each row 11 px high;
		// stage 2 reads from source y 22.
		final int stage = Integer.parseInt(this.catalog.getLevelInfo(this.selectedIcon)[1]);
		// Two crops of that row are drawn: 35 px from x 0 and 47 px from x 36, one above the
		// other.
		GameUtil.drawRegion(graphics, 0, stage * 11, 35, 11, centreX - 3, infoY - 14, 0, this.menuImages[8]);
		GameUtil.drawRegion(graphics, 36, stage * 11, 47, 11, centreX - 3, infoY + 7, 0, this.menuImages[8]);
		this.drawButtons(graphics, 0, this.menuImages[11], this.menuImages[12]);
	}
	
	/**
	 * Starts the round's entry for the current roundIndex. Rounds chain by offset: secondRound
	 * values index firstRound shifted by one, and thirdRound values index secondRound shifted by
	 * one. For example, thirdRound[0]=2 and secondRound[3]=4 select firstRound[5]. With roundIndex
	 * 3, startLevel gets 1 and stage and level keep their previous values.
	 */
	private void confirmLevel() {
		if (isKeyPressed(4096) || isKeyPressed(16)) {
			// Defaults to 1 so that a finished run (roundIndex 3) still gets a value for
			// startLevel.
			int level = 1;
			if (this.roundIndex == 0) {
				level = Integer.parseInt(this.catalog.getLevelInfo(this.catalog.firstRound[0])[2]);
				this.selectedStage = Integer.parseInt(this.catalog.getLevelInfo(this.catalog.firstRound[0])[1]);
				this.selectedLevel = Integer.parseInt(this.catalog.getLevelInfo(this.catalog.firstRound[0])[3]);
			}
			else if (this.roundIndex == 1) {
				level = Integer.parseInt(this.catalog.getLevelInfo(this.catalog.firstRound[this.catalog.secondRound[0] + 1])[2]);
				this.selectedStage = Integer.parseInt(this.catalog.getLevelInfo(this.catalog.firstRound[this.catalog.secondRound[0] + 1])[1]);
				this.selectedLevel = Integer.parseInt(this.catalog.getLevelInfo(this.catalog.firstRound[this.catalog.secondRound[0] + 1])[3]);
			}
			else if (this.roundIndex == 2) {
				level = Integer.parseInt(this.catalog.getLevelInfo(this.catalog.firstRound[this.catalog.secondRound[this.catalog.thirdRound[0] + 1] + 1])[2]);
				this.selectedStage = Integer.parseInt(this.catalog.getLevelInfo(this.catalog.firstRound[this.catalog.secondRound[this.catalog.thirdRound[0] + 1] + 1])[1]);
				this.selectedLevel = Integer.parseInt(this.catalog.getLevelInfo(this.catalog.firstRound[this.catalog.secondRound[this.catalog.thirdRound[0] + 1] + 1])[3]);
			}
			// As in the level select, the board overlay is set before loading begins.
			this.midlet.startLevel(level);
			this.setOverlayState(0);
			this.changeState(4);
			return;
		}
		if (isKeyPressed(8192)) {
			this.setSubState(1);
		}
	}
	
	/**
	 * Columns appear as the run progresses: the second at roundIndex 1 and the third at roundIndex
	 * 2. Field [3] of each entry indexes rankImages, so it must be within 0..14.
	 */
	private void drawRank(final Graphics graphics) {
		graphics.drawImage(this.menuImages[0], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		graphics.drawImage(this.menuImages[16], 11, 12, 20);
		// The first column is at x 12 with portraits 37 px apart from y 52; the later columns use
		// x 85 with 74 px steps from y 109, and x 144 with 30 px steps from y 219.
		for (int i = 0; i < this.catalog.firstRound.length; ++i) {
			final int portrait = Integer.parseInt(this.catalog.getLevelInfo(this.catalog.firstRound[i])[3]);
			graphics.drawImage(this.rankImages[portrait], 12, 52 + i * 37, 20);
		}
		if (this.roundIndex > 0) {
			graphics.drawImage(this.menuImages[22], 83, 33, 20);
			for (int j = 0; j < this.catalog.secondRound.length; ++j) {
				final int portrait = Integer.parseInt(this.catalog.getLevelInfo(this.catalog.firstRound[this.catalog.secondRound[j] + 1])[3]);
				graphics.drawImage(this.rankImages[portrait], 85, 109 + j * 74, 20);
			}
		}
		if (this.roundIndex > 1) {
			graphics.drawImage(this.menuImages[22], 144, 71, 20);
			for (int k = 0; k < this.catalog.thirdRound.length; ++k) {
				final int portrait = Integer.parseInt(this.catalog.getLevelInfo(this.catalog.firstRound[this.catalog.secondRound[this.catalog.thirdRound[k] + 1] + 1])[3]);
				graphics.drawImage(this.rankImages[portrait], 144, 219 + k * 30, 20);
			}
		}
		this.drawButtons(graphics, 0, this.menuImages[11], this.menuImages[12]);
	}
	
	/**
	 * Up, down, left and right move the cursor within the board, fire plays there and key 0 takes
	 * back the last two moves.
	 */
	private void updateBoard() {
		// Cursor limits come from the board array, so a board with 15 lines gives rows and columns
		// 0..14.
		final int last = this.game.board.length - 1;
		// The soft key opens the in-game menu; menuCursor keeps its last value there, as it is
		// reset only when state 4 is entered.
		if (isKeyPressed(4096)) {
			this.setOverlayState(2);
			this.setMenuPage(0);
		}
		else if (isKeyPressed(1)) {
			this.cursorRow = this.clampStep(this.cursorRow, 0, last, 1);
		}
		else if (isKeyPressed(2)) {
			this.cursorRow = this.clampStep(this.cursorRow, 0, last, 2);
		}
		else if (isKeyPressed(4)) {
			this.cursorCol = this.clampStep(this.cursorCol, 0, last, 4);
		}
		else if (isKeyPressed(8)) {
			this.cursorCol = this.clampStep(this.cursorCol, 0, last, 8);
		}
		else if (isKeyPressed(16) && !this.game.thinking) {
			this.game.playAt(this.cursorRow, this.cursorCol);
		}
		else if (isKeyPressed(32)) {
			// Key 0 maps to flag 32.
			this.game.undoMove();
		}
	}
	
	/**
	 * The grid, the player's stones black and the AI's white, a red mark on the last move, a blue
	 * cursor, and the status line below the board.
	 */
	private void drawBoard(final Graphics graphics) {
		try {
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			final int[][] board = this.game.board;
			// end is the length of each grid line; 15 lines give 14*15 = 210 px, so the grid spans
			// x 15..225 and y 40..250, and the status line sits at y 270.
			final int end = (board.length - 1) * cellSize;
			graphics.setColor(0);
			for (int i = 0; i < board.length; ++i) {
				graphics.drawLine(boardX, boardY + i * cellSize, boardX + end, boardY + i * cellSize);
				graphics.drawLine(boardX + i * cellSize, boardY, boardX + i * cellSize, boardY + end);
			}
			for (int row = 0; row < board.length; ++row) {
				for (int col = 0; col < board.length; ++col) {
					if (board[row][col] != 0) {
						// Stones are 14 px circles centred on the intersection, so their top-left
						// corner is 7 px up and left of it.
						final int x = boardX + col * cellSize - cellSize / 2;
						final int y = boardY + row * cellSize - cellSize / 2;
						// Value 2 is drawn black and any other non-zero value white, both with a
						// black outline.
						graphics.setColor(board[row][col] == 2 ? 0 : 16777215);
						graphics.fillArc(x, y, cellSize - 1, cellSize - 1, 0, 360);
						graphics.setColor(0);
						graphics.drawArc(x, y, cellSize - 1, cellSize - 1, 0, 360);
					}
				}
			}
			// isInside keeps the red mark off the board when lastMove is not a board position.
			if (this.game.lastMove.isInside(board.length)) {
				graphics.setColor(16711680);
				// The red mark is 5 by 5 px, centred on the last move's intersection.
				graphics.fillRect(boardX + this.game.lastMove.col * cellSize - 2, boardY + this.game.lastMove.row * cellSize - 2, 5, 5);
			}
			graphics.setColor(255);
			// The blue cursor square covers the same 14 px cell as a stone.
			graphics.drawRect(boardX + this.cursorCol * cellSize - cellSize / 2, boardY + this.cursorRow * cellSize - cellSize / 2, cellSize - 1, cellSize - 1);
			graphics.setColor(this.statusColour);
			graphics.drawString(this.statusText, GameCanvas.screenWidth >> 1, boardY + end + 20, 0x11);
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer("gameDefaultDraw error =").append(ex).toString());
		}
	}
	
	/**
	 * Colour 0 and result 0 only change the status line and leave the overlay as it is.
	 */
	public final void showStatus(final String text) {
		this.showMessage(text, 0, 0);
	}
	
	/**
	 * Result 2 (the AI made five) opens the loss screen and 3 (no move left) the draw screen.
	 * GomokuGame opens the win screen (1) itself, and 0 is the thinking notice.
	 */
	public final void showMessage(final String text, final int colour, final int result) {
		this.statusText = text;
		this.statusColour = colour;
		if (result == 2) {
			this.setOverlayState(4);
		}
		else if (result == 3) {
			this.setOverlayState(9);
		}
	}
	
	/**
	 * Repaints only the 15 px square around one intersection; row 0, column 0 gives the rectangle
	 * (8, 33, 15, 15).
	 */
	public final void repaintCell(final int row, final int col) {
		this.repaint(boardX + col * cellSize - cellSize / 2, boardY + row * cellSize - cellSize / 2, cellSize, cellSize);
	}
	
	/**
	 * Mode 0 draws both soft-key labels, 1 only the left and 2 only the right; the left sits in
	 * the bottom-left corner and the right in the bottom-right. A null image is skipped.
	 */
	private void drawButtons(final Graphics graphics, final int mode, final Image left, final Image right) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		switch (mode) {
			case 0:
				if (left != null) {
					graphics.drawImage(left, 0, GameCanvas.screenHeight, 36);
				}
				if (right != null) {
					graphics.drawImage(right, GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
					break;
				}
				break;
			case 1:
				if (left != null) {
					graphics.drawImage(left, 0, GameCanvas.screenHeight, 36);
					break;
				}
				break;
			case 2:
				if (right != null) {
					graphics.drawImage(right, GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
					break;
				}
				break;
			default:
				
		}
	}
	
	/**
	 * Routes in-game menu input by menuPage; pages 3, 4, 6 and 7 reuse the settings, intro and
	 * quit screens with their own update methods.
	 */
	private void updateMenuPage() {
		switch (GameCanvas.menuPage) {
			case 0:
				this.updateInGameMenu();
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				this.updateVolume();
				break;
			case 4:
				this.updateIntroPageInGame();
				break;
			case 5:
				break;
			case 6:
				this.updateBackToMenuPrompt();
				break;
			case 7:
				this.updateQuitConfirm();
				break;
			default:
				
		}
	}
	
	/**
	 * Same as the main-menu quit, but back returns to the in-game menu instead of the main menu.
	 */
	private void updateQuitConfirm() {
		if (isKeyPressed(16) || isKeyPressed(4096)) {
			GameCanvas.running = false;
			return;
		}
		if (isKeyPressed(8192)) {
			this.setMenuPage(0);
		}
	}
	
	public final void drawMenuPage(final Graphics graphics) {
		switch (GameCanvas.menuPage) {
			case 0:
				this.drawInGameMenu(graphics);
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				this.drawSettings(graphics);
				break;
			case 4:
				this.drawIntroPage(graphics);
				break;
			case 5:
				break;
			case 6:
				this.drawBackToMenuPrompt(graphics);
				break;
			case 7:
				this.drawQuitConfirm(graphics);
				break;
			default:
				
		}
	}
	
	/**
	 * Handles the three phases of a result screen. In the submit prompt, yes sends the score when
	 * the network is accepted or raises the network prompt first, and back goes straight to the
	 * main menu without the result picture. On the submitted notice, back clears both flags so the
	 * result timer starts. After that, back leaves early for the main menu.
	 */
	private void updateScoreScreen() {
		if (GameCanvas.scoreMode) {
			if (isKeyPressed(4096)) {
				if (!GameCanvas.networkAccepted) {
					GameCanvas.networkPrompt = true;
					return;
				}
				// Both flags flip after sending, so the next frames show the submitted notice.
				GameCanvas.network.submitScore(GameCanvas.score);
				GameCanvas.scoreMode = false;
				GameCanvas.submittedMode = true;
			}
			// pressedKeys is already cleared by a matching yes, so this check only fires on a
			// separate back press.
			if (isKeyPressed(8192)) {
				this.setSubState(0);
				this.changeState(3);
			}
		}
		else if (GameCanvas.submittedMode) {
			if (isKeyPressed(8192)) {
				GameCanvas.scoreMode = false;
				GameCanvas.submittedMode = false;
			}
		}
		else if (isKeyPressed(8192)) {
			this.setSubState(0);
			this.changeState(3);
		}
	}
	
	/**
	 * After the result is dismissed, waits 31 ticks (about 2.5 s at 80 ms a tick). A finished run
	 * (roundIndex 3 or more) then goes to the main menu, a run in progress to the rank screen, and
	 * free play to the level select.
	 */
	private void updateWinTimer() {
		if (!GameCanvas.scoreMode && !GameCanvas.submittedMode) {
			++this.winTicks;
			if (this.winTicks > 30) {
				this.winTicks = 0;
				if (this.lastChoice == 0) {
					// roundIndex is capped at 3 by setOverlayState, so 3 here means the third win
					// of the run.
					if (this.roundIndex >= 3) {
						this.setSubState(0);
						this.changeState(3);
					}
					else {
						this.setSubState(12);
						this.changeState(3);
					}
				}
				else {
					this.setSubState(11);
					this.changeState(3);
				}
			}
		}
	}
	
	/**
	 * The result picture is drawn only once winTicks passes 1, so the frame in which the prompt is
	 * dismissed stays black.
	 */
	private void drawWinScreen(final Graphics graphics) {
		if (GameCanvas.scoreMode) {
			drawScorePrompt(graphics);
		}
		else if (GameCanvas.submittedMode) {
			drawSubmittedScore(graphics);
		}
		else {
			graphics.setColor(0);
			graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			// A finished run shows gameImages[11] centred; other wins show gameImages[4] centred
			// 75 px above the bottom less its own height.
			if (this.winTicks > 1) {
				graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				if (this.lastChoice == 0) {
					if (this.roundIndex >= 3) {
						graphics.drawImage(this.gameImages[11], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
					}
					else {
						graphics.drawImage(this.gameImages[4], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - this.gameImages[4].getHeight() - 75, 3);
					}
				}
				else {
					graphics.drawImage(this.gameImages[4], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - this.gameImages[4].getHeight() - 75, 3);
				}
			}
		}
	}
	
	/**
	 * Waits 21 ticks (about 1.7 s). Free play returns to the level select and a run returns to the
	 * game menu. updateTieTimer follows the same rule.
	 */
	private void updateLossTimer() {
		if (!GameCanvas.scoreMode && !GameCanvas.submittedMode) {
			++this.lossTicks;
			if (this.lossTicks > 20) {
				this.lossTicks = 0;
				if (this.lastChoice == 1) {
					this.setSubState(11);
					this.changeState(3);
				}
				else {
					this.setSubState(1);
					this.changeState(3);
				}
			}
		}
	}
	
	/**
	 * Like the win screen, the loss picture appears once lossTicks passes 1, centred 60 px above
	 * the bottom less its height.
	 */
	private void drawLossScreen(final Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		if (this.lossTicks > 1) {
			graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			graphics.drawImage(this.gameImages[5], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - this.gameImages[5].getHeight() - 60, 3);
		}
	}
	
	/**
	 * Same wait and destinations as updateLossTimer, counted in tieTicks.
	 */
	private void updateTieTimer() {
		if (!GameCanvas.scoreMode && !GameCanvas.submittedMode) {
			++this.tieTicks;
			if (this.tieTicks > 20) {
				this.tieTicks = 0;
				if (this.lastChoice == 1) {
					this.setSubState(11);
					this.changeState(3);
				}
				else {
					this.setSubState(1);
					this.changeState(3);
				}
			}
		}
	}
	
	/**
	 * The draw picture appears centred once tieTicks passes 1.
	 */
	private void drawTieScreen(final Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		if (this.tieTicks > 1) {
			graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			graphics.drawImage(this.gameImages[10], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		}
	}
	
	/**
	 * Each fire press advances the dialog through handleDialog.
	 */
	private void updatePrompt() {
		if (isKeyPressed(16)) {
			this.handleDialog();
		}
	}
	
	/**
	 * Centres the prompt frame from menuImages[44] over the board.
	 */
	private void drawPrompt(final Graphics graphics) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		final Image image = this.menuImages[44];
		final int x = GameCanvas.screenWidth - image.getWidth() >> 1;
		final int y = GameCanvas.screenHeight - image.getHeight() >> 1;
		final int width = image.getWidth();
		final int height = image.getHeight();
		graphics.drawImage(image, x, y, 20);
		// setupClip resets the font and opens the clip to the full screen.
		this.setupClip(graphics, x, y, width, height);
	}
	
	/**
	 * Five entries; up or left and down or right all move the cursor with wrap-around. Entry 0 and
	 * the back key both return to the board.
	 */
	private void updateInGameMenu() {
		if (isKeyPressed(1) || isKeyPressed(4)) {
			GameCanvas.menuCursor = ((GameCanvas.menuCursor > 0) ? (--GameCanvas.menuCursor) : 4);
			return;
		}
		if (isKeyPressed(2) || isKeyPressed(8)) {
			GameCanvas.menuCursor = ((GameCanvas.menuCursor < 4) ? (++GameCanvas.menuCursor) : 0);
			return;
		}
		if (isKeyPressed(16) || isKeyPressed(4096)) {
			switch (GameCanvas.menuCursor) {
				case 0:
					this.setOverlayState(0);
					break;
				case 1:
					this.setMenuPage(3);
					break;
				case 2:
					this.setMenuPage(4);
					break;
				case 3:
					this.setMenuPage(6);
					break;
				case 4:
					this.setMenuPage(7);
					break;
				default:
					
			}
			return;
		}
		if (isKeyPressed(8192)) {
			this.setOverlayState(0);
		}
	}
	
	/**
	 * gameImages[7] is a strip of five labels cut into rows of height/5 and drawn 29 px apart; the
	 * selected row is redrawn from gameImages[9] with the same slicing, and gameImages[8] marks
	 * it.
	 */
	private void drawInGameMenu(final Graphics graphics) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.drawImage(this.gameImages[6], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 39, 3);
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// With screenHeight 320 the rows start at y 65, so the marker's fixed y of 64 + 29*row
		// lines up with them.
		final int rowHeight = this.gameImages[7].getHeight() / 5;
		for (int i = 0; i < 5; ++i) {
			GameUtil.drawRegion(graphics, 0, i * rowHeight, this.gameImages[7].getWidth(), rowHeight, (GameCanvas.screenWidth >> 1) - this.gameImages[7].getWidth() + 25, (GameCanvas.screenHeight >> 1) - 55 - 40 + i * 29, 0, this.gameImages[7]);
		}
		for (int j = 0; j < 5; ++j) {
			if (GameCanvas.menuCursor == j) {
				GameUtil.drawRegion(graphics, 0, j * (this.gameImages[9].getHeight() / 5), this.gameImages[9].getWidth(), this.gameImages[9].getHeight() / 5, (GameCanvas.screenWidth >> 1) - this.gameImages[9].getWidth() + 25, (GameCanvas.screenHeight >> 1) - 55 - 40 + j * 29, 0, this.gameImages[9]);
				GameUtil.drawRegion(graphics, 0, 0, this.gameImages[8].getWidth(), this.gameImages[8].getHeight(), 66, 64 + j * 29, 0, this.gameImages[8]);
			}
		}
		// Both images are null, so this call only resets the clip.
		this.drawButtons(graphics, 0, null, null);
	}
	
	/**
	 * Same scrolling as the menu intro page; back returns to the in-game menu.
	 */
	private void updateIntroPageInGame() {
		if (isKeyPressed(1)) {
			this.introTop = this.clampStep(this.introTop, 0, GameCanvas.introLines.length - this.introVisible, 1);
			return;
		}
		if (isKeyPressed(2)) {
			this.introTop = this.clampStep(this.introTop, 0, GameCanvas.introLines.length - this.introVisible, 2);
			return;
		}
		if (isKeyPressed(8192)) {
			this.setMenuPage(0);
		}
	}
	
	/**
	 * Same volume steps as updateSettings; back returns to the in-game menu.
	 */
	private void updateVolume() {
		if (isKeyPressed(8192)) {
			this.setMenuPage(0);
			return;
		}
		if (!isKeyPressed(1)) {
			if (!isKeyPressed(2)) {
				if (isKeyPressed(4)) {
					int volume = SoundPlayer.getVolume();
					SoundPlayer.setVolume(0, volume -= 10);
					SoundPlayer.setVolume(1, volume);
				}
				else if (isKeyPressed(8)) {
					int volume2 = SoundPlayer.getVolume();
					SoundPlayer.setVolume(0, volume2 += 10);
					SoundPlayer.setVolume(1, volume2);
					if (!this.musicOn && SoundPlayer.getVolume() > 0) {
						this.musicOn = true;
						// Unlike the menu settings, this starts the game track 1, because the
						// player is in play.
						SoundPlayer.play(1);
					}
				}
			}
		}
	}
	
	/**
	 * Yes leaves play for the main menu, where menu music restarts; back returns to the in-game
	 * menu.
	 */
	private void updateBackToMenuPrompt() {
		if (isKeyPressed(16) || isKeyPressed(4096)) {
			this.setSubState(0);
			this.changeState(3);
			return;
		}
		if (isKeyPressed(8192)) {
			this.setMenuPage(0);
		}
	}
	
	private void drawBackToMenuPrompt(final Graphics graphics) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		GameUtil.drawOutlinedText("是否返回主菜单", GameCanvas.screenWidth - GameCanvas.font.stringWidth("是否返回主菜单") >> 1, 20, 16711680, 16776960, graphics);
		graphics.setColor(16777215);
		graphics.drawString("是", 0, GameCanvas.screenHeight, 36);
		graphics.drawString("否", GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
	}
	
	/**
	 * Called by the platform when the canvas is hidden: stops any playing track, remembers the
	 * current screen and shows the pause screen.
	 */
	public void hideNotify() {
		if (SoundPlayer.playing[0]) {
			SoundPlayer.stop(0);
		}
		if (SoundPlayer.playing[1]) {
			SoundPlayer.stop(1);
		}
		// A second hide while already paused would otherwise record 5, and resuming would lead
		// back to the pause screen.
		if (GameCanvas.state != 5) {
			this.pendingState = GameCanvas.state;
		}
		this.changeState(5);
		System.out.println("<hideNotify>");
	}
	
	/**
	 * Only logs; the game stays paused until a key is pressed.
	 */
	public void showNotify() {
		System.out.println("<showNotify>");
	}
	
	/**
	 * Drops the current press, the held bits and the press buffer at once.
	 */
	public static final void clearKeys() {
		GameCanvas.pressedKeys = 0;
		GameCanvas.heldKeys = 0;
		GameCanvas.keyBuffer = 0;
	}
	
	/**
	 * Matches one exact flag and consumes it, so a later check for the same key in the same tick
	 * returns false while checks for other keys leave pressedKeys as it is.
	 */
	public static final boolean isKeyPressed(final int key) {
		if (GameCanvas.pressedKeys == key) {
			GameCanvas.pressedKeys = 0;
			return true;
		}
		return false;
	}
	
	/**
	 * Does not consume the press; callers that act on it call clearKeys.
	 */
	public static final boolean anyKeyPressed() {
		if (GameCanvas.pressedKeys != 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Runs on the platform event thread. A second press before the next tick overwrites the first,
	 * and a key that maps to 0 clears an unhandled press.
	 */
	public void keyPressed(final int keyCode) {
		try {
			// An exception from mapping the code is logged and the key is ignored.
			GameCanvas.pressedKeys = this.keyCodeToAction(keyCode);
			GameCanvas.keyBuffer |= GameCanvas.pressedKeys;
			GameCanvas.heldKeys |= GameCanvas.pressedKeys;
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer("ex  = ").append(ex).toString());
		}
	}
	
	/**
	 * Clearing pressedKeys on release means a press released before the next tick is never seen by
	 * isKeyPressed.
	 */
	public final void keyReleased(final int keyCode) {
		try {
			GameCanvas.heldKeys &= ~this.keyCodeToAction(keyCode);
			// Only the released key's bit leaves heldKeys; other held keys stay set.
			GameCanvas.pressedKeys = 0;
		}
		catch (Exception ex) {}
	}
	
	// Maps a key code to the game's key bit flag
	public final int keyCodeToAction(final int keyCode) {
		// Number keys are checked before game actions, so 2, 4, 6, 8 and 5 act as up, left, right,
		// down and fire.
		if (keyCode == Canvas.KEY_NUM5) {
			return 16;
		}
		if (keyCode == Canvas.KEY_NUM0) {
			return 32;
		}
		// Key codes -6 and -7 map to 4096 and 8192, which the prompts read as yes (left label) and
		// no or back (right label).
		if (keyCode == -6) {
			return 4096;
		}
		if (keyCode == -7) {
			return 8192;
		}
		if (keyCode == Canvas.KEY_NUM2) {
			return 1;
		}
		if (keyCode == Canvas.KEY_NUM8) {
			return 2;
		}
		if (keyCode == Canvas.KEY_NUM4) {
			return 4;
		}
		if (keyCode == Canvas.KEY_NUM6) {
			return 8;
		}
		if (keyCode == Canvas.KEY_NUM1) {
			return 64;
		}
		if (keyCode == Canvas.KEY_NUM3) {
			return 128;
		}
		if (keyCode == Canvas.KEY_NUM7) {
			return 256;
		}
		if (keyCode == Canvas.KEY_NUM9) {
			return 512;
		}
		if (keyCode == Canvas.KEY_STAR) {
			return 1024;
		}
		if (keyCode == Canvas.KEY_POUND) {
			return 2048;
		}
		// Other keys, such as dedicated arrow keys, map through the canvas game action; keys with
		// none map to 0.
		switch (this.getGameAction(keyCode)) {
			case Canvas.UP:
				return 1;
			case Canvas.LEFT:
				return 4;
			case Canvas.RIGHT:
				return 8;
			case Canvas.DOWN:
				return 2;
			case Canvas.FIRE:
				return 16;
			default:
				return 0;
		}
	}
	
	/**
	 * Reads input for the current screen. The network prompt takes priority over every screen
	 * until it is answered.
	 */
	public final void updateState() {
		// Together with the same test in paint, this keeps input and drawing on the same screen.
		if (GameCanvas.networkPrompt && !GameCanvas.networkAccepted) {
			updateNetworkPrompt();
			return;
		}
		switch (GameCanvas.state) {
			case 0:
				this.titleScreen.update();
				break;
			case 1:
				this.updateSoundQuestion();
				break;
			case 2:
				this.updateIntro();
				break;
			case 3:
				this.updateSubState();
				break;
			case 4:
				this.updateOverlay();
				break;
			case 5:
				this.updatePaused();
				break;
			default:
				
		}
	}
	
	/**
	 * Advances timed behaviour each frame; only the title screen, the result timers and the
	 * loading bar have any.
	 */
	public final void updateStateTick() throws Exception {
		switch (GameCanvas.state) {
			case 0:
				this.titleScreen.tick();
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				this.updateOverlayTick();
				break;
			case 5:
				break;
			case 6:
				this.updateLoading();
				break;
			default:
				
		}
	}
	
	/**
	 * Draws the screen chosen by state, or the network prompt over everything while it is pending.
	 */
	public void paint(final Graphics graphics) {
		graphics.setFont(GameCanvas.font);
		if (GameCanvas.networkPrompt && !GameCanvas.networkAccepted) {
			drawNetworkPrompt(graphics);
			return;
		}
		switch (GameCanvas.state) {
			case 0:
				TitleScreen.draw(graphics);
				break;
			case 1:
				this.drawSoundQuestion(graphics);
				break;
			case 2:
				// The intro background is loaded lazily here, since applyState(2) loads only slots
				// 0 to 2.
				if (this.menuImages[17] == null) {
					this.menuImages[17] = GameUtil.loadImage("/res/menu/17.png");
				}
				this.drawIntro(graphics);
				break;
			case 3:
				// Slots 1 and 17 belong to the intro screen and are released on each menu paint.
				this.menuImages[1] = null;
				this.menuImages[17] = null;
				this.drawSubState(graphics);
				break;
			case 4:
				this.drawOverlay(graphics);
				break;
			case 5:
				this.drawPaused(graphics);
				break;
			case 6:
				this.drawLoading(graphics);
				break;
			default:
				
		}
	}
	
	/**
	 * Accepting connects and, when a score screen raised the prompt, sends the pending score and
	 * marks it submitted; when the main menu raised it, opens the leaderboard or community page.
	 * The accepted flag makes every later prompt request pass straight through. Declining only
	 * closes the prompt.
	 */
	public static final void updateNetworkPrompt() {
		if (isKeyPressed(4096)) {
			// The connection is made before the pending action is sent.
			NetClient.connect();
			if (GameCanvas.scoreMode && GameCanvas.state == 4) {
				GameCanvas.network.submitScore(GameCanvas.score);
			}
			else if (GameCanvas.state == 3 && GameCanvas.menuCursor == 2) {
				GameCanvas.network.openLeaderboard();
			}
			else if (GameCanvas.state == 3 && GameCanvas.menuCursor == 3) {
				GameCanvas.network.openCommunity();
			}
			// Both flags are set on every acceptance, so a prompt raised from a score screen moves
			// straight to the submitted notice.
			GameCanvas.scoreMode = false;
			GameCanvas.submittedMode = true;
			GameCanvas.networkPrompt = false;
			GameCanvas.networkAccepted = true;
		}
		// Declining only closes the prompt; a score screen stays in its submit prompt and can
		// raise it again.
		if (isKeyPressed(8192)) {
			GameCanvas.networkPrompt = false;
		}
	}
	
	/**
	 * Full-screen yes/no question drawn while networkPrompt is pending; the choices sit in the two
	 * bottom corners to match the soft keys.
	 */
	public static final void drawNetworkPrompt(final Graphics graphics) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(-1);
		graphics.drawString("需要联网才能 ", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight / 3, 0x11);
		graphics.drawString("使用互动功能 ", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight / 3 + 23, 0x11);
		graphics.drawString("是否立即联网？", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight / 3 + 46, 0x11);
		graphics.drawString("是", 0, GameCanvas.screenHeight - 1, 36);
		graphics.drawString("否", GameCanvas.screenWidth - 1, GameCanvas.screenHeight - 1, 40);
	}
	
	/**
	 * Shows the current score and the submit question, with yes and no in the bottom corners.
	 */
	public static final void drawScorePrompt(final Graphics graphics) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(-1);
		graphics.drawString(new StringBuffer("您当前的积分为：").append(GameCanvas.score).toString(), GameCanvas.screenWidth >> 1, GameCanvas.screenHeight / 3, 0x11);
		graphics.drawString("是否提交成绩？", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight / 3 + 23, 0x11);
		graphics.drawString("选择 是 提交成绩", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight / 3 + 46, 0x11);
		graphics.drawString("选择 否 回主菜单", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight / 3 + 69, 0x11);
		graphics.drawString("是", 0, GameCanvas.screenHeight - 1, 36);
		graphics.drawString("否", GameCanvas.screenWidth - 1, GameCanvas.screenHeight - 1, 40);
	}
	
	/**
	 * Shows the submitted score and a single back label on the right.
	 */
	public static final void drawSubmittedScore(final Graphics graphics) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(-1);
		graphics.drawString(new StringBuffer("成绩已经提交！").append(GameCanvas.score).toString(), GameCanvas.screenWidth >> 1, GameCanvas.screenHeight / 3, 0x11);
		graphics.drawString("返回", GameCanvas.screenWidth - 1, GameCanvas.screenHeight - 1, 40);
	}
	
	/**
	 * Each loop updates, paints synchronously through serviceRepaints and then sleeps for the rest
	 * of an 80 ms frame: 30 ms of work sleeps 50 ms, and 95 ms sleeps 1 ms. An exception is logged
	 * and the loop goes on.
	 */
	public void run() {
		while (GameCanvas.running) {
			try {
				final long start = System.currentTimeMillis();
				this.updateState();
				this.updateStateTick();
				this.repaint();
				this.serviceRepaints();
				// tickFrame is called once per loop, after painting.
				this.tickFrame();
				final long elapsed = System.currentTimeMillis() - start;
				Thread.yield();
				// The 1 ms floor still gives other threads a chance to run when a frame overruns.
				if (elapsed < 80L) {
					Thread.sleep(80L - elapsed);
				}
				else {
					Thread.sleep(1L);
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		this.exitApp();
	}
	
	/**
	 * Ends the MIDlet; called once run's loop has ended.
	 */
	public final void exitApp() {
		this.midlet.notifyDestroyed();
	}
	
	/**
	 * Keeps tickCount in 0..10000 so it never overflows.
	 */
	public final void tickFrame() {
		++GameCanvas.tickCount;
		if (GameCanvas.tickCount > 10000) {
			GameCanvas.tickCount = 0;
		}
	}
	
	/**
	 * If the page is still being shown, this jumps dialogLine to the page's last line, which is
	 * min(total, pageSize*(page+1)) - 1. For example, total 7 with pageSize 3 gives line 2 on page
	 * 0 and line 6 on page 2. Otherwise it turns the page, and after the last line it pops the
	 * next entry or closes the overlay once no text remains. step marks the step reached when logging
	 * an error.
	 */
	public final void handleDialog() {
		int step = 0;
		
		try {
			// First press on a page: the whole page is shown by moving dialogLine to its last
			// line.
			if (!GameCanvas.dialogBusy) {
				if (GameCanvas.dialogTotal <= GameCanvas.dialogPageSize * (GameCanvas.dialogPage + 1)) {
					GameCanvas.dialogLine = GameCanvas.dialogTotal - 1;
				}
				else {
					GameCanvas.dialogLine = (GameCanvas.dialogPage + 1) * GameCanvas.dialogPageSize - 1;
				}
				step = 1;
				GameCanvas.dialogLines[GameCanvas.dialogLine].length();
				return;
			}
			// The page turns only while dialogPage is below dialogTotal/dialogPageSize; with 7
			// lines of 3 per page, pages 0, 1 and 2 are reachable.
			if (GameCanvas.dialogTotal != -1 && GameCanvas.dialogPage < GameCanvas.dialogTotal / GameCanvas.dialogPageSize) {
				++GameCanvas.dialogPage;
				GameCanvas.dialogBusy = false;
			}
			// The entry ends only when its last line is reached; until then each press only turns
			// pages.
			if (GameCanvas.dialogLine != GameCanvas.dialogTotal - 1) {
				return;
			}
			// With no text left the dialog closes back to the board; otherwise the next entry is
			// taken from dialogText.
			if (dialogEmpty()) {
				this.setOverlayState(0);
			}
			else {
				popDialogLine();
			}
			step = 3;
			this.resetDialog();
		}
		catch (Exception ex) {
			System.out.println(new StringBuffer("dialog  error = ").append(ex).append(step).toString());
		}
	}
	
	/**
	 * Sets the font and opens the clip to the whole screen for the text that follows.
	 */
	public final void setupClip(final Graphics graphics, final int x, final int y, final int width, final int height) {
		graphics.setFont(GameCanvas.font);
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
	
	/**
	 * Takes the first entry, up to the first form feed, out of dialogText and returns its text
	 * without the numeric prefix. For example, a text of "3：Hi" then a form feed then "5：Yo"
	 * returns "Hi" and leaves "5：Yo".
	 */
	public static final String popDialogLine() {
		for (int i = 0; i < GameCanvas.dialogText.length(); ++i) {
			if (GameCanvas.dialogText.charAt(i) == '\f') {
				final String entry = GameCanvas.dialogText.substring(0, i);
				GameCanvas.dialogText = GameCanvas.dialogText.substring(i + 1);
				return parseDialogLine(entry);
			}
			// With no form feed, the whole text is the final entry and dialogText becomes empty.
			if (i == GameCanvas.dialogText.length() - 1) {
				final String entry = GameCanvas.dialogText.substring(0);
				GameCanvas.dialogText = "";
				return parseDialogLine(entry);
			}
		}
		// Reached only when dialogText is already empty, since any non-empty text returns inside
		// the loop; it stays empty.
		GameCanvas.dialogText = parseDialogLine(GameCanvas.dialogText);
		return GameCanvas.dialogText;
	}
	
	/**
	 * Removes the prefix before the first full-width colon and returns the rest.
	 */
	private static String parseDialogLine(final String entry) {
		final int colon = entry.indexOf("：");
		// With no colon, or a colon as the first character, the entry is logged and returned
		// whole.
		if (colon <= 0) {
			System.out.println("getPartOfHeadId err!!!!");
			return entry;
		}
		// The prefix must be an integer, so a non-numeric prefix throws NumberFormatException to
		// the caller.
		Integer.parseInt(entry.substring(0, colon));
		return entry.substring(colon + 1);
	}
	
	// Splits the text into lines that fit the given width, honouring line breaks
	public static final String[] wrapText(final String text, final Font font, final int width) {
		// Lines collect here and are copied into an array at the end; an empty text gives an empty
		// array.
		final Vector vector = new Vector();
		String rest = text;
		try {
			int guess = 1;
			int i = 0;
			while (!rest.equals("")) {
				// A newline is used as the break when the text before it fits the width; a newline
				// at index 0 yields an empty line, and a line too wide before its newline is
				// searched like text without one.
				if ((i = rest.indexOf("\n")) > 0 && font.stringWidth(rest.substring(0, i)) > width) {
					i = -1;
				}
				// The search starts at the previous line's length, since lines tend to be of
				// similar length, and the rest of the text is taken whole once it is shorter than
				// that.
				if (i == -1) {
					if (guess > rest.length()) {
						i = rest.length();
					}
					else {
						i = guess;
						// Steps down while the prefix is too wide and up while one more character
						// would still fit, stopping at the end of the text.
						final int step = (font.stringWidth(rest.substring(0, i)) > width) ? -1 : 1;
						if (i < rest.length()) {
							// If about 10 characters fit, a 15-character text gives a 10-character
							// line and then the 5 characters left.
							while ((font.stringWidth(rest.substring(0, i)) > width || font.stringWidth(rest.substring(0, i + 1)) <= width) && (i += step) != rest.length()) {
							}
						}
					}
				}
				// The next search starts from this line's length.
				guess = i;
				vector.addElement(rest.substring(0, i));
				if (i == rest.length()) {
					rest = "";
					continue;
				}
				// A newline at the break is dropped so it does not start the next line.
				if ((rest = rest.substring(i)).substring(0, 1).equals("\n")) {
					rest = rest.substring(1);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// An exception while wrapping is logged, and the lines found so far are returned.
		final String[] lines = new String[vector.size()];
		vector.copyInto(lines);
		return lines;
	}
	
	/**
	 * True once popDialogLine has taken the last entry out of dialogText.
	 */
	public final boolean dialogEmpty() {
		if (GameCanvas.dialogText.equals("")) {
			return true;
		}
		return false;
	}
	
	public final void resetDialog() {
		GameCanvas.dialogPageSize = 0;
		GameCanvas.dialogPage = 0;
		GameCanvas.dialogLine = 0;
		GameCanvas.dialogBusy = false;
		GameCanvas.dialogTotal = 0;
		// A new array holding up to 20 lines is created for each dialog.
		GameCanvas.dialogLines = new String[20];
		System.gc();
	}
	
	/**
	 * blinkTick cycles through 0..2*period-1 and this is true for the first period ticks. For
	 * period 3: on for ticks 0-2, off for 3-5. Only the draw methods advance blinkTick, so several
	 * calls in one frame agree.
	 */
	public static final boolean blinkOn(final int period) {
		if (GameCanvas.blinkTick >= period * 2) {
			GameCanvas.blinkTick = 0;
		}
		if (GameCanvas.blinkTick / period % 2 == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Three-line arrowheads: 0 points up, 1 down, 2 left, 3 right. The point is at (x, y).
	 */
	public static final void drawArrow(final Graphics graphics, final int x, final int y, final int direction, final int color) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(color);
		// Arrows blink in step with their callers, which test blinkOn(3) on the same blinkTick.
		if (blinkOn(3)) {
			switch (direction) {
				case 0:
					for (int i = 0; i < 3; ++i) {
						graphics.drawLine(x - i, y + i, x + i, y + i);
					}
					break;
				case 1:
					for (int j = 0; j < 3; ++j) {
						graphics.drawLine(x - j, y - j, x + j, y - j);
					}
					break;
				case 2:
					for (int k = 0; k < 3; ++k) {
						graphics.drawLine(x + k, y - k, x + k, y + k);
					}
					break;
				case 3:
					for (int l = 0; l < 3; ++l) {
						graphics.drawLine(x - l, y - l, x - l, y + l);
					}
					break;
				default:
					
			}
		}
	}
	
	/**
	 * Loads every empty game image slot except 4, 5, 10 and 11; those result pictures are loaded
	 * by setOverlayState when their screen opens.
	 */
	public final void loadGameImages() {
		for (int i = 0; i < this.gameImages.length; ++i) {
			if (this.gameImages[i] == null && i != 5 && i != 10 && i != 4 && i != 11) {
				this.gameImages[i] = GameUtil.loadImage(new StringBuffer("/res/game/").append(i).append(".png").toString());
			}
		}
	}
	
	/**
	 * Portraits come from /res/gameH/A0.png to A14.png, one slot each; slots already loaded are
	 * kept.
	 */
	public final void loadRankImages() {
		for (int i = 0; i < this.rankImages.length; ++i) {
			if (this.rankImages[i] == null) {
				this.rankImages[i] = GameUtil.loadImage(new StringBuffer("/res/gameH/A").append(i).append(".png").toString());
			}
		}
	}
	
	static {
		// One small proportional font is set here and used for drawing and for the text widths in
		// wrapText and drawPaused.
		GameCanvas.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// The first load starts with a step of 10, the same value updateLoading restores after
		// each load.
		GameCanvas.loadStep = 10;
		GameCanvas.introLines = null;
		GameCanvas.creditLines = null;
		GameCanvas.network = new NetClient();
		GameCanvas.dialogText = "";
		GameCanvas.dialogLine = 0;
		GameCanvas.dialogLines = new String[20];
	}
}
