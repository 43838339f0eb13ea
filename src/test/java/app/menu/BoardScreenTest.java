/*
 * Drives snakes-and-ladders matches through the Harness, starting each one from the menu with one
 * person and one cpu. Tests then either play whole turns by tapping the dice or place tokens
 * directly and call the board's movement code. put() sets a token's cell fields and its drawn
 * place together, and settle() renders until the token's move animation has ended. Tests that need
 * known rolls replace the shared LudoScreen.random with seeded or fixed dice before the roll,
 * since the game draws every roll from that field.
 */
package app.menu;

import static ludo.Harness.dice;
import static ludo.Harness.find;
import static ludo.Harness.press;
import static ludo.Harness.run;
import static ludo.Harness.runUntil;
import static ludo.Harness.start;
import static ludo.Harness.tap;
import static ludo.Harness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.board.Piece;
import ludo.Harness;
import ludo.LudoScreen;

public class BoardScreenTest {

	/**
	 * The menu's SNAKE & LADDERS with one person and one cpu; the person plays first.
	 */
	private static LudoScreen match() {
		LudoScreen game = start();
		press(game, "snake &");
		press(game, "u1");
		press(game, "s2");
		return game;
	}

	private static BoardScreen board(LudoScreen game) {
		return (BoardScreen) game.getScreen();
	}

	/**
	 * The tokens in the order of the players.
	 */
	private static List<Piece> tokens(LudoScreen game) {
		List<Piece> tokens = new ArrayList<>();
		// Only Piece children are kept, so other actors in the board group are skipped; the list
		// follows child order, which the first test checks puts You before Cpu.
		for (Actor actor : board(game).boardGroup.getChildren()) {
			if (actor instanceof Piece) tokens.add((Piece) actor);
		}
		return tokens;
	}

	private static void put(BoardScreen board, Piece token, int position) {
		token.position = position;
		// Rows hold ten cells, and odd rows run right to left: position 23 gives row 2 and, with
		// the row even, column 3; position 15 gives row 1 and column 9 - 5 = 4.
		token.row = position / 10;
		token.column = token.row % 2 == 0 ? position % 10 : 9 - position % 10;
		// computePosition writes into the shared slotPosition array, so its two values are copied
		// straight away, before another call overwrites them.
		board.computePosition(position);
		// Setting the place directly moves the token without an animation, so its fields and its
		// drawn place agree at once.
		token.setPosition(board.slotPosition[0], board.slotPosition[1]);
	}

	/**
	 * Waits until the token has stopped on a cell.
	 */
	private static void settle(LudoScreen game, Piece token) {
		// runUntil checks its condition before rendering any frame, so these few frames first give
		// a move time to add its actions; otherwise the wait could pass at once.
		run(game, 0.1f);
		runUntil(game, () -> !token.hasActions(), 10);
	}

	@Test
	public void aMatchIsPlayedToItsResult() {
		LudoScreen game = match();
		BoardScreen board = board(game);
		List<Piece> tokens = tokens(game);
		assertEquals("You", tokens.get(0).name);
		assertEquals("Cpu", tokens.get(1).name);
		// A fixed seed makes every roll, and so the whole match, the same on each run.
		LudoScreen.random = new Random(5);

		Actor dice = find(game, "animation");
		// The frame cap is thirty minutes at 30 frames a second, and the loop also stops as soon
		// as the result group exists.
		for (int frame = 0; frame < 30 * 60 * 30 && board.resultGroup == null; frame++) {
			// Taps are sent only while both the dice and the board group take touches, and only on
			// every third frame.
			if (frame % 3 == 0 && dice.isTouchable() && board.boardGroup.isTouchable()) tap(dice);
			game.render();
		}
		assertNotNull(board.resultGroup);
		run(game, 1);
		// The test takes owner 0 on the person's token to mean the person won.
		boolean won = tokens.get(0).owner == 0;
		assertTrue(texts(game).contains(won ? "YOU  WIN THE MATCH" : "CPU  WIN THE MATCH"));
		// bestSnake counts a finished match whichever side won, while userWinsSnake counts only
		// the person's wins.
		assertEquals(1, LudoScreen.bestSnake);
		assertEquals(won ? 1 : 0, LudoScreen.userWinsSnake);

		press(game, "rate");
		verify(Gdx.net).openURI(Harness.STORE);
		// A quick second tap on Play starts no second match.
		clearInvocations(Harness.session);
		// This tap has no frame rendered before the press's own tap, so the two act as one quick
		// double tap.
		tap(find(game, "retry"));
		press(game, "retry");
		verify(Harness.session, times(1)).onScreenShown(false, true);
		assertTrue(game.getScreen() instanceof BoardScreen);
		// Retry builds a new BoardScreen rather than resetting the old one.
		assertTrue(game.getScreen() != board);
		press(game, "back");
		press(game, "yes");
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void rowsRunInAlternateDirections() {
		BoardScreen board = board(match());
		// From 23 the row is 2 and the column 3, so x is 3.1 cells from the left edge and y is 2
		// cells from boardTop.
		board.computePosition(23);
		assertEquals(board.boardLeft + 3.1f * board.cellSize, board.slotPosition[0], 0.01f);
		assertEquals(board.boardTop + 2 * board.cellSize, board.slotPosition[1], 0.01f);
		// From 15 the row is 1, which runs right to left, so the column is 4: x is 4.1 cells from
		// the left edge and y one cell from boardTop.
		board.computePosition(15);
		assertEquals(board.boardLeft + 4.1f * board.cellSize, board.slotPosition[0], 0.01f);
		assertEquals(board.boardTop + board.cellSize, board.slotPosition[1], 0.01f);
	}

	@Test
	public void aLadderClimbsAndASnakeSlidesDown() {
		LudoScreen game = match();
		BoardScreen board = board(game);
		Piece you = tokens(game).get(0);
		put(board, you, 1);

		// Two from 1 lands on 3, the foot of the ladder that ends on 15.
		board.movePiece(you, 2);
		settle(game, you);
		assertEquals(15, you.position);
		board.computePosition(15);
		// The drawn place matches cell 15, so the token is shown at the top of the ladder and not
		// on 3.
		assertEquals(board.slotPosition[0], you.getX(), 0.01f);
		assertEquals(board.slotPosition[1], you.getY(), 0.01f);

		// Six from 15 lands on 21, and the snake there leads back to 1, in row 0 and column 1.
		board.movePiece(you, 6);
		settle(game, you);
		assertEquals(1, you.position);
		assertEquals(0, you.row);
		assertEquals(1, you.column);
	}

	@Test
	public void tokensOnOneCellShrinkSideBySide() {
		LudoScreen game = match();
		BoardScreen board = board(game);
		Piece you = tokens(game).get(0), cpu = tokens(game).get(1);
		put(board, cpu, 5);
		put(board, you, 2);

		// Three from 2 lands on 5, the cell the cpu already holds.
		board.movePiece(you, 3);
		settle(game, you);
		// Both tokens shrink to 0.6 and keep one y but stand more than 0.3 of a cell apart, so
		// they are drawn side by side.
		assertEquals(0.6f, you.getScaleX(), 0.001f);
		assertEquals(0.6f, cpu.getScaleX(), 0.001f);
		assertEquals(you.getY(), cpu.getY(), 0.01f);
		assertTrue(Math.abs(you.getX() - cpu.getX()) > board.cellSize * 0.3f);
	}

	@Test
	public void aRollPastTheLastCellIsLost() {
		LudoScreen game = match();
		List<Piece> tokens = tokens(game);
		put(board(game), tokens.get(0), 96);
		// The fixed dice roll 4 for every turn, the cpu's turn included.
		LudoScreen.random = dice(4);

		tap(find(game, "animation"));
		run(game, 5);
		// 96 plus 4 is 100, past cell 99, which the winning test reaches with 97 plus 2, so the
		// token stays where it was.
		assertEquals(96, tokens.get(0).position);
		// The turn went on to the cpu, which rolled its 4 and climbed the ladder from 3.
		assertEquals(15, tokens.get(1).position);
	}

	@Test
	public void twoSixesAreNotFollowedByAThird() {
		LudoScreen game = match();
		Piece you = tokens(game).get(0);
		put(board(game), you, 10);
		you.rolls[0] = 6;
		you.rolls[1] = 6;
		// The fixed dice give the highest face the bound allows; after two sixes the token moves
		// 5, from 10 to 15, and not 6.
		LudoScreen.random = dice(6);

		tap(find(game, "animation"));
		// These frames let the dice finish rolling before settle waits on the token's move.
		run(game, 0.7f);
		settle(game, you);
		assertEquals(15, you.position);
	}

	@Test
	public void reachingTheLastCellWinsAndCounts() {
		LudoScreen game = match();
		BoardScreen board = board(game);
		Piece you = tokens(game).get(0);
		put(board, you, 97);
		// 97 plus 2 is 99, the last cell.
		LudoScreen.random = dice(2);

		tap(find(game, "animation"));
		runUntil(game, () -> board.resultGroup != null, 3);
		assertTrue(you.finished);
		assertEquals(0, you.owner);
		run(game, 1);
		assertTrue(texts(game).contains("1st"));
		assertTrue(texts(game).contains("YOU  WIN THE MATCH"));
		assertEquals(1, LudoScreen.bestSnake);
		assertEquals(1, LudoScreen.userWinsSnake);
	}

	@Test
	public void backOpensTheEndDialog() {
		LudoScreen game = match();
		BoardScreen board = board(game);
		// The board's settings group is what this screen shows as its end dialog.
		Harness.checkEndDialog(game, () -> board.settingsGroup);
	}
}
