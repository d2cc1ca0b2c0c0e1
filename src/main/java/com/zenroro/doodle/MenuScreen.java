/*
 * Main menu: shows the background, four mode buttons, a train with looping smoke puffs and a row
 * of small icon buttons, then starts the ad banner and background music. The mode buttons replace
 * the screen, and hide() disposes this screen, so its stage and the four textures it creates are
 * released whenever another screen takes over. The icon buttons, the back key and the comment
 * dialog all hand their actions to MyGame.mHandler.
 */
package com.zenroro.doodle;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

public class MenuScreen implements Screen {

    MyStage stage;
    static boolean isFirstLogin = true;

    /**
     * Loaded straight from files by getTexture() rather than through Assets, so this screen owns
     * them and frees them in dispose().
     */
    Texture userTex, privacyTex, feedTex, compTex;
    TImage btn_parent;
    @Override
    public void show() {
        MyGame.mHandler.initAd();
        MyGame.mHandler.showBanner();

        stage = new MyStage();
        Gdx.input.setInputProcessor(stage);

        new TImage(Assets.getTexture("menu_bg")).add(stage);

        // The first button opens LevelScreen, and the other three open GameScreen with mode 1, 2
        // or 3.
        new TImage(Assets.menuAtlas.findRegion("btn_mode0")).pos(791, 440).add(stage).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
               MyGame.mGame.setScreen(new LevelScreen());
            }
        }, 1);

        new TImage(Assets.menuAtlas.findRegion("btn_mode1")).pos(791, 330).add(stage).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                MyGame.mGame.setScreen(new GameScreen(1));
            }
        }, 1);
        new TImage(Assets.menuAtlas.findRegion("btn_mode2")).pos(791, 220).add(stage).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                MyGame.mGame.setScreen(new GameScreen(2));
            }
        }, 1);
        new TImage(Assets.menuAtlas.findRegion("btn_mode3")).pos(791, 110).add(stage).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                MyGame.mGame.setScreen(new GameScreen(3));
            }
        }, 1);

        //train
        new TImage(Assets.menuAtlas.findRegion("train")).pos(250, 50).add(stage);

        // Three puffs run the same two-second loop, starting at 0, 0.7 and 1.4 s. Each stays
        // hidden until its delay ends, so they rise one after another.
        new TImage(Assets.menuAtlas.findRegion("pong")).origonCenter().add(stage).addAction(getSmokeAction());
        new TImage(Assets.menuAtlas.findRegion("pong")).origonCenter().add(stage).visiable(false).addAction(Actions.sequence(Actions.delay(0.7f, Actions.visible(true))
                , getSmokeAction()));
        new TImage(Assets.menuAtlas.findRegion("pong")).origonCenter().add(stage).visiable(false).addAction(Actions.sequence(Actions.delay(1.4f, Actions.visible(true))
                , getSmokeAction()));

        userTex = getTexture("btn_user.png");
        privacyTex = getTexture("btn_private.png");
        feedTex = getTexture("btn_feed.png");
        compTex = getTexture("btn_comp.png");
        // The four icon buttons share a blue tint and 0.8 scale, are hidden on iOS, and pass the
        // codes 0, 1, -1 and 2 to showPrivacy.
        new TImage(userTex).add(stage).sizeScale(0.8f).pos(850, 604).color(new Color(8 / 255f, 144 / 255f, 194 / 255f, 1))
                .isButton(new TImage.TClickListener() {
                    @Override
                    public void onClicked(TImage image) {
                        MyGame.mHandler.showPrivacy(0);
                    }
                }, 0).visiable(Gdx.app.getType() != Application.ApplicationType.iOS);
        new TImage(privacyTex).add(stage).sizeScale(0.8f).pos(945, 604).color(new Color(8 / 255f, 144 / 255f, 194 / 255f, 1))
                .isButton(new TImage.TClickListener() {
                    @Override
                    public void onClicked(TImage image) {
                        MyGame.mHandler.showPrivacy(1);
                    }
                }, 0).visiable(Gdx.app.getType() != Application.ApplicationType.iOS);
        new TImage(feedTex).add(stage).sizeScale(0.8f).pos(755, 604).color(new Color(8 / 255f, 144 / 255f, 194 / 255f, 1))
                .isButton(new TImage.TClickListener() {
                    @Override
                    public void onClicked(TImage image) {
                        MyGame.mHandler.showPrivacy(-1);
                    }
                }, 0).visiable(Gdx.app.getType() != Application.ApplicationType.iOS);
        new TImage(compTex).add(stage).sizeScale(0.8f).pos(660, 604).color(new Color(8 / 255f, 144 / 255f, 194 / 255f, 1))
                .isButton(new TImage.TClickListener() {
                    @Override
                    public void onClicked(TImage image) {
                        MyGame.mHandler.showPrivacy(2);
                    }
                }, 0).visiable(Gdx.app.getType() != Application.ApplicationType.iOS);

        stage.setMyKeyAction(new MyStage.MyKeyAction() {

            @Override
            public void backAction(int keycode) {
                // Only the back key reaches the handler's esc(); other keys are ignored.
                if (keycode == Input.Keys.BACK)
                    MyGame.mHandler.esc();
            }
        });

        // Plays the track that Assets.getMusic() fetched into music_bgmain.
        MyUtils.playBgMusic(Assets.music_bgmain);
    }

    private void onChildModeClicked(TImage image) {
        if (MyGame.mHandler.isChildMode()) {
            new PMDialog(MenuScreen.this);
        } else {
            MyGame.mHandler.setChildMode(true);
            MyGame.mHandler.hideBanner();
            image.setDrawable(new TextureRegionDrawable(Assets.menuAtlas.findRegion("btn_parent0")));
        }
    }

    Texture getTexture(String name) {
        Texture texture = new Texture(name);
        // Linear filtering for both shrinking and enlarging smooths the 0.8 scale applied to the
        // icon buttons.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    @Override
    public void render(float delta) {
        stage.act();
        stage.draw();

    }

    @Override
    public void hide() {
        // Frees everything as soon as another screen replaces this one. show() builds a fresh
        // stage and fresh textures each time it runs.
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        userTex.dispose();
        privacyTex.dispose();
        feedTex.dispose();
        compTex.dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void resize(int width, int height) {

    }

    public void updateButton() {
        btn_parent.setDrawable(new TextureRegionDrawable(Assets.menuAtlas.findRegion("btn_parent1")));
    }

    private Action getSmokeAction() {
        // Each pass restarts the puff, with three parts running together. Scale snaps to 0.5 and
        // grows by 1.2 to 1.7 over 2 s, position jumps to (242, 186) and glides to (432, 232), and
        // alpha snaps to 1 and fades to 0.
        return Actions.forever(Actions.parallel(
                Actions.sequence(Actions.scaleTo(0.5f, 0.5f), Actions.scaleBy(1.2f, 1.2f, 2f)),
                Actions.sequence(Actions.moveTo(242, 186), Actions.moveTo(432, 232, 2)),
                Actions.sequence(Actions.alpha(1), Actions.alpha(0, 2))));
    }

    /**
     * 显示评论对话框*
     */
    private void showCommentDialog(final TImage lock) {
        final Group container = new Group();
        // The mask from PopWindows sits under the panel inside one container, so removing the
        // container closes both.
        container.addActor(PopWindows.getZhezhao());
        final Group group = new Group();
        TImage successbg = new TImage(PopWindows.getRegion("success_bg")).add(group);
        group.setSize(successbg.getWidth(), successbg.getHeight());
        MyUtils.setCenterOrigin(group);
        // Centres the panel horizontally on x = 568 and places it 100 units up from the bottom.
        group.setPosition(568 - group.getWidth() / 2, 100);
        // Pops in from 0.1 to 1.2 scale over 0.2 s, then settles back by 0.2 to full size over 0.1
        // s, scaling around the centre origin set above.
        group.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
                Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine)));

        container.addActor(group);

        new TImage(PopWindows.getRegion("word_comment")).add(group).pos(47, 178);

        stage.addActor(container);
        new TImage(PopWindows.getRegion("btn_later")).add(group).pos(130, 70).isButton(
                new TImage.TClickListener() {

                    @Override
                    public void onClicked(TImage image) {
                        MyGame.mHandler.commentLater();
                        container.remove();
                    }
                }, 1);
        // This button alone removes the lock image passed in and unlocks the mode through
        // Settings, after it reports the comment and opens rating.
        new TImage(PopWindows.getRegion("btn_comment")).add(group).pos(395, 70).isButton(
                new TImage.TClickListener() {

                    @Override
                    public void onClicked(TImage image) {
                        MyGame.mHandler.commentNow();
                        MyGame.mHandler.rate();
                        container.remove();
                        lock.remove();
                        Settings.unlockMode();
                    }
                }, 1);
    }
}
