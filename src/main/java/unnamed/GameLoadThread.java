/*
 * Runs the screen's load step on its own thread, then re-adds and rebuilds the primary element,
 * selects and activates it, deselects any secondary, and refreshes shared game data.
 */
package unnamed;

public final class GameLoadThread
extends Thread {
    private GameScreen screen;

    public GameLoadThread(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameScreen.load(this.screen);
        this.screen.items.removeElement(this.screen.primary);
        this.screen.items.removeElement(this.screen.secondary);
        this.screen.rebuild();
        this.screen.attach(this.screen.primary);
        this.screen.primary.selected = true;
        if (this.screen.secondary != null) {
            this.screen.secondary.selected = false;
        }
        this.screen.primary.activate();
        GameData.refresh();
    }
}
