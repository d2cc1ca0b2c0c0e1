/*
 * Drives the app's cold start end to end under Robolectric and mostly prints each visible step
 * rather than asserting it. The splash activity is built, its consent dialog is read and
 * confirmed, and the main looper is then advanced in 100 ms slices until the splash starts its
 * next activity. That intent is given to a new MainActivity, whose game GameDriver steps until the
 * menu screen is current, and the menu's tappable actors are listed with the texture they draw.
 * The helpers text and name cast without checks, so a view or drawable of another type ends the
 * test with a ClassCastException.
 */
package com.garronex.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jallerel.mysdk.R;
import com.velvolor.SplashActivity;
import com.zenroro.doodle.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app's start, the way a user runs it: consent, splash, game, menu. Prints what each step
 * shows; the README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StartAppTest {

    @Test
    public void userStartsTheAppAndReachesTheMenu() {
        // setup() runs create, start and resume, so the consent dialog is already up when this
        // returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("activity: " + splash.getClass().getName());

        // Relies on the consent dialog being the most recently shown dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + text(consent, R.id.tv_title) + " [" + text(consent, R.id.tv_cancel)
                + "] [" + text(consent, R.id.tv_confirm) + "]");
        System.out.println("tap: " + text(consent, R.id.tv_confirm));
        // Confirming is what lets the splash go on; without it no activity is started and the loop
        // below runs out.
        consent.findViewById(R.id.tv_confirm).performClick();

        Intent next = null;
        // Polls at most 200 times with 100 ms of looper time each, so the splash gets up to 20
        // seconds of virtual time; the loop stops at the first started intent.
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        // If no intent ever came, next is still null and this fails before the dereference on the
        // next line.
        assertTrue("the splash hands over", next != null);
        System.out.println("splash finished: " + splash.isFinishing() + ", starts " + next.getComponent().getClassName());

        // Building with the splash's own intent passes any extras it set on to MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("activity: " + main.getClass().getName());
        GameDriver game = new GameDriver(main);
        // Frames are stepped until the current screen is a MenuScreen; "the menu" only labels the
        // wait.
        game.until("the menu", () -> game.screen() instanceof MenuScreen);
        System.out.println("game screen: " + game.screen().getClass().getSimpleName());
        // Only actors with at least one listener are printed, taken as buttons; each is cast to
        // Image, so a listened-to actor of another type would throw.
        for (Actor actor : game.stage().getActors()) {
            if (actor.getListeners().size > 0)
                System.out.println("  button " + name((Image) actor) + " at " + (int) actor.getX() + ","
                        + (int) actor.getY() + " size " + (int) actor.getWidth() + "x" + (int) actor.getHeight());
        }
    }

    /** The atlas region or the image file a button draws. */
    private static String name(Image image) {
        // Assumes every button's drawable is a TextureRegionDrawable.
        TextureRegion region = ((TextureRegionDrawable) image.getDrawable()).getRegion();
        // Atlas regions carry their own name; any other region falls back to the file its texture
        // was loaded from, which assumes FileTextureData.
        if (region instanceof TextureAtlas.AtlasRegion)
            return ((TextureAtlas.AtlasRegion) region).name;
        return ((FileTextureData) region.getTexture().getTextureData()).getFileHandle().name();
    }

    private static String text(Dialog dialog, int id) {
        // Throws a NullPointerException if the id is not in the dialog's layout.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
