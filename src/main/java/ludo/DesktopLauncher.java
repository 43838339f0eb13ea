/*
 * Builds an LWJGL3 window configuration and runs LudoScreen with a DesktopSession as its platform
 * hooks.
 */
package ludo;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window, the 720 x 1280 design at half size.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Ludo");
		// The cast comes before the division, so the halving is integer division; a design width
		// of 720 gives 360.
		config.setWindowedMode((int) LudoScreen.designWidth / 2, (int) LudoScreen.designHeight / 2);
		new Lwjgl3Application(new LudoScreen(new DesktopSession()), config);
	}
}
