/*
 * Builds the game's modal popups as scene2d actors. Each window is a container Group holding a
 * half-transparent black overlay under a window group. The window group is sized to its background
 * image, centered horizontally and given a centered origin so it can pop in with
 * setWindowScaleUpAction. The target window closes itself after a fixed delay. The comment
 * window's buttons shrink it away with setWindowScaleDownAction and then open the finish window in
 * the same parent.
 */
package com.zenroro.doodle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

public class PopWindows {
    public static void showFinishWindow(final Group parent, final GameScreen screen) {
        final Group container = new Group();
        container.addActor(getZhezhao());
        Group groupb = new Group();
        // The background is added first, so scene2d draws it beneath every later child of the
        // window.
        TImage bgImg = new TImage(getRegion("shop_bg")).add(groupb);
        groupb.setSize(bgImg.getWidth(), bgImg.getHeight());
        // Scale actions pivot on the actor's origin, so the origin must be set before the pop
        // animation runs or the window would grow from its corner.
        MyUtils.setCenterOrigin(groupb);
        // Centers horizontally on the 1136-wide virtual screen: a 600-wide window gets x = 568 -
        // 300 = 268.
        groupb.setPosition(Settings.WIDTH / 2f - groupb.getWidth() / 2f, 62f);
        setWindowScaleUpAction(groupb);
        container.addActor(groupb);
        parent.addActor(container);


        // Gold is granted and flushed to preferences every time this window is shown, not when a
        // button is pressed.
        Settings.addGold(100);
        new TImage(getRegion("profile")).add(groupb).pos(groupb.getWidth() / 2, 104, Align.bottom);
        Label title = new Label("关卡10", Assets.fz24Style);
        title.setPosition(groupb.getWidth() / 2, 249, Align.bottom);
        groupb.addActor(title);

        new TImage(getRegion("video_tip")).add(groupb).pos(37, 84).drag();
        new TImage(getRegion("btn_video")).add(groupb).pos(131, 20).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage button) {
                MyGame.mHandler.playVideoAd();
            }
        }, 1);
        new TImage(getRegion("btn_retry")).add(groupb).pos(267, 20).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage button) {
                // Retry replaces the whole current screen rather than closing this popup.
                MyGame.mGame.setScreen(new GameScreen(1));
            }
        }, 1);

    }

    public static void showTargetWindow(final Group parent, final GameScreen screen) {
        final Group container = new Group();
        container.addActor(getZhezhao());
        Group groupb = new Group();
        TImage bgImg = new TImage(getRegion("setting_bg")).add(groupb);
        groupb.setSize(bgImg.getWidth(), bgImg.getHeight());
        MyUtils.setCenterOrigin(groupb);
        groupb.setPosition(Settings.WIDTH / 2f - groupb.getWidth() / 2f, 150);
        new TImage(getRegion("caidai")).pos(groupb.getWidth() / 2, 188, Align.bottom).add(groupb);
        Label title = new Label("关卡10", Assets.fz24Style);
        groupb.addActor(title);
        // Position is computed from the preferred width after creation, so the text centers
        // whatever its length.
        title.setPosition(groupb.getWidth() / 2 - title.getPrefWidth() / 2, 197);

        setWindowScaleUpAction(groupb);
        container.addActor(groupb);
        parent.addActor(container);

        Label targetTitle = new Label("本关目标", Assets.fz24Style);
        targetTitle.setAlignment(Align.center);
        targetTitle.setPosition(groupb.getWidth() / 2 - targetTitle.getPrefWidth() / 2, 125);
        groupb.addActor(targetTitle);
        new TImage(getRegion("gold_icon")).add(groupb).pos(114, 53);

        // The pop-in takes 0.3s and runs alongside this sequence, so the 2.4s delay lets it finish
        // before the 0.3s shrink starts. The custom action then detaches the container. After that
        // the window gets no more act calls, so returning false never keeps it alive.
        groupb.addAction(Actions.sequence(Actions.delay(2.4f),
                Actions.scaleTo(0, 0, 0.3f, Interpolation.circleIn), new Action() {
                    @Override
                    public boolean act(float v) {
                        container.remove();
                        return false;
                    }
                }
        ));

    }

    public static void showCommentWindow(final Group parent, final GameScreen gameScreen) {
        final Group container = new Group();
        container.addActor(getZhezhao());
        final Group groupb = new Group();
        TImage bgImg = new TImage(getRegion("setting_bg")).add(groupb);
        groupb.setSize(bgImg.getWidth(), bgImg.getHeight());
        MyUtils.setCenterOrigin(groupb);
        groupb.setPosition(Settings.WIDTH / 2f - groupb.getWidth() / 2f, 150);
        new TImage(getRegion("caidai")).pos(groupb.getWidth() / 2, 188, Align.bottom).add(groupb);
        Label title = new Label("评论", Assets.fz24Style);
        groupb.addActor(title);
        title.setPosition(groupb.getWidth() / 2 - title.getPrefWidth() / 2, 197);

        setWindowScaleUpAction(groupb);
        container.addActor(groupb);
        parent.addActor(container);

        Label comment = new Label("亲，玩得开心吗?抽时间\n给个评论好吗?", Assets.fz24Style);
        // When the handler reports comments as open, the text is swapped for the reward message
        // before layout, so centering uses the final text.
        if (MyGame.mHandler.isCommentOpen()) {
            comment.setText("亲,现在五星好评将会\n获得20个宝石哦!");
        }
        comment.setAlignment(Align.center);
        comment.setPosition(groupb.getWidth() / 2 - comment.getPrefWidth() / 2, 100);
        groupb.addActor(comment);

        new TImage(getRegion("btn_later")).add(groupb).pos(41, 19).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage button) {
                // The finish window opens at once in the same parent while this one is still
                // shrinking. The two animations overlap for about 0.35s until removeActor drops
                // this container.
                setWindowScaleDownAction(groupb, container);
                MyGame.mHandler.commentLater();
                showFinishWindow(parent, gameScreen);
            }
        }, 1);
        new TImage(getRegion("btn_commet")).add(groupb).pos(178, 19).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage button) {
                setWindowScaleDownAction(groupb, container);
                MyGame.mHandler.commentNow();
                MyGame.mHandler.rate();
                showFinishWindow(parent, gameScreen);
            }
        }, 1);

    }

    /**
     * libGDX's findRegion returns null when no region has that name.
     */
    public static TextureAtlas.AtlasRegion getRegion(String name) {
        return Assets.mainAtlas.findRegion(name);
    }

    /**
     * Looks up a region packed with an index suffix, as used for frame sequences.
     */
    public static TextureAtlas.AtlasRegion getRegion(String name, int index) {
        return Assets.mainAtlas.findRegion(name, index);
    }

    /**
     * The window is hidden first so it cannot be drawn at full size before the action's first
     * step. It jumps to 0.1, becomes visible, overshoots to 1.2 over 0.2s, then settles by -0.2
     * over 0.1s to end at exactly 1.0.
     */
    public static void setWindowScaleUpAction(Actor window) {
        window.setVisible(false);
        window.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.visible(true),
            Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
            Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine)));
    }

    /**
     * The window grows to 1.2 over 0.1s, then shrinks by 1.2 to 0 over 0.25s, and finally removes
     * the actor passed as parent, normally the whole container with its overlay. Touch is disabled
     * immediately, so a button can't fire twice during the 0.35s.
     */
    public static void setWindowScaleDownAction(Actor window, Actor parent) {
        window.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f, Interpolation.sineOut), Actions.scaleBy(
            -1.2f, -1.2f, 0.25f, Interpolation.sineIn), Actions.removeActor(parent)));
        window.setTouchable(Touchable.disabled);
    }

    /**
     * A 50% black color image placed first in each container so it sits behind the window.
     */
    public static TImage getZhezhao() {
        return TImage.makeColorImage(new Color(0, 0, 0, 0.5f));
    }

    /**
     * A full-screen group with the overlay and a centered spinner that turns 360 degrees every 2
     * seconds forever. The caller is responsible for adding it and removing it.
     */
    public static Group getWaiting() {
        Group waiting = new Group();
        waiting.setSize(Settings.WIDTH, Settings.HEIGHT);
        waiting.addActor(getZhezhao());
        new TImage(PopWindows.getRegion("waiting")).origonCenter()
            .pos(waiting.getWidth() / 2, waiting.getHeight() / 2, Align.center)
            .add(waiting)
            .addAction(Actions.forever(Actions.rotateBy(360, 2)));
        return waiting;
    }
}
