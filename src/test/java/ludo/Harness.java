/*
 * Starts one headless libGDX application for the whole test run in the static block, with GL, the
 * network and the GameSession mocked and the screen size and frame time fixed. The helpers start
 * LudoScreen instances, render frames, tap actors at their centres, find actors by name and
 * collect the texts of visible labels. Time moves only when a helper calls render, and each frame
 * counts as 1/30 s, so run() renders seconds × 30 frames. start() and open() replace the last
 * game, hiding its screen first. dice() builds a Random with set faces, which tests put into
 * LudoScreen.random.
 */
package ludo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.menu.BoardScreen;
import app.menu.MainMenuScreen;
import screen.GameScreen;

/**
 * Runs the real LudoScreen headless: the headless backend with OpenGL mocked, a fixed frame time,
 * and taps sent to the stage at an actor's place.
 */
public class Harness {
	/**
	 * getStoreUrl on the session mock returns this value, and tests check that Gdx.net.openURI
	 * receives it.
	 */
	public static final String STORE = "https://store.test/ludo";
	/**
	 * These mocks are shared by every test: start() clears the calls recorded on net, and tests
	 * clear the session's calls themselves before they count them.
	 */
	public static final Net net = mock(Net.class);
	public static final GameSession session = mock(GameSession.class);
	/**
	 * The last game started, kept so that the next open() can hide its screen.
	 */
	private static LudoScreen current;

	static {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// No render loop of its own: the tests drive every frame.
		config.updatesPerSecond = -1;
		// A spy keeps the real headless application but lets tests check whether exit() was
		// called.
		Gdx.app = spy(new HeadlessApplication(new ApplicationAdapter() {
		}, config));
		Gdx.net = net;
		Gdx.graphics = new MockGraphics() {
			@Override
			public float getDeltaTime() {
				// This matches the 30 frames a second that run() and runUntil count with.
				return 1 / 30f;
			}

			@Override
			public int getWidth() {
				return 720;
			}

			@Override
			public int getHeight() {
				return 1280;
			}
		};
		// stubOnly records no calls, so none can be checked on GL; every answer comes from the
		// default answer below.
		Gdx.gl = Gdx.gl20 = mock(GL20.class, withSettings().stubOnly().defaultAnswer(invocation -> {
			String method = invocation.getMethod().getName();
			// Shader and program status queries write 1 into index 0 of the buffer, read as
			// success, while the counts of active attributes and uniforms get 0.
			if (method.equals("glGetShaderiv") || method.equals("glGetProgramiv")) {
				// Shaders compile and link, with no active attributes or uniforms to list.
				int name = invocation.getArgument(1);
				boolean listing = name == GL20.GL_ACTIVE_ATTRIBUTES || name == GL20.GL_ACTIVE_UNIFORMS;
				((IntBuffer) invocation.getArgument(2)).put(0, listing ? 0 : 1);
				return null;
			}
			// Any other int-returning GL call gets 1, except glGetError, which gets 0
			// (GL_NO_ERROR).
			if (invocation.getMethod().getReturnType() == int.class) return method.equals("glGetError") ? 0 : 1;
			return RETURNS_DEFAULTS.answer(invocation);
		}));
		when(session.getStoreUrl()).thenReturn(STORE);
	}

	/**
	 * A new start with empty Preferences.
	 */
	public static LudoScreen start() {
		// Clearing recorded calls makes later checks on Gdx.app and net count only calls from this
		// test.
		clearInvocations(Gdx.app, net);
		Gdx.app.getPreferences("msludo").clear();
		return open();
	}

	/**
	 * A new start that keeps the Preferences.
	 */
	public static LudoScreen open() {
		if (current != null) {
			// The last start quits, as the program does, so its screen is hidden.
			current.setScreen(null);
		}
		LudoScreen game = current = new LudoScreen(session);
		// create() comes before resize(), and the size matches the mocked graphics.
		game.create();
		game.resize(720, 1280);
		return game;
	}

	public static void run(LudoScreen game, float seconds) {
		// The frame count is seconds × 30; 1.5 s, for example, renders 45 frames.
		for (int frame = 0; frame < seconds * 30; frame++) {
			game.render();
		}
	}

	/**
	 * Renders frames until the condition holds, for at most the given seconds.
	 */
	public static void runUntil(LudoScreen game, BooleanSupplier condition, float seconds) {
		// The condition is checked before each frame, so no frame is rendered if it already holds.
		for (int frame = 0; frame < seconds * 30 && !condition.getAsBoolean(); frame++) {
			game.render();
		}
		// Failing to meet the condition within the time limit ends the test with an
		// AssertionError.
		if (!condition.getAsBoolean()) throw new AssertionError("still waiting after " + seconds + " s");
	}

	/**
	 * Touches the stage at the actor's centre and lifts again.
	 */
	public static void tap(Actor actor) {
		Stage stage = actor.getStage();
		// The actor's centre is mapped from its own coordinates to stage coordinates and then to
		// screen coordinates, which Stage.touchDown and touchUp expect.
		Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		// Down and up go to the same point on pointer 0 with no frame between them.
		stage.touchDown((int) point.x, (int) point.y, 0, 0);
		stage.touchUp((int) point.x, (int) point.y, 0, 0);
	}

	/**
	 * Taps the actor of that name on the running screen's stage, then lets the screen go on for
	 * one and a half seconds.
	 */
	public static void press(LudoScreen game, String name) {
		Actor button = find(game, name);
		if (button == null) throw new AssertionError("no button " + name);
		tap(button);
		// The 1.5 s gives 45 frames for button animations and the screen changes they start.
		run(game, 1.5f);
	}

	public static <T extends Actor> T find(LudoScreen game, String name) {
		// findActor searches the whole tree under the root by name and gives null when no actor
		// has that name.
		return stage(game).getRoot().findActor(name);
	}

	public static Stage stage(LudoScreen game) {
		Screen shown = game.getScreen();
		if (shown instanceof MainMenuScreen) return ((MainMenuScreen) shown).stage;
		if (shown instanceof BoardScreen) return ((BoardScreen) shown).stage;
		// Any screen that is neither the menu nor the board is cast to GameScreen.
		return ((GameScreen) shown).stage;
	}

	/**
	 * The texts of the labels on the stage that are shown.
	 */
	public static List<String> texts(LudoScreen game) {
		List<String> texts = new ArrayList<>();
		collect(stage(game).getRoot(), texts);
		return texts;
	}

	private static void collect(Group group, List<String> texts) {
		for (Actor actor : group.getChildren()) {
			// A hidden actor is skipped with its whole subtree.
			if (!actor.isVisible()) continue;
			// Only the ends are trimmed, so inner spacing such as the double space in "YOU  WIN
			// THE MATCH" stays.
			if (actor instanceof Label) texts.add(((Label) actor).getText().toString().trim());
			if (actor instanceof Group) collect((Group) actor, texts);
		}
	}

	/**
	 * BACK or Escape during a match: the end dialog mutes, Not closes it and the match goes on,
	 * Yes goes to the menu.
	 */
	public static void checkEndDialog(LudoScreen game, Supplier<Group> dialog) {
		// The screen takes key events directly, so Escape and BACK reach it without the stage.
		InputProcessor screen = (InputProcessor) game.getScreen();
		screen.keyDown(Keys.ESCAPE);
		run(game, 1);
		assertTrue(texts(game).contains("End Current Progress ?"));
		press(game, "son");
		assertTrue(LudoScreen.soundOff);
		press(game, "no");
		assertNull(dialog.get());
		// After No, the same screen object is still shown, so the match was not restarted.
		assertSame(screen, game.getScreen());

		screen.keyDown(Keys.BACK);
		run(game, 1);
		// A quick second tap on Yes opens no second menu.
		clearInvocations(session);
		tap(find(game, "yes"));
		press(game, "yes");
		verify(session, times(1)).onScreenShown(false, true);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	/**
	 * Dice that roll the given faces in turn, whatever the bound asked for allows, so a face over
	 * the bound gives the highest allowed.
	 */
	public static Random dice(int... faces) {
		// Only nextInt(int) is overridden; any other Random method keeps its normal behaviour.
		return new Random() {
			int next;

			@Override
			public int nextInt(int bound) {
				// Faces are given from 1 and returned from 0 and cycle in turn: with faces {6},
				// bound 6 gives 5 and bound 5 gives 4, so the game sees a 5.
				return Math.min(faces[next++ % faces.length], bound) - 1;
			}
		};
	}
}
