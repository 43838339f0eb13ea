/*
 * Static helpers that make scene2d actors from font and texture files. Textures load through a
 * Board and block until ready, and every helper ends in place, which sets bounds, visibility and
 * touch mode and adds the actor to the group. The overloads chain: addButton names what addImage
 * builds, the tinted addImage and addUniformImage go through addButton, and addPlainImage and the
 * one-argument loadTexture use LudoScreen.instance.board, so that instance must exist first.
 */
package game.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import assets.Board;

import ludo.LudoScreen;

/**
 * Loads fonts and textures, and adds images and labels to a group with the given bounds,
 * visibility and touch mode.
 */
public class FontLoader {

	/**
	 * The font file is read from internal storage, and the scale is set on its font data, so it
	 * applies to every label that shares this BitmapFont.
	 */
	public static BitmapFont loadFont(String path, float scale) {
		BitmapFont font = new BitmapFont(Gdx.files.internal(path));
		font.getData().setScale(scale);
		return font;
	}

	public static Texture loadTexture(String path, Board board) {
		// The path is queued only when it is not already loaded, and finishLoadingAsset then
		// blocks until it is ready, so later calls for the same path get the already loaded
		// Texture without queueing it again.
		if (!board.isLoaded(path)) board.load(path, Texture.class);
		return board.finishLoadingAsset(path);
	}

	/**
	 * Loads through the Board of the running LudoScreen.
	 */
	public static Texture loadTexture(String path) {
		return loadTexture(path, LudoScreen.instance.board);
	}

	public static Image addImage(Group group, String path, float x, float y, float width, float height, float scaleX, float scaleY, boolean visible, Touchable touchable, Board board) {
		Image image = new Image(loadTexture(path, board));
		// Scale applies on top of the bounds that place sets; the origin stays at 0,0, so a scale
		// above 1 grows the image up and to the right.
		image.setScale(scaleX, scaleY);
		return place(group, image, x, y, width, height, visible, touchable);
	}

	public static Image addImage(Group group, String path, Color color, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, String name, Board board) {
		Image image = addButton(group, path, x, y, width, height, scale, visible, touchable, name, board);
		image.setColor(color);
		return image;
	}

	/**
	 * An image whose name tells the group's listener which button was pressed.
	 */
	public static Image addButton(Group group, String path, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, String name, Board board) {
		Image image = addImage(group, path, x, y, width, height, scale, scale, visible, touchable, board);
		image.setName(name);
		return image;
	}

	public static Image addUniformImage(Group group, String path, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, Board board) {
		// With a null name, the screens' group listeners skip this image, since they dispatch only
		// on hits that carry a name.
		return addButton(group, path, x, y, width, height, scale, visible, touchable, null, board);
	}

	public static Image addFlippedImage(Group group, String path, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, Board board, boolean flipX, boolean flipY) {
		// Only the new region is flipped, so the Texture itself is untouched and other images made
		// from the same file still draw unflipped.
		TextureRegion region = new TextureRegion(loadTexture(path, board));
		region.flip(flipX, flipY);
		Image image = new Image(region);
		image.setScale(scale);
		return place(group, image, x, y, width, height, visible, touchable);
	}

	public static Image addPlainImage(Group group, String path, float x, float y, float width, float height, float scaleX, float scaleY, boolean visible, Touchable touchable) {
		return addImage(group, path, x, y, width, height, scaleX, scaleY, visible, touchable, LudoScreen.instance.board);
	}

	public static Label addLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float width, float height, boolean visible, Touchable touchable, boolean wrap, int align) {
		return place(group, newLabel(text, font, color, wrap, align), x, y, width, height, visible, touchable);
	}

	/**
	 * A label held in a Container, so that a button press can pulse it with a scale action.
	 */
	public static Container<Label> addCaption(Group group, String text, BitmapFont font, Color color, float x, float y, float width, boolean visible, Touchable touchable, boolean wrap, int align, String name) {
		Label label = newLabel(text, font, color, wrap, align);
		Container<Label> caption = new Container<Label>(label);
		// Transform must be on for the container's own scale to apply when it is drawn; with it
		// off, a Group draws its children without its scale, and a scale pulse would not show.
		caption.setTransform(true);
		caption.setName(name);
		// The height comes from the label's preferred height for this text and font, not from a
		// caller value.
		return place(group, caption, x, y, width, label.getPrefHeight(), visible, touchable);
	}

	public static Label addTitle(Group group, String text, BitmapFont font, Color color, float x, float y, float width, int align, boolean visible, Touchable touchable) {
		return addLabel(group, text, font, color, x, y, width, width, visible, touchable, false, align);
	}

	private static Label newLabel(String text, BitmapFont font, Color color, boolean wrap, int align) {
		Label label = new Label(text, new Label.LabelStyle(font, color));
		label.setWrap(wrap);
		label.setAlignment(align);
		return label;
	}

	/**
	 * Generic over the actor type, so each helper can return its concrete Image, Label or
	 * Container without a cast.
	 */
	private static <T extends Actor> T place(Group group, T actor, float x, float y, float width, float height, boolean visible, Touchable touchable) {
		actor.setBounds(x, y, width, height);
		actor.setVisible(visible);
		actor.setTouchable(touchable);
		group.addActor(actor);
		return actor;
	}
}
