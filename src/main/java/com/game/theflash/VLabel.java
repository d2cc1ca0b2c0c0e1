/*
 * A Label whose text can carry an outline color and width; without setStroke it draws exactly like
 * a Label.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * 带描边的 Label：先用描边色向八个方向错开 strokeWidth 画一遍文字，再正常画。
 */
public class VLabel extends Label {
	Color strokeColor;
	float strokeWidth = 1;
	private final Color tempColor = new Color();

	public VLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	public void setStroke(Color color) {
		strokeColor = color;
	}

	public void setStroke(Color color, float width) {
		strokeColor = color;
		strokeWidth = width;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (strokeColor != null) {
			// validate brings the font cache up to date with the current text and size before the
			// cache is drawn at offsets.
			validate();
			BitmapFontCache cache = getBitmapFontCache();
			tempColor.set(strokeColor);
			// The stroke fades with the label's own alpha and with the alpha of its parents.
			tempColor.a *= getColor().a * parentAlpha;
			cache.tint(tempColor);
			for (int i = 0; i < 8; i++) {
				// The offsets lie on a circle of radius strokeWidth at 45° steps; with width 2,
				// the diagonal offsets are about (1.41, 1.41).
				cache.setPosition(getX() + strokeWidth * MathUtils.cosDeg(i * 45), getY() + strokeWidth * MathUtils.sinDeg(i * 45));
				cache.draw(batch);
			}
		}
		// Label.draw retints the cache with the label color and moves it back to (getX, getY),
		// which undoes the stroke pass.
		super.draw(batch, parentAlpha);
	}
}
