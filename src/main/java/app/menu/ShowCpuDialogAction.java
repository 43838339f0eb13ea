/*
 * Runs at the moment the user-count panel is fully off screen. With fewer than four users, it
 * rebuilds the panel in place with cpu-count buttons, and the parent sequence slides it back in.
 * With four users there is nothing to choose: it sets the cpu count to 0, drops the panel and
 * starts the game behind a fade. Counts are read from and written to LudoScreen's static counters.
 */
package app.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;

import game.board.FontLoader;
import ludo.LudoScreen;

class ShowCpuDialogAction implements Runnable {
    final DialogButtonAction action;
    
    ShowCpuDialogAction(final DialogButtonAction action) {
        this.action = action;
    }
    
    @Override
    public void run() {
        // Four users is the only count that skips the cpu choice.
        if (LudoScreen.unusedCounterB < 4) {
            // rebuild the panel with the cpu choices
            this.action.listener.screen.playerPanel.clearChildren();
            // Turns back on the touch that DialogListener disabled when the user button was
            // tapped.
            this.action.listener.screen.playerPanel.setTouchable(Touchable.enabled);
            // The kept actors are re-added in their original order, backdrop first, so they draw
            // in the same layers as before.
            this.action.listener.screen.playerPanel.addActor(this.action.listener.backdrop);
            this.action.listener.screen.playerPanel.addActor(this.action.listener.dialogPanel);
            this.action.listener.screen.playerPanel.addActor(this.action.listener.closeButton);
            this.action.listener.screen.playerPanel.addActor((Container)this.action.listener.closeButton.getUserObject());
            FontLoader.addTitle(this.action.listener.screen.playerPanel, " Select Number Of Cpu ", LudoScreen.fontMedium, Color.WHITE, LudoScreen.designWidth * 0.47f, LudoScreen.designHeight * 0.54f, LudoScreen.designWidth * 0.05f, 1, true, Touchable.disabled);
            // One user gets s2 to s4, meaning 1 to 3 cpus and totals of 2 to 4. The three buttons
            // sit at 0.225, 0.425 and 0.625 of the design width.
            if (LudoScreen.unusedCounterB == 1) {
                for (byte i = 0; i < 3; ++i) {
                    FontLoader.addButton(this.action.listener.screen.playerPanel, LudoScreen.assetFolder + "pp" + (i + 1) + ".png", LudoScreen.designWidth * 0.225f + i * (LudoScreen.designWidth * 0.2f), LudoScreen.designHeight * 0.415f, LudoScreen.designWidth * 0.15f, LudoScreen.designWidth * 0.15f, 1.0f, true, Touchable.enabled, "s" + (i + 2), this.action.listener.screen.game);
                }
            }
            else if (LudoScreen.unusedCounterB == 2) {
                // Two users get s1 to s3, meaning 0 to 2 cpus and totals of 2 to 4.
                for (byte i = 0; i < 3; ++i) {
                    FontLoader.addButton(this.action.listener.screen.playerPanel, LudoScreen.assetFolder + "pp" + i + ".png", LudoScreen.designWidth * 0.225f + i * (LudoScreen.designWidth * 0.2f), LudoScreen.designHeight * 0.415f, LudoScreen.designWidth * 0.15f, LudoScreen.designWidth * 0.15f, 1.0f, true, Touchable.enabled, "s" + (i + 1), this.action.listener.screen.game);
                }
            }
            else if (LudoScreen.unusedCounterB == 3) {
                // Three users get s1 and s2, meaning 0 or 1 cpu and totals of 3 or 4. The two
                // buttons start at 0.35 of the design width so the pair stays centred.
                for (byte i = 0; i < 2; ++i) {
                    FontLoader.addButton(this.action.listener.screen.playerPanel, LudoScreen.assetFolder + "pp" + i + ".png", LudoScreen.designWidth * 0.35f + i * (LudoScreen.designWidth * 0.2f), LudoScreen.designHeight * 0.415f, LudoScreen.designWidth * 0.15f, LudoScreen.designWidth * 0.15f, 1.0f, true, Touchable.enabled, "s" + (i + 1), this.action.listener.screen.game);
                }
            }
        }
        else if (LudoScreen.unusedCounterB == 4) {
            LudoScreen.unusedCounterC = 0;
            // With four users and no cpus, the total is 4 + 0 = 4.
            LudoScreen.unusedCounterA = LudoScreen.unusedCounterB + LudoScreen.unusedCounterC;
            if (this.action.listener.screen.playerPanel != null) {
                this.action.listener.screen.playerPanel.clear();
                this.action.listener.screen.playerPanel.remove();
                this.action.listener.screen.playerPanel = null;
            }
            // The screen change happens between a 0.25 s fade-out and a 0.25 s fade-in.
            this.action.listener.screen.stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new StartCpuGameAction(this)), Actions.fadeIn(0.25f)));
        }
    }
}
