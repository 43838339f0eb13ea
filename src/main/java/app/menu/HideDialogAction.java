package app.menu;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * End of the play slide. Removes the panel, restores menu touch and clears the input lock, then
 * fades the stage out and in around starting GameScreen.
 */
class HideDialogAction implements Runnable {
    final DialogButtonAction action;
    
    HideDialogAction(final DialogButtonAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (this.action.listener.screen.playerPanel != null) {
            this.action.listener.screen.playerPanel.clear();
            this.action.listener.screen.playerPanel.remove();
            this.action.listener.screen.playerPanel = null;
        }
        this.action.listener.screen.menuGroup.setTouchable(Touchable.childrenOnly);
        this.action.listener.screen.inputLocked = false;
        this.action.listener.screen.stage.addAction(Actions.sequence( Actions.fadeOut(0.25f), Actions.run(new LaunchLudoAction(this)), Actions.fadeIn(0.25f)));
    }
}
