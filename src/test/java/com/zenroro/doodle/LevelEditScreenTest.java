/*
 * Puts a LevelEditScreen on screen from the game thread and drives it with synthetic Android mouse
 * events built from stage coordinates. mouse turns a stage point into window pixels, dispatches a
 * MotionEvent through the activity and then renders a frame, so each event is handled before the
 * next one is sent; click pairs a press with a release. Results are read from allBallsList, which
 * holds one list of balls per line, and from the text logged under "stroke_data" when Print is
 * tapped. assertPrints compares that text allowing a slack of one per number.
 */
package com.zenroro.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.MyTextButton;
import com.garronex.game.GameDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The stroke editor, set as the screen the way a developer does, driven by a mouse: right clicks
 * place balls, a drag moves one, Alt/Shift clicks delete/insert, Print logs StrokesData's form.
 * The picture (800x500) sits at stage (168, 70), so a click at stage (268, 170) is point (100, 100).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LevelEditScreenTest {
    /**
     * Button-state bits used as each event's buttons value: right presses place balls, while left
     * presses drag or, together with a modifier key, delete or insert.
     */
    static final int LEFT = MotionEvent.BUTTON_PRIMARY, RIGHT = MotionEvent.BUTTON_SECONDARY;
    GameDriver game;
    LevelEditScreen editor;

    @Before
    public void openEditor() {
        game = GameDriver.startAtMenu();
        // setScreen runs on the render thread through postRunnable, and editor is assigned inside
        // the runnable. The field is therefore null until a frame has run the runnable.
        Gdx.app.postRunnable(() -> MyGame.mGame.setScreen(editor = new LevelEditScreen()));
        // These two frames let the posted runnable run before any test reads editor.
        game.frames(2);
    }

    @Test
    public void rightClicksPlaceNumberedBallsADragMovesOneAndPrintLogsTheStroke() {
        // Subtracting the picture's origin (168, 70) from the stage points (268, 170), (368, 270)
        // and (468, 170) gives the picture points (100, 100), (200, 200) and (300, 100).
        click(268, 170, RIGHT);
        click(368, 270, RIGHT);
        click(468, 170, RIGHT);
        assertEquals("0 1 2", numbers(0));

        Actor second = editor.allBallsList.get(0).get(1);
        mouse(368, 270, MotionEvent.ACTION_DOWN, LEFT);
        mouse(388, 290, MotionEvent.ACTION_MOVE, LEFT);
        mouse(408, 300, MotionEvent.ACTION_MOVE, LEFT);
        mouse(408, 300, MotionEvent.ACTION_UP, 0);
        // Centres are measured relative to the picture. The drag moves from (368, 270) to (408,
        // 300), a shift of (40, 30), which takes ball 1 from (200, 200) to (240, 230).
        assertEquals(240, second.getX(Align.center), 0.01);
        assertEquals(230, second.getY(Align.center), 0.01);

        assertPrints("{{{100,100},{240,230},{300,100}}}");
    }

    @Test
    public void altClickDeletesAndShiftClickInsertsAfterTheBallRenumberingTheLine() {
        click(268, 170, RIGHT);
        click(368, 170, RIGHT);
        click(468, 170, RIGHT);

        // Holding Alt while left-clicking the middle ball at (200, 100) removes it, and the
        // remaining balls are renumbered 0 1.
        withKey(KeyEvent.KEYCODE_ALT_LEFT, () -> click(368, 170, LEFT));
        assertEquals("0 1", numbers(0));
        assertPrints("{{{100,100},{300,100}}}");

        // Holding Shift while clicking ball 0 inserts a new ball right after it, printed at (100,
        // 110). The former ball 1 becomes ball 2.
        withKey(KeyEvent.KEYCODE_SHIFT_LEFT, () -> click(268, 170, LEFT));
        assertEquals("0 1 2", numbers(0));
        assertPrints("{{{100,100},{100,110},{300,100}}}");

        // a right click on a ball adds a ball there instead of moving it
        click(468, 170, RIGHT);
        // The list now has four entries, and the last two sit at the same point, (300, 100).
        assertPrints("{{{100,100},{100,110},{300,100},{300,100}}}");
    }

    @Test
    public void eachLineKeepsItsOwnBallsAndPrintStopsAtTheFirstEmptyLine() {
        click(268, 170, RIGHT);
        // Switching lines takes the previous line's balls off the stage, and new right clicks go
        // into the chosen line's list.
        tapButton("Line2");
        Actor first = editor.allBallsList.get(0).get(0);
        assertFalse("Line1's ball hidden", first.hasParent());
        click(368, 270, RIGHT);
        // Index 1 is Line2, whose single ball is numbered from 0 again.
        assertEquals("0", numbers(1));
        tapButton("Line3");
        click(468, 170, RIGHT);
        assertPrints("{{{100,100}},{{200,200}},{{300,100}}}");

        tapButton("Line2");
        withKey(KeyEvent.KEYCODE_ALT_LEFT, () -> click(368, 270, LEFT));
        // With Line2 now empty, the printed text ends after Line1, even though Line3 still holds
        // its ball.
        assertPrints("{{{100,100}}}");
        tapButton("Line1");
        assertTrue("Line1's ball shown again", first.hasParent());
    }

    /** Print's log, in StrokesData's form; it truncates the float centres, which may lie a hair below. */
    private void assertPrints(String expected) {
        // The log is cleared first so that the single expected entry is the one from this Print.
        ShadowLog.clear();
        tapButton("Print");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("stroke_data");
        assertEquals(1, logs.size());
        String printed = logs.get(0).msg;
        // Every run of digits becomes "n", so this compares only the braces and how many numbers
        // there are; for example, "{{{100,100}}}" becomes "{{{n,n}}}".
        assertEquals(expected.replaceAll("\\d+", "n"), printed.replaceAll("\\d+", "n"));
        // Splitting on runs of non-digits leaves an empty first element, because the text starts
        // with braces, so the loop starts at index 1.
        String[] want = expected.split("\\D+"), got = printed.split("\\D+");
        for (int i = 1; i < want.length; i++)
            assertTrue(printed, Math.abs(Integer.parseInt(want[i]) - Integer.parseInt(got[i])) <= 1);
    }

    private String numbers(int line) {
        StringBuilder s = new StringBuilder();
        for (LevelEditScreen.Ball ball : editor.allBallsList.get(line))
            s.append(s.length() > 0 ? " " : "").append(ball.numLabel.getText());
        return s.toString();
    }

    private void tapButton(String text) {
        for (Actor actor : game.stage().getActors())
            if (actor instanceof MyTextButton && text.equals(((MyTextButton) actor).getText().toString())) game.tap(actor);
    }

    private void withKey(int keyCode, Runnable action) {
        // The key is pressed before the action and released after it, so the modifier is held only
        // for that click.
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        action.run();
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        game.frames(1);
    }

    /** A mouse click: pressed with the button, released with none. */
    private void click(float x, float y, int button) {
        mouse(x, y, MotionEvent.ACTION_DOWN, button);
        mouse(x, y, MotionEvent.ACTION_UP, 0);
    }

    /** A mouse event at a stage point, on the whole pixel under it as a real pointer reports. */
    private void mouse(float x, float y, int action, int buttons) {
        // stageToScreenCoordinates gives pixels within the view with y pointing down. Adding the
        // view's position in the window converts them to the window coordinates that the
        // activity's dispatchTouchEvent expects.
        Vector2 screen = game.stage().stageToScreenCoordinates(new Vector2(x, y));
        int[] location = new int[2];
        ((AndroidGraphics) Gdx.graphics).getView().getLocationInWindow(location);
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        pointer.toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        // Rounding snaps the pointer to a whole pixel.
        coords.x = Math.round(screen.x) + location[0];
        coords.y = Math.round(screen.y) + location[1];
        long time = SystemClock.uptimeMillis();
        // The event has one pointer, button state set to buttons, and the mouse source. An up
        // event passes 0, matching a released button.
        game.activity.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 1,
                new MotionEvent.PointerProperties[]{pointer}, new MotionEvent.PointerCoords[]{coords},
                0, buttons, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0));
        game.frames(1);
    }
}
