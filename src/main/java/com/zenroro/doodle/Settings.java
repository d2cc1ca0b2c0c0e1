/*
 * Holds the game's constants and wraps one libGDX Preferences store holding sound, music, gold,
 * diamonds, level progress and per-level stats. Getters read with a fixed default when a key is
 * absent. Every setter flushes at once, so each change is persisted by the time the call returns.
 * It also holds reward tables, with getDamonds mapping a level and enemy index to a diamond amount
 * through the days ranges.
 */
package com.zenroro.doodle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

public class Settings {
    /**
     * Initialized when the class loads, so Settings must not be touched before the libGDX
     * application has set Gdx.app.
     */
    public static Preferences prefs = Gdx.app.getPreferences("burger");
    public static Color bgColor = Color.valueOf("#F080BA");
    static boolean DEBUG = false;

    public static final String Default_Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";

    public static final String FIRST_LOGIN = "first_login";
    public static final String HAS_BUY = "has_buy";
    public static final String SCORE_1min = "score_1min";
    public static final String SCORE_5min = "score_5min";
    public static final String SCORE_10min = "score_10min";
    public static final String SCORE_ENDLESS = "score_endless";
    public static final String DiamondShopWindow = "Diamond_Shop";
    public static final String GoldShopWindow = "Gold_Shop";

    /**
     * The values 1, 2 and 4 are distinct powers of two, so they can be combined as bit flags.
     */
    public static final int GAME_PAUSE = 1;
    public static final int GAME_PASS = 2;
    public static final int GAME_FAIL = 4;
    /**
     * Virtual screen size that the popups use for centering.
     */
    public static final int WIDTH = 1136;
    public static final int HEIGHT = 640;
    public static final String SHARED = "share";
    public static final String LAST_REWARD_NUM = "LAST_REWARD_NUM";
    public static final String SOUND_ON = "sound_on";
    public static final String MUSIC_ON = "music_on";
    public static final String GOLD = "gold";
    public static final String DIAMOND = "diamond";

    /**
     * Key fragments meant to be concatenated, e.g. BURGER + CURRENT_LEVEL gives
     * "burger_current_level".
     */
    public static final String FIRST_UNLOCK = "burger_first_";
    public static final String ENDLESS_UNLOCK = "endless_unlock";
    public static final String CHALLENGE_UNLOCK = "challenge_unlock";
    public static final String CURRENT_LEVEL = "current_level";
    public static final String LEVEL = "level";
    public static final String BURGER = "burger_";
    public static final String COMMENT = "comment";
    public static final String LAST_LOGIN_TIME = "last_login_time";
    public static final String CONTINUE_LOGIN_DAYS = "CONTINUE_LOGIN_DAYS";

    public static final String LEFT_COUNT = "left_count";

    public static final int max_level = 80;

    public static final int hpNeedTimes = 900;

    public static final int[] RewardGolds = new int[]{500, 1000, 1500, 2000, 2500};

    /**
     * Each row pairs with the same row of days, and each column is selected by enemyIndex 0 to 3.
     */
    public static final int[][] damonds = new int[][]{
        {15, 30, 65, 90},
        {50, 70, 120, 160},
        {120, 160, 220, 300}
    };

    public static final int GAME1 = 5;
    public static final int GAME2 = 5;
    public static final int GAME3 = 5;
    public static final int GAME4 = 5;
    public static final int[] piggyTime = {0, 2, 4, 6};

    //分数倍率
    public static final float[] ScoreRate = {1, 1.2f, 1.5f};

    /**
     * Inclusive level ranges 1 to 3, 4 to 6 and 7 to 9, matched in order by getDamonds.
     */
    public static final int[][] days = {
        {1, 3},
        {4, 6},
        {7, 9}
    };
    public static final float[] starNumRate = {1, 1.5f, 2.2f};

    // Looks up the diamond amount for the day range containing level (capped at 9)
    public static int getDamonds(int level, int enemyIndex) {
        // Any index above 3 yields 0 without looking at the level.
        if (enemyIndex <= 3) {
            if (level >= 9) level = 9;
            // Example: level 5 with index 2 falls in {4, 6}, row 1, giving 120. Level 12 is capped
            // to 9 and gives row 2.
            for (int i = 0; i < days.length; i++) {
                if (level >= days[i][0] && level <= days[i][1]) return damonds[i][enemyIndex];
            }
            // Levels below 1, such as 0, match no range and give 0.
            return 0;
        }
        return 0;
    }

    public static boolean isUnlock() {
        // Reads true when the key has never been written.
        return prefs.getBoolean("mode3", true);
    }

    public static void unlockMode() {
        prefs.putBoolean("mode3", true).flush();

    }


    public static boolean getSound() {
        return prefs.getBoolean(SOUND_ON, true);
    }

    public static void setSound(boolean sound_on) {
        prefs.putBoolean(SOUND_ON, sound_on).flush();
    }

    public static boolean getMusic() {
        return prefs.getBoolean(MUSIC_ON, true);
    }

    public static void setMusic(boolean music_on) {
        prefs.putBoolean(MUSIC_ON, music_on).flush();
    }

    public static int getGold() {
        return prefs.getInteger(GOLD, 0);
    }

    public static int getDiamond() {
        return prefs.getInteger(DIAMOND, 0);
    }

    public static void setGold(int gold) {
        prefs.putInteger(GOLD, gold).flush();
    }

    public static boolean isFirstLevel() {
        return prefs.getBoolean("guide_first_level", true);
    }

    public static void setFirstLevel(boolean sound_on) {
        prefs.putBoolean("guide_first_level", false).flush();
    }


    /**
     * Reads the stored total and writes back the sum, e.g. 250 stored plus 100 stores 350.
     */
    public static void addGold(int addNum) {
        prefs.putInteger(GOLD, addNum + getGold()).flush();
    }

    public static void setDiamond(int diamond) {
        prefs.putInteger(DIAMOND, diamond).flush();
    }

    public static void addDiamond(int addNum) {
        prefs.putInteger(DIAMOND, addNum + getDiamond()).flush();
    }

    public static int getCurrentLevel() {
        // DEBUG forces max_level, whatever is stored.
        if (DEBUG) return max_level;
        // Stored under "burger_current_level" and defaults to 0 for a fresh install.
        return prefs.getInteger(BURGER + CURRENT_LEVEL, 0);
    }

    public static void setCurrentLevel(int currentLevel) {
        prefs.putInteger(BURGER + CURRENT_LEVEL, currentLevel).flush();
    }


    public static int getLevelStar(int level) {
        // One key per level, e.g. level 3 uses "levelstar_3", and a level with no stored stars
        // reads 0.
        return prefs.getInteger("levelstar_" + level, 0);
    }

    public static void setLevelStar(int level, int star) {
        prefs.putInteger("levelstar_" + level, star).flush();
    }

    /**
     * Expense and fee are kept under separate per-level key prefixes.
     */
    public static void setLevelExpense(int level, int expense) {
        prefs.putInteger("levelexpense_" + level, expense).flush();
    }

    public static void setLevelFee(int level, int expense) {
        prefs.putInteger("levelfee_" + level, expense).flush();
    }

    /**
     * Comes from the constant, not from preferences.
     */
    public static int getMaxLevel() {
        return max_level;
    }
}
