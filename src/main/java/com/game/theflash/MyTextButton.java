/*
 * A text-only button whose click runs a single Action, with fluent helpers for adding it to a
 * stage and placing it.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 只有文字的按钮，点击时执行 setAction 给的 Action。
 */
public class MyTextButton extends TextButton {
	Action action;

	public MyTextButton(String text, BitmapFont font) {
		// Null up, down and checked drawables leave only the font's text, with no background.
		super(text, new TextButtonStyle(null, null, null, font));
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The action runs directly with delta 0 instead of being added to the actor, so it
				// runs once per click; setAction must be called before the first click.
				action.act(0);
			}
		});
	}

	public MyTextButton addTo(Stage stage) {
		stage.addActor(this);
		return this;
	}

	public MyTextButton pos(float x, float y) {
		setPosition(x, y);
		return this;
	}

	public MyTextButton setAction(Action action) {
		this.action = action;
		return this;
	}
}
