/*
 * Declares every request the libGDX game sends to its Android host: score submission and
 * leaderboards, level pause, clear, fail and timing reports, child mode, comment and rating
 * prompts, banner and rewarded-video ads, purchases, sharing, clipboard, exit and the agreement,
 * privacy, report and feedback pages. The boolean methods let the game ask about host state before
 * acting, such as whether a video ad is ready or the splash has finished.
 */
package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;

import var3d.net.center.freefont.FreeListener;

/**
 * 游戏向平台（MainActivity）发出的请求。getFontPixmap 来自 FreeListener，FreeBitmapFont 用它画字。
 */
public interface IActivityRequestHandler extends FreeListener {
	void submitScore(int score, String level);

	void showLeadBoard(int lead);

	void unlock(String achieve);

	// state: 1 暂停, 2 通关, 4 失败
	void gamePause(int state, int level);

	void gameTime(String level, int time);

	boolean isChildMode();

	void setChildMode(boolean isOpen);

	boolean isCommentOpen();

	String getCommentKey();

	void commentLater();

	void commentNow();

	boolean isChinese();

	void initAd();

	void share();

	void rate();

	void esc();

	void purchase(String id, Actor actor);

	boolean showMode();

	void setSysClipboardText(String text);

	void playVideoAd();

	boolean isVideoAvaiable();

	boolean isShopVideoAvaiable();

	void showBanner();

	void hideBanner();

	boolean splashFinished();

	// 0 用户协议, 1 隐私政策, 2 举报, 负数 反馈
	void showPrivacy(int i);
}
