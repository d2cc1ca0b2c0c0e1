/*
 * Wraps the stage so that screens can intercept hardware keys through MyKeyAction and hand over a
 * Batch whose lifetime ends with the stage.
 */
package com.game.theflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.zenroro.doodle.Settings;

/**
 * 游戏的舞台：1136x640 的设计尺寸，等比缩放到屏幕里（多出的部分留黑边）。
 */
public class MyStage extends Stage {
	MyKeyAction myKeyAction;
	Batch myBatch;

	public MyStage() {
		super(new FitViewport(Settings.WIDTH, Settings.HEIGHT));
	}

	// 传进来的 batch 归舞台所有，dispose 时一起释放。
	public MyStage(Batch batch) {
		super(new FitViewport(Settings.WIDTH, Settings.HEIGHT), batch);
		myBatch = batch;
	}

	public void setMyKeyAction(MyKeyAction myKeyAction) {
		this.myKeyAction = myKeyAction;
		// 返回键交给游戏处理，不再退出 Activity。
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	@Override
	public boolean keyDown(int keyCode) {
		if (myKeyAction != null) {
			// Every key code reaches the handler, not only BACK, and the stage still dispatches
			// the key to focused actors afterwards.
			myKeyAction.backAction(keyCode);
		}
		return super.keyDown(keyCode);
	}

	@Override
	public void dispose() {
		// Stage only disposes a batch it created itself, so a batch passed to the second
		// constructor is freed here, after the stage's own cleanup.
		super.dispose();
		if (myBatch != null) {
			myBatch.dispose();
		}
	}

	public interface MyKeyAction {
		void backAction(int keycode);
	}
}
