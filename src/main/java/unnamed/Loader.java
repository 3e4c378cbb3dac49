package unnamed;

/**
 * Loads the in-game images on a thread of its own while the loading screen (state 6) runs.
 * updateLoading applies targetState once busy is clear.
 */
public final class Loader implements Runnable {
	public static boolean busy;
	public static int targetState;
	private final GameCanvas canvas;

	public Loader(final GameCanvas canvas) {
		this.canvas = canvas;
	}

	public final void start(final int state) {
		Loader.targetState = state;
		Loader.busy = true;
		new Thread(this).start();
	}

	public final void run() {
		try {
			this.canvas.loadGameImages();
		}
		finally {
			Loader.busy = false;
		}
	}
}
