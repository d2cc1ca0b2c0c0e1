/*
 * Editor screen for placing numbered balls on a target image, split across three separate lines,
 * and printing their positions as nested braces. A right click on the content group adds a ball to
 * the current line. Left-dragging a ball moves it, left Alt plus a click removes it, and left
 * Shift plus a click inserts a new ball after it. The Line buttons swap which line's balls are
 * attached to content. The Print button logs all coordinates and copies the same text to the
 * system clipboard. Each line's Array keeps the ball order, and a ball's number is its index in
 * that Array.
 */
package com.zenroro.doodle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.game.theflash.MyStage;
import com.game.theflash.MyTextButton;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

import var3d.net.center.freefont.FreeBitmapFont;
import var3d.net.center.freefont.FreePaint;

public class LevelEditScreen implements Screen {

    MyStage stage;
    TextField titleField;
    Group content = new Group();
    Label.LabelStyle numberLabelStyle;
    FreeBitmapFont font;
    TImage currentTarget;
    Texture ball;// 圆球
    /**
     * One Array per line, indexed by current_line. The order inside each Array is the order in
     * which balls are numbered and printed.
     */
    Array<Array<Ball>> allBallsList = new Array<Array<Ball>>();

    Array<MyTextButton> lineButtons = new Array<MyTextButton>();
    /**
     * Index of the line whose balls are shown and edited. Only that line's balls are attached to
     * content.
     */
    int current_line = 0;

    @Override
    public void show() {
        stage = new MyStage();

        Gdx.input.setInputProcessor(stage);
        new TImage(Assets.getTexture("board")).add(stage);


        stage.addActor(content);
        currentTarget = new TImage("images/20.png").add(content);



        // Sizes content to the target image and centres it at (568, 320), so the x and y that its
        // listener receives are measured from the image's lower-left corner.
        content.setSize(currentTarget.getWidth(), currentTarget.getHeight());
        content.setPosition(568, 320, Align.center);
        // A right click on empty content appends a ball to the
        // current line, numbered by its position in that line's list.
        content.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Input.Buttons.RIGHT) {
                    Ball ball = new Ball(allBallsList.get(current_line).size);
                    allBallsList.get(current_line).add(ball);
                    ball.addTo(content).setPosition(x, y, Align.center);
                }
                return true;
            }
        });
        ball = MyUtils.getTexture("ball.png");

        font = new FreeBitmapFont(new FreePaint(18));
        font.appendText("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890");
        font.setSize(18);
        numberLabelStyle = new Label.LabelStyle(font, Color.WHITE);





        // Exactly three lines, one for each Line button. The buttons and the content listener
        // index straight into this list.
        allBallsList.add(new Array<Ball>());
        allBallsList.add(new Array<Ball>());
        allBallsList.add(new Array<Ball>());

        lineButtons.add(new MyTextButton("Line1",font).addTo(stage)
                .pos(81,319).setAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Each Line button performs the same swap: it returns if that line is already
                // current, detaches the current line's balls from content, switches current_line,
                // and then attaches the chosen line's balls. Balls stay in their Arrays
                // throughout, so their positions and numbers survive the switch.
                if (current_line == 0)
                    return true;
                for (int i = 0; i < allBallsList.get(current_line).size; i++) {
                    allBallsList.get(current_line).get(i).remove();
                }
                current_line = 0;
                for (int i = 0; i < allBallsList.get(current_line).size; i++) {
                    allBallsList.get(current_line).get(i).addTo(content);
                }
                return true;
            }
        }));
        lineButtons.add(new MyTextButton("Line2", font).addTo(stage)
                .pos(81,262).setAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (current_line == 1)
                    return true;

                for (int i = 0; i < allBallsList.get(current_line).size; i++) {
                    allBallsList.get(current_line).get(i).remove();
                }
                current_line = 1;
                for (int i = 0; i < allBallsList.get(current_line).size; i++) {
                    allBallsList.get(current_line).get(i).addTo(content);
                }

                return true;
            }
        }));
        lineButtons.add(new MyTextButton("Line3", font).addTo(stage)
                .pos(81,208).setAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (current_line == 2)
                    return true;

                for (int i = 0; i < allBallsList.get(current_line).size; i++) {
                    allBallsList.get(current_line).get(i).remove();
                }
                current_line = 2;
                for (int i = 0; i < allBallsList.get(current_line).size; i++) {
                    allBallsList.get(current_line).get(i).addTo(content);
                }

                return true;
            }
        }));

        MyTextButton printButton=new MyTextButton("Print",font).addTo(stage).pos(80,460);
        printButton.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                //编辑器输出
                String s = "{";

                // Output has the form {{{x,y},{x,y}},{{x,y}}}. For example, one line with balls
                // centred at (100.7, 200) and (150, 250) prints {{{100,200},{150,250}}}, because
                // the int cast truncates. The loop stops at the first empty line, so any later
                // lines are left out even if they hold balls.
                for (int i = 0; i < allBallsList.size; i++) {
                    if (allBallsList.get(i).size == 0)
                        break;
                    if (i > 0) {
                        s += ",";
                    }
                    s += "{";
                    for (int j = 0; j < allBallsList.get(i).size; j++) {
                        s += "{" + (int) allBallsList.get(i).get(j).getX(Align.center) + "," + (int) allBallsList.get(i).get(j).getY(Align.center) + "}";
                        if (j < allBallsList.get(i).size - 1) {
                            s += ",";
                        }
                    }
                    s += "}";

                }
                s += "}";
                Gdx.app.log("stroke_data", s);
                MyGame.mHandler.setSysClipboardText(s);
                return true;
            }
        });
    }


    @Override
    public void render(float delta) {
        // Caps each step at 1/30 s so that one long frame cannot push actions and drags too far at
        // once.
        stage.act(Math.min(delta, 1 / 30f));
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        stage.dispose();
        font.dispose();
        ball.dispose();
    }

    /**
     * Renumbers every ball in the current line to its index after an insert or a removal. This
     * keeps ballNumber valid as an index for the Alt and Shift handlers.
     */
    public void updateNumber() {
        for (int i = 0; i < allBallsList.get(current_line).size; i++) {
            allBallsList.get(current_line).get(i).setNumber(i);
        }
    }

    public void addBall(Ball ball) {

    }

    class Ball extends Group {
        int ballNumber;
        Label numLabel;

        public Ball(int ballNumber) {
            this.ballNumber = ballNumber;
            // Each ball is the shared ball texture with its number label centred on top, using the
            // label's preferred size.
            Image image = new Image(ball);
            addActor(image);
            setSize(image.getWidth(), image.getHeight());
            addActor(numLabel = new Label("" + ballNumber, numberLabelStyle));
            numLabel.setPosition(getWidth() / 2 - numLabel.getPrefWidth() / 2, getHeight() / 2 - numLabel.getPrefHeight() / 2);
            addListener(new InputListener() {

                boolean isMove = false;
                float startX, startY;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Right clicks are not taken here, so they bubble up to the content listener,
                    // which adds a new ball at that spot.
                    if (button == Input.Buttons.RIGHT) {
                        return false;
                    }
                    if (Gdx.input.isKeyPressed(Input.Keys.ALT_LEFT)) {
                        // Removes by ballNumber, which works only because updateNumber keeps each
                        // number equal to the ball's position.
                        allBallsList.get(current_line).removeIndex(ballNumber).remove();
                        updateNumber();
                    } else if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) {// 在后面插入小球
                        // The new ball is placed 10 units above this one and inserted right after
                        // it. updateNumber then raises the number of every later ball by one.
                        Ball ball = new Ball(ballNumber + 1);
                        ball.setPosition(getX(), getY() + 10);
                        content.addActor(ball);
                        allBallsList.get(current_line).insert(ballNumber + 1, ball);
                        updateNumber();
                    } else {
                        isMove = true;
                        // Stores the grab point in the ball's own coordinates. Each drag moves the
                        // ball by the offset from that point, so the grabbed spot stays under the
                        // pointer.
                        startX = x;
                        startY = y;
                    }

                    // Cancelling keeps this left press from also reaching the content listener.
                    event.cancel();
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (isMove) {
                        moveBy(x - startX, y - startY);
                    }
                    isMove = false;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (isMove) {
                        moveBy(x - startX, y - startY);
                    }
                }
            });

        }

        public void setNumber(int ballNumber) {
            this.ballNumber = ballNumber;
            numLabel.setText("" + ballNumber);
            // Re-centres the label, because a two-digit number is wider than a one-digit one.
            numLabel.setPosition(getWidth() / 2 - numLabel.getPrefWidth() / 2, getHeight() / 2 - numLabel.getPrefHeight() / 2);
        }


        public Ball addTo(Group target) {
            target.addActor(this);
            return this;
        }
    }
}
