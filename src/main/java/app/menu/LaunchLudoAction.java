package app.menu;

import core.LudoScreen;

/**
 * Always starts LudoGameScreen, whatever mode the dialog was opened with.
 */
class LaunchLudoAction implements Runnable {
    final HideDialogAction hideAction;
    
    LaunchLudoAction(final HideDialogAction hideAction) {
        this.hideAction = hideAction;
    }

    @Override
    public void run() {
        LudoScreen.instance.c(new LudoGameScreen(this.hideAction.action.listener.screen.stage, this.hideAction.action.listener.screen.game));
    }
}
