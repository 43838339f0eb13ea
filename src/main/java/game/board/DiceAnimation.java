/*
 * Plays a one-shot libGDX frame animation as a scene2d actor. reset restarts it, act adds each
 * frame's delta to stateTime until the animation reports finished, and draw paints the current key
 * frame only while rolling is true.
 */
package game.board;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * The spinning dice. It is drawn only while a roll plays, so the dice face under it shows once the
 * roll is over. It takes no touch, so a tap reaches the dice face.
 */
public class DiceAnimation extends Actor {
	private final Animation<TextureRegion> animation;
	private float stateTime;
	private boolean rolling;

	public DiceAnimation(Group parent, TextureRegion[] frames, float frameDuration, PlayMode mode, float x, float y, float width, float height) {
		animation = new Animation<TextureRegion>(frameDuration, frames);
		animation.setPlayMode(mode);
		setBounds(x, y, width, height);
		setTouchable(Touchable.disabled);
		parent.addActor(this);
	}

	/**
	 * Plays the roll from its first frame.
	 */
	public void reset() {
		stateTime = 0;
		rolling = true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (rolling) {
			stateTime += delta;
			// rolling turns false on the first frame where stateTime passes the last key frame;
			// with six 0.1s frames, that is after 0.6s of deltas.
			rolling = !animation.isAnimationFinished(stateTime);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (rolling) {
			// Alpha is multiplied by parentAlpha so that a fading parent group fades the spin too.
			batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
			batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getWidth(), getHeight());
		}
	}
}
