/*
 * Handles taps on the player-select panel. It finds the named child under the first finger, plays
 * the click unless sound is off, and pulses that button and any caption it carries. When the pulse
 * ends, it passes the button to DialogButtonAction. The fields give the later steps the owning
 * screen, the dialog's mode and the three actors that ShowCpuDialogAction puts back after it
 * clears the panel.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ludo.LudoScreen;

class DialogListener extends InputListener
{
    final MainMenuScreen screen;
    final Image backdrop;
    /**
     * Copied from showPlayerSelect's argument. StartGameAction and StartCpuGameAction start
     * GameScreen for 0 and BoardScreen for any other value.
     */
    final int mode;
    final Image dialogPanel;
    final Image closeButton;
    
    DialogListener( final MainMenuScreen screen, final Image backdrop, final int mode, final Image dialogPanel, final Image closeButton )
    {
        this.screen = screen;
        this.backdrop = backdrop;
        this.mode = mode;
        this.dialogPanel = dialogPanel;
        this.closeButton = closeButton;
    }
    
    @Override
    public boolean touchDown( final InputEvent event, final float x, final float y, final int pointer, final int button )
    {
        // Only the first pointer counts, so a second finger cannot press a button.
        if ( pointer == 0 )
        {
            // The listener's x and y are in the panel's local coordinates, which is what hit
            // expects. Passing true skips children that are not touchable.
            final Actor target = this.screen.playerPanel.hit( x, y, true );
            // Only named actors act as buttons, so taps on the backdrop, the dialog image or a
            // title fall through.
            if ( target != null && target.getName() != null )
            {
                // Off until the cpu step rebuilds the panel, so a second tap cannot start a
                // second game.
                this.screen.playerPanel.setTouchable( Touchable.disabled );
                if ( !LudoScreen.soundOff )
                {
                    LudoScreen.soundClick.play();
                }
                // The close button stores its caption container as its user object, so the caption
                // shrinks along with it. A null user object skips that pulse.
                final Container labelContainer = ( Container ) target.getUserObject();
                if ( labelContainer != null )
                {
                    labelContainer.addAction( Actions.sequence( Actions.scaleTo( 0.95f, 0.95f, 0.1f ), Actions.scaleTo( 1.0f, 1.0f, 0.1f ) ) );
                }
                target.addAction( Actions.sequence( Actions.scaleTo( 0.95f, 0.95f, 0.1f ), Actions.scaleTo( 1.0f, 1.0f, 0.1f ), Actions.run( new DialogButtonAction(this, target) ) ) );
            }
        }
        // Returning false means this touch gets no touchUp or touchDragged callbacks.
        return false;
    }
}
