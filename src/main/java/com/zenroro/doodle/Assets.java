/*
 * Queues every atlas, texture, music track and sound on one shared AssetManager, builds a
 * generated font at once, and later copies finished assets into static fields that the screens
 * read. Callers run load() first and let the manager finish. getLoading() is called once menu.txt
 * is ready, as isLoadingAtlasReady() reports. getGameAtlas() and getMusic() are called after the
 * rest has loaded, because assetManager.get throws for an asset that is not loaded yet. dispose()
 * releases the manager along with the objects held outside it.
 */
package com.zenroro.doodle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.theflash.MyUtils;

import java.util.HashMap;

import var3d.net.center.freefont.FreeBitmapFont;
import var3d.net.center.freefont.FreePaint;

public class Assets {

    public static AssetManager assetManager = new AssetManager();
    public static final String FONT_PATH = "font/";
    static final String SPINE_PATH = "spine/";
    /**
     * Filled by getLoading() with the regions found for "loading" at numbers 0 and 1.
     */
    static public TextureAtlas.AtlasRegion[] loading = new TextureAtlas.AtlasRegion[2];
    public static AtlasRegion back;
    public static AtlasRegion[] goldRegion = new AtlasRegion[6];
   public static TextureAtlas menuAtlas, mainAtlas, animalAtlas;

   public static FreeBitmapFont freeFont;
   public static BitmapFont font,fz24Font;
   public static Label.LabelStyle fz24Style;


    //SOUND
    public static Music music_bgmain, music_menu;
    public static Sound sound_btnDown;

    public static void load() {

          assetManager.load("menu.txt", TextureAtlas.class);
          assetManager.load("board.png", Texture.class);

          assetManager.load("menu_bg.png", Texture.class);


        loadMusic();
        assetManager.load("animal.txt", TextureAtlas.class);
        assetManager.load("main.txt", TextureAtlas.class);
        // The font is built straight from the TTF file rather than through the manager, so it can
        // be used as soon as load() returns, with glyphs for the appended letters and digits
        // prepared at size 60.
        FreePaint freePaint=new FreePaint("font/kgb.ttf");
        freeFont=new FreeBitmapFont(freePaint);
        freeFont.setSize(60);
        freeFont.appendText("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890");

        // Registers the manager with Texture so managed textures can be reloaded through it after
        // the graphics context is lost.
        Texture.setAssetManager(assetManager);
    }

    public static final String[] role_name =new String[]{"boy1"};

    public static void loadMusic() {
        assetManager.load("sounds/bgm.mp3", Music.class);
        loadSounds();
    }

    public static final String[] SoundsName = new String[]{"button", "btnDown", "star", "ok", "effect_move","correct","wrong","train"};

    public static void loadSounds() {
        for (int i = 0; i < SoundsName.length; i++) {
            assetManager.load("sounds/" + SoundsName[i] + ".mp3", Sound.class);
        }
        // Also queues 21 numbered clips with the number zero-padded to two digits: i = 3 gives
        // sounds/neng03.mp3 and i = 20 gives sounds/neng20.mp3.
        for(int i=0;i<21;i++){
            assetManager.load("sounds/neng"+(i<10?("0"+i):i)+".mp3",Sound.class);
        }
    }

    public static HashMap<String, Sound> allsounds = new HashMap<String, Sound>();
    /**
     * Puts each sound queued by loadSounds() into allsounds under its short name, with neng clips
     * keyed like "neng07". The paths built here must match loadSounds() exactly, or get() throws
     * for that path.
     */
    public static void getAllSounds(){
        for (int i = 0; i < SoundsName.length; i++) {
            allsounds.put(SoundsName[i],assetManager.get("sounds/" + SoundsName[i] + ".mp3", Sound.class) );
        }
        for(int i=0;i<21;i++){
            allsounds.put("neng"+(i<10?("0"+i):i),assetManager.get("sounds/neng"+(i<10?("0"+i):i)+".mp3",Sound.class) );
        }
        sound_btnDown=getSound("btnDown");
    }
    /**
     * Returns null for a name not in allsounds, including any name asked for before getAllSounds()
     * has run.
     */
    public static Sound getSound(String name){
       return allsounds.get(name);
    }

    public static void getLoading() {
        menuAtlas = assetManager.get("menu.txt", TextureAtlas.class);
        getMultRegion(menuAtlas, loading,"loading");
        back = menuAtlas.findRegion("back");
    }

    public static boolean isLoadingAtlasReady() {
       return assetManager.isLoaded("menu.txt");
    }



    public static void getGameAtlas() {

        mainAtlas = assetManager.get("main.txt", TextureAtlas.class);
        animalAtlas = assetManager.get("animal.txt", TextureAtlas.class);
    }

    /* 将宽度一样的图切割成多张 */
    public static TextureRegion[] getRegions(TextureAtlas atlas, String film, int split) {
        return MyUtils.getSplitTextureRegions(atlas.findRegion(film), split);
    }

    /**
     * Fills regions[0..len-1] with the regions numbered start..start+len-1. It first looks up the
     * name with that index, then falls back to the name with the number appended: pre_name
     * "loading", i = 0, start = 0 tries index 0 and then "loading0". A slot is set to null when
     * neither exists, and regions must hold at least len entries.
     */
    public static void getMultRegion(TextureAtlas atlas, AtlasRegion[] regions, String pre_name, int len, int start) {
        AtlasRegion AR;
        for (int i = 0; i < len; i++) {
            AR = atlas.findRegion(pre_name, i + start);
            if (AR == null)
                AR = atlas.findRegion(pre_name + (i + start));
            regions[i] = AR;
        }
    }

    /**
     * Uses the array's length as the count and starts at number 0.
     */
    public static void getMultRegion(TextureAtlas atlas, AtlasRegion[] regions, String pre_name) {

        getMultRegion(atlas, regions, pre_name, regions.length, 0);
    }

    public static void getMultRegion(TextureAtlas atlas, AtlasRegion[] regions, String pre_name, int len) {

        getMultRegion(atlas, regions, pre_name, len, 0);
    }

    public static void getMusic() {
        // Returns early once the music is fetched, so the sound map is filled only on the first
        // call.
        if (music_bgmain != null)
            return;


        music_bgmain = assetManager.get("sounds/bgm.mp3");

        //SOUND
        getAllSounds();
    }



    /**
     * Appends .png, so getTexture("board") returns the texture queued as board.png.
     */
    public static Texture getTexture(String name) {
        return assetManager.get(name + ".png", Texture.class);
    }


    /**
     * Releases the music tracks, everything the asset manager loaded, the generated font,
     * fz24Font and mainAtlas. fz24Font is dereferenced with no null check.
     */
    public static void dispose() {
        if (music_bgmain != null)
            music_bgmain.dispose();
        if (music_menu != null)
            music_menu.dispose();
        assetManager.dispose();
        freeFont.dispose();
        fz24Font.dispose();
        mainAtlas.dispose();
    }

}
