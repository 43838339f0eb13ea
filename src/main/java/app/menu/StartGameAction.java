package app.menu;

import ludo.LudoScreen;
import screen.GameScreen;

/**
 * Runs while the stage is faded out. Mode 0 starts GameScreen. Any other mode first names
 * players 0 to total minus 1 as "p0", "p1" and so on, then starts BoardScreen.
 */
class StartGameAction implements Runnable {
    final DialogButtonAction action;

    StartGameAction(final DialogButtonAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        this.action.listener.screen.inputLocked = false;
        if (this.action.listener.mode == 0) {
            LudoScreen.instance.setScreen(new GameScreen(this.action.listener.screen.stage, this.action.listener.screen.game));
        } else {
            for (byte i = 0; i < LudoScreen.unusedCounterA; ++i) {
                LudoScreen.playerNames[i] = "p" + i;
            }
            LudoScreen.instance.setScreen(new BoardScreen(this.action.listener.screen.stage, this.action.listener.screen.game));
        }
    }
}
