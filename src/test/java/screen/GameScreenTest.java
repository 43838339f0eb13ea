/*
 * Tests the ludo GameScreen, mostly by arranging pawns directly and calling the screen's methods.
 * match() comes in from the menu with one person and one cpu. put() places a pawn on its lane's
 * path and keeps its row, column, drawn place and the lane's activeCount in step. stepOf() turns a
 * square on one lane's path into a step on another lane's path, so pawns of two seats can be put
 * on the same square. Much of the state is static on GameScreen (players, currentTurn, diceValue,
 * reachable, boardGroup), and tests set it after match().
 */
package screen;

import static ludo.Harness.dice;
import static ludo.Harness.press;
import static ludo.Harness.run;
import static ludo.Harness.runUntil;
import static ludo.Harness.start;
import static ludo.Harness.tap;
import static ludo.Harness.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;


import game.board.Lane;
import game.board.Piece;
import game.board.TrackCell;
import ludo.Harness;
import ludo.LudoScreen;

public class GameScreenTest {

	/**
	 * The menu's LUDO with one person and one cpu: seats 0 and 2, the person at seat 0 to play.
	 */
	private static LudoScreen match() {
		LudoScreen game = start();
		press(game, "ludo");
		press(game, "u1");
		press(game, "s2");
		return game;
	}

	private static GameScreen play(LudoScreen game) {
		return (GameScreen) game.getScreen();
	}

	/**
	 * Puts the pawn on its lane's path at the given step.
	 */
	private static void put(Piece pawn, int step) {
		// The step indexes the lane's own path; step -1 is used for a pawn at home.
		TrackCell cell = pawn.lane.path.get(step);
		pawn.onBoard = true;
		pawn.step = step;
		pawn.row = cell.row;
		pawn.column = cell.column;
		// x is counted in units from humanBoundary and y down from boardTop, one unit past the
		// row, so the pawn's lower-left corner sits in the cell.
		pawn.actor.setPosition(GameScreen.humanBoundary + GameScreen.unitSize * cell.column, GameScreen.boardTop - GameScreen.unitSize * cell.row - GameScreen.unitSize);
		// Each call adds one to activeCount, which is why a test that puts pawns already finished
		// sets the count back itself.
		pawn.lane.activeCount++;
	}

	/**
	 * The step at which the lane's path passes the cell.
	 */
	private static int stepOf(Lane lane, TrackCell cell) {
		for (int step = 0; step < lane.path.size(); step++) {
			// Cells are matched by row and column rather than by object.
			if (lane.path.get(step).row == cell.row && lane.path.get(step).column == cell.column) return step;
		}
		throw new AssertionError("not on the path");
	}

	@Test
	public void aMatchIsPlayedToItsResult() {
		LudoScreen game = match();
		GameScreen play = play(game);
		assertEquals(2, GameScreen.players.length);
		assertEquals("You", GameScreen.players[0].label);
		assertEquals("Cpu", GameScreen.players[1].label);
		// A fixed seed makes the whole match the same on each run.
		LudoScreen.random = new Random(3);

		for (int frame = 0; frame < 30 * 60 * 30 && play.overlayGroup == null; frame++) {
			// The loop taps only on seat 0's turn, on every third frame: the dice when it and the
			// board take touches, otherwise the first touchable, unfinished pawn that still has
			// actions running.
			if (GameScreen.currentTurn == 0 && frame % 3 == 0) {
				if (play.diceImage.isTouchable() && GameScreen.boardGroup.isTouchable()) {
					tap(play.diceImage);
				} else {
					for (Piece pawn : GameScreen.players[0].cells) {
						if (pawn.actor.isTouchable() && pawn.actor.hasActions() && !pawn.finished) {
							tap(pawn.actor);
							break;
						}
					}
				}
			}
			game.render();
		}
		assertNotNull(play.overlayGroup);
		run(game, 1);
		// Rank 1 marks the winner.
		boolean won = GameScreen.players[0].rank == 1;
		assertTrue(texts(game).contains(won ? "You Are The Winner" : "Cpu Is The Winner"));
		assertEquals(1, LudoScreen.bestLudo);
		assertEquals(won ? 1 : 0, LudoScreen.userWinsLudo);

		press(game, "retry");
		assertTrue(game.getScreen() instanceof GameScreen);
		assertTrue(game.getScreen() != play);
		assertEquals(2, GameScreen.players.length);
		// After Retry the new screen's pawns are back at step -1, at home.
		assertEquals(-1, GameScreen.players[0].cells[0].step);
	}

	@Test
	public void pickPieceTakesACaptureThenASixFromHomeThenTheFurthest() {
		LudoScreen game = match();
		GameScreen play = play(game);
		Lane you = GameScreen.players[0], cpu = GameScreen.players[1];
		put(you.cells[1], 10);
		put(you.cells[2], 20);
		put(you.cells[3], 54);

		GameScreen.diceValue = 6;
		// With 6 rolled and a pawn still at home, bringing it out is chosen over pawns at 10, 20
		// and 54.
		assertSame(you.cells[0], play.pickPiece(you));
		// The cpu pawn now stands on the square of your step 16, which the pawn at 10 reaches with
		// the 6, so the capture wins.
		put(cpu.cells[0], stepOf(cpu, you.path.get(16)));
		assertSame(you.cells[1], play.pickPiece(you));
		GameScreen.diceValue = 3;
		// The pawn on 54 is furthest, but 3 would pass the last cell, 56.
		assertSame(you.cells[2], play.pickPiece(you));
		// pickPiece fills reachable: 54 plus 3 is 57, past 56, so pawn 3 is marked as unable to
		// move.
		assertFalse(GameScreen.reachable[3]);
	}

	@Test
	public void aSeatWithNoPawnOutIsGivenASix() {
		LudoScreen game = match();
		GameScreen play = play(game);
		// With no pawn out, a rolled 1 is turned into a 6.
		LudoScreen.random = dice(1);
		play.rollDice();
		run(game, 0.5f);
		assertEquals(6, GameScreen.diceValue);
		run(game, 0.5f);
		// lastRolls keeps the last two rolls, the newest at index 1.
		assertArrayEquals(new int[] { 0, 6 }, GameScreen.players[0].lastRolls);
	}

	@Test
	public void theBoardMovesAgainAfterPauseAndResume() {
		LudoScreen game = match();
		game.pause();
		game.resume();
		LudoScreen.random = dice(1);
		play(game).rollDice();
		run(game, 1);
		assertEquals(6, GameScreen.players[0].lastRolls[1]);
	}

	@Test
	public void aSixInTheLastTwoRollsIsNotForced() {
		LudoScreen game = match();
		// A six already in the last two rolls turns off the forced six, so the rolled 1 stands.
		GameScreen.players[0].lastRolls[1] = 6;
		LudoScreen.random = dice(1);
		play(game).rollDice();
		run(game, 0.5f);
		assertEquals(1, GameScreen.diceValue);
	}

	@Test
	public void twoSixesAreNotFollowedByAThird() {
		LudoScreen game = match();
		// A pawn out means no six is forced, and after two sixes the fixed dice give 5 instead of
		// a third six.
		put(GameScreen.players[0].cells[0], 5);
		GameScreen.players[0].lastRolls[0] = 6;
		GameScreen.players[0].lastRolls[1] = 6;
		LudoScreen.random = dice(6);
		play(game).rollDice();
		run(game, 0.5f);
		assertEquals(5, GameScreen.diceValue);
	}

	@Test
	public void onlyAPawnThatMayMoveTakesATap() {
		LudoScreen game = match();
		GameScreen play = play(game);
		Lane you = GameScreen.players[0];
		put(you.cells[1], 54);
		put(you.cells[2], 10);
		LudoScreen.random = dice(6);
		// Before any roll a tap on a home pawn moves nothing.
		tap(you.cells[0].actor);
		run(game, 0.5f);
		assertEquals(-1, you.cells[0].step);

		tap(play.diceImage);
		run(game, 1.2f);
		// 54 plus 6 is 60, past 56, so this tap is ignored and the pawn at 10 is not moved in its
		// place.
		tap(you.cells[1].actor);
		run(game, 0.5f);
		assertEquals(54, you.cells[1].step);
		assertEquals(10, you.cells[2].step);
		tap(you.cells[0].actor);
		// A row of 0 or more marks the pawn as placed on the board.
		runUntil(game, () -> you.cells[0].row >= 0, 1);
		assertEquals(0, you.cells[0].step);
		assertTrue(you.cells[0].onBoard);
		// Two pawns were put by hand and the third came out with the 6.
		assertEquals(3, you.activeCount);
	}

	@Test
	public void aCaptureSendsThePawnHomeAndPlaysAgain() {
		LudoScreen game = match();
		Lane you = GameScreen.players[0], cpu = GameScreen.players[1];
		put(you.cells[1], 10);
		Piece enemy = cpu.cells[2];
		put(enemy, stepOf(cpu, you.path.get(14)));
		// move() uses the static diceValue, so setting it here stands in for a roll.
		GameScreen.diceValue = 4;

		you.cells[1].move();
		runUntil(game, () -> enemy.step == -1 && !enemy.actor.hasActions(), 8);
		assertEquals(14, you.cells[1].step);
		assertFalse(enemy.onBoard);
		assertEquals(-1, enemy.row);
		// The one captured pawn was the cpu's only pawn out, so its count drops from 1 to 0.
		assertEquals(0, cpu.activeCount);
		assertEquals(GameScreen.humanBoundary + enemy.homeX, enemy.actor.getX(), 0.01f);
		assertEquals(enemy.homeY, enemy.actor.getY(), 0.01f);
		// The turn stays with seat 0 after a capture.
		assertEquals(0, GameScreen.currentTurn);
	}

	@Test
	public void aPawnOnASafeCellIsNotCapturedAndBothShareTheCell() {
		LudoScreen game = match();
		Lane you = GameScreen.players[0], cpu = GameScreen.players[1];
		Piece enemy = cpu.cells[0];
		put(enemy, 8);
		// Step 8 of the cpu's path is a safe cell, and you are placed two steps before it, so a 2
		// lands you there.
		int target = stepOf(you, cpu.path.get(8));
		put(you.cells[0], target - 2);
		GameScreen.diceValue = 2;

		you.cells[0].move();
		runUntil(game, () -> you.cells[0].step == target && !you.cells[0].actor.hasActions(), 3);
		assertEquals(8, enemy.step);
		assertTrue(enemy.onBoard);
		// Both pawns shrink to 0.8 and are drawn at different x, sharing the cell.
		assertEquals(0.8f, enemy.actor.getScaleX(), 0.001f);
		assertEquals(0.8f, you.cells[0].actor.getScaleX(), 0.001f);
		assertTrue(enemy.actor.getX() != you.cells[0].actor.getX());
	}

	@Test
	public void theFourthPawnHomeClosesTheSeatWithItsRank() {
		LudoScreen game = match();
		GameScreen play = play(game);
		Lane you = GameScreen.players[0];
		for (int i = 0; i < 3; i++) {
			put(you.cells[i], 56);
			you.cells[i].finished = true;
		}
		you.finishedCount = 3;
		you.activeCount = 0;
		// 50 plus 6 reaches 56, the last step, bringing the fourth pawn home.
		put(you.cells[3], 50);
		GameScreen.diceValue = 6;

		you.cells[3].move();
		runUntil(game, () -> play.overlayGroup != null, 3);
		assertTrue(you.cells[3].finished);
		assertTrue(you.closed);
		assertEquals(1, you.rank);
		run(game, 1);
		assertTrue(texts(game).contains("1st"));
		assertTrue(texts(game).contains("You Are The Winner"));
		assertEquals(1, LudoScreen.userWinsLudo);
	}

	@Test
	public void aTurnThatEndsBehindTheEndDialogGoesOnWhenItCloses() {
		LudoScreen game = match();
		GameScreen play = play(game);
		put(GameScreen.players[0].cells[0], 10);
		LudoScreen.random = dice(1);
		tap(play.diceImage);
		// Escape comes in the same frame as the dice tap, so the end dialog opens while the roll
		// goes on.
		play.keyDown(Keys.ESCAPE);
		run(game, 2);
		// The move still finishes, 10 plus 1 to 11, but the turn does not pass while the dialog is
		// open.
		assertEquals(11, GameScreen.players[0].cells[0].step);
		assertEquals(0, GameScreen.currentTurn);

		press(game, "no");
		// Closing the dialog with No hands the turn to the cpu.
		assertEquals(1, GameScreen.currentTurn);
	}

	@Test
	public void backOpensTheEndDialog() {
		LudoScreen game = match();
		GameScreen play = play(game);
		// The screen's popup group is what it shows as its end dialog.
		Harness.checkEndDialog(game, () -> play.popupGroup);
	}
}
