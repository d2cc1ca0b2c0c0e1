/*
 * Runs startup: create builds a loading stage and starts asset loading, and render polls the asset
 * manager each frame while acting and drawing that stage. When loading completes, render fetches
 * the atlases and music exactly once. Once at least 1.5 seconds have passed and the handler's
 * splashFinished returns true, it switches to MenuScreen. From then on Game.render drives the
 * current screen. Static fields give other classes access to the handler and this instance.
 */
package com.zenroro.doodle;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.IActivityRequestHandler;
import com.game.theflash.MyStage;
import com.game.theflash.TImage;

public class MyGame extends Game {
	/**
	 * Stays null until create runs.
	 */
	public static ShapeRenderer shapeRenderer;//可以画一些图形，比如矩形
	public static IActivityRequestHandler mHandler = null;
	public static boolean inGame;
	/**
	 * Set in the constructor, so it refers to the most recently constructed game.
	 */
	public static MyGame mGame;
	MyStage stage;
	
	/**
	 * Becomes false the first frame assetManager.update returns true, and is never set back.
	 */
	static boolean isLoading = true;
	
	/**
	 * Ensures the background and bouncing logo are added to the stage only once.
	 */
	boolean loadingPageReady = false;
	
	private boolean firstIn = true;
	private float splashDelay = 0;//开场的动画
	
	public MyGame(IActivityRequestHandler handler) {
		mHandler = handler;
		mGame = this;
	}
	

	@Override
	public void create() {
		stage = new MyStage();
		//先load资源。
		Assets.load();
		shapeRenderer = new ShapeRenderer();
		
	}

	@Override
	public void render() {
		//画开场的动画		
		Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        // Only accumulates until the menu is shown, so it measures time spent on the loading
        // stage.
        if(firstIn){
        	splashDelay += Gdx.graphics.getDeltaTime();
        }
		
        //判断资源时候加载完成,加载完开始游戏。
		if (!isLoading && !firstIn) {
			super.render(); // important!
		} else {
			//如果资源没有加载玩，展示加载动画
			stage.act();
			stage.draw();
			// Each call loads a step of the queue and returns true once everything queued is
			// loaded.
			if (Assets.assetManager.update()) {
				if (isLoading) {
				    isLoading = false;
					Assets.getLoading();//加载进度动画部分的atlas
					Assets.getGameAtlas();
					Assets.getMusic();
				}
				if (firstIn) {
					//闪屏
					if (splashDelay > 1.5f&&mHandler.splashFinished()) {
						firstIn = false;
						setScreen(new MenuScreen());//进入菜单界面。
					}
				}
			} else {
				if (!loadingPageReady) {
					//加载条件动画。
					loadingPageReady = true;
					TImage.makeColorImage(new Color(0.6039216f, 0.6627451f, 0.9490196f, 1)).add(stage);
					// One bounce cycle is 1 s: up 70 px easing out over 0.5 s, then down 70 px
					// easing in.
					new TImage("logo.png").add(stage).pos(568, 300, Align.bottom).addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 70, 0.5f, Interpolation.sineOut), Actions.moveBy(0, -70, 0.5f, Interpolation.sineIn))));
				}
			}
			if (loadingProgressBar!=null) {
			    loadingProgressBar.setProgress(Assets.assetManager.getProgress());
			}

		}
	}
	
	LoadingProgressBar loadingProgressBar;
	//这个LoadingProgressBar就没有添加到stage中
	public class LoadingProgressBar extends Actor {
		TextureRegion textureRegion;
		public LoadingProgressBar() {
			// Holds the same region object as Assets.loading[1], so setProgress narrows that
			// region itself.
			textureRegion = Assets.loading[1];
			setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
			setProgress(0);
		}
		public void setProgress(float progress) {
			// The width scales with progress: a 200 px bar at 0.25 draws 50 px.
			textureRegion.setRegionWidth((int) (getWidth()*progress));
		}
		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			batch.draw(textureRegion, getX(), getY());
		}
	}
	
	
	
}
