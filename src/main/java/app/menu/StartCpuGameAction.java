/*
 * Runs while the stage is faded out after four users were picked. It clears the input lock, then
 * starts GameScreen for mode 0, or names the players and starts BoardScreen for any other mode.
 */
package app.menu;

import ludo.LudoScreen;
import screen.GameScreen;

class StartCpuGameAction implements Runnable {
    final ShowCpuDialogAction cpuAction;
    
    StartCpuGameAction(final ShowCpuDialogAction cpuAction) {
        this.cpuAction = cpuAction;
    }

    @Override
    public void run() {
        System.out.println("from dialog  user " + LudoScreen.unusedCounterB + " cpu " + LudoScreen.unusedCounterC + " " + LudoScreen.unusedCounterA);
        this.cpuAction.action.listener.screen.inputLocked = false;
        if (this.cpuAction.action.listener.mode == 0) {
            LudoScreen.instance.setScreen(new GameScreen(this.cpuAction.action.listener.screen.stage, this.cpuAction.action.listener.screen.game));
        } else {
            // Here the total is always 4, so the names "p0" to "p3" are written.
            for (byte i = 0; i < LudoScreen.unusedCounterA; ++i) {
                LudoScreen.playerNames[i] = "p" + i;
            }
            LudoScreen.instance.setScreen(new BoardScreen(this.cpuAction.action.listener.screen.stage, this.cpuAction.action.listener.screen.game));
        }
    }
}
