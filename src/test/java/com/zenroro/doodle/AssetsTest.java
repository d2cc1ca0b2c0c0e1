/*
 * Starts the game at the menu through the test driver, then looks up atlas regions, internal files
 * and sounds by the names the screens use, recording every absent one in a single list so that one
 * assertion reports them all together. Names that carry numbers are built in a loop as two-digit,
 * zero-padded strings. A final check confirms that the generated font has glyphs of different
 * widths.
 */
package com.zenroro.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.garronex.game.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Every region, file and sound the screens name exists once the running game has loaded Assets;
 * the names are built the way the screens build them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AssetsTest {
    /**
     * Holds one readable entry per absent asset, such as "region gn05" or "file images/07.png".
     * Both helpers append to it, so every gap is reported at the end rather than the test stopping
     * at the first one.
     */
    final List<String> missing = new ArrayList<>();

    @Test
    public void everyNameTheScreensUseIsLoaded() {
        // Must come first, because the atlases, sounds and font are read from static fields of
        // Assets that the started game fills.
        GameDriver.startAtMenu();

        regions(Assets.menuAtlas, "back", "train", "pong", "btn_parent0", "btn_parent1", "parent_bg", "num_ques",
                "btn_close", "progress", "button0", "button1", "num_select");
        regions(Assets.mainAtlas, "cardunder", "btn_back", "correct", "card", "word_count", "success_bg", "good",
                "word_success", "word_fail", "btn_next", "btn_menu", "btn_game", "gametrainpump", "gametrainbar",
                "game123train", "gametrain1", "gametrainwheel1", "gametrainwheel2", "wrong", "btn_reset",
                "btn_crayon", "btn_era", "btn_sound", "case", "cred", "corange", "cyellow", "cgreen", "cblue",
                "cdark", "cviolet", "cpink", "word_comment", "btn_later", "btn_comment", "btn_commet", "shop_bg",
                "profile", "video_tip", "btn_video", "btn_retry", "setting_bg", "caidai", "gold_icon", "waiting");
        files("board.png", "menu_bg.png", "logo.png", "ball.png", "btn_user.png", "btn_private.png",
                "btn_feed.png", "btn_comp.png", "dotgray.png", "particle/star.p", "particle/star.png",
                "vertex.glsl", "fragment.glsl", "font/kgb.ttf", "sounds/bgm.mp3");
        // i runs from 0 to 20 inclusive. The guards narrow each family: btn_mode covers only 0 to
        // 3, count and anim cover only 1 to 20, and gn, baln, images and neng cover the whole
        // range.
        for (int i = 0; i <= 20; i++) {
            // Pads to two digits: i = 7 gives "07", and i = 12 gives "12".
            String n = i < 10 ? "0" + i : "" + i;
            regions(Assets.mainAtlas, "gn" + n, "baln" + n);
            if (i < 4) regions(Assets.menuAtlas, "btn_mode" + i);
            if (i > 0) regions(Assets.mainAtlas, "count" + n);
            if (i > 0) regions(Assets.animalAtlas, "anim" + n + "b");
            files("images/" + n + ".png");
            if (Assets.getSound("neng" + n) == null) missing.add("sound neng" + n);
        }
        for (String sound : Assets.SoundsName)
            if (Assets.getSound(sound) == null) missing.add("sound " + sound);
        for (int i = 0; i < Assets.loading.length; i++)
            if (Assets.loading[i] == null) missing.add("menu loading " + i);
        // Comparing the list's text with "[]" makes a failure print every missing name, where a
        // bare emptiness check would show none.
        assertEquals("missing", "[]", missing.toString());

        // the glyphs come from MainActivity.getFontPixmap: drawn text, so a W is wider than an i
        BitmapFont.BitmapFontData font = Assets.freeFont.getData();
        assertTrue(font.getGlyph('W').width > font.getGlyph('i').width);
    }

    private void regions(TextureAtlas atlas, String... names) {
        // findRegion returns null for a name the atlas does not contain.
        for (String name : names) if (atlas.findRegion(name) == null) missing.add("region " + name);
    }

    private void files(String... names) {
        // Gdx.files.internal resolves the path among the app's bundled files, and exists() is
        // false when nothing is there.
        for (String name : names) if (!Gdx.files.internal(name).exists()) missing.add("file " + name);
    }
}
