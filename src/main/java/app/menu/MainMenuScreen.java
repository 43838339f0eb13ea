/*
 * Runs the main menu. show() puts a background on the shared uiStage and four buttons on stage,
 * and one touch listener on the menu group maps a tapped button's name to a sound toggle, the
 * player-select dialog (mode 0 for ludo, 1 for snake) or the exit dialog. Each dialog is a Group
 * that slides in from the left, disables the menu and holds inputLocked until its own close path
 * restores both. The Runnable classes in this package carry the player-select dialog on from
 * there. keyDown opens the exit dialog on back or escape unless input is locked, and hide()
 * disposes every group.
 */
package app.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.board.FontLoader;
import ludo.GameSession;
import ludo.LudoScreen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import assets.Board;

/**
 * Goes first in the InputMultiplexer that show() installs, so keyDown sees each key before the
 * stage does.
 */
public class MainMenuScreen extends InputAdapter implements Screen
{
    /**
     * Passed on unchanged to the next screen when a game starts, so the same Stage outlives this
     * menu.
     */
    public Stage stage;
    /**
     * Updated each unpaused frame by render() and handed to FontLoader and to the next screen.
     */
    public Board game;
    /**
     * Holds the title and the four menu buttons. Its touchable is disabled while a press or a
     * dialog is active, and set back when they end.
     */
    Group menuGroup;
    /**
     * Null unless the exit dialog is open. showExitDialog will not build a second one while it is
     * set, and the slide-out callback sets it back to null.
     */
    Group exitPanel;
    /**
     * Null unless the player-select dialog is open. The dialog Runnables clear it, and keyDown
     * will not open the exit dialog while it is set.
     */
    Group playerPanel;
    /**
     * Lives on LudoScreen.uiStage rather than on stage.
     */
    private Group backgroundGroup;
    /**
     * Second caption line of the snake button. It is kept so it can pulse along with that button.
     */
    Container ladderLabel;
    /**
     * While true, render() still draws both stages but stops acting them, so animations and queued
     * dialog steps freeze on the current frame.
     */
    boolean paused;
    /**
     * Set while a press or a dialog is active. keyDown ignores back and escape while it is true,
     * and each dialog's close or start path clears it.
     */
    boolean inputLocked;
    
    public MainMenuScreen( Stage st, Board g )
    {
        stage = st;
        game = g;
        menuGroup = new Group();
        stage.addActor( menuGroup );
        // The background goes on uiStage, which render() draws before stage, so it always stays under
        // the menu and the dialogs.
        backgroundGroup = new Group();
        LudoScreen.uiStage.addActor( backgroundGroup );
    }

    // Tears the screen down.
    @Override
    public void hide()
    {
        // The hook runs before the lock is cleared and before dispose() removes the groups.
        onCleanup();
        this.inputLocked = false;
        dispose();
    }

    /**
     * Empty hook that hide() runs before the input lock is cleared and the groups are disposed.
     */
    public void onCleanup()
    {
        
    }

    /**
     * Opens the user-count dialog. type becomes the listener's mode: 0 later starts
     * GameScreen, any other value starts BoardScreen. Does nothing while a panel already
     * exists, so repeated taps cannot stack dialogs.
     */
    public void showPlayerSelect( int type )
    {
        if ( this.playerPanel == null )
        {
            // Both counts reset to 1 each time the dialog opens, so picks from an earlier game do
            // not carry over. The cpu step later overwrites the cpu count.
            LudoScreen.unusedCounterB = 1;
            LudoScreen.unusedCounterC = 1;
            this.playerPanel = new Group();
            this.stage.addActor( this.playerPanel );
            // Locks the back key for as long as this dialog lives.
            this.inputLocked = true;
            // Starts one scaled design width to the left, off screen. The action queued at the end
            // slides it to x 0.
            this.playerPanel.setPosition( -LudoScreen.designWidth * LudoScreen.scale, 0.0f );
            this.menuGroup.setTouchable( Touchable.disabled );
            // The backdrop reaches one scaled design width and height past the panel's origin on
            // every side, so it still covers the view while the panel is offset mid-slide.
            Image backdrop = FontLoader.addImage( this.playerPanel, ( LudoScreen.assetFolder + "trans2.png" ), Color.WHITE, -LudoScreen.designWidth * LudoScreen.scale, -LudoScreen.designHeight * LudoScreen.scale, LudoScreen.designWidth * LudoScreen.scale * 2.0f, LudoScreen.designHeight * LudoScreen.scale * 2.0f, 1.0f, false, Touchable.disabled, null, this.game );
            Image dialogPanel = FontLoader.addImage( this.playerPanel, ( LudoScreen.assetFolder + "dialog.png" ), Color.WHITE, LudoScreen.designWidth * 0.05f, LudoScreen.designHeight * 0.5f - LudoScreen.designWidth * 0.4f / 2.0f, LudoScreen.designWidth * 0.9f, LudoScreen.designWidth * 0.37f, 1.0f, true, Touchable.disabled, null, this.game );
            FontLoader.addTitle( this.playerPanel, " Select Number Of User ", LudoScreen.fontMedium, Color.WHITE, LudoScreen.designWidth * 0.47f, LudoScreen.designHeight * 0.54f, LudoScreen.designWidth * 0.05f, 1, true, Touchable.disabled );
            // The name "close" is what DialogButtonAction matches. The listener keeps this actor
            // so the cpu step can put it back.
            Image closeButton = FontLoader.addButton( this.playerPanel, ( LudoScreen.assetFolder + "btn1.png" ), LudoScreen.designWidth * 0.75f, LudoScreen.designHeight * 0.59f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.09f, 1.0f, true, Touchable.enabled, "close", this.game );
            // The caption container stored as the user object lets DialogListener pulse the
            // caption with the button.
            closeButton.setUserObject( FontLoader.addCaption( this.playerPanel, "Close", LudoScreen.fontNormal, Color.WHITE, closeButton.getX() + closeButton.getWidth() * 0.345f, closeButton.getY() + closeButton.getHeight() * 0.33f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, "" ) );
            for ( byte i = 0; i < 4; ++i )
            {
                // Buttons u1 to u4 sit at x = 0.125W + i × 0.2W, which gives 0.125, 0.325, 0.525
                // and 0.725 of the design width. Each is 0.15W wide, leaving 0.05W gaps.
                FontLoader.addButton( this.playerPanel, ( LudoScreen.assetFolder + "pp" + ( i + 1 ) + ".png" ), LudoScreen.designWidth * 0.125f + i * ( LudoScreen.designWidth * 0.2f ), LudoScreen.designHeight * 0.415f, LudoScreen.designWidth * 0.15f, LudoScreen.designWidth * 0.15f, 1.0f, true, Touchable.enabled, "u" + ( i + 1 ), this.game );
            }
            // type becomes the listener's mode. The backdrop, panel image and close button go
            // along so ShowCpuDialogAction can add them back after it clears the panel.
            this.playerPanel.addListener( new DialogListener( this, backdrop, type, dialogPanel, closeButton ) );
            // Slides in over 0.5 s. The backdrop is shown only once the panel has arrived.
            this.playerPanel.addAction( Actions.sequence( Actions.moveTo( 0.0f, 0.0f, 0.5f, Interpolation.pow2Out ), Actions.run( new Runnable()
            {
                @Override
                public void run()
                {
                    backdrop.setVisible( true );
                }
            } ) ) );
        }
    }
    
    public void showExitDialog()
    {
        // Does nothing while an exit panel exists, so repeated back presses cannot stack dialogs.
        if ( this.exitPanel == null )
        {
            this.exitPanel = new Group();
            this.stage.addActor( this.exitPanel );
            this.menuGroup.setTouchable( Touchable.disabled );
            // The panel stays untouchable while it slides in. The slide-in callback sets it to
            // childrenOnly.
            this.exitPanel.setTouchable( Touchable.disabled );
            this.exitPanel.setPosition( -LudoScreen.designWidth * LudoScreen.scale, 0.0f );
            // The backdrop covers the same doubled area as the player dialog's backdrop. It is
            // made visible only at the end of the slide-in.
            Image backdrop = FontLoader.addButton( this.exitPanel, ( LudoScreen.assetFolder + "trans2.png" ), -LudoScreen.designWidth * LudoScreen.scale, -LudoScreen.designHeight * LudoScreen.scale, LudoScreen.designWidth * LudoScreen.scale * 2.0f, LudoScreen.designHeight * LudoScreen.scale * 2.0f, 1.0f, false, Touchable.disabled, null, this.game );
            FontLoader.addImage( this.exitPanel, ( LudoScreen.assetFolder + "dialog.png" ), LudoScreen.designWidth * 0.1f, LudoScreen.designHeight * 0.4f, LudoScreen.designWidth * 0.8f, LudoScreen.designWidth * 0.45f, 1.0f, 1.0f, true, Touchable.enabled, this.game );
            FontLoader.addLabel( this.exitPanel, "Do you want to exit ? ", LudoScreen.fontNormal, Color.WHITE, LudoScreen.designWidth * 0.5f, LudoScreen.designHeight * 0.6f, LudoScreen.designWidth * 0.01f, LudoScreen.designWidth * 0.01f, true, Touchable.disabled, false, 2 );
            // Yes, Rate and No sit at 0.15, 0.4 and 0.65 of the design width. Each is 0.2W wide,
            // leaving 0.05W between them.
            Image yesButton = FontLoader.addButton( this.exitPanel, ( LudoScreen.assetFolder + "btn1.png" ), LudoScreen.designWidth * 0.15f, LudoScreen.designHeight * 0.45f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.09f, 1.0f, true, Touchable.enabled, "yes", this.game );
            yesButton.setUserObject( FontLoader.addCaption( this.exitPanel, "Yes", LudoScreen.fontNormal, Color.WHITE, yesButton.getX() + yesButton.getWidth() * 0.335f, yesButton.getY() + yesButton.getHeight() * 0.33f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, "" ) );
            Image rateButton = FontLoader.addButton( this.exitPanel, ( LudoScreen.assetFolder + "btn1.png" ), LudoScreen.designWidth * 0.4f, LudoScreen.designHeight * 0.45f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.09f, 1.0f, true, Touchable.enabled, "rate", this.game );
            rateButton.setUserObject( FontLoader.addCaption( this.exitPanel, "Rate", LudoScreen.fontNormal, Color.WHITE, rateButton.getX() + rateButton.getWidth() * 0.335f, rateButton.getY() + rateButton.getHeight() * 0.33f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, "" ) );
            Image noButton = FontLoader.addButton( this.exitPanel, ( LudoScreen.assetFolder + "btn1.png" ), LudoScreen.designWidth * 0.65f, LudoScreen.designHeight * 0.45f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.09f, 1.0f, true, Touchable.enabled, "no", this.game );
            noButton.setUserObject( FontLoader.addCaption( this.exitPanel, "Not", LudoScreen.fontNormal, Color.WHITE, noButton.getX() + noButton.getWidth() * 0.335f, noButton.getY() + noButton.getHeight() * 0.33f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, "" ) );
            this.exitPanel.addListener( new InputListener()
            {
                @Override
                public boolean touchDown( final InputEvent event, final float x, final float y, final int pointer, final int button )
                {
                    // Only the first pointer presses a button.
                    if ( pointer == 0 )
                    {
                        final Actor target = MainMenuScreen.this.exitPanel.hit( x, y, true );
                        // Unnamed actors, such as the backdrop, dialog image and label, are
                        // ignored.
                        if ( target != null && target.getName() != null )
                        {
                            // Blocks further taps during the pulse. It is set back to enabled
                            // after the chosen branch runs.
                            MainMenuScreen.this.exitPanel.setTouchable( Touchable.disabled );
                            if ( !LudoScreen.soundOff )
                            {
                                LudoScreen.soundClick.play();
                            }
                            // Every named button in this panel was given a caption container
                            // above.
                            final Container labelContainer = ( Container ) target.getUserObject();
                            if ( labelContainer != null )
                            {
                                labelContainer.addAction( Actions.sequence( Actions.scaleTo( 0.95f, 0.95f, 0.1f ), Actions.scaleTo( 1.0f, 1.0f, 0.1f ) ) );
                            }
                            target.addAction( Actions.sequence( Actions.scaleTo( 0.95f, 0.95f, 0.1f ), Actions.scaleTo( 1.0f, 1.0f, 0.1f ), Actions.run( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if ( "yes".equals( target.getName() ) )
                                    {
                                        // Both stages fade to alpha 0 over 0.25 s. The app exits
                                        // only after the stage's fade completes.
                                        LudoScreen.uiStage.addAction( Actions.sequence( Actions.alpha( 0.0f, 0.25f ) ) );
                                        MainMenuScreen.this.stage.addAction( Actions.sequence( Actions.alpha( 0.0f, 0.25f ), Actions.run( new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                MainMenuScreen.this.inputLocked = false;
                                                // The lock is cleared before the exit request.
                                                Gdx.app.exit();
                                            }
                                        } ) ) );
                                    }
                                    else
                                    {
                                        // Rate opens the store page and then closes the dialog the
                                        // same way No does. Rate is skipped when no screen
                                        // listener is set.
                                        if ( "rate".equals( target.getName() ) && LudoScreen.instance.screenListener != null )
                                        {
                                            Gdx.net.openURI( LudoScreen.instance.screenListener.getStoreUrl() );
                                        }
                                        // The backdrop is hidden before the slide so it does not
                                        // travel with the panel.
                                        backdrop.setVisible( false );
                                        // Slides back to the left over 0.51 s, the same time as
                                        // the slide-in, then drops the panel and gives control
                                        // back to the menu.
                                        MainMenuScreen.this.exitPanel.addAction( Actions.sequence( Actions.moveTo( -LudoScreen.designWidth * LudoScreen.scale, 0.0f, 0.51f, Interpolation.pow2Out ), Actions.run( new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                // dispose() may already have set exitPanel to null
                                                // before this callback runs.
                                                if ( MainMenuScreen.this.exitPanel != null )
                                                {
                                                    MainMenuScreen.this.exitPanel.clear();
                                                    MainMenuScreen.this.exitPanel.remove();
                                                    MainMenuScreen.this.exitPanel = null;
                                                }
                                                // childrenOnly lets the menu's buttons take taps
                                                // while the group itself never becomes a hit target.
                                                MainMenuScreen.this.menuGroup.setTouchable( Touchable.childrenOnly );
                                                MainMenuScreen.this.inputLocked = false;
                                            }
                                        } ) ) );
                                    }
                                    // This runs straight after the branch has queued its actions,
                                    // before the slide-out callback sets exitPanel to null, so
                                    // exitPanel is still set here.
                                    MainMenuScreen.this.exitPanel.setTouchable( Touchable.enabled );
                                }
                            } ) ) );
                        }
                    }
                    // Returning false means no touchUp or touchDragged callbacks follow for this
                    // touch.
                    return false;
                }
            } );
            // Slides in over 0.51 s. The buttons become tappable and the backdrop appears only
            // once it has arrived.
            this.exitPanel.addAction( Actions.sequence( Actions.moveTo( 0.0f, 0.0f, 0.51f, Interpolation.pow2Out ), Actions.run( new Runnable()
            {
                @Override
                public void run()
                {
                    MainMenuScreen.this.exitPanel.setTouchable( Touchable.childrenOnly );
                    backdrop.setVisible( true );
                }
            } ) ) );
        }
    }

    // Resumes updating the stages.
    @Override
    public void resume()
    {
        // render() reads this flag and acts both stages again from the next frame.
        this.paused = false;
    }

    // Stops updating the stages.
    @Override
    public void pause()
    {
        // Only acting stops. render() keeps drawing the frozen frame.
        this.paused = true;
    }

    // Builds the menu and registers input.
    @Override
    public void show()
    {
        // The screen listener can be null, and then the shown notice is skipped.
        final GameSession screenListener = LudoScreen.instance.screenListener;
        if ( screenListener != null )
        {
            screenListener.onScreenShown( false, true );
        }
        // The background fills the design size.
        FontLoader.addImage( this.backgroundGroup, ( LudoScreen.assetFolder + "bg.jpg" ), 0.0f, 0.0f, LudoScreen.designWidth, LudoScreen.designHeight, 1.0f, 1.0f, true, Touchable.disabled, this.game );
        FontLoader.addImage( this.menuGroup, ( LudoScreen.assetFolder + "title.png" ), LudoScreen.designWidth * 0.15f, LudoScreen.designHeight * 0.8f, LudoScreen.designWidth * 0.7f, LudoScreen.designWidth * 0.3f, 1.0f, 1.0f, true, Touchable.disabled, this.game );
        // Lowercased, the labels become the button names "ludo", "snake &" and "exit". The sound
        // button is named by its on or off state instead. Uppercased, they become the captions.
        final String[] menuLabels = { "Ludo", "Snake &", "Sound", "Exit" };
        for ( byte i = 0; i < 4; ++i )
        {
            // Buttons stack downward from 0.6 of designHeight in steps of 0.25 designWidth. Each
            // is 0.19 designWidth tall, which leaves a 0.06 designWidth gap. The sound button is
            // named "soff" while sound is off and "son" while it is on, so the name tells the
            // sound's state.
            final Image button = FontLoader.addButton( this.menuGroup, ( LudoScreen.assetFolder + "btn1.png" ), LudoScreen.designWidth * 0.28f, LudoScreen.designHeight * 0.6f - LudoScreen.designWidth * 0.25f * i, LudoScreen.designWidth * 0.44f, LudoScreen.designWidth * 0.19f, 1.0f, true, Touchable.enabled, ( i == 2 ) ? ( LudoScreen.soundOff ? "soff" : "son" ) : menuLabels[i].toLowerCase(), this.game );
            // Every button except snake gets a single caption at about mid-height.
            if ( i != 1 )
            {
                button.setUserObject( FontLoader.addCaption( this.menuGroup, menuLabels[i].toUpperCase(), LudoScreen.fontLarge, Color.WHITE, button.getX() + button.getWidth() * 0.425f, button.getY() + button.getHeight() * 0.46f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, "" ) );
            }
            if ( i == 1 )
            {
                // The snake button's caption is split over two lines: "SNAKE &" in the upper part
                // (0.68 of the height) and "LADDERS" in the lower part (0.31).
                button.setUserObject( FontLoader.addCaption( this.menuGroup, menuLabels[i].toUpperCase(), LudoScreen.fontLarge, Color.WHITE, button.getX() + button.getWidth() * 0.435f, button.getY() + button.getHeight() * 0.68f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, "" ) );
                this.ladderLabel = FontLoader.addCaption( this.menuGroup, "Ladders".toUpperCase(), LudoScreen.fontLarge, Color.WHITE, button.getX() + button.getWidth() * 0.435f, button.getY() + button.getHeight() * 0.31f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, "" );
            }
            else if ( i == 2 && LudoScreen.soundOff )
            {
                // A dark-grey button and caption mark the sound-off state.
                button.setColor( Color.DARK_GRAY );
                ( ( Label ) ( ( Container ) button.getUserObject() ).getActor() ).setColor( Color.DARK_GRAY );
            }
        }
        // One listener on the group serves all four buttons, telling them apart by the name of the
        // hit child.
        this.menuGroup.addListener( new InputListener()
        {
            @Override
            public boolean touchDown( final InputEvent event, final float x, final float y, final int pointer, final int button )
            {
                if ( pointer == 0 )
                {
                    // Local coordinates of the listener's group. Children that are not touchable
                    // are skipped.
                    final Actor target = MainMenuScreen.this.menuGroup.hit( x, y, true );
                    if ( target != null && target.getName() != null )
                    {
                        // Every press locks menu input. The sound and rate branches unlock
                        // it at once, while ludo, snake and exit leave it locked for their
                        // dialog to release. It locks before the press pulse, so neither the
                        // back key nor another button acts while the pulse runs.
                        MainMenuScreen.this.inputLocked = true;
                        // The menu takes no taps until the chosen action re-enables it or a
                        // dialog's close path does.
                        MainMenuScreen.this.menuGroup.setTouchable( Touchable.disabled );
                        if ( !LudoScreen.soundOff )
                        {
                            LudoScreen.soundClick.play();
                        }
                        // Each menu button was given a caption container in the loop above, so
                        // every caption pulses.
                        final Container labelContainer = ( Container ) target.getUserObject();
                        if ( labelContainer != null )
                        {
                            labelContainer.addAction( Actions.sequence( Actions.scaleTo( 0.95f, 0.95f, 0.1f ), Actions.scaleTo( 1.0f, 1.0f, 0.1f ) ) );
                        }
                        // "snake &" is the only name that starts with "snake", so its second
                        // caption line pulses too.
                        if ( MainMenuScreen.this.ladderLabel != null && target.getName().startsWith( "snake" ) )
                        {
                            MainMenuScreen.this.ladderLabel.addAction( Actions.sequence( Actions.scaleTo( 0.95f, 0.95f, 0.1f ), Actions.scaleTo( 1.0f, 1.0f, 0.1f ) ) );
                        }
                        // The action runs only after the 0.2 s press pulse finishes.
                        target.addAction( Actions.sequence( Actions.scaleTo( 0.95f, 0.95f, 0.1f ), Actions.scaleTo( 1.0f, 1.0f, 0.1f ), Actions.run( new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The button's name carries the sound state. Flipping it makes the
                                // next tap toggle back, and LudoScreen.soundOff is what every
                                // click handler here checks before playing.
                                if ( "soff".equalsIgnoreCase( target.getName() ) )
                                {
                                    target.setName( "son" );
                                    LudoScreen.soundOff = false;
                                    target.setColor( Color.WHITE );
                                    ( ( Label ) labelContainer.getActor() ).setColor( Color.WHITE );
                                    ( ( Label ) ( ( Container ) target.getUserObject() ).getActor() ).setColor( Color.WHITE );
                                    MainMenuScreen.this.menuGroup.setTouchable( Touchable.enabled );
                                    MainMenuScreen.this.inputLocked = false;
                                }
                                else if ( "son".equalsIgnoreCase( target.getName() ) )
                                {
                                    target.setName( "soff" );
                                    LudoScreen.soundOff = true;
                                    target.setColor( Color.DARK_GRAY );
                                    ( ( Label ) labelContainer.getActor() ).setColor( Color.DARK_GRAY );
                                    MainMenuScreen.this.menuGroup.setTouchable( Touchable.enabled );
                                    MainMenuScreen.this.inputLocked = false;
                                }
                                else if ( "rate".equals( target.getName() ) )
                                {
                                    // The store page opens only when both the listener and its URL
                                    // are present. Input is unlocked either way.
                                    if ( LudoScreen.instance.screenListener != null && LudoScreen.instance.screenListener.getStoreUrl() != null )
                                    {
                                        Gdx.net.openURI( LudoScreen.instance.screenListener.getStoreUrl() );
                                    }
                                    MainMenuScreen.this.menuGroup.setTouchable( Touchable.enabled );
                                    MainMenuScreen.this.inputLocked = false;
                                }
                                else if ( "ludo".equalsIgnoreCase( target.getName() ) )
                                {
                                    // Mode 0 is recorded as the dialog's mode.
                                    MainMenuScreen.this.showPlayerSelect( 0 );
                                }
                                else if ( "snake &".equalsIgnoreCase( target.getName() ) )
                                {
                                    // The name is the lowercased "Snake &" label. Mode 1 is
                                    // recorded as the dialog's mode.
                                    MainMenuScreen.this.showPlayerSelect( 1 );
                                }
                                else if ( "exit".equalsIgnoreCase( target.getName() ) )
                                {
                                    // The exit dialog leaves inputLocked set, and its close or
                                    // exit path clears it.
                                    MainMenuScreen.this.showExitDialog();
                                }
                            }
                        } ) ) );
                    }
                }
                return false;
            }
        } );
        // This screen comes before the stage in the multiplexer, so keyDown runs first. Its false
        // return then lets the stage handle the same key.
        Gdx.input.setInputProcessor( new InputMultiplexer( this, stage ) );
        // Makes the Android back key reach keyDown.
        Gdx.input.setCatchBackKey( true );
    }

    // Updates the viewport and resets the camera.
    @Override
    public void resize( int width, int height )
    {
        // The viewport update comes first, so the camera values set next are not lost before the
        // camera recomputes.
        stage.getViewport().update( width, height );
        stage.getCamera().position.x = 360.0f;
        stage.getCamera().position.y = 640.0f;
        // Recomputes the camera's matrices so the new position takes effect in the next draw.
        stage.getCamera().update();
    }

    public void dispose()
    {
        // Each group is cleared of children and actions and then detached from its stage.
        if ( menuGroup != null )
        {
            menuGroup.clear();
            menuGroup.remove();
        }
        if ( exitPanel != null )
        {
            exitPanel.clear();
            exitPanel.remove();
            // The two dialog panels are set to null so the show methods and keyDown treat them as
            // closed.
            exitPanel = null;
        }
        if ( playerPanel != null )
        {
            playerPanel.clear();
            playerPanel.remove();
            playerPanel = null;
        }
        if ( backgroundGroup != null )
        {
            backgroundGroup.clear();
            backgroundGroup.remove();
        }
    }
    
    // Clears to black, updates unless paused, then draws both stages.
    @Override
    public void render( float delta )
    {
        Gdx.gl.glClearColor( 0, 0, 0, 1 );
        Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
        // Acting stops while paused, and drawing continues.
        if ( !paused )
        {
            // Acting order is uiStage, then stage, then the board update.
            LudoScreen.uiStage.act();
            stage.act();
            game.update();
        }
        // uiStage is drawn first, so its background sits under everything on stage.
        LudoScreen.uiStage.draw();
        stage.draw();
    }
    
    @Override
    public boolean keyDown( int keycode )
    {
        // Back and escape are handled the same way, and both are ignored while a press or dialog
        // holds the lock.
        if ( ( keycode == Keys.BACK || keycode == Keys.ESCAPE ) && !this.inputLocked )
        {
            // Locks before opening the exit dialog. That dialog's Yes or close path releases the
            // lock.
            this.inputLocked = true;
            System.out.println( " back has been pressed " );
            // The exit dialog is not opened over the player-select panel.
            if ( this.playerPanel == null )
            {
                this.showExitDialog();
            }
        }
        // Returning false passes the key on to the stage.
        return false;
    }
}
