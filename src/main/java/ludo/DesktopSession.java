/*
 * Both callbacks write one line to standard output with their arguments, and getStoreUrl always
 * returns the same fixed string.
 */
package ludo;

/**
 * Stand-in for the phone platform's ad and store hooks: the desktop has neither, so the ad hooks
 * print what they were asked and the store address is a placeholder.
 */
public class DesktopSession implements GameSession {

	@Override
	public void onScreenShown(boolean first, boolean second) {
		System.out.println("ads: screen shown " + first + " " + second);
	}

	@Override
	public String getStoreUrl() {
		return "https://example.com/store";
	}

	@Override
	public void onResultShown() {
		System.out.println("ads: result shown");
	}
}
