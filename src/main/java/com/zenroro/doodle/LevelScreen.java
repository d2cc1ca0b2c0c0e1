/*
 * Runs a lesson on the numbers 0 to 20 in three phases, tracked in step. First the player picks a
 * number from a grid of 21 buttons. Next they tap that many animals to count them. Last they trace
 * the number's digit strokes with a crayon over a paint layer. A number tap calls showAnimalGroup;
 * once the last animal is counted, the animals slide away and showStokeGroup runs. Finishing every
 * stroke in order calls showSuccess, whose next button moves to the following number or wraps back
 * to the grid. current_num, step, the image and ball lists, and the moving flag are shared across
 * phases, and touch on the whole stage root is turned off during press, error and success
 * animations.
 */
package com.zenroro.doodle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;
import com.game.theflash.ParticleActor;
import com.game.theflash.TImage;
import com.game.theflash.VLabel;

import java.util.ArrayList;

public class LevelScreen implements Screen {
    MyStage stage;
    /**
     * Digit artwork for the number being traced; loaded in showStokeGroup and disposed and nulled
     * on every teardown so a fresh one is loaded for the next number.
     */
    Texture numTexture;
    Texture ballTexture;
    /**
     * Number of strokes in the current digit, taken from the length of
     * StrokesData.STROKES[current_num]; stroke completion compares stokeIndex against it.
     */
    int maxStoke;
    ArrayList<TImage> numberImages = new ArrayList<>();
    ArrayList<TImage> animalImages = new ArrayList<>();
    /**
     * White overlays and count badges are appended together on each animal tap, so whiteImages and
     * orderImages keep equal length and are removed in pairs.
     */
    ArrayList<WhiteImage> whiteImages = new ArrayList<>();
    ArrayList<TImage> orderImages = new ArrayList<>();
    ArrayList<TImage> pensImages = new ArrayList<>();
    /**
     * Checkpoints of the current stroke in the order they must be touched; selectedBalls holds the
     * ones reached so far and stays a prefix of this list, because a ball is only added when its
     * index equals selectedBalls.size().
     */
    ArrayList<NumberBall> allBalls = new ArrayList<>();
    ArrayList<NumberBall> selectedBalls = new ArrayList<>();
    PaintImage paintImage;
    ParticleActor particleActor;
    // 0-选择数字，1-数动物，2-描数字
    int step = 0;
    /**
     * Count of animals tapped so far in the current round; it is the index into the label colors
     * and one less than the next label number.
     */
    int current_select_index = 0;
    /**
     * Index of the chosen crayon, shared by PenColors and pensImages, whose entries pair by
     * position.
     */
    int selectColor = 0;
    /**
     * Index of the stroke being traced within the current digit, counting up toward maxStoke.
     */
    int stokeIndex = 0;
    /**
     * Number chosen for the round, 0 to 20; it selects the sound, the digit image and the stroke
     * data.
     */
    int current_num = 0;

    Group allNumbersGroup = new Group();
    Group animalGroup = new Group();
    Group pensGroup;
    /**
     * Topmost layer, added last in show, holding the particles, the back button, the error sign
     * and the success popup.
     */
    Group frontGroup = new Group();
    Group stokeGroup = new Group();
    VLabel numberLabel;

    /**
     * Crayon colors in the same order as the pen image names in initPenGroup, indexed by
     * selectColor.
     */
    final Color[] PenColors = {
            Color.RED,
            Color.ORANGE,
            Color.YELLOW,
            Color.GREEN,
            MyUtils.getColor(0x12, 0x66, 0xff),
            Color.ROYAL,
            Color.PURPLE,
            Color.PINK
    };
    /**
     * Positions of the 21 number buttons, one per number 0 to 20, laid out as rows of six, five,
     * five and five from top to bottom.
     */
    final int[][] NumberPosition = {{163, 483}, {278, 482}, {420, 482}, {588, 482}, {746, 482}, {890, 479}, {171, 351}, {344, 349}, {501, 350}, {695, 350}, {891, 352}, {166, 225}, {335, 225}, {508, 226}, {689, 225}, {891, 225}, {169, 98}, {333, 97}, {508, 97}, {694, 99}, {875, 101}};
    final String[] numberEng = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen", "twenty"};
    /**
     * Seven label colors cycled by getColor.
     */
    final int[][] NumColor = {{254, 36, 35},
            {255, 112, 16},
            {255, 225, 4},
            {50, 233, 44},
            {0, 84, 252},
            {0, 0, 152},
            {111, 19, 254}
    };

    ShaderProgram program;

    /**
     * Wraps the index with modulo so any count picks a color; for example index 9 gives 9 % 7 = 2,
     * the third row {255, 225, 4}.
     */
    private Color getColor(int index) {
        int idx = index % NumColor.length;
        return MyUtils.getColor(NumColor[idx][0], NumColor[idx][1], NumColor[idx][2]);
    }

    /**
     * Compiles the shader used by WhiteImage; a failed compile is only logged, and construction
     * continues.
     */
    public LevelScreen() {
        program = new ShaderProgram(Gdx.files.internal("vertex.glsl"),Gdx.files.internal("fragment.glsl"));
        if (!program.isCompiled()) {
            Gdx.app.error("compile error:",program.getLog());
        }
    }

    @Override
    public void show() {
        // Set here and cleared in dispose, so it is true while this screen is live.
        MyGame.inGame = true;
        stage = new MyStage(new PolygonSpriteBatch());
        stage.setMyKeyAction(keycode -> {
            if (keycode == Input.Keys.BACK) {
                MyGame.mGame.setScreen(new MenuScreen());
            }
        });
        // The stage receives all input, including the BACK key handled above.
        Gdx.input.setInputProcessor(stage);
        // The background board goes on first so every group added after it draws above it.
        new TImage(Assets.getTexture("board")).add(stage);

        stage.addActor(allNumbersGroup);
        stage.addActor(animalGroup);
        stage.addActor(stokeGroup);
        stage.addActor(frontGroup);
        particleActor = new ParticleActor();
        frontGroup.addActor(particleActor);

        // Drawn by every NumberBall and disposed in dispose.
        ballTexture = MyUtils.getTexture("ball.png");

        numberLabel = new VLabel("1", new Label.LabelStyle(Assets.freeFont,  getColor(current_select_index)));
        numberLabel.setStroke(Color.WHITE, 2f);
        numberLabel.setVisible(false);
        // Centers the label horizontally on x 568 using its preferred width for the initial text.
        numberLabel.setPosition(568 - numberLabel.getPrefWidth()/2, 540);
        numberLabel.setAlignment(Align.bottom);
        animalGroup.addActor(numberLabel);


        // One button per number 0 to 20; atlas region names are zero-padded, so i = 7 loads
        // baln07.
        for(int i=0; i<21; i++) {
            int index = i;
            TextureAtlas.AtlasRegion region = PopWindows.getRegion("baln" + getNumString(i));
            TImage numBtn = new TImage(region).add(allNumbersGroup).origon(Align.center).pos(NumberPosition[i][0], NumberPosition[i][1]);
            numBtn.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Blocks every other touch on the stage during the 0.2 second press animation
                    // so a second number cannot start a round; showAnimalGroup runs before touch
                    // is turned back on.
                    stage.getRoot().setTouchable(Touchable.disabled);
                    MyUtils.playSound("neng" + getNumString(index));
                    numBtn.addAction(Actions.sequence(
                            Actions.scaleBy(0.2f, 0.2f, 0.1f),
                            Actions.scaleBy(-0.2f, -0.2f, 0.1f),
                            new Action() {
                                @Override
                                public boolean act(float delta) {
                                    showAnimalGroup(index);
                                    stage.getRoot().setTouchable(Touchable.enabled);
                                    return true;
                                }
                            }
                    ));
                    return true;
                }
            });
            numberImages.add(numBtn);
        }

        // What the back button does depends on step, and it is ignored while the pen drawer is
        // moving.
        new TImage(PopWindows.getRegion("btn_back")).pos(7, 530).add(frontGroup).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                if (moving) {
                    return;
                }
                if (step == 0) {
                    MyGame.mGame.setScreen(new MenuScreen());
                } else if (step == 1) {
                    showLevels();
                    step = 0;
                } else {
                    // From tracing, clear the tracing layer and balls and free the digit texture,
                    // then go back one phase: to the grid for number 0, which has no counting
                    // phase, or to a fresh counting round otherwise.
                    stokeGroup.clear();
                    if (paintImage != null) {
                        paintImage.clearWithColor(Color.CLEAR);
                        selectedBalls.clear();
                        allBalls.clear();
                    }
                    if (numTexture != null) {
                        numTexture.dispose();
                        numTexture = null;
                    }
                    if (current_num == 0) {
                        step = 0;
                        showLevels();
                    } else {
                        step = 1;
                        MyUtils.playSound("neng" + getNumString(current_num));
                        showAnimalGroup(current_num);
                    }
                }
            }
        }, 1);
    }


    /**
     * Shows the number grid and removes every animal, white overlay and count badge from their
     * lists and from the stage; clearing animalGroup's actions drops any pending end-of-count
     * sequence.
     */
    private void showLevels() {
        allNumbersGroup.setVisible(true);
        numberLabel.setVisible(false);
        animalGroup.clearActions();
        for(int i = animalImages.size() - 1; i >=0; i--) {
            animalImages.remove(i).remove();
        }
        for(int i = whiteImages.size() - 1; i >=0; i--) {
            whiteImages.remove(i).remove();
            orderImages.remove(i).remove();
        }
    }

    /**
     * Starts the counting phase with index animals, or goes straight to tracing when index is 0.
     */
    private void showAnimalGroup(int index) {
        step = 1;
        current_num = index;
        current_select_index = 0;
        // Undoes the slide to the left that ends the previous counting round.
        animalGroup.setX(0);
        allNumbersGroup.setVisible(false);
        animalGroup.setVisible(true);

        if (index > 0) {
            // One random animal picture, from anim01b to anim20b, is shared by all index copies.
            String animalName = "anim" + getNumString(MathUtils.random(1, 20)) + "b";
            for(int i = 0; i < index ; i++) {
                TImage animal = new TImage(Assets.animalAtlas.findRegion(animalName)).add(animalGroup);
                animalImages.add(animal);
                animal.addListener(new InputListener() {
                    // Per-animal flag so each animal is counted once no matter how often it is
                    // tapped.
                    boolean isSelected = false;
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (!isSelected) {
                            if (!numberLabel.isVisible()) {
                                numberLabel.setVisible(true);
                            }
                            // The label shows the count including this tap, colored by the count
                            // before incrementing; the first tap shows 1 in the color at index 0.
                            numberLabel.setText("" + (current_select_index + 1));
                            numberLabel.setColor(getColor(current_select_index));
                            numberLabel.setStroke(Color.WHITE);
                            isSelected = true;
                            current_select_index++;
                            // The sound is chosen after incrementing, so the third tap plays
                            // neng03.
                            MyUtils.playSound("neng" + getNumString(current_select_index));

                            TextureAtlas.AtlasRegion region = Assets.animalAtlas.findRegion(animalName);
                            WhiteImage white = new WhiteImage(region);
                            // The overlay matches the animal's current size and position,
                            // including any sizeScale from the layout switch.
                            white.setSize(animal.getWidth(), animal.getHeight());
                            white.setPosition(animal.getX(), animal.getY());
                            animalGroup.addActor(white);
                            // Stops this animal's pulse and resets its scale so the overlay and
                            // badge line up with it.
                            animal.clearActions();
                            animal.setScale(1);
                            whiteImages.add(white);
                            TextureAtlas.AtlasRegion countRegion = PopWindows.getRegion("count" + getNumString(current_select_index));
                            // The badge is scaled against a 250 pixel wide animal and centered on
                            // the animal; for a 125 pixel wide animal it is drawn at half size.
                            TImage num = new TImage(countRegion).origonCenter().scale(animal.getWidth() / 250.0f).pos(animal.getX() + animal.getWidth() / 2, animal.getY() + animal.getHeight() / 2, Align.center).add(animalGroup);
                            orderImages.add(num);
                            startEffectAt(animal.getX(Align.center), animal.getY(Align.center));
                            // The last animal was tapped: after 1 s remove overlays and badges and
                            // restart every pulse, wait 2 s, play the move sound, slide the group
                            // one screen width left in 0.5 s, then start tracing.
                            if (current_select_index == index) {
                                animalGroup.addAction(Actions.sequence(Actions.delay(1.0f,
                                        new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        MyUtils.playSound("ok");
                                        // By now every animal has been counted, so whiteImages has
                                        // as many entries as animalImages and each index i reaches
                                        // one animal.
                                        for(int i = whiteImages.size() - 1; i >= 0; i--) {
                                            startEffectAt(animalImages.get(i).getX(Align.center), animalImages.get(i).getY(Align.center));
                                            whiteImages.remove(i).remove();
                                            orderImages.remove(i).remove();
                                            animalImages.get(i).addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.5f), Actions.scaleBy(-0.1f, -0.1f, 0.5f))));
                                        }
                                        return true;
                                    }
                                }), Actions.delay(2), new Action() {
                                            @Override
                                            public boolean act(float delta) {
                                                MyUtils.playSound("effect_move");
                                                return true;
                                            }
                                        }, Actions.moveBy(-Settings.WIDTH, 0, 0.5f), new Action() {
                                            @Override
                                            public boolean act(float delta) {
                                                showStokeGroup(index);
                                                return true;
                                            }
                                        }));
                            }
                        }
                        return true;
                    }
                });

                // Layout by count, with y starting at 110 and rows stacked upward; with index 7, i
                // = 5 lands at x = 123 + 240 * 1 = 363, y = 110 + 200 * 1 = 310, and with index
                // 12, i = 7 lands at x = 168 + 170 * 2 = 508, y = 110 + 130 * 1 = 240.
                switch (index) {
                    case 1:
                        animal.pos(568, 110, Align.bottom);
                        break;
                    case 2:
                        animal.pos(225 + 360 * (i % 2), 110);
                        break;
                    case 3:
                        animal.pos(52 + 340 * (i % 3), 110);
                        break;
                    case 4:
                        animal.sizeScale(0.8f).pos(70 + 245 * (i % 4), 110);
                        break;
                    case 5:
                        animal.sizeScale(0.7f).pos(52 + 195 * (i % 5), 110);
                        break;
                    case 6:
                        animal.sizeScale(0.5f).pos(243 + 240 * (i % 3), 110 + 200 * (i / 3));
                        break;
                    case 7:
                    case 8:
                        animal.sizeScale(0.5f).pos(123 + 240 * (i % 4), 110 + 200 * (i / 4));
                        break;
                    case 9:
                    case 10:
                        animal.sizeScale(0.5f).pos(103 + 190 * (i % 5), 110 + 200 * (i / 5));
                        break;
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        animal.sizeScale(0.35f).pos(168 + 170 * (i % 5), 110 + 130 * (i / 5));
                        break;
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        animal.sizeScale(0.25f).pos(213 + 155 * (i % 5), 110 + 100 * (i / 5));
                        break;
                }
                // Every animal pulses around its center, growing by 0.1 and shrinking back once
                // per second.
                animal.origon(Align.center).addAction(Actions.forever(
                        Actions.sequence(
                                Actions.scaleBy(0.1f, 0.1f, 0.5f),
                                Actions.scaleBy(-0.1f, -0.1f, 0.5f))));
            }
        } else {
            // Number 0 has nothing to count.
            showStokeGroup(index);
        }
    }

    /**
     * Loads a fresh star effect from the particle folder on each call and hands it to
     * particleActor, which sits in the top layer.
     */
    private void startEffectAt(float x, float y) {
        ParticleEffect pe = new ParticleEffect();
        pe.load(Gdx.files.internal("particle/star.p"), Gdx.files.internal("particle"));
        pe.setPosition(x, y);
        particleActor.addParticle(pe);
        pe.start();
    }

    /**
     * Marks a wrong stroke order: the stage stays untouchable while the sign fades in over 0.3 s,
     * the painting is wiped, the sign holds for 1 s and fades out over 0.3 s, then touch returns
     * and the sign removes itself.
     */
    private void showWrong() {
        MyUtils.playSound("wrong");
        stage.getRoot().setTouchable(Touchable.disabled);
        new TImage(PopWindows.getRegion("wrong")).add(frontGroup).pos(568, 320, Align.center).alpha(0).addAction(Actions.sequence(
                Actions.alpha(1, 0.3f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        paintImage.clearWithColor(Color.CLEAR);
                        return true;
                    }
                },
                Actions.delay(1),
                Actions.alpha(0, 0.3f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        stage.getRoot().setTouchable(Touchable.enabled);
                        return true;
                    }
                },
                Actions.removeActor()));

    }

    /**
     * Seconds spent on the screen since the last success, fed by render with the same capped delta
     * the stage gets.
     */
    float duration = 0;
    private void showSuccess() {
        MyGame.mHandler.gamePause(Settings.GAME_PASS, 0);
        // The cast binds before the division, so 73.4 s is reported as 73 / 10 = 7.
        MyGame.mHandler.gameTime("mode0", (int)duration / 10);
        duration = 0;
        // Touch stays off until the popup finishes its pop-in animation.
        stage.getRoot().setTouchable(Touchable.disabled);
        startEffectAt(568, 320);
        MyUtils.playSound("correct");
        // Plays the number's sound again half a second after the success sound.
        frontGroup.addAction(Actions.delay(0.5f, new Action() {
            @Override
            public boolean act(float delta) {
                MyUtils.playSound("neng" + getNumString(current_num));
                return true;
            }
        }));
        Group container = new Group();
        container.addActor(PopWindows.getZhezhao());
        Group board = new Group();
        TImage success = new TImage(PopWindows.getRegion("success_bg")).add(board);
        board.setSize(success.getWidth(), success.getHeight());
        MyUtils.setCenterOrigin(board);
        board.setPosition(568 - board.getWidth()/2, 100);
        // The container, backdrop included, stays hidden for the first 2 s while the success
        // effect and sounds play.
        container.setVisible(false);
        // Pop-in: snap to 0.1 scale, reveal, grow to 1.2 over 0.2 s, ease back by 0.2 to 1.0 over
        // 0.1 s, then allow touch again.
        board.addAction(Actions.sequence(
                Actions.delay(2.0f),
                Actions.scaleTo(0.1f, 0.1f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        container.setVisible(true);
                        return true;
                    }
                },
                Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
                Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        stage.getRoot().setTouchable(Touchable.enabled);
                        return true;
                    }
                }
                ));
        container.addActor(board);
        frontGroup.addActor(container);
        new TImage(PopWindows.getRegion("good")).add(board).pos(274, 291);
        new TImage(PopWindows.getRegion("word_success")).pos(242, 208).add(board);
        new TImage(PopWindows.getRegion("btn_next")).add(board).pos(500, 70).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                container.remove();
                // Moves to the next number and wraps 20 to 0, which returns to the grid instead of
                // counting.
                current_num = (current_num + 1) % 21;
                // Same teardown as the back and reset buttons before the next round starts.
                stokeGroup.clear();
                if (paintImage != null) {
                    paintImage.clearWithColor(Color.CLEAR);
                    selectedBalls.clear();
                    allBalls.clear();
                }
                if (numTexture != null) {
                    numTexture.dispose();
                    numTexture = null;
                }
                if (current_num == 0) {
                    step = 0;
                    showLevels();
                } else {
                    step = 1;
                    showAnimalGroup(current_num);
                    MyUtils.playSound("neng" + getNumString(current_num));
                }
            }
        }, 1);
        new TImage(PopWindows.getRegion("btn_menu")).add(board).pos(70, 70).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                MyGame.mGame.setScreen(new MenuScreen());
            }
        }, 1);
        // The button is added hidden; its listener opens a GameScreen with a random mode from 1 to
        // 3 when Settings.isUnlock() is true, otherwise from 1 to 2.
        new TImage(PopWindows.getRegion("btn_game")).visiable(false).add(board).pos(267, 70).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                MyGame.mGame.setScreen(new GameScreen(MathUtils.random(1, Settings.isUnlock() ? 3 : 2)));
            }
        }, 1);
    }

    /**
     * Actor that draws an atlas region through the shader compiled in the constructor, stretched
     * to the actor's size; used as the overlay placed on each counted animal.
     */
    public class WhiteImage extends Actor {
        TextureRegion mTexture;
        public WhiteImage(TextureRegion textureRegion) {
            mTexture = textureRegion;
            setSize(mTexture.getRegionWidth(), mTexture.getRegionHeight());
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // The batch's previous shader is restored after drawing so later actors draw
            // unchanged.
            ShaderProgram original = batch.getShader();
            batch.setShader(program);
            // Scale factors map the region to the actor size; a 200 pixel wide region on a 100
            // pixel wide actor is drawn at 0.5.
            batch.draw(mTexture, getX(), getY(), 0, 0, mTexture.getRegionWidth(), mTexture.getRegionHeight(), getWidth()/mTexture.getRegionWidth(), getHeight()/mTexture.getRegionHeight(), 0);
            batch.setShader(original);
        }
    }

    /**
     * Builds the tracing phase: removes the animals, shows the digit image, wires the paint layer
     * to stroke checking, places the first stroke's balls and adds the pen drawer and side
     * buttons, all inside stokeGroup so a single clear tears the phase down.
     */
    private void showStokeGroup(int index) {
        current_num = index;
        step = 2;
        stokeIndex = 0;
        numberLabel.setVisible(false);
        animalGroup.clearActions();
        for(int i = animalImages.size() - 1; i >=0; i--) {
            animalImages.remove(i).remove();
        }
        animalGroup.setVisible(false);

        // The digit image file is the zero-padded number, such as images/05.png.
        numTexture = MyUtils.getTexture("images/" + getNumString(current_num) + ".png");
        // Touch is off on the digit image, which sits above the paint layer, so touches pass
        // through to the painting.
        TImage numImage = new TImage(numTexture).pos(568, 340, Align.center).disableTouch();
        // The full-screen paint layer and its brush are created once and reused across rounds;
        // each teardown only clears its pixels.
        if (paintImage == null) {
            paintImage = new PaintImage(new Pixmap(Settings.WIDTH, Settings.HEIGHT, Pixmap.Format.RGBA8888), new Pixmap(Gdx.files.internal("dotgray.png")));
        }
        // Removes the listener added in an earlier round so only one listener checks strokes.
        paintImage.clearListeners();
        paintImage.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                onTouch(x, y);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                onTouch(x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                onTouch(x, y);
            }

            // Shared by down, drag and up: paints at the touch point, then checks it against each
            // ball of the current stroke.
            private void onTouch(float x, float y) {
                if (moving) {
                    return;
                }
                // Ignores touches while an error, press or success animation has turned off the
                // stage root.
                if (!stage.getRoot().isTouchable()) {
                    return;
                }
                // Coordinates are local to the paint layer and truncated to whole pixels.
                paintImage.drawWithPaint((int)x, (int)y, PenColors[selectColor]);

                for(int i = 0; i < allBalls.size(); i++) {
                    // The touch is shifted to stage coordinates by adding the layer's position,
                    // and it hits a ball when it lands within 40 pixels of the ball's center.
                    if (MyUtils.getDistance(paintImage.getX() + x, paintImage.getY() + y, allBalls.get(i).getX(Align.center), allBalls.get(i).getY(Align.center)) < 40) {
                        // Ball i is only allowed when i is at most the count reached so far; with
                        // one ball reached, touching ball 2 is wrong while ball 0 or ball 1 is
                        // not.
                        if (i > selectedBalls.size()) { // 顺序错了
                            selectedBalls.clear();
                            showWrong();
                            // A wrong touch on a later stroke restarts the digit from its first
                            // stroke.
                            if (stokeIndex > 0) {
                                stokeIndex = 0;
                                allBalls.clear();
                                for(int j = 0; j < StrokesData.STROKES[current_num][stokeIndex].length; j++) {
                                    allBalls.add(new NumberBall(j).pos(StrokesData.STROKES[current_num][stokeIndex][j][0] + numImage.getX(), StrokesData.STROKES[current_num][stokeIndex][j][1] + numImage.getY(), Align.center));
                                }
                            }
                            // Stops checking further balls for this touch.
                            return;
                        }
                        if (!selectedBalls.contains(allBalls.get(i))) {

                            selectedBalls.add(allBalls.get(i));
                            // All balls of this stroke are reached: load the next stroke's balls,
                            // or after the last stroke schedule the success popup 0.3 s later.
                            if (selectedBalls.size() == allBalls.size()) {
                                stokeIndex++;
                                if (stokeIndex < maxStoke) {
                                    selectedBalls.clear();
                                    allBalls.clear();
                                    for (int j = 0; j < StrokesData.STROKES[current_num][stokeIndex].length; j++) {
                                        allBalls.add(new NumberBall(j).pos(StrokesData.STROKES[current_num][stokeIndex][j][0] + numImage.getX(), StrokesData.STROKES[current_num][stokeIndex][j][1] + numImage.getY(), Align.center));
                                    }
                                } else {
                                    frontGroup.addAction(Actions.delay(0.3f, new Action() {
                                        @Override
                                        public boolean act(float delta) {
                                            showSuccess();
                                            return true;
                                        }
                                    }));
                                }
                            }
                        }
                    }
                }
            }
        });
        stokeGroup.addActor(paintImage);
        numImage.add(stokeGroup);

        // STROKES[n][s][k] holds the x, y offset of ball k of stroke s for digit n, measured from
        // the digit image's lower-left corner.
        maxStoke = StrokesData.STROKES[current_num].length;
        for(int i = 0; i < StrokesData.STROKES[current_num][stokeIndex].length; i++) {
            allBalls.add(new NumberBall(i).pos(StrokesData.STROKES[current_num][stokeIndex][i][0] + numImage.getX(), StrokesData.STROKES[current_num][stokeIndex][i][1] + numImage.getY(), Align.center));
        }

        if (pensGroup == null) {
            initPenGroup();
        }
        // The drawer starts at x = Settings.WIDTH and moves 344 pixels in or out via the crayon
        // button and after a pen choice.
        pensGroup.setPosition(Settings.WIDTH, 88);
        stokeGroup.addActor(pensGroup);

        new TImage(PopWindows.getRegion("btn_reset")).add(stokeGroup).pos(1000, 500).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                if (moving) {
                    return;
                }
                // Numbers above 0 restart with counting; number 0 has no counting, so reset only
                // wipes the painting and the balls reached.
                if (current_num != 0) {
                    stokeGroup.clear();
                    if (paintImage != null) {
                        paintImage.clearWithColor(Color.CLEAR);
                        selectedBalls.clear();
                        allBalls.clear();
                    }
                    if (numTexture != null) {
                        numTexture.dispose();
                        numTexture = null;
                    }
                    step = 1;
                    showAnimalGroup(current_num);
                    MyUtils.playSound("neng" + getNumString(current_num));
                } else {
                    MyUtils.playSound("neng" + getNumString(current_num));
                    paintImage.clearWithColor(Color.CLEAR);
                    selectedBalls.clear();
                }
            }
        }, 1);
        new TImage(PopWindows.getRegion("btn_crayon")).add(stokeGroup).pos(1000, 400).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                if (moving) {
                    return;
                }
                int dir = 1;
                // Beyond x 900 the drawer slides 344 left, otherwise 344 right; moving blocks
                // other input until the slide ends.
                if (pensGroup.getX() > 900) {
                    dir = -1;
                }
                moving = true;
                pensGroup.addAction(Actions.sequence(Actions.moveBy(dir * 344, 0, 0.3f), new Action() {
                    @Override
                    public boolean act(float delta) {
                        moving = false;
                        return true;
                    }
                }));
            }
        }, 1);
        new TImage(PopWindows.getRegion("btn_era")).add(stokeGroup).pos(1000, 300).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                if (moving) {
                    return;
                }
                // The eraser wipes the painting and the progress, and when past the first stroke
                // it rebuilds the first stroke's balls.
                paintImage.clearWithColor(Color.CLEAR);
                selectedBalls.clear();
                if (stokeIndex > 0) {
                    stokeIndex = 0;
                    allBalls.clear();
                    for (int j = 0; j < StrokesData.STROKES[current_num][stokeIndex].length; j++) {
                        allBalls.add(new NumberBall(j).pos(StrokesData.STROKES[current_num][stokeIndex][j][0] + numImage.getX(), StrokesData.STROKES[current_num][stokeIndex][j][1] + numImage.getY(), Align.center));
                    }
                }
            }
        }, 1);
        new TImage(PopWindows.getRegion("btn_sound")).add(stokeGroup).disableSound().pos(1000, 200).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                MyUtils.playSound("neng" + getNumString(current_num));
            }
        }, 1);

    }

    /**
     * True while the pen drawer or a pen is animating; drawing and the back, reset, crayon, eraser
     * and pen buttons return early while it is set.
     */
    boolean moving = false;
    /**
     * Builds the drawer once: a case image with eight pens stacked 62 pixels apart from y 458
     * downward, so pen 7 sits at y 458 - 434 = 24.
     */
    private void initPenGroup() {
        String[] names = new String[] {
                "cred",
                "corange",
                "cyellow",
                "cgreen",
                "cblue",
                "cdark",
                "cviolet",
                "cpink"
        };
        pensGroup = new Group();
        TImage case_ = new TImage(PopWindows.getRegion("case"));
        pensGroup.setSize(case_.getWidth(), case_.getHeight());
        pensGroup.addActor(case_);
        for(int i = 0; i < names.length; i++) {
            int index = i;
            pensImages.add(new TImage(PopWindows.getRegion(names[i])).add(pensGroup).pos(70, 458 - i * 62).isButton(new TImage.TClickListener() {
                @Override
                public void onClicked(TImage image) {
                    if (moving) {
                        return;
                    }
                    selectPen(index);
                }
            }, -1));
        }
        // The starting pen is shifted 35 left at once to mark it as chosen.
        pensImages.get(selectColor).addAction(Actions.moveBy(-35, 0));
    }

    /**
     * Choosing the current pen does nothing; otherwise the old pen slides back 35, the new one
     * slides out 35 over 0.2 s, and after another 0.3 s the drawer moves 344 right, clearing
     * moving when it stops.
     */
    private void selectPen(int index) {
        if (selectColor == index) {
            return;
        }
        moving = true;
        if (selectColor >= 0) {
            pensImages.get(selectColor).addAction(Actions.moveBy(35, 0, 0.2f));
        }
        selectColor = index;
        pensImages.get(selectColor).addAction(Actions.sequence(Actions.moveBy(-35, 0, 0.2f), Actions.delay(0.3f), new Action() {
            @Override
            public boolean act(float delta) {
                pensGroup.addAction(Actions.sequence(Actions.moveBy(344, 0, 0.3f), new Action() {
                    @Override
                    public boolean act(float delta) {
                        moving = false;
                        return true;
                    }
                }));
                return true;
            }
        }));
    }

    /**
     * Logs the button positions as a nested array literal, such as {{163,483},{278,482}}, with
     * coordinates truncated to ints.
     */
    private void printNumberPos() {
        String ss = "{";
        for(int i = 0; i < numberImages.size(); i++) {
            ss += "{" + (int)numberImages.get(i).getX() + "," + (int)numberImages.get(i).getY() + "}";
            if (i < numberImages.size() - 1) {
                ss += ",";
            }
        }

        ss += "}";
        Gdx.app.log("position", ss);
    }

    /**
     * Pads to two digits for asset names: 5 gives 05, 12 gives 12.
     */
    private String getNumString(int num) {
        return num < 10 ? "0"+num : num+"";
    }
    @Override
    public void render(float delta) {
        // Delta is capped at 1/30 s, so a 0.5 s stall moves animations and duration forward by
        // only about 0.033 s.
        stage.act(Math.min(delta, 1/30f));
        duration += Math.min(delta, 1/30f);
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
        // Leaving the screen frees its resources.
        dispose();
    }

    @Override
    public void dispose() {
        MyGame.inGame = false;
        program.dispose();
        ballTexture.dispose();
        stage.dispose();
        if (numTexture != null) {
            numTexture.dispose() ;
            numTexture = null;
        }
        if (paintImage != null) {
            paintImage.dispose();
            paintImage = null;
        }
    }

    /**
     * Checkpoint along a stroke, drawn with ballTexture at its lower-left corner and sized to that
     * texture so centered placement lines up the picture; number holds its index in the stroke.
     */
    class NumberBall extends Actor {
        int number;
        public NumberBall(int num) {
            this.number = num;
            setSize(ballTexture.getWidth(), ballTexture.getHeight());
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            batch.draw(ballTexture, getX(), getY());
        }

        public NumberBall addTo(Group group) {
            group.addActor(this);
            return this;
        }

        /**
         * Places the ball by the given alignment and returns it for chaining.
         */
        public NumberBall pos(float x, float y, int align) {
            setPosition(x, y, align);
            return this;
        }
    }
}
