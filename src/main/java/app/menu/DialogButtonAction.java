/*
 * Acts on a tapped player-panel button once its press pulse ends, branching on the button's name.
 * "close" and the "u" user-count buttons slide the panel out to the right, "play" slides it out to
 * the left, and each slide queues the next Runnable for when it ends. The "s" cpu-count buttons
 * instead store the pick and start a game behind a stage fade. The picks live in LudoScreen's
 * static counters, which the start actions read later.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ludo.LudoScreen;
import com.badlogic.gdx.math.Interpolation;

class DialogButtonAction implements Runnable {
    final DialogListener listener;
    final Actor actor;
    
    DialogButtonAction(final DialogListener listener, final Actor actor) {
        this.listener = listener;
        this.actor = actor;
    }
    
    @Override
    public void run() {
        // "close" is tested first. Every other name is matched by its first letter or in full.
        if ("close".equals(this.actor.getName())) {
            this.listener.backdrop.setVisible(false);
            // Slides one scaled design width to the right over 0.5 s. CloseDialogAction then runs
            // and drops the panel.
            this.listener.screen.playerPanel.addAction(Actions.sequence(Actions.moveTo(LudoScreen.designWidth * LudoScreen.scale, 0.0f, 0.5f, Interpolation.pow2Out), Actions.run(new CloseDialogAction(this))));
        }
        else if (this.actor.getName().startsWith("s")) {
            // cpu count picked
            if ("s1".equals(this.actor.getName())) {
                // Each "s" button stores its digit minus one as the cpu count: s1 gives 0 and s4
                // gives 3.
                LudoScreen.unusedCounterC = 0;
            }
            else if ("s2".equals(this.actor.getName())) {
                LudoScreen.unusedCounterC = 1;
            }
            else if ("s3".equals(this.actor.getName())) {
                LudoScreen.unusedCounterC = 2;
            }
            else if ("s4".equals(this.actor.getName())) {
                LudoScreen.unusedCounterC = 3;
            }
            // The total is users plus cpus. For example, 2 users who tap s3 get 2 + 2 = 4.
            LudoScreen.unusedCounterA = LudoScreen.unusedCounterB + LudoScreen.unusedCounterC;
            System.out.println("from dialog  user " + LudoScreen.unusedCounterB + " cpu " + LudoScreen.unusedCounterC + " " + LudoScreen.unusedCounterA);
            // The panel is dropped at once, with no slide, before the fade starts.
            if (this.listener.screen.playerPanel != null) {
                this.listener.screen.playerPanel.clear();
                this.listener.screen.playerPanel.remove();
                this.listener.screen.playerPanel = null;
            }
            // StartGameAction runs between a 0.25 s fade-out and a 0.25 s fade-in, so the screen
            // changes while the stage is invisible.
            this.listener.screen.stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new StartGameAction(this)), Actions.fadeIn(0.25f)));
        }
        else if (this.actor.getName().startsWith("u")) {
            // user count picked
            if ("u1".equals(this.actor.getName())) {
                LudoScreen.unusedCounterB = 1;
            }
            else if ("u2".equals(this.actor.getName())) {
                LudoScreen.unusedCounterB = 2;
            }
            else if ("u3".equals(this.actor.getName())) {
                LudoScreen.unusedCounterB = 3;
            }
            else if ("u4".equals(this.actor.getName())) {
                LudoScreen.unusedCounterB = 4;
            }
            // The backdrop is hidden during the slide and shown again by ShowDialogImageAction at
            // the end of the sequence.
            this.listener.backdrop.setVisible(false);
            // Slides out right, rebuilds the panel for the cpu pick (or starts the game for four
            // users), slides back to x 0 over 0.3 s, then shows the backdrop.
            this.listener.screen.playerPanel.addAction(Actions.sequence(Actions.moveTo(LudoScreen.designWidth * LudoScreen.scale, 0.0f, 0.5f, Interpolation.pow2Out), Actions.run(new ShowCpuDialogAction(this)), Actions.moveTo(0.0f, 0.0f, 0.3f, Interpolation.pow2Out), Actions.run(new ShowDialogImageAction(this))));
        }
        else if ("play".equals(this.actor.getName())) {
            this.listener.backdrop.setVisible(false);
            // Slides left, the opposite way from close, and then HideDialogAction runs.
            this.listener.screen.playerPanel.addAction(Actions.sequence(Actions.moveTo(-LudoScreen.designWidth * LudoScreen.scale, 0.0f, 0.5f, Interpolation.pow2Out), Actions.run(new HideDialogAction(this))));
        }
    }
}
