/*
 * Checks the main menu: settings loaded at start, the sound toggle and whether it is kept, the
 * exit dialog, and the player pickers that open the ludo or snakes-and-ladders screens. Each test
 * acts only through taps, key events and rendered frames. Results are read from LudoScreen's
 * static fields, the stage's actors and the mocks that Harness installs. Two taps with no frame
 * between them stand for a fast double tap, and the tests expect such taps to open only one dialog
 * or one game.
 */
package app.menu;

import static ludo.Harness.find;
import static ludo.Harness.press;
import static ludo.Harness.run;
import static ludo.Harness.start;
import static ludo.Harness.tap;
import static ludo.Harness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;

import ludo.Harness;
import ludo.LudoScreen;
import screen.GameScreen;

public class MainMenuScreenTest {

	@Test
	public void startShowsTheMenuWithTheSavedSettings() {
		Preferences saved = Gdx.app.getPreferences("msludo");
		// The preferences are written before open(), which unlike start() keeps them, so the new
		// game loads these values.
		saved.clear();
		saved.putInteger("bludo", 7);
		saved.putInteger("userwinsnake", 3);
		LudoScreen game = Harness.open();

		assertTrue(game.getScreen() instanceof MainMenuScreen);
		// texts() lists only visible labels, in stage order, and the button actors are then found
		// by their actor names, which differ from the label texts.
		assertEquals(List.of("LUDO", "SNAKE &", "LADDERS", "SOUND", "EXIT"), texts(game));
		for (String button : new String[] { "ludo", "snake &", "son", "exit" }) {
			assertTrue(button, find(game, button).isVisible());
		}
		assertEquals(7, LudoScreen.bestLudo);
		assertEquals(3, LudoScreen.userWinsSnake);
	}

	@Test
	public void soundMutesAndIsKeptForTheNextStart() {
		LudoScreen game = start();
		// The click sound is replaced by a mock so that its play calls can be counted.
		Sound click = LudoScreen.soundClick = mock(Sound.class);

		press(game, "son");
		Actor sound = find(game, "soff");
		assertTrue(LudoScreen.soundOff);
		assertEquals(Color.DARK_GRAY, sound.getColor());
		// The dimmed colour is also applied to the actor inside the Container held as the button's
		// user object.
		assertEquals(Color.DARK_GRAY, ((Container<?>) sound.getUserObject()).getActor().getColor());
		verify(click).play();

		clearInvocations(click);
		press(game, "soff");
		// Turning the sound back on through soff plays no click, so the click plays only on the
		// earlier press.
		verify(click, never()).play();
		assertFalse(LudoScreen.soundOff);
		assertEquals(Color.WHITE, find(game, "son").getColor());

		press(game, "son");
		// pause() stores the setting, and a fresh HeadlessPreferences reads it from the
		// preferences file rather than through the running app.
		game.pause();
		assertTrue(new HeadlessPreferences("msludo", ".prefs/").getBoolean("sound"));
		// open() keeps the stored preferences, so the next start shows the soff button in place of
		// son.
		LudoScreen next = Harness.open();
		assertNotNull(find(next, "soff"));
		assertNull(find(next, "son"));
	}

	@Test
	public void exitDialogRatesClosesAndQuits() {
		LudoScreen game = start();
		MainMenuScreen menu = (MainMenuScreen) game.getScreen();

		press(game, "exit");
		assertTrue(texts(game).contains("Do you want to exit ?"));
		// Rate in the exit dialog opens the store address and also closes the dialog, giving the
		// menu group back its touches and unlocking input.
		press(game, "rate");
		verify(Gdx.net).openURI(Harness.STORE);
		assertNull(menu.exitPanel);
		assertEquals(Touchable.childrenOnly, menu.menuGroup.getTouchable());
		assertFalse(menu.inputLocked);

		// Key events are sent straight to the screen's keyDown rather than through the stage.
		menu.keyDown(Keys.ESCAPE);
		run(game, 1);
		assertNotNull(menu.exitPanel);
		press(game, "no");
		assertNull(menu.exitPanel);
		assertFalse(menu.inputLocked);

		// With no screen listener, Rate still closes the dialog.
		game.screenListener = null;
		press(game, "exit");
		press(game, "rate");
		assertNull(menu.exitPanel);

		// BACK opens the dialog too, and only Yes calls exit; after Yes the stage root has faded
		// to fully transparent.
		menu.keyDown(Keys.BACK);
		run(game, 1);
		verify(Gdx.app, never()).exit();
		press(game, "yes");
		verify(Gdx.app).exit();
		assertEquals(0, menu.stage.getRoot().getColor().a, 0.001f);
	}

	@Test
	public void pickingPlayersStartsTheGameWithTheCounts() {
		LudoScreen game = start();
		press(game, "ludo");
		assertNotNull(find(game, "u4"));
		// With two people, the cpu choices offered are s1 to s3.
		press(game, "u2");
		assertEquals(List.of("s1", "s2", "s3"), choices(game));
		// A quick second tap on a choice starts no second game.
		clearInvocations(Harness.session);
		// The bare tap and the press's tap come with no frame between them, so together they act
		// as a double tap, yet the session sees only one screen shown.
		tap(find(game, "s2"));
		press(game, "s2");
		verify(Harness.session, times(1)).onScreenShown(false, true);

		assertTrue(game.getScreen() instanceof GameScreen);
		// Two people with s2 leave these three counters at 3, 2 and 1.
		assertEquals(3, LudoScreen.unusedCounterA);
		assertEquals(2, LudoScreen.unusedCounterB);
		assertEquals(1, LudoScreen.unusedCounterC);
	}

	@Test
	public void fourPeopleStartSnakesAndLaddersWithNoCpu() {
		LudoScreen game = start();
		press(game, "snake &");
		// Four people open the board straight away, with no cpu choice in between.
		press(game, "u4");

		assertTrue(game.getScreen() instanceof BoardScreen);
		assertEquals(4, LudoScreen.unusedCounterA);
		assertEquals(0, LudoScreen.unusedCounterC);
	}

	@Test
	public void cpuChoicesKeepTwoToFourPlayers() {
		// Row people - 1 lists the s buttons expected for that many people, in the s1 to s4 order
		// that choices() returns.
		String[][] offered = { { "s2", "s3", "s4" }, { "s1", "s2", "s3" }, { "s1", "s2" } };
		for (int people = 1; people <= 3; people++) {
			LudoScreen game = start();
			press(game, "snake &");
			press(game, "u" + people);
			assertEquals(List.of(offered[people - 1]), choices(game));
		}
	}

	@Test
	public void closeAndEscapeWhileADialogIsOpen() {
		LudoScreen game = start();
		MainMenuScreen menu = (MainMenuScreen) game.getScreen();
		// Escape and a second button during the press pulse open no other dialog.
		tap(find(game, "ludo"));
		tap(find(game, "exit"));
		menu.keyDown(Keys.ESCAPE);
		run(game, 1);
		assertNull(menu.exitPanel);
		assertNotNull(menu.playerPanel);

		// Escape while the player panel is open still opens no exit dialog.
		menu.keyDown(Keys.ESCAPE);
		run(game, 1);
		assertNull(menu.exitPanel);

		// Closing the player panel unlocks input, so Exit works again.
		press(game, "close");
		assertNull(menu.playerPanel);
		assertFalse(menu.inputLocked);
		assertEquals(Touchable.childrenOnly, menu.menuGroup.getTouchable());
		press(game, "exit");
		assertNotNull(menu.exitPanel);
	}

	/**
	 * Looks up the buttons s1 to s4 by name and returns the ones on the stage, in that order.
	 */
	private static List<String> choices(LudoScreen game) {
		List<String> names = new ArrayList<>();
		for (int i = 1; i <= 4; i++) {
			if (find(game, "s" + i) != null) names.add("s" + i);
		}
		return names;
	}
}
