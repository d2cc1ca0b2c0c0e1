/*
 * Plays the number-tracing level opened by the menu's first mode button, using LevelScreen's
 * fields both to find what to tap and to check progress. step is 0 while a number is being chosen,
 * 1 while counting animals and 2 while tracing strokes. Strokes are traced by dragging through the
 * centres in allBalls, and stokeIndex counts finished strokes up to maxStoke. The drawing is read
 * back from the canvas pixmap, whose y runs down from the top of the 640-high stage. find looks
 * images up by atlas region name, and shown requires the actor and all of its ancestors to be
 * visible on a stage.
 */
package com.zenroro.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.garronex.game.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Pick a number, count its animals, trace its strokes over the balls in order; the success
 * panel, the wrong-order sign and the stroke screen's buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LevelScreenTest {

    @Test
    public void countAndTraceThreeThenNextGoesOnToFour() {
        GameDriver game = GameDriver.startAtMenu();
        LevelScreen level = openLevel(game, 3);
        for (int i = 1; i <= 3; i++) {
            // After the i-th tap the label shows i and the count0i image appears; the third tap,
            // for example, shows "3" and count03.
            game.tap(level.animalImages.get(i - 1));
            assertTrue(shown(level.numberLabel));
            assertEquals("" + i, level.numberLabel.getText().toString());
            // Building the name as "count0" + i only works up to 9; here i is at most 3.
            assertTrue(shown(find(level.animalGroup, "count0" + i)));
        }
        game.until("the stroke screen", () -> level.step == 2);
        while (level.stokeIndex < level.maxStoke) trace(game, level);

        // Both the panel and a touchable root are waited for before Next is tapped.
        game.until("the success panel", () -> shown(find(level.frontGroup, "btn_next"))
                && level.stage.getRoot().isTouchable());
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(log -> log.msg.equals("onEvent pass_level=0")));

        game.tap(find(level.frontGroup, "btn_next"));
        assertFalse(shown(find(level.frontGroup, "btn_next")));
        assertEquals(1, level.step);
        // Next goes on to current_num + 1, so 3 leads to 4, with four animals to count.
        assertEquals(4, level.current_num);
        assertEquals(4, level.animalImages.size());
        assertTrue(shown(level.animalImages.get(3)));

        game.tap(find(level.frontGroup, "btn_back")); // counting -> the numbers
        assertEquals(0, level.step);
        assertTrue(shown(level.numberImages.get(4)));
        // Going back to the number list empties the animal list.
        assertTrue(level.animalImages.isEmpty());
    }

    @Test
    public void eraserAndWrongOrderRestartTheStrokesAndResetRecounts() {
        GameDriver game = GameDriver.startAtMenu();
        LevelScreen level = openLevel(game, 4);
        // The loop iterates over a copy, so changes the taps make to animalImages do not affect
        // it.
        for (Actor animal : level.animalImages.toArray(new Actor[0])) game.tap(animal);
        game.until("the stroke screen", () -> level.step == 2);
        // The first ball's centre is saved to confirm that both the eraser and a wrong order bring
        // stroke one back to the same place.
        Vector2 first = center(level.allBalls.get(0));

        trace(game, level);
        assertEquals(1, level.stokeIndex);
        game.tap(find(level.stokeGroup, "btn_era"));
        assertEquals(0, level.stokeIndex);
        assertEquals(first, center(level.allBalls.get(0)));
        // A pixel value of 0 is fully transparent, showing that the eraser cleared the ink at the
        // first ball.
        assertEquals(0, pixel(level, first));

        trace(game, level);
        // After one trace, allBalls holds stroke two, so index 2 is that stroke's third ball.
        game.tap(center(level.allBalls.get(2))); // the second stroke's third ball first
        assertTrue(shown(find(level.frontGroup, "wrong")));
        assertEquals(0, level.stokeIndex);
        // After a wrong order, allBalls holds number 4's first stroke again.
        assertEquals(StrokesData.STROKES[4][0].length, level.allBalls.size());
        assertEquals(first, center(level.allBalls.get(0)));
        assertTrue(level.selectedBalls.isEmpty());
        game.until("the wrong sign goes", () -> find(level.frontGroup, "wrong") == null);
        assertEquals(0, pixel(level, first));
        assertTrue(level.stage.getRoot().isTouchable());

        // Reset during tracing returns to counting with all four animals and empties stokeGroup.
        game.tap(find(level.stokeGroup, "btn_reset"));
        assertEquals(1, level.step);
        assertEquals(4, level.animalImages.size());
        assertTrue(level.stokeGroup.getChildren().isEmpty());
    }

    @Test
    public void zeroCrayonResetAndBack() {
        GameDriver game = GameDriver.startAtMenu();
        LevelScreen level = openLevel(game, 0); // no animals to count
        // Number 0 has no counting step, so it opens directly at step 2.
        assertEquals(2, level.step);

        game.tap(find(level.stokeGroup, "btn_crayon"));
        game.tap(find(level.stokeGroup, "btn_crayon")); // while it slides: ignored
        game.until("the crayon case slides in", () -> !level.pensGroup.hasActions());
        // Once its slide ends, the case sits within one unit of x = 792, which is 1136 - 344.
        assertEquals(1136 - 344, level.pensGroup.getX(), 1);
        game.tap(find(level.pensGroup, "cgreen"));
        game.until("the case slides out", () -> !level.moving);
        // Choosing a colour slides the case back to x of at least 1136, the stage's width.
        assertTrue(level.pensGroup.getX() >= 1136);

        Vector2 first = center(level.allBalls.get(0));
        game.tap(first);
        // Tapping the first ball with green chosen leaves green ink at its centre.
        assertEquals(Color.rgba8888(Color.GREEN), pixel(level, first));
        assertEquals(1, level.selectedBalls.size());
        // a brush stamp is centred on its point (canvas coordinates, y down)
        Pixmap brush = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
        brush.setColor(Color.RED);
        brush.fill();
        level.paintImage.drawPixmap(brush, 100, 540, true);
        // Canvas row 540 is stage y 100. A 4x4 stamp centred on x = 100 covers x = 98 to 101, so x
        // = 98 is red and x = 102 is still empty.
        assertEquals(Color.rgba8888(Color.RED), pixel(level, new Vector2(98, 100)));
        assertEquals(0, pixel(level, new Vector2(102, 100)));
        game.tap(find(level.stokeGroup, "btn_reset")); // 0 only clears the drawing
        assertEquals(2, level.step);
        assertEquals(0, pixel(level, first));
        assertTrue(level.selectedBalls.isEmpty());

        // From number 0, back goes straight to choosing (step 0), and a second back leaves for the
        // menu.
        game.tap(find(level.frontGroup, "btn_back"));
        assertEquals(0, level.step);
        assertTrue(shown(level.numberImages.get(0)));
        game.tap(find(level.frontGroup, "btn_back"));
        assertTrue(game.screen() instanceof MenuScreen);
    }

    private static LevelScreen openLevel(GameDriver game, int number) {
        game.tap(find(((MenuScreen) game.screen()).stage.getRoot(), "btn_mode0"));
        LevelScreen level = (LevelScreen) game.screen();
        game.tap(level.numberImages.get(number));
        // The wait ends at step 1 for numbers that have animals and at step 2 for 0.
        game.until("number " + number + " opens", () -> level.step > 0);
        return level;
    }

    /** Drags through the current stroke's balls in order. */
    private static void trace(GameDriver game, LevelScreen level) {
        // The drag passes through each ball's centre in list order.
        game.drag(level.allBalls.stream().map(LevelScreenTest::center).toArray(Vector2[]::new));
    }

    private static Vector2 center(Actor actor) {
        return new Vector2(actor.getX(Align.center), actor.getY(Align.center));
    }

    /** The drawing's colour at a stage point (the canvas covers the stage from 0,0, y down). */
    private static int pixel(LevelScreen level, Vector2 point) {
        // getPixel returns an RGBA8888 value, which is compared against Color.rgba8888 or 0.
        return ((PixmapTextureData) level.paintImage.getTextrue().getTextureData()).consumePixmap()
                .getPixel((int) point.x, 640 - (int) point.y);
    }

    private static boolean shown(Actor actor) {
        // An actor that is off the stage, or null, counts as not shown, so removed images read as
        // hidden.
        if (actor == null || actor.getStage() == null) return false;
        // Walks up through every ancestor to the root; one hidden ancestor hides the actor.
        for (; actor != null; actor = actor.getParent()) if (!actor.isVisible()) return false;
        return true;
    }

    /** The image drawn from the named atlas region, searched through the group's children. */
    private static Actor find(Group group, String region) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
                Object drawn = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
                // Only an AtlasRegion carries a name, so images drawn from plain regions are
                // skipped. Invisible actors are searched here too.
                if (drawn instanceof TextureAtlas.AtlasRegion && region.equals(((TextureAtlas.AtlasRegion) drawn).name))
                    return actor;
            }
            if (actor instanceof Group) {
                Actor found = find((Group) actor, region);
                if (found != null) return found;
            }
        }
        return null;
    }
}
