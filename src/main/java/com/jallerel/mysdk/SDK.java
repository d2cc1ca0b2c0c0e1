/*
 * Holds the app-wide state behind ads, analytics and consent. The constructor runs at application
 * start: it records the install time once and starts analytics if consent was already given.
 * setAdConfig and setGrowConfig may override ad unit ids in Config. init then binds the activity
 * and picks one ad wrapper, after which initAd loads ads, and the show and readiness checks are
 * gated by isAdOpen and by per-day click counts kept in the preferences. Anything that uses
 * mActivity, including the dialogs and lifecycle hooks, must wait until init has run.
 */
package com.jallerel.mysdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.jallerel.ui.CommonDialog;
import com.jallerel.ui.PrivacyDialog;
import com.mivoria.ads.CSJSdk;
import com.mivoria.ads.GrowSdk;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's single SDK instance, made by MyApplication. Consent, switches and click counts live in
 * the SharedPreferences file Config.SHARE_FILE; dialogs go to the activity given to init().
 */
public class SDK {
    /**
     * Each constructor call sets this, so it points to the latest instance; Util and getInstance
     * read it, and it is null before any construction.
     */
    public static SDK mSdk;
    public static String TARGET_ACTIVITY = "";
    public static boolean isCSJInited = false;
    public static boolean isGDTInited = false;
    public static boolean isOppoInited = false;
    public static boolean short_banner = false;

    //每天的点击上限，到达后当天不再展示该类广告
    static final int BANNER_CLICK_LIMIT = 3;
    static final int INTER_CLICK_LIMIT = 3;
    static final int REWARD_CLICK_LIMIT = 3;
    static final int SPLASH_CLICK_LIMIT = 2;
    /**
     * One day in milliseconds (86,400,000), which is the wait isAdOpen applies to day-old users.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    static final String KEY_PRIVACY = "privacy";
    static final String KEY_PERSONAL = "personal";
    static final String KEY_REAL_NAME = "real_name_login";
    /**
     * These are counter keys; each is stored next to a companion key, made by appending "_day",
     * that records the yyyyMMdd day the count belongs to.
     */
    static final String BANNER = "banner_click", INTER = "inter_click", REWARD = "reward_click",
            SPLASH = "splash_click", BANNER_CLOSE = "banner_close", INTER_SHOW = "inter_show";

    Context mContext;
    SharedPreferences sp;
    boolean dayOldUser = false;
    boolean splashFinish = false;
    boolean adLoaded = false;

    Activity mActivity;
    CSJSdk csjSdk;
    GrowSdk growSdk;
    OppoAds oppoAds;

    public SDK(Context context) {
        mSdk = this;
        // The application context outlives any activity, so holding it here keeps no screen alive.
        mContext = context.getApplicationContext();
        sp = mContext.getSharedPreferences(Config.SHARE_FILE, Context.MODE_PRIVATE);
        // The install time is written only when absent, so it stays fixed across launches and
        // isAdOpen can measure time since the first run.
        if (!sp.contains(Config.KEY_INSTALL_TIME))
            sp.edit().putLong(Config.KEY_INSTALL_TIME, System.currentTimeMillis()).apply();
        // 已同意过隐私政策的后续启动直接初始化
        if (getPrivacy())
            initSdk();
    }

    public static SDK getInstance() {
        return mSdk;
    }

    /**
     * Each array is app id, splash, banner, interstitial, reward; an empty id leaves the slot as it is.
     */
    public void setAdConfig(String[] csj, String[] gdt) {
        // Both arrays need at least five non-null entries. Example: csj = {"", "s", "", "", ""}
        // replaces only CSJ_SPLASH_ID.
        Config.CSJ_APP_ID = pick(csj[0], Config.CSJ_APP_ID);
        Config.CSJ_SPLASH_ID = pick(csj[1], Config.CSJ_SPLASH_ID);
        Config.CSJ_BANNER_ID = pick(csj[2], Config.CSJ_BANNER_ID);
        Config.CSJ_INTER_ID = pick(csj[3], Config.CSJ_INTER_ID);
        Config.CSJ_REWARD_ID = pick(csj[4], Config.CSJ_REWARD_ID);
        Config.GDT_APP_ID = pick(gdt[0], Config.GDT_APP_ID);
        Config.GDT_SPLASH_ID = pick(gdt[1], Config.GDT_SPLASH_ID);
        Config.GDT_BANNER_ID = pick(gdt[2], Config.GDT_BANNER_ID);
        Config.GDT_INTER_ID = pick(gdt[3], Config.GDT_INTER_ID);
        Config.GDT_REWARD_ID = pick(gdt[4], Config.GDT_REWARD_ID);
    }

    /**
     * splash, banner, interstitial, reward (no app id).
     */
    public void setGrowConfig(String[] grow) {
        // This needs four non-null entries; an empty one keeps the current id.
        Config.GROW_SPLASH_ID = pick(grow[0], Config.GROW_SPLASH_ID);
        Config.GROW_BANNER_ID = pick(grow[1], Config.GROW_BANNER_ID);
        Config.GROW_INTER_ID = pick(grow[2], Config.GROW_INTER_ID);
        Config.GROW_REWARD_ID = pick(grow[3], Config.GROW_REWARD_ID);
    }

    private String pick(String id, String old) {
        return id.equals("") ? old : id;
    }

    public void setOnDayOldUser() {
        // Turns on the one-day wait in isAdOpen; the flag is not stored, so it lasts only for this
        // process.
        dayOldUser = true;
    }

    /**
     * The manifest's UMENG_CHANNEL meta-data, read on each call.
     */
    public String getChannel() {
        try {
            // A missing key or a missing package both give "", which isOV, isHealthOpen and
            // splashUseOppo treat as no matching channel.
            return mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public boolean isOV() {
        String channel = getChannel();
        return channel.equals("oppo") || channel.equals("vivo");
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public String getAppName() {
        return mContext.getString(R.string.app_name);
    }

    //隐私政策
    public boolean getPrivacy() {
        return sp.getBoolean(KEY_PRIVACY, false);
    }

    public void setPrivacy() {
        sp.edit().putBoolean(KEY_PRIVACY, true).apply();
    }

    /**
     * The start-up that waits for consent.
     */
    public void initSdk() {
        // The constructor calls this when consent is already stored; on a first run, analytics
        // starts only when this is called after consent.
        MobclickAgent.init(mContext, getChannel());
    }

    /**
     * The CSJ permission request, only when CSJ is configured.
     */
    public boolean willRequestPermission() {
        return !Config.CSJ_APP_ID.equals("");
    }

    public boolean getPersonal() {
        // Defaults to true until setPersonal stores a choice.
        return sp.getBoolean(KEY_PERSONAL, true);
    }

    public void setPersonal(boolean personal) {
        sp.edit().putBoolean(KEY_PERSONAL, personal).apply();
    }

    public boolean isSwitchOpen() {
        return true;
    }

    public boolean isLocalPrivacy() {
        return true;
    }

    /**
     * No company info in this build; the literal "" because SplashActivity compares references.
     */
    public String getCompanyInfo() {
        return "";
    }

    public boolean isHealthOpen() {
        // Only the yyb channel turns this on; it is also the channel on which init logs in with
        // YSDK.
        return getChannel().equals("yyb");
    }

    public boolean getRealNameLogin() {
        return sp.getBoolean(KEY_REAL_NAME, false);
    }

    public void setRealNameLogin() {
        sp.edit().putBoolean(KEY_REAL_NAME, true).apply();
    }

    //广告开关
    public boolean isAdOpen() {
        // Ads are open unless setOnDayOldUser was called and less than DAY has passed since
        // install. Example: with the flag set and install at time T, ads stay closed at T+23h and
        // open at T+24h.
        return !dayOldUser || System.currentTimeMillis() - sp.getLong(Config.KEY_INSTALL_TIME, 0) >= DAY;
    }

    public boolean isAdValid() {
        return isAdOpen();
    }

    public boolean splashOpen() {
        // True when at least one splash source is configured and fewer than 2 splash clicks have
        // been counted today.
        return (splashUseOppo() || splashUseGDT() || splashUseGrow() || !Config.CSJ_SPLASH_ID.equals(""))
                && !isLimit(SPLASH, SPLASH_CLICK_LIMIT);
    }

    public boolean splashUseGDT() {
        return !Config.GDT_SPLASH_ID.equals("");
    }

    public boolean splashUseGrow() {
        return !Config.GROW_SPLASH_ID.equals("");
    }

    public boolean splashUseOppo() {
        // An Oppo splash needs both the oppo channel and an Oppo app id.
        return getChannel().equals("oppo") && !Config.OPPO_APP_ID.equals("");
    }

    public boolean isDirectDownload() {
        return !isOV();
    }

    /**
     * Makes the channel's ad wrapper on the game's overlay layout; on yyb also signs in with YSDK.
     */
    public void init(Activity activity, RelativeLayout layout) {
        mActivity = activity;
        // From here on, getSplashFinish reports true.
        splashFinish = true;
        String appName = getAppName();
        // Exactly one wrapper is made: the oppo channel comes first, then Grow when a Grow banner
        // or interstitial id is set, else CSJ. initAd, showInterAd and isVideoReady follow the
        // same order.
        if (getChannel().equals("oppo"))
            oppoAds = new OppoAds(activity, layout);
        else if (!Config.GROW_BANNER_ID.equals("") || !Config.GROW_INTER_ID.equals(""))
            growSdk = new GrowSdk(activity, layout, appName);
        else
            csjSdk = new CSJSdk(activity, layout, appName);

        if (getChannel().equals("yyb")) {
            // One callback object serves user, anti-addiction and registration-window events, and
            // login starts as a guest.
            YSDKCallback callback = new YSDKCallback(activity);
            YSDKApi.setUserListener(callback);
            YSDKApi.setAntiAddictListener(callback);
            YSDKApi.setAntiRegisterWindowCloseListener(callback);
            YSDKApi.login(ePlatform.Guest);
        }
    }

    /**
     * Loads banner and interstitial once, when ads are open and the ids are set.
     */
    public void initAd() {
        // When ads are closed the flag stays false, so a later call can still load once ads open;
        // after one load, repeat calls return at once.
        if (adLoaded || !isAdOpen())
            return;
        adLoaded = true;
        // Loading is posted to the UI thread, so initAd may be called from any thread, but init
        // must already have set mActivity.
        mActivity.runOnUiThread(() -> {
            if (oppoAds != null) {
                if (!Config.OPPO_BANNER_ID.equals("")) oppoAds.loadBanner(Config.OPPO_BANNER_ID);
                if (!Config.OPPO_INTER_ID.equals("")) oppoAds.loadInter(Config.OPPO_INTER_ID);
            } else if (growSdk != null) {
                if (!Config.GROW_BANNER_ID.equals("")) growSdk.loadBannerAd(Config.GROW_BANNER_ID);
                if (!Config.GROW_INTER_ID.equals("")) growSdk.loadFullScreenAd(Config.GROW_INTER_ID);
            } else {
                if (!Config.CSJ_BANNER_ID.equals("")) csjSdk.loadBannerAd(Config.CSJ_BANNER_ID);
                if (!Config.CSJ_INTER_ID.equals("")) csjSdk.loadFullScreenAd(Config.CSJ_INTER_ID);
            }
        });
    }

    /**
     * Returns whether an interstitial was ready; none once ads are closed or today's clicks hit the limit.
     */
    public boolean showInterAd() {
        // Unlike initAd, this runs on the caller's thread, and the result is whatever the chosen
        // wrapper reports.
        if (!isAdValid() || isLimit(INTER, INTER_CLICK_LIMIT))
            return false;
        if (oppoAds != null) return oppoAds.showInterAd();
        if (growSdk != null) return growSdk.showFullAd();
        return csjSdk.showFullAd();
    }

    public boolean isVideoReady() {
        if (isLimit(REWARD, REWARD_CLICK_LIMIT))
            return false;
        // Reward readiness checks only today's reward clicks, not isAdOpen; on oppo it also
        // requires the reward ad object to exist.
        if (oppoAds != null) return oppoAds.mRewardVideoAd != null && oppoAds.mRewardVideoAd.isReady();
        if (growSdk != null) return growSdk.isVideoReady();
        return csjSdk.isVideoReady();
    }

    public void onResume() {
        MobclickAgent.onResume(mActivity);
    }

    public void onPause() {
        MobclickAgent.onPause(mActivity);
    }

    public void onEvent(String name, String value) {
        MobclickAgent.onEvent(mContext, name, value);
    }

    public boolean getSplashFinish() {
        return splashFinish;
    }

    //点击限制：按天计数，返回true表示已到上限需阻断
    public boolean onBannerClick(boolean csj) {
        // Example: the third banner click today raises the count to 3, which reaches
        // BANNER_CLICK_LIMIT and returns true. The csj flag only changes the log text.
        return click(BANNER, csj, BANNER_CLICK_LIMIT);
    }

    public boolean onInterClick(boolean csj) {
        return click(INTER, csj, INTER_CLICK_LIMIT);
    }

    public boolean onRewardClick(boolean csj) {
        return click(REWARD, csj, REWARD_CLICK_LIMIT);
    }

    public boolean onSplashClick(boolean csj) {
        return click(SPLASH, csj, SPLASH_CLICK_LIMIT);
    }

    public void onBannerClose() {
        addCount(BANNER_CLOSE);
    }

    public void onInterShow() {
        addCount(INTER_SHOW);
    }

    public boolean isBannerLimit(boolean csj) {
        // One banner close today is enough to block banners until the day changes.
        return isLimit(BANNER, BANNER_CLICK_LIMIT) || getCount(BANNER_CLOSE) > 0;
    }

    private boolean click(String kind, boolean csj, int limit) {
        int count = addCount(kind);
        Util.LOGI(kind + (csj ? " csj" : " gdt") + " today:" + count);
        return count >= limit;
    }

    private boolean isLimit(String kind, int limit) {
        // Reads the count without adding to it.
        return getCount(kind) >= limit;
    }

    private String today() {
        // Locale.US keeps the digits ASCII in any device language; the date uses the default time
        // zone, so counts reset at local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * Today's count of a kind; the count's day is kept beside it, so a new day starts from 0.
     */
    private int getCount(String kind) {
        // A stale day makes the count read as 0 without clearing it; the next addCount overwrites
        // both keys.
        return today().equals(sp.getString(kind + "_day", "")) ? sp.getInt(kind, 0) : 0;
    }

    private int addCount(String kind) {
        int count = getCount(kind) + 1;
        // Both keys go in one edit. apply writes to disk later but updates the in-memory values at
        // once, so the next getCount sees the new count.
        sp.edit().putString(kind + "_day", today()).putInt(kind, count).apply();
        return count;
    }

    //对话框，都在UI线程
    public void showFeedback() {
        // The dialogs need the activity from init and are built on its UI thread.
        mActivity.runOnUiThread(() -> new CommonDialog(mActivity).showFeedBack().show());
    }

    public void showReport() {
        mActivity.runOnUiThread(() -> new CommonDialog(mActivity).showReport().show());
    }

    /**
     * 0 the user agreement, 1 the privacy policy.
     */
    public void showPrivacy(int i) {
        mActivity.runOnUiThread(() -> {
            // The dialog is shown first and then switched to its page; any i other than 0,
            // negatives included, opens the privacy page.
            PrivacyDialog dialog = new PrivacyDialog(mActivity);
            dialog.show();
            if (i == 0)
                dialog.showUser();
            else
                dialog.showPrivacy();
        });
    }

    public void esc() {
        mActivity.runOnUiThread(() -> new CommonDialog(mActivity)
                .title("退出游戏")
                .content("确定要退出游戏吗？")
                .setCancel("取消")
                .cancelColor(ContextCompat.getColor(mActivity, R.color.disagree_grey))
                .setCancelClick(null)
                .setConfirm("退出")
                .setConfirmClick(v -> {
                    // Lets the analytics SDK save its data before the process is killed.
                    MobclickAgent.onKillProcess(mActivity);
                    Process.killProcess(Process.myPid());
                })
                .show());
    }
}
