package app.menu;

import ludo.LudoScreen;
import screen.GameScreen;

/**
 * Always starts GameScreen, whatever mode the dialog was opened with.
 */
class LaunchLudoAction implements Runnable {
    final HideDialogAction hideAction;
    
    LaunchLudoAction(final HideDialogAction hideAction) {
        this.hideAction = hideAction;
    }

    @Override
    public void run() {
        LudoScreen.instance.setScreen(new GameScreen(this.hideAction.action.listener.screen.stage, this.hideAction.action.listener.screen.game));
    }
}
