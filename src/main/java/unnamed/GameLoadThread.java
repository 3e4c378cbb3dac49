package unnamed;

public final class GameLoadThread
extends Thread {
    private GameScreen panel;

    public GameLoadThread(GameScreen gameScreen) {
        this.panel = gameScreen;
    }

    @Override
    public final void run() {
        // Runs on its own thread. After loading, only primary is re-attached, selected and
        // activated. Secondary may be null.
        GameScreen.load(this.panel);
        this.panel.items.removeElement(this.panel.primary);
        this.panel.items.removeElement(this.panel.secondary);
        this.panel.rebuild();
        this.panel.attach(this.panel.primary);
        this.panel.primary.selected = true;
        if (this.panel.secondary != null) {
            this.panel.secondary.selected = false;
        }
        this.panel.primary.activate();
        GameData.refresh();
    }
}
