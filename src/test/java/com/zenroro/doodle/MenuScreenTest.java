/*
 * Drives the menu of the started game: first each of the four mode buttons, then the four top
 * buttons, then the back key. Screens are checked by type, and dialogs by the latest one recorded
 * by Robolectric's dialog shadow. button finds a stage image either by texture identity or by
 * atlas region name, so one helper covers both loose textures and atlas buttons. loadedUrl and
 * dialogTitle assert the latest dialog's class and that it is showing before reading a view from
 * it.
 */
package com.zenroro.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.garronex.game.GameDriver;
import com.jallerel.mysdk.R;
import com.jallerel.ui.CommonDialog;
import com.jallerel.ui.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The menu's mode buttons open their screens, the top buttons open the policy, feedback and
 * report dialogs, and the back key asks whether to quit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MenuScreenTest {

    @Test
    public void menuButtonsOpenModesDialogsAndBackAsksToQuit() {
        GameDriver game = GameDriver.startAtMenu();

        // Mode 0 opens LevelScreen, while modes 1 to 3 open GameScreen with that mode and so need
        // one extra back key to get home.
        for (int mode = 0; mode < 4; mode++) {
            // The menu is looked up again on each pass from the current screen.
            game.tap(button(menu(game), "btn_mode" + mode));
            if (mode == 0) {
                assertTrue(game.screen() instanceof LevelScreen);
            } else {
                assertEquals(mode, ((GameScreen) game.screen()).mode);
                game.key(KeyEvent.KEYCODE_BACK); // a game's back key goes to the level screen
            }
            game.key(KeyEvent.KEYCODE_BACK);
            assertTrue(game.screen() instanceof MenuScreen);
        }

        MenuScreen menu = menu(game);
        // The user, privacy, feedback and report buttons are matched by their texture objects.
        game.tap(button(menu, menu.userTex));
        // Only the path inside the URL the web view last loaded is checked.
        assertTrue(loadedUrl().contains("html/usr_content.html"));
        game.tap(button(menu, menu.privacyTex));
        assertTrue(loadedUrl().contains("html/pry_content.html"));
        game.tap(button(menu, menu.feedTex));
        assertEquals("意见反馈", dialogTitle());
        game.tap(button(menu, menu.compTex));
        assertEquals("投诉举报", dialogTitle());

        // Back on the menu shows a quit dialog, and the same menu instance stays current.
        game.key(KeyEvent.KEYCODE_BACK);
        assertEquals("退出游戏", dialogTitle());
        assertTrue(game.screen() == menu);
    }

    private static MenuScreen menu(GameDriver game) {
        return (MenuScreen) game.screen();
    }

    /** The menu's image drawn from the given atlas region name or texture. */
    private static Actor button(MenuScreen menu, Object regionOrTexture) {
        for (Actor actor : menu.stage.getActors()) {
            if (!(actor instanceof Image)) continue;
            // This cast assumes every Image on the menu uses a TextureRegionDrawable; any other
            // drawable throws.
            TextureRegionDrawable drawable = (TextureRegionDrawable) ((Image) actor).getDrawable();
            Texture texture = drawable.getRegion().getTexture();
            // Because && binds tighter than ||, an image matches either by the same texture or by
            // an atlas region with that name. A String argument can only match by name.
            if (texture == regionOrTexture || drawable.getRegion() instanceof TextureAtlas.AtlasRegion
                    && ((TextureAtlas.AtlasRegion) drawable.getRegion()).name.equals(regionOrTexture))
                return actor;
        }
        throw new AssertionError("no button " + regionOrTexture);
    }

    private static String loadedUrl() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // The view with id wv is cast to WebView, whose shadow records the last URL it loaded.
        return shadowOf((WebView) dialog.findViewById(R.id.wv)).getLastLoadedUrl();
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }
}
