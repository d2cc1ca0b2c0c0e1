/*
 * Extends Image with setters that each return this, plus listeners for dragging and for button
 * behaviour, so one call chain can build, place and wire an actor. Pressed-state feedback, the
 * click sound and the click callback all live in the single ClickListener that isButton adds.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.zenroro.doodle.Assets;
import com.zenroro.doodle.Settings;

/**
 * 可以链式调用的 Image：new TImage(region).add(stage).pos(x, y).isButton(...)。
 */
public class TImage extends Image {
	boolean playSound = true;

	public TImage(TextureRegion region) {
		super(region);
	}

	public TImage(Texture texture) {
		super(texture);
	}

	// internal 目录下的图片路径
	public TImage(String path) {
		// Each call loads its own Texture through MyUtils.getTexture, with linear filtering.
		super(MyUtils.getTexture(path));
	}

	// 铺满整个舞台的纯色图，用作背景或半透明遮罩。
	public static TImage makeColorImage(Color color) {
		// A white pixel tinted by the actor color can show any color, including translucent ones.
		// Actor.setColor copies the values, so later changes to the passed Color do not reach the
		// image.
		TImage image = new TImage(MyUtils.getRectColorDrawable(1, 1, Color.WHITE).getRegion());
		image.setSize(Settings.WIDTH, Settings.HEIGHT);
		return image.color(color);
	}

	public TImage add(Stage stage) {
		stage.addActor(this);
		return this;
	}

	public TImage add(Group group) {
		group.addActor(this);
		return this;
	}

	public TImage pos(float x, float y) {
		setPosition(x, y);
		return this;
	}

	public TImage pos(float x, float y, int align) {
		setPosition(x, y, align);
		return this;
	}

	public TImage origonCenter() {
		setOrigin(Align.center);
		return this;
	}

	public TImage origon(int align) {
		setOrigin(align);
		return this;
	}

	// 按比例改变宽高（不是 scale）
	public TImage sizeScale(float scale) {
		// This changes width and height, which layouts and hit tests see, whereas scale only
		// affects drawing around the origin. Example: 200x100 with 0.5 becomes 100x50.
		setSize(getWidth() * scale, getHeight() * scale);
		return this;
	}

	public TImage scale(float scale) {
		setScale(scale);
		return this;
	}

	public TImage color(Color color) {
		setColor(color);
		return this;
	}

	public TImage alpha(float alpha) {
		// Edits the actor's own Color in place, so only alpha changes and any RGB tint is kept.
		getColor().a = alpha;
		return this;
	}

	public TImage visiable(boolean visible) {
		setVisible(visible);
		return this;
	}

	public TImage disableTouch() {
		setTouchable(Touchable.disabled);
		return this;
	}

	public TImage disableSound() {
		playSound = false;
		return this;
	}

	// 可以用手指拖动
	public TImage drag() {
		addListener(new DragListener() {
			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				// getTouchDownX and getTouchDownY are in the actor's local space, so moving by the
				// offset from the press point keeps the image under the finger without a jump.
				moveBy(x - getTouchDownX(), y - getTouchDownY());
			}
		});
		return this;
	}

	/**
	 * 变成按钮：在图片上按下再抬起时调用 onClicked，按下时播放按钮音效（disableSound 后不播）。
	 * style 1：按下缩小到 0.9；style 0：按下变暗（保留原来的染色）；style -1：没有按下效果。
	 */
	public TImage isButton(final TClickListener listener, final int style) {
		if (style == 1) {
			// Scaling happens around the origin, so centering the origin makes the press shrink
			// toward the middle.
			setOrigin(Align.center);
		}
		addListener(new ClickListener() {
			final Color upColor = new Color();

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// ClickListener refuses a second pointer or an unaccepted button; in that case
				// nothing changes and the event passes on.
				if (!super.touchDown(event, x, y, pointer, button)) {
					return false;
				}
				if (style == 1) {
					setScale(0.9f);
				} else if (style == 0) {
					// The color at press time is saved so that touchUp restores any tint. For
					// example, white becomes (0.7, 0.7, 0.7) with the same alpha.
					upColor.set(getColor());
					setColor(upColor.r * 0.7f, upColor.g * 0.7f, upColor.b * 0.7f, upColor.a);
				}
				if (playSound) {
					MyUtils.playSound(Assets.sound_btnDown);
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// The look is restored before super.touchUp, which calls clicked when the finger
				// lifts over the image, so onClicked already sees the normal scale and color.
				if (style == 1) {
					setScale(1);
				} else if (style == 0) {
					setColor(upColor);
				}
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.onClicked(TImage.this);
			}
		});
		return this;
	}

	public interface TClickListener {
		void onClicked(TImage image);
	}
}
