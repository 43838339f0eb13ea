/*
 * Extends the libGDX AssetManager with one query, exists, which asks the manager's own file
 * resolver whether a path resolves to a file.
 */
package assets;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Loads and keeps the textures of every screen. LudoScreen creates it once and hands it to each
 * screen.
 */
public class Board extends AssetManager {

	/**
	 * True when the file is there to load.
	 */
	public boolean exists(String fileName) {
		return getFileHandleResolver().resolve(fileName).exists();
	}
}
