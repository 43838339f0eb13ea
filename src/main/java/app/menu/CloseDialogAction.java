/*
 * Runs when the player panel's slide to the right ends: removes and forgets the panel if it still
 * exists, then makes the menu touchable again and clears the input lock.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.Touchable;

class CloseDialogAction implements Runnable {
    final DialogButtonAction action;

    CloseDialogAction(final DialogButtonAction action) {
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
    }
}
