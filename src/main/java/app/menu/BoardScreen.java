/*
 * Runs a snakes-and-ladders game on a 10x10 board with libGDX scene2d: show() works out the board
 * geometry and builds the buttons, then setupBoard() creates one piece, avatar and indicator per
 * player, plus the dice. Each turn follows one path: nextTurn moves the dice to the player, a tap
 * or an automatic roll runs rollDiceAnimation, and movePiece walks the piece one cell per step.
 * After the walk a ladder or snake jump may follow, then stackPieces and regroupPieces tidy the
 * overlapping pieces and nextTurn is called again. The methods share pieces, currentPlayer,
 * diceValue and the slotPosition buffer that computePosition fills. Settings and result dialogs
 * are groups that slide in over the board, and hide() takes everything down.
 */
package app.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.ArrayList;

import game.board.DiceAnimation;
import game.board.FontLoader;
import game.board.Piece;

import ludo.LudoScreen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.InputMultiplexer;

import assets.Board;

/**
 * Acts as an InputAdapter so it can catch the back key in keyDown before the stage sees it, and as
 * a Screen for the game's lifecycle calls.
 */
public class BoardScreen extends InputAdapter implements Screen {
	/**
	 * Static, so the frame animation can be reached from outside this screen; setupBoard replaces
	 * it on each new board, and nextTurn and rollDiceAnimation keep it aligned with diceImage.
	 */
	public static DiceAnimation diceAnimator;
	/**
	 * Set while the settings or result dialog is up so keyDown does not open a second dialog; each
	 * dialog's close path sets it back to false.
	 */
	boolean dialogOpen;
	/**
	 * Destination cell set by applyLadder and read later inside movePiece's animation callback, so
	 * it must not be overwritten between the check and the slide.
	 */
	private int ladderOffset;
	/**
	 * Destination cell set by applySnake, read the same way as ladderOffset.
	 */
	private int snakeOffset;
	Group resultGroup, settingsGroup;
	/**
	 * Board geometry in design units, set by show(): cellSize is one tenth of the design width,
	 * and boardTop is the y of the bottom row.
	 */
	float boardTop, boardLeft, cellSize;
	/**
	 * Six frames loaded in show() and handed to the DiceAnimation in setupBoard.
	 */
	TextureRegion diceFrames[];
	private Image diceImage,finishButton;
	/**
	 * diceValue holds the last roll (1 to 6), currentPlayer indexes pieces, avatars and
	 * indicators, and playerCount is copied from LudoScreen.unusedCounterA in show().
	 */
	private byte diceValue, currentPlayer, playerCount;
	/**
	 * One piece per player; the index is the player index that currentPlayer walks through.
	 */
	private Piece pieces[];
	/**
	 * Parallel to pieces: avatars are the player pictures, indicators mark where the dice rests
	 * for each player, and signImage is the bouncing pointer next to the active avatar.
	 */
	private Image avatars[], indicators[], signImage;
	/**
	 * Count of pieces that reached the last cell; it is also the 0-based finishing rank given to
	 * the next finisher.
	 */
	private byte finishedCount;
	/**
	 * Assigned inside the boardTop expression in show(), before setupBoard uses it to place
	 * pieces, avatars and indicators.
	 */
	float margin;
	/**
	 * Set by pause() and cleared by resume(); while set, render draws but does not advance
	 * actions.
	 */
	boolean paused;
	/**
	 * Reused target for the dice's move to the active player's indicator.
	 */
	private Vector2 indicatorPosition = new Vector2();
	/**
	 * Output of computePosition as {x, y}; callers read it right after the call, because the next
	 * call overwrites it.
	 */
	float[] slotPosition = new float[2];
	/**
	 * Scratch list rebuilt by every stackPieces call.
	 */
	ArrayList<Piece> stackedPieces = new ArrayList<Piece>();
	byte stackCount = 0;
	/**
	 * Scratch lists for regroupPieces: pieces one row above and one row below the moved piece in
	 * the same column.
	 */
	ArrayList<Piece> movingUp = new ArrayList<Piece>();
	ArrayList<Piece> movingDown = new ArrayList<Piece>();
	public Stage stage;
	public Board game;
	/**
	 * Board pieces, dice, avatars and labels live here, while the Finish and Back buttons and the
	 * sign live in uiGroup.
	 */
	Group boardGroup;
	Group uiGroup;
	private Group backgroundGroup;

	/**
	 * uiGroup is added after boardGroup, so it draws on top of it. The background group goes to
	 * LudoScreen.uiStage, which render draws before this stage, so it always sits behind the
	 * board.
	 */
	public BoardScreen(Stage stage,Board game) {
		this.stage = stage;
		this.game=game;
		boardGroup = new Group();
		this.stage.addActor(boardGroup);
		uiGroup = new Group();
		this.stage.addActor(uiGroup);
		backgroundGroup = new Group();
		LudoScreen.uiStage.addActor(backgroundGroup);
	}

	@Override
	public void hide() {
		// clearBoard walks the pieces array, so it relies on setupBoard having run; dispose then
		// detaches the groups themselves.
		clearBoard();
        dialogOpen=false;
        dispose();
	}

	/**
	 * toNext=false keeps the same player, which gives the extra turn after a six; true advances
	 * and wraps to 0 at playerCount. Nothing happens once the result dialog exists, so the cycle
	 * stops when the game ends.
	 */
	public void nextTurn(boolean toNext) {
		if (resultGroup == null) {
			if (toNext) {
				currentPlayer++;
			}
			if (currentPlayer >= playerCount)currentPlayer = 0;;
			// players who already reached the end are skipped
			if (pieces[currentPlayer].finished) {
				nextTurn(true);
				return;
			}
			// The width term is multiplied by zero, so the dice target is exactly the indicator's
			// corner.
			indicatorPosition.set(indicators[currentPlayer].getX() - diceImage.getWidth() * 0f, indicators[currentPlayer].getY());
			signImage.setVisible(true);
			// The sign is restarted at the new avatar, 1.5 of its own width to the left and at 35%
			// of the avatar's height, then bounced half a cell right and back every 0.4 seconds
			// until it is hidden on the roll.
			signImage.clearActions();
			signImage.setPosition(avatars[currentPlayer].getX() - signImage.getWidth() * 1.5f, avatars[currentPlayer].getY() + avatars[currentPlayer].getHeight() * 0.35f);
			if (signImage.getActions().size == 0)signImage.addAction(Actions.forever(Actions.sequence(Actions.moveBy(cellSize * 0.5f, 0, 0.2f), Actions.moveBy(-cellSize * 0.5f, 0, 0.2f))));
			// Only after the 0.51 second slide does the turn begin. A computer player gets touch
			// disabled and rolls at once. A human gets the dice and board re-enabled, so the
			// boardGroup listener in setupBoard can start the roll.
			diceImage.addAction(Actions.sequence(Actions.moveTo(indicatorPosition.x, indicatorPosition.y, 0.51f, Interpolation.linear), Actions.run(new Runnable() {
				@Override
				public void run() {
						diceImage.setVisible(true);
						diceAnimator.setVisible(true);
						diceAnimator.setPosition(diceImage.getX(), diceImage.getY());
					if (!isHumanTurn(currentPlayer)) {
						diceImage.setTouchable(Touchable.disabled);
						boardGroup.setTouchable(Touchable.disabled);
						System.out.println("system " + currentPlayer + " turn ");
						rollDiceAnimation();
					}else if (isHumanTurn(currentPlayer)) {
						System.out.println(" user "+currentPlayer+" turn ");
						 diceImage.setTouchable(Touchable.enabled);
						boardGroup.setTouchable(Touchable.enabled);

					}
				}
			})));
		}
	}

	// Brings pieces on the neighbouring rows of the same column to the front so the moved piece overlaps them correctly.
	public void regroupPieces(Piece movablePiece) {
		// Re-adding an actor puts it last among its group's children, so it draws on top. Pieces
		// one row above go first, then the moved piece, then pieces one row below. For a piece at
		// row 4 column 3, the piece at row 5 column 3 draws first, the mover second and row 3
		// last, so lower rows overlap higher ones.
		movingUp.clear();
		movingDown.clear();
		byte index;
		for (index = 0; index < pieces.length; index++) {
			// Finished pieces sit above the board and are left out, as is the mover itself;
			// contains() keeps a piece from being listed twice.
			if (pieces[index].finished)continue;
			if (movablePiece == pieces[index])continue;
			if (pieces[index].column == movablePiece.column && pieces[index].row == movablePiece.row + 1) {
				if (!movingUp.contains(pieces[index]))movingUp.add(pieces[index]);
			}
			if (pieces[index].column == movablePiece.column && pieces[index].row == movablePiece.row - 1) {
				if (!movingDown.contains(pieces[index]))movingDown.add(pieces[index]);
			}
		}
		for (byte upIndex = 0; upIndex < movingUp.size(); upIndex++) {
			Piece lastPiece = movingUp.get(upIndex);
			lastPiece.remove();
			boardGroup.addActor(lastPiece);
		}
		// The mover is re-added only when a neighbour was found; otherwise its draw order is left
		// as it is.
		if (movingUp.size() > 0 || movingDown.size() > 0) {
			movablePiece.remove();
			boardGroup.addActor(movablePiece);
		}
		for (byte secondPiece = 0; secondPiece < movingDown.size(); secondPiece++) {
			Piece theIndex = movingDown.get(secondPiece);
			theIndex.remove();
			boardGroup.addActor(theIndex);
		}
	}

	/**
	 * Removes the dice and every piece and nulls the array slots. Clearing boardGroup also drops
	 * the avatars, indicators, labels and the board image, and finishedCount goes back to zero for
	 * a new game.
	 */
	public void clearBoard() {
		if (diceImage != null) {
			diceImage.clear();
			diceImage.remove();
			diceImage = null;
		}
		for (byte magicWizard = 0; magicWizard < pieces.length; magicWizard++) {
			if (pieces[magicWizard] != null) {
				pieces[magicWizard].clear();
				pieces[magicWizard].remove();
				pieces[magicWizard] = null;
			}
		}
		if(boardGroup!=null)boardGroup.clear();
		finishedCount = 0;
	}

	/**
	 * The static dice face is hidden while diceAnimator plays its frames from the start, and the
	 * value is only drawn after 0.6 seconds, once the frames have played.
	 */
	public void rollDiceAnimation() {
		System.out.println(" dice animation starts");
		if(!LudoScreen.soundOff)LudoScreen.soundDice.play();
		diceImage.setVisible(false);
		diceAnimator.reset();
		diceImage.addAction(Actions.sequence(Actions.delay(0.6f), Actions.run(new Runnable() {
			@Override
			public void run() {
				// after two sixes in a row the next roll cannot be a six
				if (pieces[currentPlayer].rolls[0] == 6 && pieces[currentPlayer].rolls[1] == 6)diceValue = (byte) (1 + LudoScreen.random.nextInt(5));
				else diceValue = (byte) (1 + LudoScreen.random.nextInt(6));
				System.out.println("dice animation finished " + diceValue);
				if (diceValue < 1 || diceValue > 6)diceValue = 1;;
				System.out.println("dice final " + diceValue);
				diceImage.setVisible(true);
				// The face image is swapped only when the matching asset exists; otherwise the
				// previous face stays on screen.
				if(game.exists(LudoScreen.assetFolder + diceValue + ".png"))diceImage.setDrawable(new SpriteDrawable(new Sprite(FontLoader.loadTexture(LudoScreen.assetFolder + diceValue + ".png"))));
				// Shifts the two-roll history so the next roll can see the last two values.
				pieces[currentPlayer].rolls[0] = pieces[currentPlayer].rolls[1];
				pieces[currentPlayer].rolls[1] = diceValue;
				signImage.setVisible(false);
				// Cells run from 0 to 99, so a move is made only if it ends on 99 or before. From
				// 96, a roll of 3 reaches 99 and finishes; a roll of 4 would give 100, so the turn
				// passes to the next player. The human and computer branches make the same move.
				if (isHumanTurn(currentPlayer) && (pieces[currentPlayer].position + diceValue < 100)) {
					pieces[currentPlayer].setScale(1);
					// Passing false restacks the pieces left behind on the cell the mover is
					// leaving, without it; pieces with a negative position skip this.
					if(pieces[currentPlayer].position>=0)stackPieces(pieces[currentPlayer], false);
					movePiece(pieces[currentPlayer], diceValue);
				}else if (!isHumanTurn(currentPlayer) && (pieces[currentPlayer].position + diceValue < 100)) {
					pieces[currentPlayer].setScale(1);
					if(pieces[currentPlayer].position>=0)stackPieces(pieces[currentPlayer], false);
					movePiece(pieces[currentPlayer], diceValue);
				}else nextTurn(true);;
			}
		})));
	}

	/**
	 * Built once per opening: the group starts one scaled screen width to the right and slides to
	 * 0 in 0.35 seconds. The tap listener is added only after the slide ends, so taps during the
	 * slide do nothing.
	 */
	public void showSettings() {
		if (settingsGroup == null) {
			settingsGroup = new Group();
			stage.addActor(settingsGroup);
			settingsGroup.setPosition(LudoScreen.designWidth*LudoScreen.scale, 0);
			// A full-cover backdrop twice the design size, offset by minus one size, so it covers
			// the screen wherever the group sits; it is made visible once the slide ends.
			final Image background = FontLoader.addImage(settingsGroup,LudoScreen.assetFolder + "trans2.png", -LudoScreen.designWidth*LudoScreen.scale, -LudoScreen.designHeight*LudoScreen.scale,LudoScreen.designWidth *2* LudoScreen.scale, LudoScreen.designHeight *2* LudoScreen.scale, 1, 1, false, Touchable.enabled,game);
			FontLoader.addImage(settingsGroup,LudoScreen.assetFolder + "dialog.png", LudoScreen.designWidth*0.1f, LudoScreen.designHeight*0.4f,LudoScreen.designWidth *0.8f, LudoScreen.designWidth*0.45f, 1, 1, true, Touchable.enabled,game);
			FontLoader.addLabel(settingsGroup, "End Current Progress ? ", LudoScreen.fontNormal,Color.WHITE, LudoScreen.designWidth*0.475f,  LudoScreen.designHeight*0.58f,cellSize,cellSize,true,Touchable.disabled, false,2);
			Image y=FontLoader.addButton(settingsGroup,LudoScreen.assetFolder + "btn1.png",  LudoScreen.designWidth*0.15f, LudoScreen.designHeight*0.48f, LudoScreen.designWidth*0.2f,LudoScreen.designWidth*0.09f, 1f, true,Touchable.enabled,"yes",game);
			// Each button's user object is its caption container, which the listener scales along
			// with the button on a press.
			y.setUserObject(FontLoader.addCaption(settingsGroup,"Yes",LudoScreen.fontNormal,Color.WHITE,y.getX()+y.getWidth()*0.335f,  y.getY()+y.getHeight()*0.33f,LudoScreen.designWidth*0.05f,true,Touchable.disabled,false,2,""));
			final Image n=FontLoader.addButton(settingsGroup,LudoScreen.assetFolder + "btn1.png",  LudoScreen.designWidth*0.65f, LudoScreen.designHeight*0.48f, LudoScreen.designWidth*0.2f,LudoScreen.designWidth*0.09f, 1f, true,Touchable.enabled,"no",game);
			n.setUserObject(FontLoader.addCaption(settingsGroup,"Not",LudoScreen.fontNormal,Color.WHITE,n.getX()+n.getWidth()*0.335f,  n.getY()+n.getHeight()*0.33f,LudoScreen.designWidth*0.05f,true,Touchable.disabled,false,2,""));
			// The sound button's name tells the sound's state and flips on each tap.
			// When soundOff is true it starts as "soff" and is dimmed.
			final Image son=FontLoader.addButton(settingsGroup,LudoScreen.assetFolder + "btn1.png",  LudoScreen.designWidth*0.4f, LudoScreen.designHeight*0.41f, LudoScreen.designWidth*0.2f,LudoScreen.designWidth*0.09f, 1f, true,Touchable.enabled,LudoScreen.soundOff ? "soff" : "son",game);
			son.setUserObject(FontLoader.addCaption(settingsGroup,"Sound",LudoScreen.fontNormal,Color.WHITE,son.getX()+son.getWidth()*0.360f,  son.getY()+son.getHeight()*0.310f,LudoScreen.designWidth*0.05f,true,Touchable.disabled,false,2,""));
			if(LudoScreen.soundOff){
				son.setColor(Color.DARK_GRAY);
				((Container)son.getUserObject()).getActor().setColor(Color.DARK_GRAY);
			}
			settingsGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.35f, Interpolation.pow2Out), Actions.run(new Runnable() {
				@Override
				public void run() {
					background.setVisible(true);
					settingsGroup.addListener(new InputListener() {
						@Override
						public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
							// Only the first touch pointer is handled, so a second finger cannot
							// trigger a button.
							if(pointer!=0)return false;
							final Actor actor = settingsGroup.hit(x, y, true);
							if (actor == null)return false;;
							// Only named actors count as buttons; the backdrop, dialog and
							// captions are skipped.
							if (actor.getName() == null)return false;
							// Touch stays off during the press animation; only the sound toggles
							// turn it back on, because yes and no remove the group.
							settingsGroup.setTouchable(Touchable.disabled);
							if(!LudoScreen.soundOff)LudoScreen.soundClick.play();
							Container cont=(Container)actor.getUserObject();
							if(cont!=null)cont.addAction(Actions.sequence(Actions.scaleTo(0.95f,0.95f,0.1f),Actions.scaleTo(1,1,0.1f)));
							actor.addAction(Actions.sequence(Actions.scaleTo(0.95f,0.95f,0.1f),Actions.scaleTo(1,1,0.1f),Actions.run(new Runnable() {
								@Override
								public void run() {
									// Yes removes the dialog, then fades both stages and swaps to
									// MainMenuScreen while the stage is faded out, so the switch
									// is hidden.
									if ("yes".equalsIgnoreCase(actor.getName())) {
										if(settingsGroup!=null){
											settingsGroup.clear();
											settingsGroup.remove();
											settingsGroup=null;
										}
										System.out.println(" back has been pressed ");
										LudoScreen.uiStage.addAction(Actions.sequence(Actions.fadeOut(0.25f),Actions.fadeIn(0.25f)));
										stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
											@Override
											public void run() {
												LudoScreen.instance.setScreen(new MainMenuScreen(stage,game));
												dialogOpen = false;
											}
										}), Actions.fadeIn(0.25f)));
									}else if("soff".equalsIgnoreCase(actor.getName())){
										actor.setName("son");
										LudoScreen.soundOff=false;
										actor.setColor(Color.WHITE);
										cont.getActor().setColor(Color.WHITE);
										((Label)((Container)actor.getUserObject()).getActor()).setColor(Color.WHITE);
										settingsGroup.setTouchable(Touchable.enabled);
									}else if("son".equalsIgnoreCase(actor.getName())){
										actor.setName("soff");
										LudoScreen.soundOff=true;
										actor.setColor(Color.DARK_GRAY);
										cont.getActor().setColor(Color.DARK_GRAY);
										settingsGroup.setTouchable(Touchable.enabled);
									}else if ("no".equalsIgnoreCase(actor.getName())) {
											background.setVisible(false);
											settingsGroup.addAction(Actions.sequence(Actions.moveTo(-LudoScreen.designWidth*LudoScreen.scale, 0, 0.351f, Interpolation.pow2Out), Actions.run(new Runnable() {
												@Override
												public void run() {
													if(settingsGroup!=null){
														settingsGroup.clear();
														settingsGroup.remove();
														settingsGroup=null;
													}
													dialogOpen = false;
												}
											})));
									}
								}
							})));
							// Returns false, so the touch is not consumed.
							return false;
						}
					});
				}
			})));
		}
	}

	// Board rows alternate direction: even rows run left to right, odd rows right to left.
	public void computePosition(int step) {
		System.out.println(" filling forstep " + step);
		// Row is step/10, and y grows by one cell per row. Step 23 is row 2, an even row, so x =
		// boardLeft + 3 cells. Step 15 is row 1, an odd row, so x = boardLeft + (9 - 5) cells = 4
		// cells. A 0.1-cell nudge is added to x.
		byte row = (byte) (step / 10);
		float xPos;
		if (row % 2 == 0)xPos = boardLeft + (step % 10) * cellSize;
		else xPos = boardLeft + (9 * cellSize - (step % 10) * cellSize);
		slotPosition[0] = xPos + 0.1f * cellSize;
		slotPosition[1] = boardTop + row * cellSize;
	}

	public void setupBoard() {
		System.out.println(" total mu  ms "+LudoScreen.unusedCounterA+ "  "+LudoScreen.unusedCounterB+ "  "+LudoScreen.unusedCounterC);
		// Picks a random face to show before the first roll.
		diceValue = (byte) (1 + LudoScreen.random.nextInt(6));
		// The random start is below LudoScreen.unusedCounterB. In every combination the name table
		// below fills, those indices get "You" or "P" names, so the opening turn goes to a human.
		currentPlayer = (byte) LudoScreen.random.nextInt(LudoScreen.unusedCounterB);
		pieces = new Piece[LudoScreen.unusedCounterA];
		avatars = new Image[LudoScreen.unusedCounterA];
		indicators = new Image[LudoScreen.unusedCounterA];
		// The avatars are spread over the width: the side margin is 0.25 of the width for two
		// players, 0.1 otherwise, and the remaining space is shared by count-1 gaps. With width W
		// and four players, cellSize = 0.1W, so gap = (W - 0.2W - 0.4W)/3 ≈ 0.133W. This needs at
		// least two players, otherwise the gap divides by zero.
		float totalWidth = cellSize, magicNumb = LudoScreen.designWidth,
				sideMargin = (LudoScreen.unusedCounterA == 2 ? 0.25f : 0.1f) * magicNumb,
				gapBtwnCellkj = (magicNumb - 2 * sideMargin - LudoScreen.unusedCounterA * totalWidth) / (LudoScreen.unusedCounterA - 1);
		for(byte i=0;i<LudoScreen.unusedCounterA;i++){
			// Pieces start in a row near the left edge, 1.1 cells apart, above the avatars, at 0.8
			// by 1.2 cells.
			pieces[i] = new Piece(boardGroup,FontLoader.loadTexture(LudoScreen.assetFolder + LudoScreen.playerNames[i]+ ".png",game), i,LudoScreen.designWidth*0.02f+ (1.1f * cellSize) * i, margin + 0.32f * LudoScreen.designHeight, cellSize * 0.8f, cellSize * 1.2f,1,true,Touchable.disabled);
			avatars[i] = FontLoader.addImage(boardGroup,LudoScreen.assetFolder + LudoScreen.playerNames[i]+ ".png", i * totalWidth + sideMargin + i * gapBtwnCellkj, margin + 0.19f * LudoScreen.designHeight, cellSize * 1f, cellSize * 1.5f, 1, 1, true, Touchable.disabled,game);
			// Each indicator is 1.5 cells square and shifted a quarter cell left of its avatar;
			// the dice rests on it during that player's turn.
			indicators[i] = FontLoader.addImage(boardGroup,LudoScreen.assetFolder + "indicate.png", i * totalWidth + sideMargin + i * gapBtwnCellkj - 0.25f * totalWidth, margin+ 0.12f * LudoScreen.designHeight, cellSize * 1.5f, cellSize * 1.5f, 1, 1, true, Touchable.disabled,game);
		}
		// names starting with "You" or "P" are played by humans, "Cpu" by the computer
		String names[] = {"", "", "", ""};
		// Two players: one human against "Cpu", or "P1" and "P2" when LudoScreen.unusedCounterB is
		// not 1.
		if (LudoScreen.unusedCounterA == 2){
			System.out.println(" total is 2 and index is 0");
			names[0] = "You";
			names[1] = "Cpu";
			if (LudoScreen.unusedCounterB != 1) {
				names[0] = "P1";
				names[1] = "P2";
			}
		}else if (LudoScreen.unusedCounterA == 3) {
			System.out.println(" total is 3 and index is 1");
			if (LudoScreen.unusedCounterB == 1) {
				names[0] = "You";
				names[1] = "Cpu 1";
				names[2] = "Cpu 2";
			}else if (LudoScreen.unusedCounterB == 2) {
				names[0] = "P1";
				names[1] = "P2";
				names[2] = "Cpu";
			}else if (LudoScreen.unusedCounterB == 3) {
				names[0] = "P1";
				names[1] = "P2";
				names[2] = "P3";
			}
		}else{
			System.out.println(" total is else ");
			if (LudoScreen.unusedCounterB == 1){
				names[0] = "You";
				names[1] = "Cpu 1";
				names[2] = "Cpu 2";
				names[3] = "Cpu 3";
			}else if (LudoScreen.unusedCounterB == 2){
				names[0] = "P1";
				names[1] = "P2";
				names[2] = "Cpu 1";
				names[3] = "Cpu 2";
			}else if (LudoScreen.unusedCounterB == 3){
				names[0] = "P1";
				names[1] = "P2";
				names[2] = "P3";
				names[3] = "Cpu";
			}else if (LudoScreen.unusedCounterB == 4){
				names[0] = "P1";
				names[1] = "P2";
				names[2] = "P3";
				names[3] = "P4";
			}
		}
		// The names go onto the pieces, where isHumanTurn reads them, and also onto labels above
		// each avatar at 1.4 times its height.
		for( byte index4 = 0;index4<avatars.length;index4++){
			pieces[index4].name=names[index4];
			FontLoader.addLabel(boardGroup, names[index4], LudoScreen.fontNormal,Color.WHITE, avatars[index4].getX()+avatars[index4].getWidth()*0.4f, avatars[index4].getY()+avatars[index4].getHeight()*1.4f,cellSize*0.1f,cellSize*0.1f,true,Touchable.disabled, false,2);
		}
		diceImage = FontLoader.addImage(boardGroup,LudoScreen.assetFolder + diceValue + ".png", LudoScreen.designWidth * 0.5f - 1 * cellSize, LudoScreen.designHeight * 0.11f, 1.5f * cellSize, 1.5f * cellSize, 1, 1, true, Touchable.disabled,game);
		// This name is what the boardGroup listener matches to start a roll.
		diceImage.setName("animation");
		// The animator has the same position and size as the dice image and shows each frame for a
		// tenth of a second, playing once; rollDiceAnimation hides the static image while it runs.
		diceAnimator = new DiceAnimation(boardGroup,diceFrames, 1 / 10f, PlayMode.NORMAL, LudoScreen.designWidth * 0.5f - 1 * cellSize, LudoScreen.designHeight * 0.11f,1.5f * cellSize,1.5f * cellSize);
		indicatorPosition.set(indicators[currentPlayer].getX() - diceImage.getWidth() * 0, indicators[currentPlayer].getY());
		diceImage.setPosition(indicatorPosition.x, indicatorPosition.y);
		diceAnimator.setPosition(diceImage.getX(), diceImage.getY());
		// Added to uiGroup so the pointer draws above the board group.
		signImage=FontLoader.addFlippedImage(uiGroup,LudoScreen.assetFolder + "sign.png", LudoScreen.designWidth *0.7f, LudoScreen.designHeight*0.9f, LudoScreen.designWidth *0.08f, LudoScreen.designWidth *0.07f, 1,false, Touchable.disabled,game,true, false);
		// False keeps the randomly chosen starting player.
		nextTurn(false);
		boardGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				if(pointer!=0)return false;
				final Actor actor = boardGroup.hit(x, y, true);
				if (actor == null)return false;;
				if (actor.getName() == null)return false;;
				if (actor.getName().equals("animation")) {
					System.out.println(" touch on animation ");
					// Touch is disabled at once, so further taps cannot start another roll;
					// nextTurn turns it back on for the next human.
					diceImage.setTouchable(Touchable.disabled);
					boardGroup.setTouchable(Touchable.disabled);
					rollDiceAnimation();
				}
				return false;
			}
		});
	}

	// Returns true when the step is the foot of a ladder and stores the cell the ladder leads to.
	public boolean applyLadder(int curentStep) {
		// Steps are 0-based cells, as in computePosition; landing on 19 stores 73, landing on 89
		// stores 91. The result goes to ladderOffset, not the return value.
		if (curentStep == 3) {
			ladderOffset = 15;
			return true;
		}else if (curentStep == 7) {
			ladderOffset = 11;
			return true;
		}else if (curentStep== 17) {
			ladderOffset = 22;
			return true;
		}else if (curentStep== 19) {
			ladderOffset = 73;
			return true;
		}else if (curentStep== 23) {
			ladderOffset = 42;
			return true;
		}else if (curentStep== 31) {
			ladderOffset = 55;
			return true;
		}else if (curentStep== 33) {
			ladderOffset = 45;
			return true;
		}else if (curentStep== 39) {
			ladderOffset = 59;
			return true;
		}else if (curentStep== 47) {
			ladderOffset = 63;
			return true;
		}else if (curentStep== 60) {
			ladderOffset = 81;
			return true;
		}else if (curentStep== 69) {
			ladderOffset = 87;
			return true;
		}else if (curentStep== 75) {
			ladderOffset = 85;
			return true;
		}else if (curentStep== 89) {
			ladderOffset = 91;
			return true;
		}
		return false;
	}

	@Override
	public void resume() {
       // Lets render advance actions again.
       paused=false;
	}

	// Returns true when the step is a snake's head and stores the cell the snake leads down to.
	public boolean applySnake(int currentStep) {
		// Landing on 97 stores 77, and landing on 21 stores 1. No snake cell is also a ladder
		// cell, so movePiece never gets both.
		if (currentStep == 21) {
			snakeOffset =  1;
			return true;
		}else if (currentStep== 25) {
			snakeOffset =  5;
			return true;
		}else if (currentStep == 29) {
			snakeOffset = 9;
			return true;
		}else if (currentStep == 36) {
			snakeOffset = 26;
			return true;
		}else if (currentStep== 57) {
			snakeOffset = 41;
			return true;
		}else if (currentStep== 68) {
			snakeOffset = 28;
			return true;
		}else if (currentStep== 83) {
			snakeOffset = 61;
			return true;
		}else if (currentStep== 93) {
			snakeOffset = 51;
			return true;
		}else if (currentStep== 95) {
			snakeOffset = 82;
			return true;
		}else if (currentStep == 97) {
			snakeOffset =77;
			return true;
		}
		return false;
	}

	@Override
	public void pause() {
       // Stops action updates in render; drawing still happens.
       paused=true;
	}

	/**
	 * "You..." and "P..." names count as human, while "Cpu..." names and the empty default do not;
	 * a null name also returns false.
	 */
	public boolean isHumanTurn(byte indexc) {
		if(pieces[indexc].name!=null){
			if (pieces[indexc].name.startsWith("You") || pieces[indexc].name.startsWith("P"))
				return true;
		}
		return false;
	}

	@Override
	public void show() {
		// Geometry and buttons must exist before setupBoard runs at the end of this method.
		playerCount =(byte) LudoScreen.unusedCounterA;
		if (LudoScreen.instance.screenListener != null)LudoScreen.instance.screenListener.onScreenShown(false, true);;
		boardLeft = 0 * LudoScreen.designWidth;
		// With boardLeft at 0, the board spans the full design width and each cell is a tenth of
		// it.
		cellSize = (LudoScreen.designWidth - boardLeft * 2) / 10;
		// This assigns margin = 0.07W as a side effect. With height H and width W it reduces to
		// boardTop = 0.6H - 0.305W, so the top edge of the board is at 0.6H + 0.695W.
		boardTop = LudoScreen.designHeight - (LudoScreen.designHeight - LudoScreen.designWidth * 1.05f) / 2 + LudoScreen.designHeight * 0.1f - 10 * cellSize + cellSize
				+ (margin = LudoScreen.designWidth * 0.07f);
		diceFrames = new TextureRegion[6];
		for (int h = 0; h < 6; h++)diceFrames[h] = new TextureRegion(FontLoader.loadTexture(LudoScreen.assetFolder + "spr" + h + ".png",game));
		FontLoader.addImage(backgroundGroup,LudoScreen.assetFolder + "bg.jpg", 0, 0, LudoScreen.designWidth, LudoScreen.designHeight, 1, 1, true, Touchable.disabled,game);
		FontLoader.addImage(boardGroup,LudoScreen.assetFolder + "sbg.jpg", boardLeft, boardTop, 10 * cellSize, 10 * cellSize, 1, 1, true, Touchable.disabled,game);
		// Created hidden; movePiece shows it in games of more than two players once someone
		// finishes. The caption's visibility follows the button's.
		finishButton=FontLoader.addButton(uiGroup,LudoScreen.assetFolder + "btn1.png", LudoScreen.designWidth*0.65f, LudoScreen.designHeight*0.37f, LudoScreen.designWidth*0.15f,LudoScreen.designWidth*0.09f, 1f, false,Touchable.enabled,"end",game);
		finishButton.setUserObject(FontLoader.addCaption(uiGroup,"Finish",LudoScreen.fontSmall,Color.WHITE,finishButton.getX()+finishButton.getWidth()*0.345f,  finishButton.getY()+finishButton.getHeight()*0.33f,LudoScreen.designWidth*0.05f,finishButton.isVisible(),Touchable.disabled,false,2,""));
		final Image pause=FontLoader.addButton(uiGroup,LudoScreen.assetFolder + "btn1.png",  LudoScreen.designWidth*0.85f, LudoScreen.designHeight*0.37f, LudoScreen.designWidth*0.15f,LudoScreen.designWidth*0.09f, 1f, true,Touchable.enabled,"back",game);
		pause.setUserObject(FontLoader.addCaption(uiGroup,"Back",LudoScreen.fontSmall,Color.WHITE,pause.getX()+pause.getWidth()*0.335f,  pause.getY()+pause.getHeight()*0.33f,LudoScreen.designWidth*0.05f,true,Touchable.disabled,false,2,""));
		// "end" shows the result at once and "back" opens the settings dialog, each after a 0.2
		// second press-scale on the button and its caption.
		uiGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,int button) {
				if(pointer!=0)return false;
				final Actor actor = uiGroup.hit(x, y, true);
				if (actor == null)return false;
				if (actor.getName() == null)return false;
				uiGroup.setTouchable(Touchable.disabled);
				if(!LudoScreen.soundOff)LudoScreen.soundClick.play();
				Container cont=(Container)actor.getUserObject();
				if(cont!=null)cont.addAction(Actions.sequence(Actions.scaleTo(0.95f,0.95f,0.1f),Actions.scaleTo(1,1,0.1f)));
				actor.addAction(Actions.sequence(Actions.scaleTo(0.95f,0.95f,0.1f),Actions.scaleTo(1,1,0.1f),Actions.run(new Runnable() {
					@Override
					public void run() {
						if ("end".equalsIgnoreCase(actor.getName()))showResult();
						else if("back".equalsIgnoreCase(actor.getName()))showSettings();
					}
				})));
				uiGroup.setTouchable(Touchable.enabled);
				return false;
			}
		});
		setupBoard();
		// This screen comes first in the multiplexer, so keyDown sees keys before the stage does.
		Gdx.input.setInputProcessor(new InputMultiplexer(BoardScreen.this,stage));
		// Routes the Android back key to keyDown instead of letting the platform close the app.
		Gdx.input.setCatchBackKey(true);
	}

	// Lays out all pieces that share a cell so they stay visible side by side.
	public void stackPieces(Piece lastPlayedPiece, boolean shudUseMe) {
		// When shudUseMe is true, the landed piece heads the list; when false, the list holds only
		// the others on its cell.
		stackedPieces.clear();
		stackCount = 0;
		if (shudUseMe)stackedPieces.add(lastPlayedPiece);;
		for (byte index3 = 0; index3 < pieces.length; index3++) {
			if (pieces[index3].finished)continue;
			if (lastPlayedPiece == pieces[index3])continue;
			if (pieces[index3].position != lastPlayedPiece.position)continue;
			if (stackedPieces.contains(pieces[index3]))continue;
			stackedPieces.add(pieces[index3]);
		}
		System.out.println(stackedPieces.size() + " checking more than once " + stackedPieces);
		// A lone piece goes back to full size at the cell's slot.
		if (stackedPieces.size() == 1) {
			Piece movableItem = stackedPieces.get(0);
			movableItem.setScale(1);
			computePosition(movableItem.position);
			movableItem.setPosition(slotPosition[0], slotPosition[1]);
		}else if (stackedPieces.size() > 1) {
			computePosition(stackedPieces.get(0).position);
			for (byte index4 = (byte) (stackedPieces.size() - 1); index4 >= 0; index4--) {
				Piece pieceReference = stackedPieces.get(index4);
				pieceReference.remove();
				boardGroup.addActor(pieceReference);
				pieceReference.setScale(stackedPieces.size()==2?0.6f:0.55f);
				pieceReference.setPosition(slotPosition[0] + (index4 % 2 != 0 ? cellSize * 0.4f : 0)+(stackedPieces.size()==2?-cellSize*0.05f:0), slotPosition[1] + index4 / 2 * cellSize * 0.5f);
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		// After the viewport update, the camera is pinned to a fixed world point, whatever the
		// window size.
		stage.getCamera().position.x=360.0f;
		stage.getCamera().position.y=640.0f;
		stage.getCamera().update();
	}

	public void movePiece(final Piece piece, int tiams) {
		// Clears any running move and re-adds the piece, so it draws above the others while it
		// walks.
		piece.clearActions();
		piece.remove();
		boardGroup.addActor(piece);
		if (!piece.finished)piece.setScale(1);
		if(!LudoScreen.soundOff)LudoScreen.soundRight.play();
		// Each of the tiams repeats advances one cell, updates row and column, and slides there,
		// with 0.3 seconds per step. At position 14, row 1 is odd, so the column is 9 - 4 = 5.
		piece.addAction(Actions.sequence(Actions.repeat(tiams, Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				piece.position++;
				piece.row = piece.position / 10;
				piece.column = piece.row % 2 == 0 ? piece.position % 10 : 9 - piece.position % 10;
				animateStep(piece);
			}
		}), Actions.delay(0.3f))),Actions.run(new Runnable() {
			@Override
			public void run() {
				System.out.println(" all movement finished " + piece.position);
				// rollDiceAnimation only moves a piece when the move ends at 99 or before, so
				// reaching here means exactly 99.
				if (piece.position >= 99){
					System.out.println(" object is red " + finishedCount);
					piece.finished = true;;
					// The rank is 0-based: the first finisher gets owner 0, which showResult uses
					// to find the winner.
					piece.owner=finishedCount;
					if(LudoScreen.unusedCounterA>2&&finishButton!=null&&!finishButton.isVisible()){
						finishButton.setVisible(true);
						((Container)finishButton.getUserObject()).setVisible(true);
					}
					piece.setScale(0.6f);
					// Finished pieces line up at 0.6 scale in a row just above the board, 0.2 cell
					// apart in finishing order.
					piece.setPosition( cellSize *0.05f+finishedCount * (cellSize *0.2f), boardTop + 9 * cellSize + 0.3f * cellSize);
					finishedCount++;
					// The crown and the rank label go on the active avatar; this is the piece's
					// own avatar because rollDiceAnimation moves pieces[currentPlayer].
					// finishedCount has already been incremented, so the first finisher is
					// labelled "1st".
					FontLoader.addPlainImage(boardGroup,LudoScreen.assetFolder + "crown.png", avatars[currentPlayer].getX() - cellSize *0.35f, avatars[currentPlayer].getY() + cellSize * 0.05f, LudoScreen.designWidth * 0.172f, LudoScreen.designWidth *0.122f,1,1,true,Touchable.disabled);
					FontLoader.addLabel(boardGroup, ""+(finishedCount==1?"1st":finishedCount==2?"2nd":finishedCount==3?"3rd":"4th"), LudoScreen.fontMedium,Color.WHITE,avatars[currentPlayer].getX()+cellSize*0.4f, avatars[currentPlayer].getY() ,cellSize*0.1f,cellSize*0.1f,true,Touchable.disabled, false,2);
					// the game ends once only one player is left on the board
					if ((finishedCount+1) == LudoScreen.unusedCounterA) {
						boardGroup.setTouchable(Touchable.disabled);
						showResult();
					}else nextTurn(true);;
				}else{
					System.out.println(" object is not red  " + piece.position);
					// Both tables are checked, but at most one matches a given cell.
					boolean ladder = applyLadder(piece.position);
					boolean snake = applySnake(piece.position);
					if (ladder) {
						// Slides to the ladder top in 0.5 seconds, and only then moves the logical
						// position, row and column there.
						computePosition(ladderOffset);
						if(!LudoScreen.soundOff)LudoScreen.soundWin.play();
						piece.addAction(Actions.sequence(Actions.moveTo(slotPosition[0], slotPosition[1] + 0 * cellSize, 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
							@Override
							public void run() {
								piece.position = ladderOffset;
								piece.row = piece.position/ 10;
								piece.column = piece.position / 10 % 2== 0 ? piece.position % 10 : 9 - piece.position % 10;
								System.out.println(" ladder found calling more than one");
								// True includes the mover, so everyone on the destination cell is
								// laid out together.
								stackPieces(piece, true);
								regroupPieces(piece);
								// diceValue equals tiams here, because rollDiceAnimation passes it
								// in; a six keeps the same player even after a ladder or snake.
								if (diceValue == 6)nextTurn(false);
								else nextTurn(true);;
							}
						})));
					}else if (snake) {	
						if(!LudoScreen.soundOff)LudoScreen.soundCut.play();
						// Slides to the snake tail in 0.65 seconds, then updates the position the
						// same way as the ladder branch.
						computePosition(snakeOffset);
						piece.addAction(Actions.sequence(Actions.moveTo(slotPosition[0], slotPosition[1] + 0 * cellSize, 0.65f, Interpolation.pow2Out), Actions.run(new Runnable() {
							@Override
							public void run() {
								piece.position = snakeOffset;
								piece.row = piece.position/ 10;
								piece.column = piece.position / 10 % 2== 0 ? piece.position % 10 : 9 - piece.position % 10;
								System.out.println(" snake bites calling more than one");
								stackPieces(piece, true);
								regroupPieces(piece);
								if (diceValue == 6)nextTurn(false);
								else nextTurn(true);;
							}
						})));
					}else{
						System.out.println(" normal found so calling morethanone");
						stackPieces(piece, true);
						regroupPieces(piece);
						// A plain landing also gives a six an extra turn.
						if (tiams == 6)nextTurn(false);
						else nextTurn(true);;
					}
				}
			}
		})));
	}

	public void dispose() {
		// Each group is cleared and detached if it exists; boardGroup and uiGroup always exist
		// after the constructor.
		if(boardGroup!=null){
			boardGroup.clear();
			boardGroup.remove();
		}
		if(resultGroup!=null){
			resultGroup.clear();
			resultGroup.remove();
		}
		if(settingsGroup!=null){
			settingsGroup.clear();
			settingsGroup.remove();
		}
		if(uiGroup!=null){
			uiGroup.clear();
			uiGroup.remove();
		}
		if(backgroundGroup!=null){
			backgroundGroup.clear();
			backgroundGroup.remove();
		}
	}

	public void showResult() {
		// The null check lets the dialog open only once per screen, and since nextTurn also checks
		// it, no further turns run after this.
		if (resultGroup == null) {
			if(!LudoScreen.soundOff)LudoScreen.soundPass.play();
			dialogOpen=true;
			resultGroup = new Group();
			// Starts one scaled screen height above and slides down to 0 in 0.5 seconds.
			resultGroup.setPosition(0, LudoScreen.designHeight*LudoScreen.scale);
			stage.addActor(resultGroup);
			final Image background = FontLoader.addImage(resultGroup,LudoScreen.assetFolder + "trans2.png", -LudoScreen.designWidth*LudoScreen.scale, -LudoScreen.designHeight*LudoScreen.scale,LudoScreen.designWidth *2* LudoScreen.scale, LudoScreen.designHeight *2* LudoScreen.scale, 1, 1, false, Touchable.enabled,game);
			Image r=FontLoader.addImage(resultGroup,LudoScreen.assetFolder + "dialog.png", LudoScreen.designWidth*0.08f, LudoScreen.designHeight*0.43f,LudoScreen.designWidth *0.84f, LudoScreen.designWidth*0.45f, 1, 1, true, Touchable.disabled,game);
			r.setName("refdtry");
			String winnerName="";
			// The winner is the piece with owner 0, the first to finish; null slots left by
			// clearBoard are skipped.
			for(byte index = 0;index<pieces.length;index++){
				if(pieces[index]==null)continue;
				if(pieces[index].owner==0){
					winnerName = pieces[index].name+"  win";
				}
			}
			// bestSnake counts every result shown. userWinsSnake counts those whose winner text
			// starts with "p" or "you" in lower case, which is the human naming.
			LudoScreen.bestSnake++;
	if ((winnerName != null && winnerName.toLowerCase().startsWith("p") || winnerName.toLowerCase().startsWith("you")))LudoScreen.userWinsSnake++;;
			FontLoader.addLabel(resultGroup, ( winnerName+" the match ").toUpperCase(), LudoScreen.fontNormal,Color.WHITE, LudoScreen.designWidth*0.475f, LudoScreen.designHeight*0.63f,cellSize,cellSize,true,Touchable.disabled,false,2);
			FontLoader.addLabel(resultGroup, "Total Battle", LudoScreen.fontNormal,Color.WHITE,  LudoScreen.designWidth*0.25f,  LudoScreen.designHeight*0.565f,cellSize,cellSize,true,Touchable.disabled,false,2);
			FontLoader.addLabel(resultGroup, "You Won", LudoScreen.fontNormal,Color.WHITE,  LudoScreen.designWidth*0.65f,  LudoScreen.designHeight*0.565f,cellSize,cellSize,true,Touchable.disabled,false,2);
			FontLoader.addLabel(resultGroup, ""+LudoScreen.bestSnake, LudoScreen.fontNormal,Color.WHITE,  LudoScreen.designWidth*0.25f,  LudoScreen.designHeight*0.515f,cellSize,cellSize,true,Touchable.disabled,false,2);
			FontLoader.addLabel(resultGroup, ""+LudoScreen.userWinsSnake, LudoScreen.fontNormal,Color.WHITE,LudoScreen.designWidth*0.65f,  LudoScreen.designHeight*0.515f,cellSize,cellSize,true,Touchable.disabled,false,2);
			Image home=FontLoader.addButton(resultGroup,LudoScreen.assetFolder + "btn1.png",  LudoScreen.designWidth*0.1f, LudoScreen.designHeight*0.45f, LudoScreen.designWidth*0.2f,LudoScreen.designWidth*0.09f, 1f, true,Touchable.enabled,"home",game);
			home.setUserObject(FontLoader.addCaption(resultGroup,"Home",LudoScreen.fontNormal,Color.WHITE,home.getX()+home.getWidth()*0.35f,  home.getY()+home.getHeight()*0.33f,LudoScreen.designWidth*0.05f,true,Touchable.disabled,false,2,""));
			Image sh=FontLoader.addButton(resultGroup,LudoScreen.assetFolder + "btn1.png",  LudoScreen.designWidth*0.4f, LudoScreen.designHeight*0.45f, LudoScreen.designWidth*0.2f,LudoScreen.designWidth*0.09f, 1f, true,Touchable.enabled,"rate",game);
			sh.setUserObject(FontLoader.addCaption(resultGroup,"Rate",LudoScreen.fontNormal,Color.WHITE,sh.getX()+sh.getWidth()*0.35f,  sh.getY()+sh.getHeight()*0.33f,LudoScreen.designWidth*0.05f,true,Touchable.disabled,false,2,""));
			Image n=FontLoader.addButton(resultGroup,LudoScreen.assetFolder + "btn1.png",  LudoScreen.designWidth*0.7f, LudoScreen.designHeight*0.45f, LudoScreen.designWidth*0.2f,LudoScreen.designWidth*0.09f, 1f, true,Touchable.enabled,"retry",game);
			n.setUserObject(FontLoader.addCaption(resultGroup,"Play",LudoScreen.fontNormal,Color.WHITE,n.getX()+n.getWidth()*0.35f,  n.getY()+n.getHeight()*0.33f,LudoScreen.designWidth*0.05f,true,Touchable.disabled,false,2,""));
			// "retry" fades out and starts a fresh BoardScreen on the same stage; "home" clears
			// the board, drops this dialog and opens MainMenuScreen.
			resultGroup.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
									if(pointer!=0)return false;
						final Actor actor = resultGroup.hit(x, y, true);
						if (actor == null)return false;;
						if (actor.getName() == null)return false;;
						resultGroup.setTouchable(Touchable.disabled);
						Container cont=(Container)actor.getUserObject();
						if(cont!=null)cont.addAction(Actions.sequence(Actions.scaleTo(0.95f,0.95f,0.1f),Actions.scaleTo(1,1,0.1f)));
						actor.addAction(Actions.sequence(Actions.scaleTo(0.95f,0.95f,0.1f),Actions.scaleTo(1,1,0.1f),Actions.run(new Runnable() {
							@Override
							public void run() {
								if (actor.getName().equals("retry")){
									stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
										@Override
										public void run() {
											LudoScreen.instance.setScreen(new BoardScreen(stage,game));
										}
									}), Actions.fadeIn(0.5f)));
								}else if (actor.getName().equals("home"))
										stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
											@Override
											public void run() {
												clearBoard();
												if(resultGroup!=null){
													resultGroup.remove();
													resultGroup=null;
												}
												LudoScreen.instance.setScreen(new MainMenuScreen(stage,game));
												dialogOpen = false;
											}
										}), Actions.fadeIn(0.2f)));;
								if (actor.getName().equals("rate")){
									// The store link is opened only when a screen listener is
									// present.
									if (LudoScreen.instance.screenListener != null)Gdx.net.openURI(LudoScreen.instance.screenListener.getStoreUrl());
									// Only Rate leaves the dialog up, so only it takes touch again.
									resultGroup.setTouchable(Touchable.enabled);
								}
							}
						})));
						return false;
					}
			});
			// The backdrop becomes visible and the listener is told only after the slide finishes.
			resultGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f,Interpolation.pow2Out),Actions.run(new Runnable() {
				@Override
				public void run() {
					background.setVisible(true);
					if (LudoScreen.instance.screenListener != null) LudoScreen.instance.screenListener.onResultShown();
				}
			})));
		}
	}

	public void animateStep(final Piece piece) {
		// Slides the piece to its current cell in pawnSpeed times 1.5 seconds; movePiece calls it
		// once per step, after bumping the position.
		computePosition(piece.position);
		piece.addAction(Actions.moveTo(slotPosition[0], slotPosition[1] + 0 * cellSize, LudoScreen.pawnSpeed * 1.5f, Interpolation.linear));
	}

	@Override
	public void render(float delta) {
		 Gdx.gl.glClearColor(0,0,0,1);;
	     Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// While paused, actions and game.update are frozen, but the last frame keeps being drawn.
		if (!paused) {
			LudoScreen.uiStage.act();
			stage.act();
			game.update();
		}
		// uiStage draws first, so the background it holds stays behind the board stage.
		LudoScreen.uiStage.draw();
		stage.draw();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back or Escape opens the settings dialog only when no dialog is open; returning false
		// lets the stage see the key too.
		if ((keycode == Keys.BACK || keycode == Keys.ESCAPE)&&!dialogOpen&&settingsGroup==null) {
			dialogOpen = true;
			showSettings();
		}
		return false;
	}

}
