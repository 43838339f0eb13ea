/*
 * Runs one Ludo match as a libGDX Screen. show builds boardGroup and playGroup, loads the six spin
 * frames and calls layoutBoard, which places the art, name labels and dice, builds the Lanes
 * through fillPlayers and starts the first turn. Each turn then runs through scene2d actions:
 * changeTurn moves the dice and marker and either waits for a human dice tap or calls rollDice,
 * which picks a value after a delay and then moves the piece chosen by pickPiece or passes the
 * turn. Much of the state is static, so Piece reads it directly, and it outlives each instance
 * until clearBoard and dispose reset it.
 */
package screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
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

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;

import assets.Board;

import game.board.DiceAnimation;
import game.board.FontLoader;
import game.board.Lane;
import game.board.Piece;

import ludo.GameSession;
import ludo.LudoScreen;

import com.badlogic.gdx.math.Interpolation;
import app.menu.MainMenuScreen;

/**
 * Extending InputAdapter lets the screen sit first in the InputMultiplexer set up in show, so
 * keyDown sees the back key before the stage does.
 */
public class GameScreen extends InputAdapter implements Screen {
	/**
	 * The shared Board: every texture here loads through it, and render calls its update on each
	 * frame that is not paused.
	 */
	public Board engine;
	/**
	 * Set in show, so it refers to the game screen shown most recently.
	 */
	public static GameScreen instance;

	public Stage stage;

	/**
	 * Written by isHuman on every call, so it reflects whichever index was tested last, which is
	 * not always currentTurn.
	 */
	public static boolean userTurn;
	/**
	 * Static, so it outlives the instance; show makes a new one, layoutBoard attaches the dice
	 * listener, and dispose clears, removes and nulls it.
	 */
	public static Group boardGroup;
	Group playGroup;
	/**
	 * Non-null once the result overlay exists; showResult tests it so the result is built at most
	 * once per screen.
	 */
	Group overlayGroup;
	/**
	 * Non-null exactly while the exit dialog exists. changeTurn holds turns while it is set,
	 * keyDown will not open a second dialog, and the 'yes' and 'no' handlers null it when they
	 * remove the group.
	 */
	Group popupGroup;
	public Image markerImage;
	public Image diceImage;
	/**
	 * Placed 1.85 design widths across, outside the board, at 0.1 by 0.1 and touch-disabled.
	 * rollDice hangs the delayed CPU move on it, so clearing its actions cancels a pending move.
	 */
	public Image backdrop;
	public Image endButton;
	public DiceAnimation diceAnimation;
	/**
	 * One label per seat index; fillPlayers copies each text into the matching Lane's label, which
	 * the result list for several humans then prints.
	 */
	public Label[] nameLabels;
	TextureRegion[] diceFrames;
	Image leftArrow;
	Image rightArrow;
	/**
	 * 0.075 of the design width, added to the y of the seat art, the dice positions and the
	 * arrows.
	 */
	float marginY;

	boolean paused;
	public static byte phase;
	/**
	 * The roll being acted on, from 1 to 6. rollDice writes it in its delayed step, and pickPiece
	 * and Piece.move read it after that.
	 */
	public static int diceValue;
	/**
	 * Index into players of the lane whose turn it is; changeTurn advances it and wraps it to 0
	 * once it reaches unusedCounterA.
	 */
	public static int currentTurn;
	public static int gridSize;
	public static int gridCount;
	/**
	 * Width of one of the 15 board cells across; seat, marker and label positions are multiples of
	 * it.
	 */
	public static float unitSize;
	/**
	 * layoutBoard computes this as 0, so it adds nothing where the marker positions use it.
	 */
	public static float humanBoundary;
	public static float boardTop;
	/**
	 * One Lane per seat index, sized by unusedCounterA; index order is turn order, and isHuman
	 * treats the lowest indices as human.
	 */
	public static Lane[] players;
	public static Label infoLabel;

	/**
	 * Guards the back key. keyDown sets it before opening the exit dialog and showResult sets it
	 * while the result is up; the dialog's 'no', the switch to the menu and hide reset it.
	 */
	boolean transitioning;
	/**
	 * The advance argument of the latest changeTurn call made while the exit dialog was open, or
	 * null if there was none; the type is boxed so that null can mean nothing is held.
	 */
	Boolean heldTurn;

	/**
	 * Per-piece flags filled by pickPiece and indexed like a lane's cells, so their size of 4
	 * matches one lane's four pieces. They are shared statics: rollDice reads reachable and
	 * inactive right after pickPiece returns to choose between an automatic move and waiting for a
	 * tap.
	 */
	static boolean[] reachable = new boolean[4];
	static boolean[] capturable = new boolean[4];
	static boolean[] inactive = new boolean[4];
	static int[] distances = new int[4];

	private Group screenGroup;

	/**
	 * Sets the static userTurn as a side effect. Humans always hold the lowest indices, 0 to
	 * humanCount-1.
	 */
	public static boolean isHuman(int index) {

		// For example, with unusedCounterB at 2, indices 0 and 1 are human and 2 and 3 are CPU.
		// Any negative index also tests as human.
		userTurn = index < LudoScreen.unusedCounterB;// index 0 for human etc
		return userTurn;
	}

	/**
	 * screenGroup goes on uiStage, not on the game stage, so the background outlives the game
	 * groups that dispose clears.
	 */
	public GameScreen(Stage stage, Board board) {
		System.out.println(" constructor is calling ");
		this.stage = stage;
		this.engine = board;
		// Only the stage, the Board and screenGroup are set up here; the game groups, dice frames
		// and board are built later in show.
		screenGroup = new Group();
		LudoScreen.uiStage.addActor(screenGroup);

	}

	/**
	 * Clears the board and its groups when another screen takes over.
	 */
	@Override
	public void hide() {
		System.out.println(" hide has been called ");
		// clearBoard already ends with dispose, so the dispose below finds the game groups null
		// and only clears screenGroup again.
		clearBoard();
		// transitioning is reset so that the flag does not carry over if this same instance is
		// shown again.
		transitioning = false;
		dispose();
	}

	/**
	 * Lays out one game. diceFrames and the groups must already exist. The order matters: name
	 * labels come before fillPlayers, which copies their text, and diceAnimation comes before
	 * moveDiceTo, which moves it.
	 */
	public void layoutBoard() {
		float designWidth = LudoScreen.designWidth;
		float h = LudoScreen.designHeight;
		marginY = 0.075f * designWidth;
		gridCount = 15;
		gridSize = 15;
		// The board is a 15 by 15 grid spanning the design width. For a 360 by 640 design,
		// unitSize is 24, marginY is 27, and boardTop is 640 - 140 + 27 = 527.
		unitSize = designWidth / gridCount;
		humanBoundary = 0 * designWidth / 2;
		boardTop = h - ((h - designWidth) / 2) + marginY;
		// This is null on the first layout, since show builds the button after this method.
		if (endButton != null)
			endButton.setVisible(false);
		// The board stays untouchable through the layout; changeTurn enables it when a human turn
		// begins.
		boardGroup.setTouchable(Touchable.disabled);

		backdrop = FontLoader.addImage(boardGroup, LudoScreen.assetFolder + "white.png", 1.85f * designWidth, 0.9f * h, 0.1f, 0.1f,
				1f, 1f, true, Touchable.disabled, engine);

		// The background goes into screenGroup, which render draws first through uiStage, so it
		// sits behind everything on stage.
		FontLoader.addImage(screenGroup, LudoScreen.assetFolder + "bg.jpg", 0, 0, designWidth, h, 1, 1, true, Touchable.disabled, engine);

		// The board square runs from boardTop - designWidth up to boardTop.
		FontLoader.addImage(boardGroup, LudoScreen.assetFolder + "ludo.jpg", -1 * 0.004f * designWidth, boardTop - designWidth,
				designWidth + 0.004f * designWidth, designWidth, 1, 1, true, Touchable.disabled, engine);
		// The marker starts hidden at scale 0.1 at the board's bottom-left corner, where boardTop
		// - 15 units is the bottom edge of the 15-unit square; showTurnMarker resets its scale to
		// 1 and its size to 6 by 6 units.
		markerImage = FontLoader.addUniformImage(boardGroup, LudoScreen.assetFolder + "rect.png", 0, boardTop - 15 * unitSize, 6f * unitSize,
				6.1f * unitSize, 0.1f, false, Touchable.disabled, engine);

		// Both arrows use sign.png; the right one uses the same texture through a region flipped
		// horizontally. They start hidden and touch-disabled, and showTurnMarker shows the one
		// next to the current seat.
		leftArrow = FontLoader.addImage(playGroup, LudoScreen.assetFolder + "sign.png", 0.85f * designWidth, 0.9f * h, 0.1f * designWidth,
				0.09f * designWidth, 1f, 1f, false, Touchable.disabled, engine);
		rightArrow = FontLoader.addFlippedImage(playGroup, LudoScreen.assetFolder + "sign.png", 0.7f * designWidth, 0.9f * h, 0.1f * designWidth,
				0.09f * designWidth, 1f, false, Touchable.disabled, engine, true, false);

		players = new Lane[LudoScreen.unusedCounterA];
		// Two players take seats 0 and 2, bottom-left and top-right, so those two face each other;
		// fillPlayers, moveDiceTo and showTurnMarker use the same seats.
		if (LudoScreen.unusedCounterA == 2) {
			FontLoader.addImage(boardGroup, LudoScreen.assetFolder + "b0.png", -0.025f * designWidth, 0.125f * h + marginY,
					0.435f * designWidth, 0.168f * designWidth, 1, 1, true, Touchable.disabled, engine);
			FontLoader.addImage(boardGroup, LudoScreen.assetFolder + "b2.png", 0.59f * designWidth, 0.7765f * h + marginY, 0.435f * designWidth,
					0.168f * designWidth, 1, 1, true, Touchable.disabled, engine);

		} else if (LudoScreen.unusedCounterA == 3) {
			FontLoader.addImage(boardGroup, LudoScreen.assetFolder + "b0.png", -0.025f * designWidth, 0.125f * h + marginY,
					0.435f * designWidth, 0.168f * designWidth, 1, 1, true, Touchable.disabled, engine);
			FontLoader.addImage(boardGroup, LudoScreen.assetFolder + "b1.png", -0.025f * designWidth, h * 0.7765f + marginY,
					0.435f * designWidth, 0.168f * designWidth, 1, 1, true, Touchable.disabled, engine);
			FontLoader.addImage(boardGroup, LudoScreen.assetFolder + "b2.png", 0.59f * designWidth, 0.7765f * h + marginY, 0.435f * designWidth,
					0.168f * designWidth, 1, 1, true, Touchable.disabled, engine);
		} else if (LudoScreen.unusedCounterA == 4) {

			FontLoader.addImage(boardGroup, LudoScreen.assetFolder + "b0.png", -0.025f * designWidth, h * 0.125f + marginY,
					0.435f * designWidth, 0.168f * designWidth, 1, 1, true, Touchable.disabled, engine);
			FontLoader.addImage(boardGroup, LudoScreen.assetFolder + "b1.png", -0.025f * designWidth, h * 0.7765f + marginY,
					0.435f * designWidth, 0.168f * designWidth, 1, 1, true, Touchable.disabled, engine);
			FontLoader.addImage(boardGroup, LudoScreen.assetFolder + "b2.png", 0.59f * designWidth, 0.7765f * h + marginY, 0.435f * designWidth,
					0.168f * designWidth, 1, 1, true, Touchable.disabled, engine);
			FontLoader.addImage(boardGroup, LudoScreen.assetFolder + "b3.png", 0.59f * designWidth, h * 0.125f + marginY, 0.435f * designWidth,
					0.168f * designWidth, 1, 1, true, Touchable.disabled, engine);

		}
		// Label i names lane i, and its text depends on unusedCounterA together with
		// unusedCounterB.
		nameLabels = new Label[LudoScreen.unusedCounterA];
		if (LudoScreen.unusedCounterA == 2) {
			System.out.println(" total is 2 and index is 0");
			// Bottom labels sit 1.4 units from the left at boardTop - 16.4 units, just under the
			// board's bottom edge at boardTop - 15; top labels sit 0.82 units above boardTop. With
			// one human the second label reads Cpu, and any other unusedCounterB gives Player 1
			// and Player 2.
			nameLabels[0] = FontLoader.addLabel(boardGroup,
					LudoScreen.unusedCounterB == 1 ? "You" : "Player 1", LudoScreen.fontNormal,
					Color.WHITE, 1.4f * unitSize, boardTop - (16.4f * unitSize), unitSize, unitSize, true, Touchable.disabled, false,
					2);
			nameLabels[1] = FontLoader.addLabel(boardGroup,
					LudoScreen.unusedCounterB == 1 ? "Cpu" : "Player 2", LudoScreen.fontNormal,
					Color.WHITE, 12.5f * unitSize, boardTop + 0.82f * unitSize, unitSize, unitSize, true, Touchable.disabled, false,
					2);

		} else if (LudoScreen.unusedCounterA == 3) {
			System.out.println(" total is 3 and index is 1");
			String CpuName = "";
			// CpuName2 names seat 1 and CpuName names seat 2. CpuName2 keeps its default of
			// 'Player 2' when unusedCounterB is 2 or 3, because seat 1 is then human.
			String CpuName2 = "Player 2";

			String name1Str = "";
			// Names follow the rule that humans hold the lowest indices. With one human, seat 0 is
			// "You" and the CPUs are counted from seat 1 on.
			if (LudoScreen.unusedCounterB == 1) {
				CpuName = "Cpu 2";
				name1Str = "You";
				CpuName2 = "Cpu 1";

			} else if (LudoScreen.unusedCounterB == 2) {
				CpuName = "Cpu";
				name1Str = "Player 1";
			} else if (LudoScreen.unusedCounterB == 3) {
				CpuName = "Player 3";
				name1Str = "Player 1";

			} else {
				// Any other unusedCounterB value leaves all three labels empty.
				CpuName = "";
				CpuName2 = "";
				name1Str = "";
			}
			nameLabels[0] = FontLoader.addLabel(boardGroup, name1Str, LudoScreen.fontNormal, Color.WHITE, 1.4f * unitSize,
					boardTop - (16.4f * unitSize), unitSize, unitSize, true, Touchable.disabled, false, 2);
			nameLabels[1] = FontLoader.addLabel(boardGroup, CpuName2, LudoScreen.fontNormal, Color.WHITE, 1.4f * unitSize,
					boardTop + 0.82f * unitSize, unitSize, unitSize, true, Touchable.disabled, false, 2);
			nameLabels[2] = FontLoader.addLabel(boardGroup, CpuName, LudoScreen.fontNormal, Color.WHITE, 12.5f * unitSize,
					boardTop + 0.82f * unitSize, unitSize, unitSize, true, Touchable.disabled, false, 2);

		} else {
			System.out.println(" total is else ");
			String CpuName = "";
			String CpuName2 = "";
			// Here CpuName3 names seat 1, CpuName2 seat 2 and CpuName seat 3. By the label
			// positions, seats run clockwise on screen: 0 bottom-left, 1 top-left, 2 top-right, 3
			// bottom-right. CpuName3 keeps its default of 'Player 2' when there are two or more
			// humans.
			String CpuName3 = "Player 2";
			String name1Str = "";

			if (LudoScreen.unusedCounterB == 1) {
				CpuName = "Cpu 3";
				CpuName2 = "Cpu 2";
				name1Str = "You";
				CpuName3 = "Cpu 1";

			} else if (LudoScreen.unusedCounterB == 2) {
				CpuName = "Cpu 2";
				CpuName2 = "Cpu 1";
				name1Str = "Player 1";

			} else if (LudoScreen.unusedCounterB == 3) {
				CpuName = "Cpu";
				CpuName2 = "Player 3";
				name1Str = "Player 1";

			} else if (LudoScreen.unusedCounterB == 4) {
				CpuName = "Player 4";
				CpuName2 = "Player 3";
				name1Str = "Player 1";

			} else {
				// An unusedCounterB outside 1 to 4 leaves every label empty.
				CpuName = "";
				CpuName2 = "";
				CpuName3 = "";
				name1Str = "";
			}

			nameLabels[0] = FontLoader.addLabel(boardGroup, name1Str, LudoScreen.fontNormal, Color.WHITE, 1.4f * unitSize,
					boardTop - (16.6f * unitSize), unitSize, unitSize, true, Touchable.disabled, false, 2);
			nameLabels[1] = FontLoader.addLabel(boardGroup, CpuName3, LudoScreen.fontNormal, Color.WHITE, 1.4f * unitSize,
					boardTop + .8f * unitSize, unitSize, unitSize, true, Touchable.disabled, false, 2);
			nameLabels[2] = FontLoader.addLabel(boardGroup, CpuName2, LudoScreen.fontNormal, Color.WHITE, 12.5f * unitSize,
					boardTop + .8f * unitSize, unitSize, unitSize, true, Touchable.disabled, false, 2);
			nameLabels[3] = FontLoader.addLabel(boardGroup, CpuName, LudoScreen.fontNormal, Color.WHITE, 12.5f * unitSize,
					boardTop - (16.6f * unitSize), unitSize, unitSize, true, Touchable.disabled, false, 2);

		}

		// The face starts as 1.png, two units square and centred across the screen (half the width
		// minus one unit) at 0.1 of the height; moveDiceTo then places it by the current seat.
		diceImage = FontLoader.addImage(boardGroup, LudoScreen.assetFolder + "1.png", 0.5f * designWidth - unitSize,
				0.1f * h, unitSize * 2, unitSize * 2, 1f, 1f, true, Touchable.disabled, engine);

		// Uses the frames loaded in show; the animation shares the dice image's bounds and is
		// moved with it by moveDiceTo.
		diceAnimation = new DiceAnimation(boardGroup, diceFrames, 0.1f,
				Animation.PlayMode.NORMAL, 0.5f * designWidth - unitSize, 0.1f * h, unitSize * 2, unitSize * 2);
		// The listener below matches this name. DiceAnimation is added after the image and so lies
		// on top, but it is touch-disabled, so the hit test passes through to the image.
		diceImage.setName("diceanim");

		System.out.println(" total is " + LudoScreen.unusedCounterA + " mu and ms " + LudoScreen.unusedCounterB
				+ "  " + LudoScreen.unusedCounterC);

		// nextInt(1) always returns 0, so player 0 always opens.
		currentTurn = LudoScreen.random.nextInt(1);

		moveDiceTo(currentTurn);

		fillPlayers();

		// Only a hit on the actor named "diceanim", the dice image, rolls, and only on a human
		// turn. Returning false leaves the event unclaimed.
		boardGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer == 0) {
					// x and y arrive in the listener actor's coordinates, which are boardGroup's
					// own because the listener is attached to it, so they can go straight to hit.
					Actor actor = boardGroup.hit(x, y, true);
					if (actor != null && actor.getName() != null) {
						System.out.println(
								" group common touch " + actor + "  " + (actor.getName() != null ? actor.getName() : null));

						if (actor.getName().equals("diceanim")) {
							if (isHuman(currentTurn) == true) {

								System.out.println(" touch on animation ");
								// Touch is disabled before the roll so a second tap cannot start
								// another roll.
								diceImage.setTouchable(Touchable.disabled);
								boardGroup.setTouchable(Touchable.disabled);
								rollDice();
							}

						}
					}
				}
				return false;
			}
		});
		// playGroup holds Back and Finish and accepts taps from the start, while boardGroup waits
		// for a human turn.
		playGroup.setTouchable(Touchable.enabled);

		System.out.println(" at the end of basic method ");
		// Start with currentTurn as set above, without advancing.
		changeTurn(false);

	}

	/**
	 * Passes the turn on, wrapping past the last player to 0. While the exit dialog is open it is
	 * held in heldTurn, so turns freeze behind it, and runs once "no" closes the dialog.
	 */
	public void changeTurn(boolean advance) {
		// heldTurn is overwritten on every call: null when no dialog is open, otherwise this
		// call's advance flag, so only the latest held request survives.
		heldTurn = popupGroup == null ? null : advance;
		if (popupGroup == null) {

			if (advance) {
				currentTurn++;
			}

			// With unusedCounterA at 3 and currentTurn at 2, advancing gives 3, which wraps to 0.
			if (currentTurn >= LudoScreen.unusedCounterA) {
				currentTurn = 0;
			}

			System.out.println(" inside changing turn " + currentTurn);

			// Closed lanes are skipped by recursion; each skip moves one seat on.
			if (players[currentTurn].closed) {
				// For example, with four seats and seat 1 closed, a turn that arrives at 1
				// recurses once with advance true and lands on 2.
				changeTurn(true);
				return;
			}

			moveDiceTo(currentTurn);

			showTurnMarker(currentTurn);

			// A human turn only enables the dice tap; a CPU turn rolls at once.
			if (isHuman(currentTurn) == true) {
				System.out.println("   user only turn  ");
				// Both switches are needed: scene2d's hit returns nothing for a touch-disabled
				// group or its children, and it skips a disabled image even when its group is
				// enabled.
				boardGroup.setTouchable(Touchable.enabled);
				diceImage.setTouchable(Touchable.enabled);

			} else {
				diceImage.setTouchable(Touchable.disabled);

				System.out.println("system only so animating ludo  current turn " + currentTurn);
				rollDice();
			}

		}
	}

	/**
	 * Picks a piece for the lane on the current diceValue. Order: the lowest-index piece that can
	 * capture, then on a 6 the lowest-index piece at home, then the reachable piece with the most
	 * steps. Returns null when none can move. The static flag arrays stay filled for rollDice to
	 * read after the call.
	 */
	public Piece pickPiece(Lane parent) {
		// The flag arrays are shared statics sized 4, so they must be cleared on every call or
		// flags from the last turn would remain.
		for (byte i = 0; i < reachable.length; i++) {
			reachable[i] = false;
		}
		for (byte i = 0; i < capturable.length; i++) {
			capturable[i] = false;
		}
		for (byte i = 0; i < inactive.length; i++) {
			inactive[i] = false;
		}
		for (byte i = 0; i < distances.length; i++) {
			distances[i] = 0;
		}

		// The first test guards against a null cell, but the home test below reads parent.cells[i]
		// directly, so every cell of the lane must be filled when this runs.
		for (byte i = 0; i < parent.cells.length; i++) {
			Piece parentObj = parent.cells[i];
			if (parentObj != null && parentObj.onBoard == true && parentObj.finished == false) {

				// A move is legal only if it stays under trackLength. If trackLength were L, a
				// piece on step L-4 could move on a 1, 2 or 3 only.
				if (parentObj.step + diceValue < LudoScreen.trackLength) {
					reachable[i] = true;
					// distances holds the current step of each piece that may move and 0 for the
					// rest; the farthest-piece choice below compares these values.
					distances[i] = parentObj.step;
					// The capture check runs only for pieces whose move is legal.
					capturable[i] = parent.isEnemyAhead(parentObj, diceValue);
				}

			}

			// non-active
			if (parent.cells[i].onBoard == false) {
				// A piece off the board is eligible only on a 6, which fits Piece.move sending an
				// entering pawn to path index 0 instead of moving it by diceValue.
				if (diceValue == 6) {
					inactive[i] = true;
				}

			}
		}

		for (int i = 0; i < parent.cells.length; i++) {
			Piece parentObj = parent.cells[i];
			if (reachable[i] == true || inactive[i] == true) {

				// The inactive flag is set without checking finished, so finished pieces are
				// filtered out here before any pulse is added.
				if (parentObj.finished == false) {
					// Eligible pieces pulse forever; nothing here removes the action, so the piece
					// must clear it when moved.
					parentObj.actor
							.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.2f), Actions.scaleTo(1f, 1f, 0.2f))));

				}
			}

		}

		// capturable
		System.out.println(
				"cutting boolean  " + capturable[0] + "  " + capturable[1] + "  " + capturable[2] + "  " + capturable[3] + "  ");
		// Captures win first, in cell order: if cells 1 and 3 can both capture, cell 1 is
		// returned.
		if (capturable[0] == true) {
			Piece child = parent.cells[0];
			return child;
		}
		if (capturable[1] == true) {
			Piece child = parent.cells[1];
			return child;
		}
		if (capturable[2] == true) {
			Piece child = parent.cells[2];
			return child;
		}
		if (capturable[3] == true) {
			Piece child = parent.cells[3];
			return child;
		}

		// Bringing a piece out comes second: on a 6 with cell 0 at home, cell 0 is picked even if
		// cell 2 could move.
		System.out.println("nonactive boolean  " + inactive[0] + "  " + inactive[1] + "  " + inactive[2] + "  " + inactive[3] + "  ");

		// non-active
		if (inactive[0] == true) {
			Piece child = parent.cells[0];

			return child;
		}

		if (inactive[1] == true) {
			Piece child = parent.cells[1];

			return child;
		}

		if (inactive[2] == true) {
			Piece child = parent.cells[2];

			return child;
		}

		if (inactive[3] == true) {
			Piece child = parent.cells[3];

			return child;
		}

		// A reachable cell wins when its step is at least every entry in distances, with
		// unreachable cells counting as 0. With steps 10 and 25 on cells 0 and 2, and cells 1 and
		// 3 unable to move, cell 2 is picked; on a tie the lower index wins.
		System.out.println(
				"normal child boolean  " + reachable[0] + "  " + reachable[1] + "  " + reachable[2] + "  " + reachable[3] + "  ");

		// normal
		if (reachable[0] == true && distances[0] >= distances[1] && distances[0] >= distances[2]
				&& distances[0] >= distances[3]) {
			// This reads players[currentTurn], not parent, so callers must pass the current lane;
			// all callers here do.
			Piece child = players[currentTurn].cells[0];

			return child;
		}

		if (reachable[1] == true && distances[1] >= distances[0] && distances[1] >= distances[2]
				&& distances[1] >= distances[3]) {
			Piece child = players[currentTurn].cells[1];

			return child;
		}

		if (reachable[2] == true && distances[2] >= distances[1] && distances[2] >= distances[0]
				&& distances[2] >= distances[3]) {
			Piece child = players[currentTurn].cells[2];

			return child;
		}

		if (reachable[3] == true && distances[3] >= distances[0] && distances[3] >= distances[1]
				&& distances[3] >= distances[2]) {
			Piece child = players[currentTurn].cells[3];

			return child;
		}

		// Null means no piece can move; rollDice then passes the turn.
		return null;
	}

	/**
	 * Removes pieces, dice, labels and the marker. It clears the listeners on boardGroup so a
	 * later layout does not stack a second dice listener. phase is reset because it is static and
	 * outlives this instance.
	 */
	public void clearBoard() {

		if (players != null) {
			for (byte i = 0; i < players.length; i++) {
				// Each lane is taken to hold exactly four cells.
				for (int j = 0; j < 4; j++) {
					Piece parentObj = players[i].cells[j];
					if (parentObj != null) {
						// Remove the actor before nulling the cell, or it would stay drawn with
						// nothing pointing to it.
						parentObj.actor.remove();
						players[i].cells[j].actor = null;
						players[i].cells[j] = null;
					}
				}
			}
		}

		if (diceAnimation != null) {
			// Actor.clear drops the spin's actions and listeners, and remove then detaches it from
			// boardGroup.
			diceAnimation.clear();
			diceAnimation.remove();
			diceAnimation = null;
		}

		if (infoLabel != null) {
			infoLabel.clear();
			infoLabel.remove();
			infoLabel = null;
		}
		if (diceImage != null) {
			diceImage.clear();
			diceImage.remove();
			diceImage = null;
		}

		if (markerImage != null) {
			markerImage.clear();
			markerImage.remove();
			markerImage = null;
		}

		if (nameLabels != null) {
			for (byte i = 0; i < nameLabels.length; i++) {
				Label label = nameLabels[i];
				if (label != null) {
					label.remove();
					nameLabels[i] = null;
				}
			}

		}

		if (boardGroup != null) {
			boardGroup.clear();
			boardGroup.clearListeners();
		}

		// After the dispose below, boardGroup and the other game groups stay null until show
		// builds new ones, so nothing may use them in between.
		phase = 0;
		// dispose tests each group for null, so running it here and again from hide does no harm.
		dispose();
	}

	/**
	 * The marker and arrow follow the same seat map as the dice; in a two-player game index 1 uses
	 * seat 2.
	 */
	public void showTurnMarker(int index) {
		// Does nothing before layoutBoard has built the marker or after clearBoard has removed it.
		if (markerImage != null) {
			markerImage.setVisible(true);
			markerImage.setScale(1f);
			// The size is reset on every call to 6 by 6 units, replacing the 6.1 height from
			// layoutBoard.
			markerImage.setSize(unitSize * 6, 6 * unitSize);
			leftArrow.setVisible(false);
			rightArrow.setVisible(false);
			// Old bobbing actions are cleared before new ones so repeated calls do not add speed
			// or drift.
			leftArrow.clearActions();
			rightArrow.clearActions();
			// In the two-seat game, index 1 takes the top-right spot that index 2 uses below, the
			// same seat map as moveDiceTo and fillPlayers.
			if (LudoScreen.unusedCounterA == 2) {
				if (index == 0) {
					// Seat 0 sits at the board's bottom-left corner, nudged outward by 0.2 units.
					// With unitSize 24, x is -4.8 and y is boardTop - 364.8, and the shift at the
					// end adds 2.4 to each.
					markerImage.setPosition(humanBoundary - unitSize * 0.2f, boardTop - 15 * unitSize - humanBoundary - unitSize * 0.2f);
					leftArrow.setPosition(0.45f * LudoScreen.designWidth, 0.15f * LudoScreen.designHeight + marginY);
					leftArrow.setVisible(true);
					// The arrow bobs half a unit out and back every 0.35s; the left arrow moves
					// left first and the right arrow moves right first.
					leftArrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-0.5f * unitSize, 0f, 0.175f),
							Actions.moveBy(0.5f * unitSize, 0f, 0.175f))));
				} else if (index == 1) {
					// The top-right spot starts 9 units from the left and 6 below boardTop, so the
					// 6-unit square ends at the board's right edge and top edge.
					markerImage.setPosition(humanBoundary + 9 * unitSize, boardTop - 6 * unitSize - humanBoundary);
					rightArrow.setPosition(0.45f * LudoScreen.designWidth, 0.805f * LudoScreen.designHeight + marginY);
					rightArrow.setVisible(true);
					rightArrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0.5f * unitSize, 0f, 0.175f),
							Actions.moveBy(-0.5f * unitSize, 0f, 0.175f))));
				}
			} else {

				if (index == 0) {
					markerImage.setPosition(humanBoundary - unitSize * 0.2f, boardTop - 15 * unitSize - humanBoundary - unitSize * 0.2f);
					leftArrow.setPosition(0.45f * LudoScreen.designWidth, 0.15f * LudoScreen.designHeight + marginY);
					leftArrow.setVisible(true);
					leftArrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-0.5f * unitSize, 0f, 0.175f),
							Actions.moveBy(0.5f * unitSize, 0f, 0.175f))));
				} else if (index == 1) {
					markerImage.setPosition(humanBoundary - unitSize * 0.2f, boardTop - 6 * unitSize - humanBoundary);
					leftArrow.setPosition(0.45f * LudoScreen.designWidth, 0.805f * LudoScreen.designHeight + marginY);
					leftArrow.setVisible(true);
					leftArrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-0.5f * unitSize, 0f, 0.175f),
							Actions.moveBy(0.5f * unitSize, 0f, 0.175f))));
				} else if (index == 2) {
					markerImage.setPosition(humanBoundary + 9 * unitSize, boardTop - 6 * unitSize - humanBoundary);
					rightArrow.setPosition(0.45f * LudoScreen.designWidth, 0.805f * LudoScreen.designHeight + marginY);
					rightArrow.setVisible(true);
					rightArrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0.5f * unitSize, 0f, 0.175f),
							Actions.moveBy(-0.5f * unitSize, 0f, 0.175f))));
				} else if (index == 3) {
					markerImage.setPosition(humanBoundary + 9 * unitSize, boardTop - 15 * unitSize - humanBoundary - unitSize * 0.2f);
					rightArrow.setPosition(0.45f * LudoScreen.designWidth, 0.15f * LudoScreen.designHeight + marginY);
					rightArrow.setVisible(true);
					rightArrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0.5f * unitSize, 0f, 0.175f),
							Actions.moveBy(-0.5f * unitSize, 0f, 0.175f))));
				}
			}

			// Net offset: -0.2 units per axis where set above, then +0.1 here.
			markerImage.setPosition(markerImage.getX() + unitSize * 0.1f, markerImage.getY() + unitSize * 0.1f);

			// The fade loop is added only once; adding it again on each turn would stack forever
			// actions.
			if (markerImage.getActions().size == 0) {
				markerImage.addAction(
						Actions.forever(Actions.sequence(Actions.fadeOut(0.2f), Actions.fadeIn(0.2f))));

			}
		}
	}

	/**
	 * Builds the exit dialog once; a second call while it exists does nothing. It slides in from
	 * the right, and its listener is added only after the slide ends, so taps during the slide are
	 * ignored.
	 */
	public void showExitDialog() {

		if (popupGroup == null) {

			popupGroup = new Group();
			stage.addActor(popupGroup);
			// The group starts one scaled screen width to the right and slides to 0; 'no' later
			// slides it the same distance out to the left.
			popupGroup.setPosition(LudoScreen.scale * LudoScreen.designWidth, 0);

			// The shade is twice the scaled screen and offset by one screen, so it covers the
			// whole view wherever the group sits.
			final Image trans = FontLoader.addImage(popupGroup, LudoScreen.assetFolder + "trans2.png", -1 * LudoScreen.scale
					* LudoScreen.designWidth, -1 * LudoScreen.scale * LudoScreen.designHeight,
					2 * LudoScreen.scale * LudoScreen.designWidth, 2 * LudoScreen.scale * LudoScreen.designHeight, 1, 1,
					false, Touchable.enabled, engine);

			// After the slide, trans becomes visible; it is touch-enabled and spans the view, so
			// taps outside the dialog land on it instead of on the board below. Being unnamed,
			// neither it nor this panel triggers anything.
			FontLoader.addImage(popupGroup, LudoScreen.assetFolder + "dialog.png", 0.1f * LudoScreen.designWidth, 0.4f * LudoScreen.designHeight,
					0.8f * LudoScreen.designWidth, 0.45f * LudoScreen.designWidth, 1, 1, true, Touchable.enabled, engine);
			FontLoader.addLabel(popupGroup, "End Current Progress ? ", LudoScreen.fontNormal, Color.WHITE, 0.475f * LudoScreen.designWidth,
					0.58f * LudoScreen.designHeight, unitSize, unitSize, true, Touchable.disabled, false, 2);

			Actor yesButton = FontLoader.addButton(popupGroup, LudoScreen.assetFolder + "btn1.png", 0.15f * LudoScreen.designWidth,
					0.48f * LudoScreen.designHeight, 0.2f * LudoScreen.designWidth, 0.09f * LudoScreen.designWidth, 1, true,
					Touchable.enabled, "yes", engine);
			// Each button keeps its caption Container as its user object, so the listener can
			// pulse the button and its text together.
			yesButton.setUserObject(FontLoader.addCaption(popupGroup, "Yes", LudoScreen.fontNormal, Color.WHITE, yesButton.getX() + yesButton.getWidth() * 0.335f,
					yesButton.getY() + yesButton.getHeight() * 0.33f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false,
					2, ""));

			Actor noButton = FontLoader.addButton(popupGroup, LudoScreen.assetFolder + "btn1.png", 0.65f * LudoScreen.designWidth,
					0.48f * LudoScreen.designHeight, 0.2f * LudoScreen.designWidth, 0.09f * LudoScreen.designWidth, 1, true,
					Touchable.enabled, "no", engine);
			noButton.setUserObject(FontLoader.addCaption(popupGroup, "Not", LudoScreen.fontNormal, Color.WHITE, noButton.getX() + noButton.getWidth() * 0.335f,
					noButton.getY() + noButton.getHeight() * 0.33f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false,
					2, ""));

			// The sound button's name holds its state, 'son' while sound is on and 'soff' while it
			// is off; a tap flips the name, soundOff and the colors together.
			final Actor soundButton = FontLoader.addButton(popupGroup, LudoScreen.assetFolder + "btn1.png", 0.4f * LudoScreen.designWidth,
					0.41f * LudoScreen.designHeight, 0.2f * LudoScreen.designWidth, 0.09f * LudoScreen.designWidth, 1, true,
					Touchable.enabled, LudoScreen.soundOff ? "soff" : "son", engine);
			soundButton.setUserObject(FontLoader.addCaption(popupGroup, "Sound", LudoScreen.fontNormal, Color.WHITE,
					soundButton.getX() + soundButton.getWidth() * 0.36f, soundButton.getY() + soundButton.getHeight() * 0.31f,
					LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

			if (LudoScreen.soundOff == true) {
				soundButton.setColor(Color.DARK_GRAY);
				((Label) ((Container) soundButton.getUserObject()).getActor()).setColor(Color.DARK_GRAY);
			}

			popupGroup.addAction(Actions.sequence(
					Actions.moveTo(0, 0, 0.35f, Interpolation.pow2Out),
					Actions.run(new Runnable() {

						@Override
						public void run() {
							trans.setVisible(true);

							popupGroup.addListener(new InputListener() {
								@Override
								public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
									if (pointer == 0) {
										final Actor e = popupGroup.hit(x, y, true);

										if (e != null && e.getName() != null) {
											// Off until a sound branch turns it back on, so a second
											// tap cannot run "yes" twice.
											popupGroup.setTouchable(Touchable.disabled);

											// The click plays before the toggle takes effect, so
											// turning sound off still clicks once, and turning it
											// on is silent.
											if (LudoScreen.soundOff == false)
												LudoScreen.soundClick.play();

											Container obj = (Container) e.getUserObject();
											if (obj != null) {
												obj.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
														Actions.scaleTo(1f, 1f, 0.1f)));
											}
											// The tapped button shrinks to 0.95 and back over
											// 0.2s, and the branch runs only after that.
											e.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
													Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {

														@Override
														public void run() {
															// Dispatch is by button name. "yes" leaves for the
															// menu, "no" slides the dialog out and clears it,
															// and the sound names toggle.
															if ("yes".equalsIgnoreCase(e.getName())) {
																if (popupGroup != null) {
																	popupGroup.clear();
																	popupGroup.remove();
																	// Nulling popupGroup lets changeTurn and the back
																	// key work again.
																	popupGroup = null;
																}
																System.out.println(" back has been pressed ");

																// uiStage fades out and in over 0.5s alongside the
																// main stage, so the background dims with the board.
																LudoScreen.uiStage.addAction(
																		Actions.sequence(Actions.fadeOut(0.25f), Actions.fadeIn(0.25f)));
																stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {

																	@Override
																	public void run() {
																		LudoScreen.instance.setScreen(new MainMenuScreen(stage, engine));
																		transitioning = false;
																	}
																}), Actions.fadeIn(0.25f)));

															} else if ("soff".equalsIgnoreCase(e.getName())) {
																e.setName("son");
																// Turning sound back on returns the button and its
																// caption to white and opens the dialog to taps
																// again.
																LudoScreen.soundOff = false;
																e.setColor(Color.WHITE);
																((Label) obj.getActor()).setColor(Color.WHITE);
																((Label) ((Container) e.getUserObject()).getActor()).setColor(Color.WHITE);
																// Only the sound branches turn touch back on; 'yes'
																// and 'no' remove the group instead.
																popupGroup.setTouchable(Touchable.enabled);

															} else if ("son".equalsIgnoreCase(e.getName())) {
																e.setName("soff");
																LudoScreen.soundOff = true;
																e.setColor(Color.DARK_GRAY);
																((Label) obj.getActor()).setColor(Color.DARK_GRAY);
																popupGroup.setTouchable(Touchable.enabled);

															} else if ("no".equalsIgnoreCase(e.getName())) {
																trans.setVisible(false);
																// The dialog slides out over 0.351s before the group
																// is removed and any held turn is replayed.
																popupGroup.addAction(Actions.sequence(
																		Actions.moveTo(-1 * LudoScreen.designWidth * LudoScreen.scale, 0,
																				0.351f, Interpolation.pow2Out),
																		Actions.run(new Runnable() {

																			@Override
																			public void run() {
																				if (popupGroup != null) {
																					popupGroup.clear();
																					popupGroup.remove();
																					popupGroup = null;
																				}
																				// Replays the changeTurn call that arrived while the
																				// dialog was open; popupGroup is null by now, so
																				// this time the turn runs.
																				if (heldTurn != null) changeTurn(heldTurn);
																				// Reset here too, or the back key would stay blocked
																				// after the dialog closes.
																				transitioning = false;
																			}
																		})));
															}

														}
													})));

										}
									}
									return false;
								}
							});
						}
					})));
		}
	}

	/**
	 * Any rank other than 1, 2 or 3 gives "4th".
	 */
	public String ordinalLabel(byte rank) {
		return (rank == 1) ? "1st" : (rank == 2) ? "2nd" : (rank == 3) ? "3rd" : "4th";
	}

	/**
	 * In a two-player game index 1 uses seat 2, top-right. diceAnimation must exist, since it is
	 * moved to match the image.
	 */
	public void moveDiceTo(int index) {
		if (LudoScreen.unusedCounterA == 2) {
			if (index == 0) {
				// Bottom seats use 0.137 of the height and top seats 0.789, both plus marginY;
				// left seats use 0.2575 of the width and right seats 0.606.
				diceImage.setPosition(LudoScreen.designWidth * 0.2575f, LudoScreen.designHeight * 0.137f + marginY);

			} else if (index == 1) {
				diceImage.setPosition(LudoScreen.designWidth * 0.606f, LudoScreen.designHeight * 0.789f + marginY);
			}
		} else {

			if (index == 0) {
				diceImage.setPosition(LudoScreen.designWidth * 0.2575f, LudoScreen.designHeight * 0.137f + marginY);

			} else if (index == 1) {
				diceImage.setPosition(LudoScreen.designWidth * 0.2575f, LudoScreen.designHeight * 0.789f + marginY);
			}

			else if (index == 2) {
				diceImage.setPosition(LudoScreen.designWidth * 0.606f, LudoScreen.designHeight * 0.789f + marginY);
			}

			else if (index == 3) {
				diceImage.setPosition(LudoScreen.designWidth * 0.606f, LudoScreen.designHeight * 0.137f + marginY);
			}
		}

		// The spin is kept over the face image so the roll plays in place.
		diceAnimation.setPosition(diceImage.getX(), diceImage.getY());

	}

	/**
	 * In a two-player game the second lane uses the seat-2 assets and seat value. Names are copied
	 * from nameLabels, so the labels must be built first.
	 */
	public void fillPlayers() {
		System.out.println(LudoScreen.unusedCounterA + " inside fillinglist ");

		if (LudoScreen.unusedCounterA == 2) {

			players[0] = new Lane(0, boardGroup, LudoScreen.assetFolder + "p0", engine, 0, 6.2f * unitSize,
					boardTop - (9f * unitSize) - 0.3f * unitSize);
			players[1] = new Lane(1, boardGroup, LudoScreen.assetFolder + "p2", engine, 2, 6.3f * unitSize,
					boardTop - (7f * unitSize) - 0.2f * unitSize);

		}

		else {
			// Three or four seats share these first three lanes; the fourth is built only when
			// unusedCounterA is 4.
			if (LudoScreen.unusedCounterA > 2) {
				players[0] = new Lane(0, boardGroup, LudoScreen.assetFolder + "p0", engine, 0, 6.2f * unitSize,
						boardTop - (9f * unitSize) - 0.3f * unitSize);
				players[1] = new Lane(1, boardGroup, LudoScreen.assetFolder + "p1", engine, 1, 5.8f * unitSize,
						boardTop - (7f * unitSize) - 0.55f * unitSize);
				players[2] = new Lane(2, boardGroup, LudoScreen.assetFolder + "p2", engine, 2, 6.3f * unitSize,
						boardTop - (7f * unitSize) - 0.2f * unitSize);

			}

			if (LudoScreen.unusedCounterA == 4) {
				players[3] = new Lane(3, boardGroup, LudoScreen.assetFolder + "p3", engine, 3, 8.1f * unitSize,
						boardTop - (7f * unitSize) - 0.55f * unitSize);
			}
		}

		for (byte i = 0; i < LudoScreen.unusedCounterA; i++) {
			// getText returns the label's StringBuilder, so toString takes a copy, and later
			// changes to the label do not reach the lane.
			players[i].label = nameLabels[i].getText().toString();
			System.out.println(i + " parent name " + players[i].label);
		}

	}

	public void rollDice() {
		if (LudoScreen.soundOff == false)
			LudoScreen.soundDice.play();

		// reset restarts the spin. With the six 0.1s frames from show it draws for 0.6s, so the
		// face shown at 0.4s sits under the last frames until the spin stops.
		if (diceAnimation != null)
			diceAnimation.reset();
		diceImage.setVisible(false);
		System.out.println(" ludo dice animation working " + players[currentTurn].activeCount);

		if (diceImage != null) {
			// Three steps. Hide the face while the spin plays. After 0.4s pick and show the value.
			// After another 0.51s act on it. The value is chosen inside the delayed step, so
			// diceValue is stale until then.
			diceImage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {

				@Override
				public void run() {
					// A lane with no active piece whose last two rolls held no 6 gets a forced 6,
					// so it can always bring a piece out. With active pieces and the last two
					// rolls both 6, the range drops to 1..5, so a third 6 in a row is never
					// rolled.
					if (players[currentTurn].lastRolls[0] == 6 || players[currentTurn].lastRolls[1] == 6
							|| players[currentTurn].activeCount > 0) {
						// With no active piece, this branch is reached only when one of the last
						// two rolls was a 6, and then any value from 1 to 6 may come.
						if (players[currentTurn].activeCount <= 0) {
							diceValue = LudoScreen.random.nextInt(6) + 1;
							System.out.println(" non active " + diceValue);
						} else {
							if (players[currentTurn].lastRolls[0] == 6 && players[currentTurn].lastRolls[1] == 6) {
								diceValue = LudoScreen.random.nextInt(5) + 1;
								System.out.println(" thrice six active " + diceValue);
							} else {
								diceValue = LudoScreen.random.nextInt(6) + 1;

								System.out.println(" normal  " + diceValue);
							}

						}
					} else {

						diceValue = 6;
						System.out.println(" at third time if not active so activating with " + 6);
					}

					diceImage.setVisible(true);
					// Clamp to 1..6 before the value builds an asset name; after this the range
					// test below always passes.
					if (diceValue < 1 || diceValue > 6)
						diceValue = 1;

					// The face file is named after the value, for example 4.png, and is loaded
					// through LudoScreen.instance.board.
					if (diceValue > 0 && diceValue <= 6)
						diceImage.setDrawable(
								new SpriteDrawable(new Sprite(
										FontLoader.loadTexture(LudoScreen.assetFolder + diceValue + ".png"))));
					System.out.println(" dice animation  finished " + diceValue);
				}
			}), Actions.delay(0.51f), Actions.run(new Runnable() {

				@Override
				public void run() {

					// Shift the two-roll history that the forced-6 and no-third-6 rules read. For
					// example, history {3, 6} plus a roll of 4 becomes {6, 4}.
					players[currentTurn].lastRolls[0] = players[currentTurn].lastRolls[1];
					players[currentTurn].lastRolls[1] = diceValue;

					// The bobbing arrow hides once the roll is acted on; showTurnMarker shows one
					// again on the next turn.
					leftArrow.setVisible(false);
					rightArrow.setVisible(false);

					// On a human turn, a single piece out and no 6 leave nothing to choose, so
					// that move is played without waiting for a tap.
					if (isHuman(currentTurn) == true) {
						// user
						if (players[currentTurn].activeCount == 1 && diceValue != 6) {
							System.out.println(" user MODE  and only one active active and finish "
									+ players[currentTurn].activeCount + "  " + players[currentTurn].finishedCount);
							players[currentTurn].setCellsTouchable(Touchable.disabled);
							// Touch on the lane is turned off first so the player cannot move a
							// second piece while this one moves.
							Piece child = pickPiece(players[currentTurn]);
							if (child != null) {
								child.move();
							} else {
								changeTurn(true);
							}

						} else { // several or no pieces active
							System.out.println(" user turn >1 active or none active  ");
							Piece child = pickPiece(players[currentTurn]);
							if (child != null) {
								// pickPiece leaves its flags filled; any inactive flag means a 6
								// was rolled with a piece at home, so the player must choose.
								if (inactive[0] == true || inactive[1] == true || inactive[2] == true || inactive[3] == true) {
									System.out.println(" someone is non active and having 6");
									boardGroup.setTouchable(Touchable.enabled);
									players[currentTurn].setCellsTouchable(Touchable.enabled);
								} else if (reachable[0] == true && reachable[1] == false && reachable[2] == false
										&& reachable[3] == false) {
									// Exactly one piece can move and none may enter, so that piece
									// moves without waiting for a tap.
									players[currentTurn].cells[0].move();
								}

								else if (reachable[1] == true && reachable[0] == false && reachable[2] == false
										&& reachable[3] == false) {

									players[currentTurn].cells[1].move();

								}

								else if (reachable[2] == true && reachable[0] == false && reachable[1] == false
										&& reachable[3] == false) {
									players[currentTurn].cells[2].move();

								}

								else if (reachable[3] == true && reachable[0] == false && reachable[1] == false
										&& reachable[2] == false) {

									players[currentTurn].cells[3].move();

								}

								else {
									// let the user choose

									boardGroup.setTouchable(Touchable.enabled);
									// Touch comes back on for the group and the lane's pieces;
									// Piece's listener accepts only the pawns that pickPiece set
									// pulsing.
									players[currentTurn].setCellsTouchable(Touchable.enabled);

								}

							} else {
								// No piece can move, so the roll is spent and the turn passes.
								changeTurn(true);
							}
						}

					}

					else if (isHuman(currentTurn) == false) {

						// Drop any pending delayed move before queueing this one, so only one CPU
						// move runs at a time.
						backdrop.clearActions();

						// The CPU follows the same order of capture, then entering, then farthest,
						// without any tap; its pieces pulse too, and move clears the pulse when
						// the delayed step runs.
						Piece child = pickPiece(players[currentTurn]);
						if (child != null) {

							// The CPU move runs on the backdrop after 0.5s, so the player sees the
							// rolled face first.
							backdrop.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {

								@Override
								public void run() {
									child.move();

								}
							})));

						} else {
							changeTurn(true);
						}

					}

				}
			})));
		}

	}

	/**
	 * Shows the result once; overlayGroup being non-null blocks repeat calls. Each showing adds
	 * one to totalBattles. transitioning stays true until the menu is reached.
	 */
	public void showResult() {
		if (overlayGroup == null) {
			if (LudoScreen.soundOff == false)
				LudoScreen.soundPass.play();

			// transitioning keeps the back key from opening the exit dialog over the result.
			transitioning = true;
			boardGroup.setTouchable(Touchable.disabled);
			playGroup.setTouchable(Touchable.disabled);

			overlayGroup = new Group();
			// Starts one scaled screen above and slides down to 0.
			overlayGroup.setPosition(0, LudoScreen.scale * LudoScreen.designHeight);
			stage.addActor(overlayGroup);

			final Image trans = FontLoader.addImage(overlayGroup, LudoScreen.assetFolder + "trans2.png",
					-1 * LudoScreen.designWidth * LudoScreen.scale, -1 * LudoScreen.designHeight * LudoScreen.scale,
					LudoScreen.scale * 2 * LudoScreen.designWidth, LudoScreen.designHeight * (LudoScreen.scale * 2), 1, 1,
					false, Touchable.disabled, engine);

			// bestLudo counts the results shown and is the number printed under 'Total Battle',
			// this game included.
			LudoScreen.bestLudo++;

			if (markerImage != null) {
				markerImage.clearActions();
				markerImage.setVisible(false);
			}

			FontLoader.addImage(overlayGroup, LudoScreen.assetFolder + "dialog.png", 0.1f * LudoScreen.designWidth,
					0.4f * LudoScreen.designHeight, 0.8f * LudoScreen.designWidth, 0.64f * LudoScreen.designWidth, 1, 1, true,
					Touchable.disabled, engine).setName("refdtry");

			// index stays -1 if no lane has rank 1.
			byte index = -1;

			// The first lane with rank 1 is the winner; rank is read from each Lane.
			for (byte i = 0; i < LudoScreen.unusedCounterA; i++) {
				if (players[i] != null && players[i].rank == 1) {
					index = i;
					System.out.println(index + " parent obj " + players[i].rank);
					break;
				}
			}

			// With one human, whatever the player count, show a You/Cpu verdict with the battle
			// and win totals.
			if ((LudoScreen.unusedCounterA == 2 && LudoScreen.unusedCounterB == 1)
					|| (LudoScreen.unusedCounterA == 3 && LudoScreen.unusedCounterB == 1)
					|| (LudoScreen.unusedCounterA == 4 && LudoScreen.unusedCounterB == 1)) {

				// Inside this branch, isHuman(index) alone picks the verdict, and a human win adds
				// one to userWinsLudo before the totals are printed.
				if (((LudoScreen.unusedCounterA == 2 && LudoScreen.unusedCounterB == 1)
						|| (LudoScreen.unusedCounterA == 3 && LudoScreen.unusedCounterB == 1)
						|| (LudoScreen.unusedCounterA == 4 && LudoScreen.unusedCounterB == 1))
						&& isHuman(index) == true) {
					LudoScreen.userWinsLudo++;
					FontLoader.addLabel(overlayGroup, "You Are The Winner", LudoScreen.fontMedium, Color.WHITE,
							0.495f * LudoScreen.designWidth, 0.75f * LudoScreen.designHeight, unitSize * 0.1f, unitSize * 0.1f,
							true, Touchable.disabled, false, 2);

				}

				else if (((LudoScreen.unusedCounterA == 2 && LudoScreen.unusedCounterB == 1)
						|| (LudoScreen.unusedCounterA == 3 && LudoScreen.unusedCounterB == 1)
						|| (LudoScreen.unusedCounterA == 4 && LudoScreen.unusedCounterB == 1)) && isHuman(index) == false) {
					FontLoader.addLabel(overlayGroup, "Cpu Is The Winner", LudoScreen.fontMedium, Color.WHITE,
							0.495f * LudoScreen.designWidth, 0.75f * LudoScreen.designHeight, unitSize * 0.1f, unitSize * 0.1f,
							true, Touchable.disabled, false, 2);

				}

				FontLoader.addImage(overlayGroup, LudoScreen.assetFolder + "in1.png", 0.11f * LudoScreen.designWidth,
						0.695f * LudoScreen.designHeight, 0.78f * LudoScreen.designWidth, 0.005f * LudoScreen.designWidth,
						1, 1, true, Touchable.disabled, engine).setName("refdtry");
				FontLoader.addLabel(overlayGroup, "Total Battle", LudoScreen.fontNormal, Color.WHITE, 0.3f * LudoScreen.designWidth,
						0.65f * LudoScreen.designHeight, unitSize * 0.1f, unitSize * 0.1f, true, Touchable.disabled, false,
						2);
				FontLoader.addLabel(overlayGroup, "You Won", LudoScreen.fontNormal, Color.WHITE, 0.7f * LudoScreen.designWidth,
						0.65f * LudoScreen.designHeight, unitSize * 0.1f, unitSize * 0.1f, true, Touchable.disabled, false,
						2);

				FontLoader.addLabel(overlayGroup, "" + LudoScreen.bestLudo, LudoScreen.fontNormal, Color.WHITE,
						0.3f * LudoScreen.designWidth, 0.6f * LudoScreen.designHeight, unitSize * 0.1f, unitSize * 0.1f, true,
						Touchable.disabled, false, 2);
				FontLoader.addLabel(overlayGroup, "" + LudoScreen.userWinsLudo, LudoScreen.fontNormal, Color.WHITE,
						0.7f * LudoScreen.designWidth, 0.6f * LudoScreen.designHeight, unitSize * 0.1f, unitSize * 0.1f, true,
						Touchable.disabled, false, 2);
			}

			else {
				// With several humans, name the winner by index. For 4 players with 2 humans,
				// index 3 gives "Cpu 2"; with a single CPU the number is dropped.
				FontLoader.addLabel(overlayGroup,
						((isHuman(index) ? "Player " + (index + 1)
								: ("Cpu " + (LudoScreen.unusedCounterC == 1 ? "" : (index - LudoScreen.unusedCounterB + 1))))
								+ " Is The Winner"),
						LudoScreen.fontMedium, Color.WHITE, 0.495f * LudoScreen.designWidth,
						0.75f * LudoScreen.designHeight, unitSize * 0.1f, unitSize * 0.1f, true, Touchable.disabled, false,
						2);

				FontLoader.addImage(overlayGroup, LudoScreen.assetFolder + "in1.png", 0.11f * LudoScreen.designWidth,
						0.695f * LudoScreen.designHeight, 0.78f * LudoScreen.designWidth, 0.005f * LudoScreen.designWidth,
						1, 1, true, Touchable.disabled, engine).setName("refdtry");
				// One row per rank, each 0.1 designWidth below the last; a rank no lane holds
				// leaves a gap.
				for (byte i = 1; i <= LudoScreen.unusedCounterA; i++) {
					for (byte j = 0; j < LudoScreen.unusedCounterA; j++) {
						if (players[j] != null && players[j].rank == i) {

							// Rows start at 0.67 of the height and step down a tenth of the width
							// per rank; with a 720-wide design, rank 3 sits 144 below rank 1.
							FontLoader.addLabel(overlayGroup, players[j].label + " is    " + ordinalLabel(i), LudoScreen.fontMedium,
									Color.WHITE, 0.495f * LudoScreen.designWidth,
									LudoScreen.designHeight * 0.67f - ((i - 1) * (LudoScreen.designWidth * 0.1f)),
									unitSize * 0.1f, unitSize * 0.1f, true, Touchable.disabled, false, 2);

						}
					}

				}
			}

			// Any named hit other than retry ends at the menu, so home and rate both go there;
			// rate first opens the store address from the session, when one is set.
			Actor homeButton = FontLoader.addButton(overlayGroup, LudoScreen.assetFolder + "btn1.png", 0.1f * LudoScreen.designWidth,
					0.4f * LudoScreen.designHeight, 0.2f * LudoScreen.designWidth, 0.09f * LudoScreen.designWidth, 1, true,
					Touchable.enabled, "home", engine);
			homeButton.setUserObject(FontLoader.addCaption(overlayGroup, "Home", LudoScreen.fontNormal, Color.WHITE,
					homeButton.getX() + homeButton.getWidth() * 0.335f, homeButton.getY() + homeButton.getHeight() * 0.33f, LudoScreen.designWidth * 0.05f, true,
					Touchable.disabled, false, 2, ""));

			Actor rateButton = FontLoader.addButton(overlayGroup, LudoScreen.assetFolder + "btn1.png", 0.4f * LudoScreen.designWidth,
					0.4f * LudoScreen.designHeight, 0.2f * LudoScreen.designWidth, 0.09f * LudoScreen.designWidth, 1, true,
					Touchable.enabled, "rate", engine);
			rateButton.setUserObject(FontLoader.addCaption(overlayGroup, "Rate", LudoScreen.fontNormal, Color.WHITE, rateButton.getX() + rateButton.getWidth() * 0.335f,
					rateButton.getY() + rateButton.getHeight() * 0.33f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false,
					2, ""));

			Actor retryButton = FontLoader.addButton(overlayGroup, LudoScreen.assetFolder + "btn1.png", 0.7f * LudoScreen.designWidth,
					0.4f * LudoScreen.designHeight, 0.2f * LudoScreen.designWidth, 0.09f * LudoScreen.designWidth, 1, true,
					Touchable.enabled, "retry", engine);
			retryButton.setUserObject(FontLoader.addCaption(overlayGroup, "Play", LudoScreen.fontNormal, Color.WHITE, retryButton.getX() + retryButton.getWidth() * 0.335f,
					retryButton.getY() + retryButton.getHeight() * 0.33f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false,
					2, ""));

			overlayGroup.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (pointer == 0) {
						final Actor e = overlayGroup.hit(x, y, true);
						if (e != null && e.getName() != null) {
							// Touch is turned off on the first named hit so one result tap cannot
							// start two screen changes.
							overlayGroup.setTouchable(Touchable.disabled);

							Container obj = (Container) e.getUserObject();
							if (obj != null) {
								obj.addAction(
										Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
							}

							// The branch runs after the 0.2s press pulse; overlayGroup stays
							// untouchable afterwards, since the screen is about to change.
							e.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f),
									Actions.run(new Runnable() {

										@Override
										public void run() {
											if (e.getName().equals("retry")) {
												// The board is cleared before the fade because the
												// new screen shares the static groups and players.
												clearBoard();
												stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
													@Override
													public void run() {
														// A fresh GameScreen gets the same stage and Board;
														// its show rebuilds the static groups that
														// clearBoard emptied.
														LudoScreen.instance.setScreen(new GameScreen(stage, engine));

													}

												}), Actions.fadeIn(0.5f)));
											} else {

												if (e.getName().equals("rate") && LudoScreen.instance.screenListener != null) {
													// The store link opens before the menu fade starts.
													Gdx.net.openURI(LudoScreen.instance.screenListener.getStoreUrl());
												}
												stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {

													@Override
													public void run() {
														LudoScreen.instance.setScreen(new MainMenuScreen(stage, engine));
														transitioning = false;
													}
												}), Actions.fadeIn(0.5f)));

											}
										}
									})));
						}
					}
					return false;
				}

			});

			overlayGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {

				@Override
				public void run() {
					// trans becomes visible only once the slide ends, and then the session is told
					// that the result is on screen.
					trans.setVisible(true);
					GameSession session = LudoScreen.instance.screenListener;
					if (session != null)
						session.onResultShown();
				}
			})));

		}

	}

	@Override
	public void pause() {

		paused = true;

	}

	@Override
	public void resume() {

		paused = false;
	}

	/**
	 * Sets the static instance and builds the groups before layoutBoard, which adds to them.
	 */
	@Override
	public void show() {

		instance = this;

		boardGroup = new Group();
		// boardGroup starts untouchable; changeTurn enables it at each human turn.
		boardGroup.setTouchable(Touchable.disabled);
		stage.addActor(boardGroup);

		playGroup = new Group();
		stage.addActor(playGroup);
		GameSession session = LudoScreen.instance.screenListener;
		if (session != null) {
			session.onScreenShown(false, true);
		}

		// Dice frames must be loaded before layoutBoard builds the DiceAnimation from them.
		diceFrames = new TextureRegion[6];

		for (int i = 0; i < 6; i++) {
			// Frames spr0 to spr5 load in order through this screen's Board, and that order is the
			// spin's frame order.
			diceFrames[i] = new TextureRegion(FontLoader.loadTexture(LudoScreen.assetFolder + "spr" + i + ".png", engine));
		}

		layoutBoard();

		// Built hidden (visible false); the Finish label copies that visibility.
		endButton = FontLoader.addButton(playGroup, LudoScreen.assetFolder + "btn1.png", 0.425f * LudoScreen.designWidth,
				0.935f * LudoScreen.designHeight, 0.15f * LudoScreen.designWidth, 0.09f * LudoScreen.designWidth, 1, false,
				Touchable.enabled, "end", engine);
		endButton.setUserObject(FontLoader.addCaption(playGroup, "Finish", LudoScreen.fontSmall, Color.WHITE,
				endButton.getX() + endButton.getWidth() * 0.335f, endButton.getY() + endButton.getHeight() * 0.33f,
				LudoScreen.designWidth * 0.05f, endButton.isVisible(), Touchable.disabled, false, 2, ""));

		Actor backButton = FontLoader.addButton(playGroup, LudoScreen.assetFolder + "btn1.png", 0.01f * LudoScreen.designWidth,
				0.935f * LudoScreen.designHeight, 0.15f * LudoScreen.designWidth, 0.09f * LudoScreen.designWidth, 1, true,
				Touchable.enabled, "back", engine);
		backButton.setUserObject(FontLoader.addCaption(playGroup, "Back", LudoScreen.fontSmall, Color.WHITE, backButton.getX() + backButton.getWidth() * 0.335f,
				backButton.getY() + backButton.getHeight() * 0.33f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

		// The arrows and captions in playGroup are touch-disabled, so only the named Back and
		// Finish buttons reach this dispatch.
		playGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				if (pointer == 0) {
					final Actor e = playGroup.hit(x, y, true);
					if (e != null && e.getName() != null) {
						// Touch goes off for the tap and comes back on right after the pulse is
						// queued, not when it ends, so the group takes new taps while the pulse
						// runs.
						playGroup.setTouchable(Touchable.disabled);
						if (LudoScreen.soundOff == false)
							LudoScreen.soundClick.play();

						Container obj = (Container) e.getUserObject();
						if (obj != null) {
							obj.addAction(
									Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));

						}

						e.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f),

								Actions.run(new Runnable() {

									@Override
									public void run() {
										if ("end".equalsIgnoreCase(e.getName())) {
											showResult();

										} else {
											if ("back".equalsIgnoreCase(e.getName())) {
												showExitDialog();
											}

										}

									}

								})));
						playGroup.setTouchable(Touchable.enabled);
					}
				}

				return false;
			}
		});

		// Keys go through the InputMultiplexer to this screen; catching the back key keeps it from closing
		// the app.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));

		Gdx.input.setCatchBackKey(true);

	}

	@Override
	public void resize(int width, int height) {
		// The viewport updates without centring; the camera is then placed at (360, 640), the
		// middle of a 720 by 1280 area.
		stage.getViewport().update(width, height);
		stage.getCamera().position.x = 360;
		stage.getCamera().position.y = 640;
		stage.getCamera().update();

	}

	/**
	 * Each group is removed and nulled. screenGroup is removed but kept, so a later call just
	 * clears it again.
	 */
	public void dispose() {

		// Group.clear drops the children, actions and listeners before the group leaves its stage.
		if (boardGroup != null) {
			boardGroup.clear();
			boardGroup.remove();
			boardGroup = null;
		}

		if (playGroup != null) {
			playGroup.clear();
			playGroup.remove();
			playGroup = null;
		}

		if (overlayGroup != null) {
			overlayGroup.clear();
			overlayGroup.remove();
			overlayGroup = null;
		}

		if (popupGroup != null) {
			popupGroup.clear();
			popupGroup.remove();
			popupGroup = null;
		}

		if (screenGroup != null) {
			screenGroup.clear();
			screenGroup.remove();

		}

	}

	@Override
	public void render(float delta) {
		// Each frame starts from opaque black.
		Gdx.gl.glClearColor(0f, 0f, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Actors and the engine advance only when not paused; both stages are still drawn so the
		// frame stays on screen.
		if (!paused) {

			LudoScreen.uiStage.act();

			stage.act();

			// update lets the Board advance any queued asset loads once per frame.
			engine.update();

		}
		// The background lives in screenGroup on uiStage, so uiStage must draw first to sit under
		// the board.
		LudoScreen.uiStage.draw();
		stage.draw();

	}

	@Override
	public boolean keyDown(int keycode) {

		// back key or escape
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {

			// transitioning is set before the dialog opens, so repeated back presses open it once.
			if (!transitioning) {
				// A second back press while the dialog is open does nothing, since popupGroup is
				// then non-null.
				if (popupGroup == null) {
					transitioning = true;
					showExitDialog();
				}

			}

		}
		// Returning false passes the key on to the stage, which comes next in the multiplexer.
		return false;

	}

}
