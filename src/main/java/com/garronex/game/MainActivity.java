/*
 * Hosts a libGDX game inside an Android activity and answers the game's platform callbacks, mostly
 * by forwarding them to a shared SDK object for ads, events and dialogs. onCreate stacks the game
 * view and a full-size overlay layout that the SDK draws into. Game-side calls that change views,
 * such as showing or hiding the banner, go through MyHandler so the change runs on the UI thread.
 * gamePause paces full-screen ads with static pass and fail counters. getFontPixmap renders text
 * with Android's Paint and returns it to the game as a PNG-backed Pixmap.
 */
package com.garronex.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.theflash.IActivityRequestHandler;
import com.zenroro.doodle.MyGame;
import com.jallerel.mysdk.SDK;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import var3d.net.center.freefont.FreePaint;

public class MainActivity extends AndroidApplication implements IActivityRequestHandler {
    public final int PASSES_BEFORE_AD = 1;
    public final int FAILS_BEFORE_AD = 1;
    /**
     * Static, so the counts outlive a recreated activity and carry over within the same process.
     */
    static int pause_count, fail_count, pass_count;

    RelativeLayout layout;
    SDK sdk;
    /**
     * Created during field initialisation on the main thread, so this handler posts onto the main
     * looper, where views may be changed.
     */
    protected Handler mHandler = new MyHandler(this);
    /**
     * Message codes read in MyHandler.handleMessage; they must stay distinct.
     */
    static final int RATE = 0, SHOW_AD = 1, HIDE_AD = 2, SHARE = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root holds two children, and the later one draws on top, so the ad layout covers the
        // game view.
        RelativeLayout rootLayout = new RelativeLayout(this);
        setContentView(rootLayout);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        rootLayout.addView(initializeForView(new MyGame(this), config));

        layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT on both axes lets the SDK place its views anywhere over the game.
        rootLayout.addView(layout, layoutParams);

        sdk = SDK.getInstance();
        // init receives the overlay, so everything the SDK shows lives in that layout, and banner
        // show and hide only toggle its visibility.
        sdk.init(this, layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    public void submitScore(int score, String level) {

    }

    @Override
    public void showLeadBoard(int lead) {

    }

    @Override
    public void unlock(String achieve) {

    }

    @Override
    public void gamePause(int state, int level) {

        // State 1 logs a pause, 2 a pass and 4 a failure; any other value is ignored.
        switch (state) {
            case 1:
                sdk.onEvent("pause", "" + level);
                break;
            case 2: //通关
                sdk.onEvent("pass_level", "" + level);
                // A pass on level 0 tries an ad every time and leaves pass_count unchanged.
                if(level==0){
                    showFullAd();
                }else{
                    // With PASSES_BEFORE_AD = 1, an ad is tried every second pass: the count climbs 0 to 1,
                    // then the next pass tries the ad.
                    if(pass_count >= PASSES_BEFORE_AD)
                    {
                        // The count resets only when the SDK reports that an ad was shown, so a
                        // failed attempt is retried on the next pass.
                        if(showFullAd())
                            pass_count = 0;
                    }
                    else
                        pass_count += 1;
                }
                break;
            case 4: //失败
                sdk.onEvent("fail_level", "" + level);
                // Same pacing as passes: with FAILS_BEFORE_AD = 1, every second failure tries an ad, and
                // the count resets only if it shows.
                if(fail_count >= FAILS_BEFORE_AD)
                {
                    if(showFullAd())
                        fail_count = 0;
                }
                else
                    fail_count+=1;
                break;
        }
    }

    /**
     * Returns the SDK's answer, which the pacing in gamePause uses to decide whether to reset its
     * counters.
     */
    private boolean showFullAd() {
        return sdk.showInterAd();
    }

    @Override
    public void gameTime(String level, int time) {

    }

    @Override
    public boolean isChildMode() {
        return false;
    }

    @Override
    public void setChildMode(boolean isOpen) {

    }

    @Override
    public boolean isCommentOpen() {
        return false;
    }

    public boolean isAdOpen() {
        return sdk.isAdOpen();
    }

    @Override
    public String getCommentKey() {
        return "";
    }

    @Override
    public void commentLater() {

    }

    @Override
    public void commentNow() {

    }

    @Override
    public boolean isChinese() {
        return true;
    }

    @Override
    public void initAd() {
        sdk.initAd();
    }

    @Override
    public void share() {

    }

    @Override
    public void rate() {

    }

    @Override
    public void esc() {
        sdk.esc();
    }

    @Override
    public void purchase(String id, Actor actor) {

    }

    @Override
    public boolean showMode() {
        return false;
    }

    @Override
    public void setSysClipboardText(String text) {

    }

    @Override
    public void playVideoAd() {
    }

    @Override
    public boolean isVideoAvaiable() {
        return sdk.isVideoReady();
    }

    @Override
    public boolean isShopVideoAvaiable() {
        return false;
    }

    /**
     * The visibility change is posted rather than done here because the game calls in from its
     * render thread; nothing is posted when ads are off.
     */
    @Override
    public void showBanner() {
        if (isAdOpen()) {
            mHandler.sendEmptyMessage(SHOW_AD);
        }
    }

    @Override
    public void hideBanner() {
        // Posted unconditionally, so hiding also works after ads have been turned off.
        mHandler.sendEmptyMessage(HIDE_AD);
    }

    /**
     * Leaves out super, so the system back action never runs here; exiting goes through esc
     * instead.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean splashFinished() {
        return sdk.getSplashFinish();
    }

    /**
     * Holds the activity weakly so that queued messages do not keep a finished activity in memory.
     */
    static class MyHandler extends Handler {
        private WeakReference<MainActivity> activityReference;

        MyHandler(MainActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityReference.get();
            switch (msg.what) {
                case RATE:
                    String packageName = "com.sevenstar.carspa";
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    intent.setAction(Intent.ACTION_VIEW);
                    activity.startActivity(intent);
                    break;
                case SHOW_AD:
                    activity.layout.setVisibility(View.VISIBLE);
                    break;
                case HIDE_AD:
                    activity.layout.setVisibility(View.GONE);
                    break;
                case SHARE:
                    break;
            }
        }
    }

    private HashMap<String, Typeface> fontFaces = new HashMap<>();

    /**
     * Sizes the bitmap from the font metrics: width from measureText and height from descent minus
     * ascent, so a line with ascent -30 and descent 8 is 38 pixels tall.
     */
    @Override
    public Pixmap getFontPixmap(String text, FreePaint paint) {
        Paint p = new Paint();
        if (!paint.getTTFName().equals("")) {
            // Appends ".ttf" only when the name lacks it, so "font" and "font.ttf" load the same
            // asset.
            Typeface tf = Typeface.createFromAsset(getAssets(), paint.getTTFName() + (paint.getTTFName().endsWith(".ttf") ? "" : ".ttf"));
            fontFaces.put(paint.getTTFName(), tf);
            p.setTypeface(tf);
        }

        p.setAntiAlias(true);// 去锯齿（抗锯齿）

        p.setTextSize(paint.getTextSize());
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        int width = (int) p.measureText(text);
        int height = (int) (fontMetrics.descent - fontMetrics.ascent);

        // Zero width, as with empty text, would make createBitmap fail, so a square of text-size
        // pixels is used instead.
        if (width == 0) {
            width = paint.getTextSize();
            height = paint.getTextSize();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // With a stroke colour, a bold stroke pass in that colour is drawn first, and the fill
        // pass below then draws over its centre, which leaves an outline.
        if (paint.getStrokeColor() != null) {
            p.setColor(getColor(paint.getStrokeColor()));
            p.setStrokeWidth(paint.getStrokeWidth());
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            p.setFakeBoldText(true);
            // A y of -ascent puts the baseline so the tallest glyphs start at the bitmap's top
            // edge.
            canvas.drawText(text, 0, -fontMetrics.ascent, p);
            p.setFakeBoldText(false);
        } else {
            p.setUnderlineText(paint.getUnderlineText());
            p.setStrikeThruText(paint.getStrikeThruText());
            p.setFakeBoldText(paint.getFakeBoldText());
        }

        // Stroke width is cleared so the final fill pass does not thicken the glyphs.
        p.setStrokeWidth(0);
        p.setColor(getColor(paint.getColor()));
        canvas.drawText(text, 0, -fontMetrics.ascent, p);

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG keeps the alpha channel, so the transparent background survives the trip into the
        // Pixmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] objectData = output.toByteArray();
        return new Pixmap(objectData, 0, objectData.length);
    }

    /**
     * Packs 0-1 float channels into an ARGB int; opaque r=1, g=0.5, b=0 gives 0xFF7F0000, since
     * 0.5*255 truncates to 127.
     */
    private int getColor(Color c) {
        return (int) (c.a * 255) << 24 | ((int) (c.r * 255) << 16) | ((int) (c.g * 255) << 8) | (int) (c.b * 255);
    }

    /**
     * Negative values open feedback, 2 opens the report screen, and every other value, including 0
     * and 1, goes to showPrivacy.
     */
    @Override
    public void showPrivacy(int i) {
        if (i < 0) {
            sdk.showFeedback();
        } else if(i==2){
            sdk.showReport();
        }else{
            sdk.showPrivacy(i);
        }
    }
}
