/*
 * Draws digits and colons from one sprite strip, giving each character a fixed-width cell, so the
 * actor's width grows with the length of the text.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 图片数字：region 是横排的 0-9 和 ':'（共 11 格，宽度相同），按 text 逐字画出。
 */
public class ImageFont extends Actor {
	TextureRegion[] chars;
	float scale = 1;
	String text = "";

	public ImageFont(TextureRegion region, int count) {
		// count is the number of equal cells the strip is cut into, and index n in chars is the
		// glyph for '0' + n.
		chars = MyUtils.getSplitTextureRegions(region, count);
	}

	public ImageFont(TextureRegion region, float scale) {
		this(region, 11);
		this.scale = scale;
	}

	// 只能是 0-9 和 ':'
	public void setText(String text) {
		this.text = text;
		// Example: 10-pixel cells at scale 2 with the text "12:30" give an actor 100 wide and
		// twice the cell height; draw uses that height.
		setSize(text.length() * chars[0].getRegionWidth() * scale, chars[0].getRegionHeight() * scale);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		float w = chars[0].getRegionWidth() * scale;
		for (int i = 0; i < text.length(); i++) {
			// ':' minus '0' is 10 in ASCII, which is the eleventh cell, so the colon needs no
			// special case.
			batch.draw(chars[text.charAt(i) - '0'], getX() + i * w, getY(), w, getHeight());
		}
	}
}
