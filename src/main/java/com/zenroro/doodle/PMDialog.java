/*
 * Builds a hold-to-confirm gate over the menu: it shows a random target from 0 to 10 and five
 * buttons, one of which carries the target. A wrong button or the close button slides the panel
 * down and removes the whole dialog. Holding the right button raises the progress bar in act each
 * frame. When the bar reaches full, act turns child mode off, shows the banner, removes the dialog
 * and refreshes the menu. The constructor adds the dialog to menuScreen.stage itself.
 */
package com.zenroro.doodle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.game.theflash.ImageFont;
import com.game.theflash.TImage;

import java.util.ArrayList;

public class PMDialog extends Group {
    MenuScreen menuScreen;
    Progress progress;
    int answer;//随机生成的答案，0~10

    public PMDialog(MenuScreen menuScreen) {
        // The overlay is added first, so bgGroup, added later, draws above it.
        addActor(PopWindows.getZhezhao());

        this.menuScreen = menuScreen;
        final Group bgGroup = new Group();
        Image bg = new Image(Assets.menuAtlas.findRegion("parent_bg"));
        bgGroup.addActor(bg);
        bgGroup.setSize(bg.getWidth(), bg.getHeight());
        progress = new Progress();
        bgGroup.addActor(progress);
        // Position is local to bgGroup, so the bar moves with the panel.
        progress.setPosition(46, 205);

        answer = MathUtils.random(10);//结果为0~10.
        ImageFont imageFont = new ImageFont(Assets.menuAtlas.findRegion("num_ques"), 11);
        imageFont.setPosition(313, 262);
        if (answer == 10) {//10的时候 imageFont上没有对应的素材，用:替代
            imageFont.setText(":");
        } else {
            imageFont.setText(answer + "");
        }

        bgGroup.addActor(imageFont);

        //-----随机选择了5个数字
        Array<Integer> numbers = new Array<>();//五个待选的数字
        // Slot that receives the real answer; the other four slots get distinct wrong values.
        int answerIndex = MathUtils.random(4);//生成0~4之间的随机数。
        for (int i = 0; i < 5; i++) {
            if (i == answerIndex) {
                numbers.add(answer);//等于结果，直接添加答案。
            } else {
                // Starting at answer forces at least one draw. The loop keeps redrawing until the
                // value differs from the answer and from earlier picks. With 11 values and at most
                // 4 distractors this always has candidates. Example: answer 3 and picks [7] means
                // draws of 3 or 7 are retried.
                int random = answer;
                while (random == answer || numbers.contains(random, false)) {
                    random = MathUtils.random(10);
                }
                numbers.add(random);
            }
        }
        //-----

        ArrayList<NumberButton> buttons = new ArrayList<>();
        for (int i = 0; i < numbers.size; i++) {
            NumberButton numberButton = new NumberButton(numbers.get(i));
            // At 105 px spacing the buttons sit at x = 44, 149, 254, 359, 464.
            numberButton.setPosition(44 + 105 * i, 48);
            bgGroup.addActor(numberButton);
            numberButton.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    numberButton.setTouchDown();
                    // A wrong press closes at once. Returning true still lets this listener
                    // receive touchUp, which restores the tint.
                    if (numberButton.number != answer) {//结果错误，直接退出。
                        close(PMDialog.this, bgGroup);
                    } else {//按下正确的时候，启动 value变量
                        // act reads this flag every frame to advance the bar.
                        touchAnswer = true;
                    }
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Any release stops the hold; the next act resets value and the bar to zero.
                    touchAnswer = false;
                    numberButton.setTouchUp();
                }
            });
            buttons.add(numberButton);
        }

        new TImage(Assets.menuAtlas.findRegion("btn_close")).pos(544, 365).add(bgGroup).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage tImage) {
                close(PMDialog.this, bgGroup);
            }
        }, 1);

        addActor(bgGroup);
        // Centres the panel horizontally on x = 568.
        bgGroup.setPosition(568 - bgGroup.getWidth() / 2, 150);
        menuScreen.stage.addActor(this);
    }


    boolean touchAnswer =false;
    float value = 0f;
    @Override
    public void act(float delta) {
        super.act(delta);
        if (touchAnswer) {
            // The step is fixed per frame, not scaled by delta. About 180 frames fill the bar,
            // which is 3 s only at 60 fps.
            value += 0.0055555555f;
            progress.setProgress(value);
            if (value >= 1) {//当按钮被按下持续了3秒钟，表示通过了。
                MyGame.mHandler.setChildMode(false);
                MyGame.mHandler.showBanner();
                remove();
                // Called after removal, so the menu updates once the gate has gone.
                menuScreen.updateButton();
            }
        } else {
            value = 0;
            progress.setProgress(0);
        }
    }

    private void close(final Group dialog, Group bg) {
        // Blocks further presses while the panel slides out.
        bg.setTouchable(Touchable.disabled);
        // Moving down by getTop brings the panel's top edge to y = 0 in 0.1 s. After that the
        // whole dialog is removed, overlay included.
        bg.addAction(Actions.sequence(Actions.moveBy(0, -bg.getTop(), 0.1f), Actions.removeActor(dialog)));
    }



    class Progress extends Actor {
        TextureRegion region;

        public Progress() {
            // Copying the region lets setRegionWidth shrink only this bar, leaving the atlas
            // region unchanged.
            region = new TextureRegion(Assets.menuAtlas.findRegion("progress"));// 重新设置宽度的演示，刷新当前包含的进度条进度
            setSize(region.getRegionWidth(), region.getRegionHeight());
            setProgress(0);
        }

        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            batch.draw(region, this.getX(), getY());
        }

        public void setProgress(float value) {
            // Width is proportional to value: a 400 px bar at 0.5 shows 200 px.
            region.setRegionWidth((int) (getWidth() * value));
        }
    }

    class NumberButton extends Group {
        public int number;
        TImage bg;

        public NumberButton(int number) {
            this.number = number;
            // random(1) yields 0 or 1.
            String imageName = "button" + MathUtils.random(1);//button0或button1
            bg = new TImage(Assets.menuAtlas.findRegion(imageName)).add(this);
            ImageFont imageFont = new ImageFont(Assets.menuAtlas.findRegion("num_select"), 0.8f);
            imageFont.setText(number + "");
            addActor(imageFont);
            setSize(bg.getWidth(), bg.getHeight());
            // Centres the digit on the button, nudged 3 px left.
            imageFont.setPosition(getWidth() / 2 - 3, getHeight() / 2 , Align.center);
        }

        private void setTouchDown() {
            bg.setColor(Color.GRAY);
        }

        private void setTouchUp() {
            bg.setColor(Color.WHITE);
        }
    }
}
