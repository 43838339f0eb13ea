/*
 * GameScreen reaches an implementation through LudoScreen.instance.screenListener and tests it for
 * null before each call.
 */
package ludo;

/**
 * The platform's hooks that LudoScreen calls: the ads that go with each screen and the result
 * dialog, and the address of the game's store page.
 */
public interface GameSession {

	void onScreenShown(boolean first, boolean second);

	String getStoreUrl();

	void onResultShown();
}
