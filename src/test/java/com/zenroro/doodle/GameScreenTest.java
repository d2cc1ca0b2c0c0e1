/*
 * Opens each game mode through the menu's btn_mode button and plays it with taps through the
 * driver, reading the screen's fields to choose a right or a wrong card. Results are checked
 * through the stage tree: shown returns the visible Image that draws a given region, and events
 * returns the strings logged under the event tag with their "onEvent " prefix removed. The driver
 * is kept in a field so that every helper uses the same running game, which means open must be
 * called before answer, next or menu.
 */
package com.zenroro.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.garronex.game.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The three GameScreen modes, played from the menu with real touches: the right card gives the
 * success panel and a pass event, a wrong one the fail panel and a fail event (mode 3: the carriage
 * shakes and the card flies back); Next starts a new round, Menu (and the back button) goes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android")
public class GameScreenTest {
    /**
     * Set by open; every helper taps and waits through it.
     */
    GameDriver game;

    @Test
    public void mode1HearANumberAndTapItsCard() {
        GameScreen screen = open(1);
        answer(pick(screen.firstNumberArray, screen.targetNumber, true), "word_success", "pass_level=1");
        // The second round is played on the same screen object, so targetNumber is read again
        // after next to get the new round's answer.
        next(screen);
        answer(pick(screen.firstNumberArray, screen.targetNumber, false), "word_fail", "fail_level=1");
        menu();
    }

    @Test
    public void mode2CountTheMatchingAnimalsAndTapTheCount() {
        GameScreen screen = open(2);
        int animalId = screen.targetIndex;
        // The target animal carries its id as its user object. The number to tap is how many
        // animals in animalArray share that id; for example, three animals with id 4 give a
        // targetNumber of 3.
        assertEquals(animalId, screen.targetAnimal.getUserObject());
        int matching = 0;
        // equals is used here because the user object is a boxed Integer, and == would compare
        // object identity.
        for (Actor animal : screen.animalArray) if (animal.getUserObject().equals(animalId)) matching++;
        assertEquals("animals like the target", screen.targetNumber, matching);

        answer(pick(screen.secondNumberArray, screen.targetNumber, true), "word_success", "pass_level=2");
        next(screen);
        answer(pick(screen.secondNumberArray, screen.targetNumber, false), "word_fail", "fail_level=2");
        menu();
    }

    @Test
    public void mode3FlyTheMissingNumberIntoTheTrain() {
        GameScreen screen = open(3);
        GameScreen.Train train = screen.train;
        // The cards are only checked once the train has stopped and become ready.
        game.until("the train stops", () -> train.ready);
        int gap = screen.targetIndex;
        // The missing number is targetNumber shifted by the gap's index: a targetNumber of 2 with
        // a gap at index 3 gives 5.
        int missing = screen.targetNumber + gap;
        assertFalse("the gap is empty", train.numArray.get(gap).isVisible());

        GameScreen.NumImage wrong = pick(screen.threeNumberArray, missing, false);
        // The card's position is saved before the tap so the test can confirm the card flew back
        // to the same spot.
        float x = wrong.getX(), y = wrong.getY();
        game.tap(wrong);
        // A non-zero rotation on the gap's carriage is taken as the shake. Waiting for ready
        // afterwards lets the card finish flying back.
        game.until("the carriage shakes", () -> train.carriageArray.get(gap).getRotation() != 0);
        game.until("the card is back", () -> train.ready);
        assertEquals(x, wrong.getX(), 0.01f);
        assertEquals(y, wrong.getY(), 0.01f);
        // In mode 3 a wrong card shows no fail panel and logs no fail event, unlike modes 1 and 2.
        assertNull("no fail panel", shown("word_fail"));
        assertFalse(events().contains("fail_level=3"));

        answer(pick(screen.threeNumberArray, missing, true), "word_success", "pass_level=3");
        assertTrue("the gap shows the number", train.numArray.get(gap).isVisible());
        assertEquals(missing, train.numArray.get(gap).num);
        next(screen);
        game.until("the next train stops", () -> train.ready);
        // After Next, every card is visible again, including the one that was flown into the gap.
        for (Actor card : screen.threeNumberArray) assertTrue(card.isVisible());
        // This mode is left with btn_back rather than the panel's btn_menu.
        game.tap(shown("btn_back"));
        assertTrue(game.screen() instanceof MenuScreen);
    }

    private GameScreen open(int mode) {
        game = GameDriver.startAtMenu();
        game.tap(shown(Assets.menuAtlas.findRegion("btn_mode" + mode)));
        GameScreen screen = (GameScreen) game.screen();
        // The screen's mode equals the index of the button that opened it.
        assertEquals(mode, screen.mode);
        return screen;
    }

    /** The first card whose number is (or, with right false, is not) the answer. */
    private static <T extends Actor> T pick(Iterable<T> cards, int answer, boolean right) {
        for (T card : cards) {
            // Mode 1 and 2 cards are NumberActors, read through getNumber. Mode 3 cards are
            // NumImages, read through num. Any other actor type makes the cast throw.
            int number = card instanceof GameScreen.NumberActor
                    ? ((GameScreen.NumberActor) card).getNumber() : ((GameScreen.NumImage) card).num;
            // With right true, this returns the first card that matches the answer; with right
            // false, the first card that does not. For an answer of 3 over cards 1, 3 and 5, that
            // gives 3 or 1 respectively.
            if ((number == answer) == right) return card;
        }
        throw new AssertionError("no such card");
    }

    /** Taps the card and waits for the result panel with its word, and for the event it sends. */
    private void answer(Actor card, String word, String event) {
        game.tap(card);
        game.until(word, () -> shown(word) != null);
        // The event is checked only after 30 more frames, not at the moment the panel first
        // appears.
        game.frames(30);
        assertTrue(event, events().contains(event));
    }

    private void next(GameScreen screen) {
        game.tap(shown("btn_next"));
        // Once the panel is gone, no visible btn_next remains anywhere on the stage.
        assertNull("panel closed", shown("btn_next"));
        assertFalse("check mark hidden", screen.correct.isVisible());
    }

    private void menu() {
        game.tap(shown("btn_menu"));
        assertTrue(game.screen() instanceof MenuScreen);
    }

    private static List<String> events() {
        return ShadowLog.getLogsForTag("MobclickAgent").stream()
                .map(log -> log.msg.replace("onEvent ", "")).collect(Collectors.toList());
    }

    private Image shown(String region) {
        // The name is mapped to a region object, and find later compares regions by reference, so
        // this must be the same instance the screen draws.
        return shown(PopWindows.getRegion(region));
    }

    /** The visible image drawing this region on the current stage, or null. */
    private Image shown(TextureRegion region) {
        // A null here means the region name is unknown, and the test fails instead of reporting
        // the image as not shown.
        assertNotNull(region);
        return find(game.stage().getRoot(), region);
    }

    private static Image find(Group group, TextureRegion region) {
        for (Actor actor : group.getChildren()) {
            // Skipping an invisible actor also skips its whole subtree, so an image inside a
            // hidden group counts as not shown.
            if (!actor.isVisible()) continue;
            // Regions are compared with ==, so only the exact region instance matches, never an
            // equal copy.
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == region)
                return (Image) actor;
            // The search is depth-first in child order, and the first match found wins.
            if (actor instanceof Group) {
                Image found = find((Group) actor, region);
                if (found != null) return found;
            }
        }
        return null;
    }
}
