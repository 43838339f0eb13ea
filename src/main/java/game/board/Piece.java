/*
 * Carries the state of one token and, for Ludo, its tap handling. A Ludo pawn is made with only
 * its home slot and lane; its Image in actor is attached later, and place gives that image a
 * listener that calls move. move stops every pawn's pulse, turns the lane's touch off and hands
 * the pawn to Lane.advancePiece, reading GameScreen's static diceValue. A Snakes & Ladders token
 * is itself an actor instead: it is added to its parent and draws its own texture.
 */
package game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import screen.GameScreen;

/**
 * A playing piece of either game. In Ludo it is a pawn of a Lane, drawn through its actor image.
 * In Snakes & Ladders it is the token itself, drawn on the board.
 */
public class Piece extends Actor {
	// Ludo pawn
	public Lane lane;
	public Group parent;
	public Image actor;
	public float targetX, targetY;
	/**
	 * The pawn's home slot, where it starts and where a capture sends it back.
	 */
	public float homeX, homeY;
	/**
	 * Index into the lane's path, -1 while the pawn is at home.
	 */
	public int step = -1;
	public int row = -1, column = -1;
	public boolean onBoard, finished;
	public float scale = 1f;

	// Snakes & Ladders token
	/**
	 * Board cell 0 to 99, -1 before the first move.
	 */
	public int position = -1;
	/**
	 * Finishing order, 0 for the winner, -1 until the token finishes.
	 */
	public int owner = -1;
	public String name;
	/**
	 * The last two dice values, oldest first.
	 */
	public int[] rolls = new int[2];
	private Texture texture;

	public Piece(float x, float y, byte id, Lane lane) {
		this.homeX = this.targetX = x;
		this.homeY = this.targetY = y;
		this.lane = lane;
	}

	/**
	 * Unlike the Ludo constructor, this one adds the Piece itself to parent and draws through
	 * draw, so the actor field stays null.
	 */
	public Piece(Group parent, Texture texture, byte index, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable) {
		this.texture = texture;
		setBounds(x, y, width, height);
		setScale(scale);
		setVisible(visible);
		setTouchable(touchable);
		parent.addActor(this);
	}

	/**
	 * Runs once Lane has made the actor at the home slot. A tap moves the pawn when it is one the
	 * player may move now, which pickPiece marks with a pulse; any other tap does nothing.
	 */
	public void place() {
		actor.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				int turn = GameScreen.currentTurn;
				// Four tests: first pointer only, the pawn belongs to the lane whose turn it is,
				// that seat is human, and the actor has an action, which for a waiting pawn is the
				// pulse that pickPiece added.
				if (pointer == 0 && lane == GameScreen.players[turn] && GameScreen.isHuman(turn) && actor.hasActions()) {
					move();
				}
				return false;
			}
		});
	}

	/**
	 * Moves the pawn by GameScreen.diceValue cells. A pawn at home enters the first cell of its
	 * path instead.
	 */
	public void move() {
		for (Piece pawn : lane.cells) {
			// Every pawn of the lane loses its pulse and returns to its base scale, not only this
			// one, so the pawns that were not chosen stop signalling that they can move.
			pawn.actor.clearActions();
			pawn.actor.setScale(pawn.scale);
		}
		lane.setCellsTouchable(Touchable.disabled);
		if (!onBoard) {
			onBoard = true;
			lane.activeCount = lane.activeCount + 1;
			lane.advancePiece(this, lane.path, 0);
		} else {
			// The pawns left behind on this cell are laid out again without this one.
			lane.stackPieces(this, false);
			lane.advancePiece(this, lane.path, GameScreen.diceValue - 1);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// Draws the whole texture with the actor's origin, scale and rotation, tinted by its color
		// times parentAlpha, and unflipped.
		batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(), 0, 0,
				texture.getWidth(), texture.getHeight(), false, false);
	}
}
