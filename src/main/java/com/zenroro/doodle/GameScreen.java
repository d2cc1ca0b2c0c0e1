/*
 * Runs three counting mini-games on one scene2d stage and picks one by the mode passed to the
 * constructor. show builds the actors for all three games into separate groups. It then shows only
 * the chosen group and deals the first question through chuti1, chuti2 or chuti3. A card click
 * animates, judges the pick against targetNumber and ends in showFinishDialog, whose next button
 * deals a fresh question in the same mode. The dealers, click handlers and inner classes all share
 * targetNumber and targetIndex, so each question must be dealt before its cards are judged.
 */
package com.zenroro.doodle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;
import com.game.theflash.ParticleActor;
import com.game.theflash.TImage;

public class GameScreen implements Screen {

    /**
     * Card tints, picked by card index modulo the array length, so the four cards of a game get
     * four distinct colors.
     */
    final Color[] cardColor = {
            MyUtils.getColor(130, 134, 95),//墨绿色
            MyUtils.getColor(102, 143, 173),//浅蓝色
            MyUtils.getColor(218, 140, 117),//鸡肉色
            MyUtils.getColor(208, 154, 88),//橘黄色
    };

    /**
     * One of these is chosen at random as the backdrop color each time a question is dealt.
     */
    final Color[] bgColors = {
            MyUtils.getColor(154, 216, 158),//绿
            MyUtils.getColor(153, 200, 222),//蓝
            MyUtils.getColor(156, 231, 240),//淡蓝
            MyUtils.getColor(254, 254, 178),//淡黄
            MyUtils.getColor(38, 192, 228),//淡蓝
    };


    /**
     * Lower-left corners of the mode-one cards in a two-by-two grid; the mode-two and mode-three
     * cards share the single row below.
     */
    final int[][] Game1CardPos = new int[][]{{200, 355}, {680, 355}, {200, 100}, {680, 100}};
    final int[][] Game2CardPos = new int[][]{{101, 112}, {357, 112}, {615, 112}, {875, 112}};

    Image bgImage;
    MyStage stage;
    TImage correct;
    public static final int MODE1 = 1;
    public static final int MODE2 = 2;
    public static final int MODE3 = 3;
    int mode = MODE1;
    int targetNumber = 0;
    /**
     * Its meaning depends on the mode. In mode one it becomes the slot of the correct card once an
     * answer is judged. In mode two it first holds the animal kind being counted and is then
     * overwritten with the slot of the correct card. In mode three it is the carriage whose number
     * is hidden.
     */
    int targetIndex = 0;

    Array<NumberActor> firstNumberArray = new Array<>();
    Array<TImage> animalArray = new Array<>();
    Array<NumImage> secondNumberArray = new Array<>();
    Array<NumImage> threeNumberArray = new Array<>();

    Group firstGameGroup = new Group();
    Group secondGameGroup = new Group();
    Group threeGameGroup = new Group();

    TImage targetAnimal;
    ParticleActor particleActor;

    /**
     * Pool of smoke puffs reused by the train's chimney, so a new image is not created on every
     * bob.
     */
    Smokes smokes = new Smokes();

    Train train;

    /**
     * Seconds of play, summed by render, then reported and cleared when a result dialog appears.
     */
    float duration = 0;

    public GameScreen(int mode) {
        this.mode = mode;
    }

    @Override
    public void show() {
        MyGame.inGame = true;
        stage = new MyStage(new PolygonSpriteBatch());
        // The stage gets all input. Its key action sends the hardware back key to the level
        // screen, while the on-screen back button below goes to the menu screen.
        Gdx.input.setInputProcessor(stage);
        stage.setMyKeyAction(keyCode -> {
            if (keyCode == Input.Keys.BACK) {
                MyGame.mGame.setScreen(new LevelScreen());
            }
        });

        bgImage = new Image(MyUtils.getRectColorDrawable(Settings.WIDTH, Settings.HEIGHT, Color.WHITE));
        stage.addActor(bgImage);

        new TImage(PopWindows.getRegion("cardunder")).add(stage).pos(0, -65);

        // The game groups are added before the back button, the particle actor and the check mark,
        // so effects and the mark draw above the cards.
        stage.addActor(firstGameGroup);
        stage.addActor(secondGameGroup);
        stage.addActor(threeGameGroup);

        new TImage(PopWindows.getRegion("btn_back")).pos(7, 530).add(stage)
                .isButton(new TImage.TClickListener() {
                    @Override
                    public void onClicked(TImage button) {
                        MyGame.mGame.setScreen(new MenuScreen());
                    }
                }, 1);

        particleActor = new ParticleActor();
        stage.addActor(particleActor);

        // Each mode-one card gets its color by index and a first number, so setNumber creates its
        // number image; chuti1 later replaces the numbers.
        for (int i = 0; i < 4; i++) {
            NumberActor num = new NumberActor(i);
            num.setPosition(Game1CardPos[i][0], Game1CardPos[i][1]);
            num.setNumber(i);
            firstNumberArray.add(num);
            firstGameGroup.addActor(num);
        }

        // The check mark starts transparent and hidden. The result animations fade it in over the
        // correct card, and the next button hides it again.
        correct = new TImage(PopWindows.getRegion("correct")).add(stage).alpha(0).visiable(false).origonCenter();

        for (int i = 0; i < 4; i++) {
            // The card frame and its number image are separate actors; the number is offset 27 by
            // 17 from the frame's corner so it sits on the card.
            final TImage cardImage = new TImage(PopWindows.getRegion("card")).add(secondGameGroup).color(cardColor[i % cardColor.length]).sizeScale(0.4f).origonCenter().pos(Game2CardPos[i][0], Game2CardPos[i][1]);
            final NumImage num = (NumImage) new NumImage(i).sizeScale(0.4f).origonCenter().add(secondGameGroup).pos(cardImage.getX() + 27, cardImage.getY() + 17);
            num.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Disabling the group blocks further picks until showFinishDialog enables it
                    // again.
                    secondGameGroup.setTouchable(Touchable.disabled);
                    MyUtils.playSound(Assets.sound_btnDown);
                    cardImage.addAction(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.scaleBy(-0.1f, -0.1f, 0.1f)));
                    // Click coordinates are local to the number image, so adding its position
                    // gives a point in the group, which sits at the stage origin.
                    startEffectAt(num.getX() + x, num.getY() + y);
                    if (num.num == targetNumber) {
                        MyUtils.playSound("correct");
                        num.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, -0.1f, 0.2f), Actions.scaleBy(-0.1f, 0.1f, 0.2f))));
                        targetAnimal.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.2f, 0.2f, 0.3f), Actions.scaleBy(-0.2f, -0.2f, 0.3f))));
                        for (int i = 0; i < animalArray.size; i++) {
                            // changeAnimal stores each animal's kind as its user object, so every
                            // animal of the counted kind pulses along with the target icon.
                            if ((Integer) animalArray.get(i).getUserObject() == targetIndex) {
                                startEffectAt(animalArray.get(i).getX(Align.center), animalArray.get(i).getY(Align.center));
                                animalArray.get(i).addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.2f, 0.2f, 0.3f), Actions.scaleBy(-0.2f, -0.2f, 0.3f))));
                            }
                        }
                        showResultAction(true);
                    } else {
                        MyUtils.playSound("wrong");
                        // A wrong pick grows a little, wobbles 20 degrees each way five times and
                        // shrinks back. It then still runs showResultAction, so the right card is
                        // revealed.
                        num.addAction(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.repeat(5, Actions.sequence(Actions.rotateBy(20f, 0.05f), Actions.rotateBy(-40f, 0.1f), Actions.rotateBy(20f, 0.05f))), Actions.scaleBy(-0.1f, -0.1f, 0.1f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                showResultAction(false);
                                return true;
                            }
                        }));
                    }
                }
            });
            secondNumberArray.add(num);
        }

        new TImage(PopWindows.getRegion("word_count")).add(secondGameGroup).pos(361, 541);

        // Kind 14 is only a first image; chuti2 swaps in the counted kind.
        targetAnimal = new TImage(getAnimal(14)).add(secondGameGroup).origonCenter().sizeScale(0.2f).pos(600, 538).origonCenter();

        for (int i = 0; i < 10; i++) {
            // Ten animals in two rows of five: slot 7 lands at x = 2*172+150 = 494, y = 230+150 =
            // 380.
            animalArray.add(new TImage(getAnimal(14)).add(secondGameGroup).sizeScale(0.4f).origonCenter().pos((i % 5) * 172 + 150, 230 + (i / 5) * 150));
        }

        train = new Train();
        threeGameGroup.addActor(train);

        for (int i = 0; i < 4; i++) {
            final TImage cardImage = new TImage(PopWindows.getRegion("card")).add(threeGameGroup).color(cardColor[i % cardColor.length]).sizeScale(0.5f).origonCenter().pos(Game2CardPos[i][0], Game2CardPos[i][1]);
            final NumImage num = (NumImage) new NumImage(i).sizeScale(0.5f).origonCenter().add(threeGameGroup).pos(cardImage.getX() + 32, cardImage.getY() + 17);
            num.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // ready is false while the train moves or a card is in flight, so clicks are
                    // ignored until comein, or a card that flew back, sets it again.
                    if (train.ready) {
                        MyUtils.playSound(Assets.sound_btnDown);
                        cardImage.addAction(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.scaleBy(-0.1f, -0.1f, 0.1f)));
                        startEffectAt(num.getX() + x, num.getY() + y);
                        final float sox = num.getX();
                        final float soy = num.getY();
                        train.ready = false;
                        // The train and the card share threeGameGroup as parent, so the train's
                        // position plus the slot's offset gives the slot's position in the card's
                        // coordinates.
                        float tox = train.getX() + train.numArray.get(targetIndex).getX();
                        float toy = train.getY() + train.numArray.get(targetIndex).getY();
                        // Bringing the card to the front keeps it drawn over the train while it
                        // flies.
                        num.toFront();
                        // The card grows by one scale unit and back over two seconds while it
                        // moves to the slot over the same two seconds. check runs only when both
                        // finish and gets the start position, so a wrong card can fly back.
                        num.addAction(Actions.sequence(Actions.parallel(Actions.sequence(Actions.scaleBy(1, 1, 1), Actions.scaleBy(-1, -1, 1)), Actions.moveTo(tox, toy, 2)), new Action() {
                            @Override
                            public boolean act(float delta) {
                                train.check(num, sox, soy);
                                return true;
                            }
                        }));
                    }
                }
            });
            threeNumberArray.add(num);
        }

        // The actors of every game exist whatever the mode; only the chosen group is shown and
        // dealt.
        if (mode == MODE1) {
            firstGameGroup.setVisible(true);
            secondGameGroup.setVisible(false);
            threeGameGroup.setVisible(false);
            chuti1();
        } else if (mode == MODE2) {
            firstGameGroup.setVisible(false);
            secondGameGroup.setVisible(true);
            threeGameGroup.setVisible(false);
            chuti2();
        } else {
            firstGameGroup.setVisible(false);
            secondGameGroup.setVisible(false);
            threeGameGroup.setVisible(true);
            chuti3();
        }
    }


    /**
     * End step for mode two: finds the card showing the count, marks it, speaks the number twice a
     * second apart, then opens the result dialog.
     */
    public void showResultAction(final boolean right) {

        // Searching by value works for right and wrong picks alike. The found slot overwrites
        // targetIndex, which the next button then uses to stop this card's pulse.
        for (int i = 0; i < secondNumberArray.size; i++) {
            if (secondNumberArray.get(i).num == targetNumber) {
                targetIndex = i;
                break;
            }
        }

        correct.setPosition(secondNumberArray.get(targetIndex).getX(Align.center), secondNumberArray.get(targetIndex).getY(Align.center), Align.center);
        correct.setVisible(true);
        // The mode-two cards are drawn at 0.4 scale, so the mark is shrunk to match.
        correct.setScale(0.4f);
        correct.addAction(Actions.sequence(Actions.alpha(1f, 0.5f), new Action() {
            @Override
            public boolean act(float delta) {
                playNumSound(targetNumber);
                return true;
            }
        }, Actions.delay(1f), new Action() {
            @Override
            public boolean act(float delta) {
                playNumSound(targetNumber);
                return true;
            }
        }, Actions.delay(1f), new Action() {
            @Override
            public boolean act(float delta) {
                showFinishDialog(right);
                return true;
            }
        }));

        secondNumberArray.get(targetIndex).addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, -0.1f, 0.2f), Actions.scaleBy(-0.1f, 0.1f, 0.2f))));
    }

    /**
     * Deals a mode-one question: four distinct numbers from 0 to 20 on the cards, one of them
     * spoken as the target.
     */
    private void chuti1() {
        bgImage.setColor(bgColors[MathUtils.random(bgColors.length - 1)]);
        Array<Integer> values = new Array<>();
        Array<Integer> cardValues = new Array<>();
        for (int i = 0; i < 21; i++) {
            values.add(i);
        }

        for (int i = 0; i < 4; i++) {
            // Removing each pick from the pool keeps the four card numbers distinct.
            cardValues.add(values.removeIndex(MathUtils.random(values.size - 1)));
        }

        for (int i = 0; i < firstNumberArray.size; i++) {
            firstNumberArray.get(i).setNumber(cardValues.get(i));
        }

        // The target is one of the four dealt numbers, so exactly one card matches.
        targetNumber = cardValues.get(MathUtils.random(3));


        // Actions on the group run in order: the number is spoken, then spoken again a second
        // later.
        firstGameGroup.addAction(Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                playNumSound(targetNumber);
                return true;
            }
        }, Actions.delay(1f), new Action() {
            @Override
            public boolean act(float delta) {
                playNumSound(targetNumber);
                return true;
            }
        }));

        int targetIndex = MathUtils.random(3);
        for (int i = 0; i < 4; i++) {
            if (i == targetIndex) {
                secondNumberArray.get(i).setNumber(targetNumber);
            }
        }
    }

    /**
     * Deals a mode-two question: 0 to 10 animals of one kind among ten slots, with the other slots
     * holding other kinds, and four cards of which one shows the count.
     */
    private void chuti2() {
        bgImage.setColor(bgColors[MathUtils.random(bgColors.length - 1)]);

        // MathUtils.random with two arguments includes both ends, so 10 can come up, and then
        // every slot holds the target kind.
        targetNumber = MathUtils.random(0, 10);

        targetIndex = MathUtils.random(1, 20);

        Array<Integer> values = new Array<>();
        Array<Integer> targetSlots = new Array<>();

        changeAnimal(targetAnimal, targetIndex);

        for (int i = 0; i < 10; i++) {
            values.add(i);
        }

        for (int i = 0; i < targetNumber; i++) {
            // Slots are taken from the end of the list: with a count of 3, slots 9, 8 and 7 get
            // the target kind and slots 0 to 6 stay in values.
            targetSlots.add(values.removeIndex(values.size - 1));
        }

        for (int i = 0; i < targetSlots.size; i++) {
            changeAnimal(animalArray.get(targetSlots.get(i)), targetIndex);
        }

        for (int i = 0; i < values.size; i++) {
            int tempTargetIndex = targetIndex;
            // Draws again until the kind differs from the target, so filler animals never add to
            // the count.
            while (tempTargetIndex == targetIndex) {
                tempTargetIndex = MathUtils.random(1, 20);
            }
            changeAnimal(animalArray.get(values.get(i)), tempTargetIndex);
        }
        // This local slot, not the field, decides which card shows the true count.
        int targetIndex = MathUtils.random(3);

        Array<Integer> shownCounts = new Array<>();
        shownCounts.add(targetNumber);

        for (int i = 0; i < secondNumberArray.size; i++) {
            if (i == targetIndex) {
                secondNumberArray.get(i).setNumber(targetNumber);
            } else {
                int value = targetNumber;
                // Starting at the target value forces at least one draw. shownCounts keeps all
                // four cards distinct, drawn from the eleven values 0 to 10.
                while (shownCounts.contains(value, false)) {
                    value = MathUtils.random(10);
                }
                shownCounts.add(value);
                secondNumberArray.get(i).setNumber(value);
            }
        }
    }

    /**
     * Deals a mode-three question: the train carries four consecutive numbers with one hidden, and
     * four cards offer the missing number plus three others.
     */
    public void chuti3() {
        bgImage.setColor(bgColors[MathUtils.random(bgColors.length - 1)]);
        // Capping the start at 17 keeps the last carriage, start plus 3, at most 20.
        targetNumber = MathUtils.random(17);
        targetIndex = MathUtils.random(3);
        train.change();
        int tempTargetIndex = MathUtils.random(3);

        Array<Integer> values = new Array<>();
        // The missing number: with targetNumber 5 and targetIndex 2 the carriages read 5, 6,
        // hidden, 8, and port is 7.
        int port = targetNumber + targetIndex;

        // Distractors come from 0 to 20 without the answer and are removed as they are drawn, so
        // no two cards match.
        for (int i = 0; i < 21; i++) {
            if (port != i) {
                values.add(i);
            }
        }

        for (int i = 0; i < 4; i++) {
            int value = 0;

            if (tempTargetIndex == i) {
                value = port;
            } else {
                value = values.removeIndex(MathUtils.random(values.size - 1));
            }
            threeNumberArray.get(i).setNumber(value);
            // Cards hidden by a previous correct answer are shown again.
            threeNumberArray.get(i).visiable(true);
        }

        // The train starts off-screen to the right, and its cards can be clicked only once it has
        // driven in.
        train.comein();
    }


    private TextureRegion getAnimal(int number) {
        return Assets.animalAtlas.findRegion("anim" + getNumString(number) + "b");
    }

    private TImage changeAnimal(TImage image, int number) {
        image.setDrawable(new TextureRegionDrawable(getAnimal(number)));
        image.setUserObject(number);
        return image;
    }

    /**
     * Pads to two digits for asset names: 7 gives "07" and 14 gives "14".
     */
    private String getNumString(int number) {
        return number < 10 ? "0" + number : number + "";
    }

    private void playNumSound(int number) {
        MyUtils.playSound("neng" + getNumString(number));
    }

    /**
     * Reports the result and the play time to the handler, then pops up a dialog whose next button
     * deals a new question in this mode.
     */
    private void showFinishDialog(boolean result) {
        if (result) {
            MyGame.mHandler.gamePause(Settings.GAME_PASS, mode);
        } else {
            MyGame.mHandler.gamePause(Settings.GAME_FAIL, mode);
        }
        // The cast applies before the division, so 47.8 seconds is reported as 47 / 10 = 4.
        MyGame.mHandler.gameTime("mode" + mode, (int) duration / 10);
        duration = 0;
        final Group g = new Group();
        g.addActor(PopWindows.getZhezhao());
        final Group con = new Group();
        TImage bg = new TImage(PopWindows.getRegion("success_bg")).add(con);
        con.setSize(bg.getWidth(), bg.getHeight());
        MyUtils.setCenterOrigin(con);
        // The panel is centred horizontally on x = 568, with its bottom at y = 100.
        con.setPosition(568f - con.getWidth() / 2, 100f);
        g.setVisible(false);
        // The dialog waits half a second, shrinks to a tenth, becomes visible and pops to 1.2
        // before settling at 1.0. Touch on the first two game groups comes back at the moment it
        // appears.
        con.addAction(Actions.sequence(Actions.delay(0.5f), Actions.scaleTo(0.1f, 0.1f), new Action() {
            @Override
            public boolean act(float delta) {
                g.setVisible(true);
                firstGameGroup.setTouchable(Touchable.enabled);
                secondGameGroup.setTouchable(Touchable.enabled);
                return true;
            }
        }, Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine), Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine)));
        g.addActor(con);
        stage.addActor(g);

        if (result) {
            new TImage(PopWindows.getRegion("good")).add(con).pos(274, 291);
            new TImage(PopWindows.getRegion("word_success")).pos(242, 208).add(con);
        } else {
            new TImage(PopWindows.getRegion("word_fail")).add(con).pos(250, 226);
        }

        new TImage(PopWindows.getRegion("btn_next")).add(con).pos(425, 70).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage button) {
                g.remove();
                // Next must undo this round's lasting effects before dealing again: the mark is
                // hidden and reset, and the endless pulses started on the correct card and the
                // animals are cleared.
                correct.alpha(0).scale(1).visiable(false);
                if (mode == MODE1) {
                    // targetIndex here is the slot showCorrectAction found, so this stops the
                    // right card's pulse.
                    firstNumberArray.get(targetIndex).reset();
                    chuti1();
                } else if (mode == MODE2) {
                    targetAnimal.scale(1).clearActions();
                    for (int i = 0; i < animalArray.size; i++) {
                        animalArray.get(i).scale(1).clearActions();
                    }
                    secondNumberArray.get(targetIndex).scale(1).clearActions();
                    chuti2();
                } else {
                    // comeout has already moved the train back to the right edge, so chuti3 can
                    // drive it in again.
                    chuti3();
                }
            }
        }, 1);


        new TImage(PopWindows.getRegion("btn_menu")).add(con).pos(160, 70).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage button) {
                MyGame.mGame.setScreen(new MenuScreen());
            }
        }, 1);
    }

    /**
     * A mode-one card: a tinted frame plus a number image, judged when clicked.
     */
    class NumberActor extends Group {
        TImage card;
        TImage numberImage;
        int number;

        public NumberActor(int colorNumber) {
            // The group takes the scaled frame's size, so its bounds, origin and click area match
            // the card.
            card = new TImage(PopWindows.getRegion("card")).add(this).color(cardColor[colorNumber % cardColor.length]).sizeScale(0.8f);
            setSize(card.getWidth(), card.getHeight());
            setOrigin(Align.center);

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    MyUtils.playSound(Assets.sound_btnDown);
                    firstGameGroup.setTouchable(Touchable.disabled);
                    startEffectAt(NumberActor.this.getX() + x, NumberActor.this.getY() + y);
                    // The judgment runs only after the press animation ends, so the result follows
                    // the visible tap.
                    NumberActor.this.addAction(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.scaleBy(-0.1f, -0.1f, 0.1f), new Action() {
                        @Override
                        public boolean act(float delta) {
                            if (number == targetNumber) {
                                MyUtils.playSound("correct");
                                showCorrectAction(true);
                            } else {
                                MyUtils.playSound("wrong");
                                numberImage.addAction(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.repeat(5, Actions.sequence(Actions.rotateBy(20f, 0.05f), Actions.rotateBy(-40f, 0.1f), Actions.rotateBy(20f, 0.05f))), Actions.scaleBy(-0.1f, -0.1f, 0.1f), new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        showCorrectAction(false);
                                        return true;
                                    }
                                }));
                            }
                            return true;
                        }
                    }));
                }
            });
        }

        /**
         * Mode-one end step, matching showResultAction: finds the card holding the target, marks
         * it, speaks the number twice, then opens the dialog.
         */
        public void showCorrectAction(final boolean right) {
            for (int i = 0; i < firstNumberArray.size; i++) {
                if (firstNumberArray.get(i).getNumber() == targetNumber) {
                    targetIndex = i;
                    break;
                }
            }

            correct.setPosition(firstNumberArray.get(targetIndex).getX(Align.center), firstNumberArray.get(targetIndex).getY(Align.center), Align.center);
            correct.setVisible(true);
            correct.addAction(Actions.sequence(Actions.alpha(1f, 0.5f), new Action() {
                @Override
                public boolean act(float delta) {
                    playNumSound(targetNumber);
                    return true;
                }
            }, Actions.delay(1f), new Action() {
                @Override
                public boolean act(float delta) {
                    playNumSound(targetNumber);
                    return true;
                }
            }, Actions.delay(1f), new Action() {
                @Override
                public boolean act(float delta) {
                    showFinishDialog(right);
                    return true;
                }
            }));

            // This pulse runs until the next button calls reset.
            firstNumberArray.get(targetIndex).numberImage.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, -0.1f, 0.2f), Actions.scaleBy(-0.1f, 0.1f, 0.2f))));
        }

        /**
         * The first call, from the constructor, creates the number image; later calls only swap
         * its drawable, so each card keeps one image actor.
         */
        public void setNumber(int number) {
            this.number = number;
            if (numberImage == null) {
                numberImage = new TImage(PopWindows.getRegion("gn" + getNumString(number))).add(NumberActor.this).pos(getWidth() / 2 + 17f, getHeight() / 2 + 14f, Align.center).sizeScale(0.8f).origonCenter();
            } else {
                numberImage.setDrawable(new TextureRegionDrawable(PopWindows.getRegion("gn" + getNumString(number))));
            }
        }

        public void reset() {
            numberImage.clearActions();
            numberImage.setScale(1, 1);
        }

        public int getNumber() {
            return number;
        }
    }

    /**
     * A number image that remembers the value it shows. It is used for the mode-two and mode-three
     * cards and for the train carriages.
     */
    public class NumImage extends TImage {
        int num;

        public NumImage(int number) {
            super(PopWindows.getRegion("gn" + getNumString(number)));
            this.num = number;
        }

        public void setNumber(int num) {
            this.num = num;
            setDrawable(new TextureRegionDrawable(PopWindows.getRegion("gn" + getNumString(num))));
        }
    }

    /**
     * Each call loads a new effect from the star particle file and hands it to particleActor at
     * the given point.
     */
    private void startEffectAt(float x, float y) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle/star.p"), Gdx.files.internal("particle"));
        particleEffect.setPosition(x, y);
        particleActor.addParticle(particleEffect);
        particleEffect.start();
    }

    @Override
    public void render(float delta) {
        // Clamping delta to 1/30 of a second keeps a long frame from jumping animations ahead. The
        // play timer uses the same clamped value, so it can fall behind wall time.
        stage.act(Math.min(delta, 1 / 30f));
        duration += Math.min(delta, 1 / 30f);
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

    /**
     * Leaving this screen disposes its stage.
     */
    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        MyGame.inGame = false;
        stage.dispose();
    }


    /**
     * The mode-three train: an engine with a bobbing chimney that puffs smoke, four carriages each
     * carrying a number, and a driving wheel that turns while the train moves.
     */
    class Train extends Group {

        Array<TImage> carriageArray = new Array<>();
        Array<TImage> gangArray = new Array<>();
        TImage baihuan;
        /**
         * Gate for card clicks: true once the train has arrived or a wrong card has flown back,
         * false while a card is in flight.
         */
        boolean ready = false;
        public Array<NumImage> numArray = new Array<>();
        final int[][] trainPos = new int[][]{{253, -6}, {471, -6}, {690, -6}, {908, -6}};

        public Train() {
            TImage pump = new TImage(PopWindows.getRegion("gametrainpump")).add(this).pos(52, 70);

            // Each cycle lifts the chimney 15 over 0.2 seconds, emits a puff and lowers it again,
            // with no end.
            pump.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 15, 0.2f), new Action() {
                @Override
                public boolean act(float delta) {

                    final PoolImage smoke = smokes.obtain();

                    // The puff goes into threeGameGroup, not the train, so its position adds the
                    // train's offset and it stays behind as the train drives.
                    smoke.add(threeGameGroup).pos(pump.getX(Align.center) + Train.this.getX(), pump.getTop() - 30 + Train.this.getY(), Align.center);

                    smoke.addAction(Actions.parallel(Actions.scaleBy(0.7f, 0.7f, 1.5f), Actions.alpha(0, 1.5f), Actions.sequence(Actions.moveBy(0, 180, 1.5f), new Action() {
                        @Override
                        public boolean act(float delta) {
                            // After the 1.5s rise and fade, the puff leaves the group and goes
                            // back to the pool. Its reset restores scale and alpha for the next obtain.
                            smoke.remove();
                            smokes.free(smoke);
                            return true;
                        }
                    })));
                    return true;
                }
            }, Actions.moveBy(0, -15, 0.2f))));

            for (int i = 0; i < 4; i++) {
                gangArray.add(new TImage(PopWindows.getRegion("gametrainbar")).add(this).pos(trainPos[i][0] - 27, trainPos[i][1] + 50));
            }

            new TImage(PopWindows.getRegion("game123train")).add(this);

            for (int i = 0; i < 4; i++) {
                carriageArray.add(new TImage(PopWindows.getRegion("gametrain1")).add(this).pos(trainPos[i][0], trainPos[i][1]).origonCenter());
            }

            new TImage(PopWindows.getRegion("gametrainwheel1")).add(this).pos(160.0f, 12.0f);
            baihuan = new TImage(PopWindows.getRegion("gametrainwheel2")).add(this).pos(160.0f, 12.0f).origonCenter();

            // Starts at x = Settings.WIDTH, out of view on the right; comein moves it in.
            setPosition(Settings.WIDTH, 290);

            for (int i = 0; i < 4; i++) {
                numArray.add((NumImage) new NumImage(i).sizeScale(0.5f).origonCenter().add(this).pos(trainPos[i][0] + 62, trainPos[i][1] + 82));
            }
        }

        /**
         * Judges a card dropped on the hidden carriage against the same sum chuti3 used for the
         * answer; sx and sy are the card's start position.
         */
        public void check(final NumImage num, final float sx, final float sy) {
            if (num.num == (targetNumber + targetIndex)) {
                // The card is hidden and put back where it started, and the carriage's own number
                // is revealed in its place.
                num.setVisible(false);
                num.pos(sx, sy);
                numArray.get(targetIndex).visiable(true);
                for (int i = 0; i < numArray.size; i++) {
                    final int finalI = i;
                    // The carriages are spoken in order one second apart, each pulsing as its
                    // number plays. The train leaves four seconds after the answer, once all four
                    // have played.
                    numArray.get(i).addAction(Actions.sequence(Actions.delay(i * 1.0f), new Action() {
                        @Override
                        public boolean act(float delta) {
                            playNumSound(targetNumber + finalI);
                            return true;
                        }
                    }, Actions.scaleBy(0.4f, 0.4f, 0.3f), Actions.scaleBy(-0.4f, -0.4f, 0.3f)));
                }
                train.addAction(Actions.delay(4, new Action() {
                    @Override
                    public boolean act(float delta) {
                        comeout();
                        return true;
                    }
                }));
            } else {
                MyUtils.playSound("wrong");
                // A wrong card makes the target carriage shake four times, then flies back with
                // the same grow-and-shrink, and only then are clicks allowed again.
                carriageArray.get(targetIndex).addAction(Actions.sequence(Actions.repeat(4, Actions.sequence(Actions.rotateBy(15f, 0.1f), Actions.rotateBy(-30f, 0.2f), Actions.rotateBy(15f, 0.1f))), new Action() {
                    @Override
                    public boolean act(float delta) {
                        num.addAction(Actions.sequence(Actions.parallel(Actions.sequence(Actions.scaleBy(1, 1, 1), Actions.scaleBy(-1, -1, 1)), Actions.moveTo(sx, sy, 2)), new Action() {
                            @Override
                            public boolean act(float delta) {
                                ready = true;
                                return true;
                            }
                        }));
                        return true;
                    }
                }));
            }
        }

        /**
         * Drives the train left by Settings.WIDTH over four seconds, from off-screen right to x =
         * 0, turning the wheel three times, then enables card clicks.
         */
        public void comein() {
            MyUtils.playSound("train");
            Train.this.addAction(Actions.sequence(Actions.moveBy(-Settings.WIDTH, 0, 4), new Action() {
                @Override
                public boolean act(float delta) {
                    ready = true;
                    return true;
                }
            }));
            baihuan.addAction(Actions.rotateBy(360 * 3, 4));
        }

        /**
         * Numbers the carriages consecutively from targetNumber and hides the one at targetIndex;
         * check reveals it again on a correct answer.
         */
        public void change() {
            for (int i = 0; i < numArray.size; i++) {
                numArray.get(i).setNumber(targetNumber + i);
                if (targetIndex == i) {
                    numArray.get(i).setVisible(false);
                }
            }
        }

        /**
         * Drives the train off the left edge, then jumps it back to the right edge for the next
         * comein and opens the success dialog. ready stays false until that comein.
         */
        public void comeout() {
            Train.this.addAction(Actions.sequence(Actions.moveBy(-Settings.WIDTH, 0, 4), new Action() {
                @Override
                public boolean act(float delta) {
                    MyUtils.playSound("correct");
                    Train.this.setX(Settings.WIDTH);
                    showFinishDialog(true);
                    return true;
                }
            }));
            baihuan.addAction(Actions.rotateBy(360 * 3, 4));
        }


    }

    /**
     * Pool that creates smoke puffs on demand.
     */
    public static class Smokes extends Pool<PoolImage> {

        @Override
        protected PoolImage newObject() {
            return new PoolImage();
        }
    }

    /**
     * The constructor's half scale matches reset, so new and reused puffs start the same.
     */
    static class PoolImage extends TImage implements Pool.Poolable {
        public PoolImage() {
            super(Assets.menuAtlas.findRegion("pong"));
            setOrigin(Align.center);
            setScale(0.5f);
        }

        @Override
        public void reset() {
            setScale(0.5f);
            alpha(1);
        }
    }
}
