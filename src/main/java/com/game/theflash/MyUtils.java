/*
 * Static helpers shared by the game's actors: cutting sprite strips, playing music and sounds only
 * when the user's settings allow, building single-color drawables and filtered textures, and small
 * color and distance math.
 */
package com.game.theflash;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zenroro.doodle.Assets;
import com.zenroro.doodle.Settings;

public class MyUtils {

	/* 把一张图横向切成宽度相同的 split 张 */
	public static TextureRegion[] getSplitTextureRegions(TextureRegion region, int split) {
		// The tile width is the integer quotient and the tile height is the whole region, so split
		// returns one row, taken as [0]. Example: a 110-pixel strip with split 11 gives eleven
		// 10-pixel cells.
		return region.split(region.getRegionWidth() / split, region.getRegionHeight())[0];
	}

	// 循环播放背景音乐，音乐关闭时不播
	public static void playBgMusic(Music music) {
		if (Settings.getMusic()) {
			music.setLooping(true);
			music.play();
		}
	}

	public static void playSound(Sound sound) {
		if (Settings.getSound()) {
			sound.play();
		}
	}

	// name 是 Assets.SoundsName 里的名字或 neng00-neng20
	public static void playSound(String name) {
		playSound(Assets.getSound(name));
	}

	public static void setCenterOrigin(Actor actor) {
		actor.setOrigin(Align.center);
	}

	// r, g, b: 0-255
	public static Color getColor(int r, int g, int b) {
		// Example: (255, 128, 0) becomes about (1.0, 0.502, 0.0) with alpha 1.
		return new Color(r / 255f, g / 255f, b / 255f, 1);
	}

	// 纯色图，最小尺寸是 width x height
	public static TextureRegionDrawable getRectColorDrawable(float width, float height, Color color) {
		// One pixel is enough because the drawable stretches its texture to whatever size it is
		// drawn at; setMinSize only sets the size layouts ask for.
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fill();
		TextureRegionDrawable drawable = new TextureRegionDrawable(new Texture(pixmap));
		// The Texture already holds the pixel, so the Pixmap can be freed; the Texture stays with
		// the returned drawable.
		pixmap.dispose();
		drawable.setMinSize(width, height);
		return drawable;
	}

	public static Texture getTexture(String path) {
		Texture texture = new Texture(path);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	public static float getDistance(float x1, float y1, float x2, float y2) {
		// This is plain Euclidean distance; for example, (0,0) to (3,4) is 5.
		return Vector2.dst(x1, y1, x2, y2);
	}
}
