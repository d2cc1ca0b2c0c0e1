/*
 * Shows a launch screen that gets privacy consent, starts up to three splash-ad SDKs, shows one
 * splash ad and then opens the configured target activity. onCreate either shows the privacy
 * dialogs, whose confirm leads to initApp, or calls start directly. start waits 1.5 s, reads the
 * ad switches and picks OPPO, GDT or CSJ. Ad callbacks, a main-thread Handler for timeouts and
 * init polling, and the fallback methods onNoAD and onCSJADError all end in next(). next() uses
 * canJump so the jump happens only after the activity has been resumed, and isPause/hasFinish let
 * the age-prompt dialog hold the jump until it is confirmed.
 */
package com.velvolor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mivoria.ads.CSJSdk;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.jallerel.mysdk.Config;
import com.jallerel.mysdk.R;
import com.jallerel.mysdk.SDK;
import com.jallerel.mysdk.Util;
import com.jallerel.ui.CommonDialog;
import com.jallerel.ui.UIUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the GDT listener, so fetchSplashAD passes this and the onAD* and onNoAD
 * methods below receive the GDT events.
 */
public class SplashActivity extends AppCompatActivity implements SplashADListener {
    /**
     * Chooses the placeholder image in onCreate: 1, 2 and 3 select the second to fourth drawables,
     * and any other value keeps the layout's default.
     */
    public static int SPLASH_TYPE=0;
    /**
     * Intent extra key; when it is true, start() flips useGDT so the other of GDT and CSJ is tried
     * first.
     */
    public static String REVERSE="reverse";
    /**
     * Gate for next(): a call while it is false only sets it, so leaving needs the activity to
     * have been resumed. onPause clears it, and onResume either completes a pending jump or sets
     * it.
     */
    public boolean canJump = false;
    public boolean adReverse=false;
    private SplashAD splashAD;
    private ViewGroup gdtContainer;
    private ViewGroup gdtGroup;
    private ViewGroup csjContainer;
    private ViewGroup csjGroup;
    private TTAdNative mTTAdNative;
    private ViewGroup health;
    /**
     * Set by any CSJ load or render result; MSG_GO_MAIN leaves only when it is still false after
     * the timeout.
     */
    private boolean mHasLoaded;
    /**
     * Built in onCreate from SDK.TARGET_ACTIVITY and started when the splash ends, if needJump
     * allows it.
     */
    Intent targetIntent;
    private SplashAd oppoSplashAd;

    /**
     * Intent extra key; false makes the splash just finish without starting targetIntent.
     */
    public static String NEED_JUMP="needJump";
    private boolean needJump=true;

    final String TAG = "GDT";
    /**
     * In milliseconds. It is the minimum time the screen stays up when GDT shows nothing, the CSJ
     * no-ad timeout, and the CSJ and OPPO fetch timeout.
     */
    private int minSplashTimeWhenNoAD = 5000;
    /**
     * 记录拉取广告的时间
     */
    private long fetchSplashADTime = 0;
    /**
     * Runs on the main looper, so its messages and posted runnables can touch views and call
     * next(). The message codes are defined near the bottom of the class.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        // Shared by both polling messages and never reset.
        int delayTime;
        final int wait_time=300;
        @SuppressLint("MissingSuperCall")
        @Override
        public void handleMessage(Message msg) {
            // Timeout posted by initCSJSplash. It fires after minSplashTimeWhenNoAD and leaves
            // only if CSJ has given no result.
            if (msg.what == MSG_GO_MAIN) {
                if (!mHasLoaded) {
                    LOGI("广告已超时，跳到主页面");
                    next();
                }
            }else if(msg.what==MSG_CHECK_CSJ){
                if (CSJSdk.hasInited){
                    loadSplashAd();
                }else {
                    LOGI("开屏等待中==>"+delayTime);
                    // Tests the old value and then adds 300, so checks run at 0, 300, ... 2100 ms
                    // of wait. The check at 2100 is the first above 2000, so the ad is requested
                    // after about 2.1 s even if CSJ init never reports success.
                    if ((delayTime+=wait_time)-wait_time>2000){
                        LOGI("开屏等待已超时，强行请求");
                        loadSplashAd();
                    }else
                        handler.sendEmptyMessageDelayed(MSG_CHECK_CSJ,wait_time);
                }

            }else if (msg.what==MSG_CHECK_START){
                // Used when the splash ad is switched off. It waits up to about 2.1 s, counted the
                // same way as above, for CSJ init, and leaves either on success or when the wait
                // runs out.
                if (CSJSdk.hasInited){
                    LOGI("初始化成功，跳到主页面");
                    next();
                }else {
                    if ((delayTime+=wait_time)-wait_time>2000){
                        LOGI("初始化等待已超时，强行进入主界面");
                        next();
                    }else
                        handler.sendEmptyMessageDelayed(MSG_CHECK_START,wait_time);
                }
            }

        }
    };

    /**
     * These defaults hold until start() overwrites them from SDK config after its 1.5 s delay.
     */
    boolean adOpen=true;
    boolean useGDT=true;
    boolean useGrow=false;
    boolean useOppo=false;

    String PACKAGE_NAME;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PACKAGE_NAME=getPackageName();
        setContentView(R.layout.activity_splash);
        csjGroup=findViewById(R.id.csj);
        gdtGroup=findViewById(R.id.gdt);
        splashHolder=findViewById(R.id.splash_holder);
        if (SPLASH_TYPE==1)splashHolder.setImageResource(R.drawable.splash_holder2);
        else if (SPLASH_TYPE==2)splashHolder.setImageResource(R.drawable.splash_holder3);
        else if (SPLASH_TYPE==3)splashHolder.setImageResource(R.drawable.splash_holder4);
        gdtContainer=findViewById(R.id.splash_container);
        csjContainer=findViewById(R.id.splash_container_csj);
        health=findViewById(R.id.health);

        TextView title=findViewById(R.id.title);
        title.setText(R.string.app_name);

        if (SDK.getInstance().getCompanyInfo()!=""){
        TextView tv=findViewById(R.id.tv_company);
        tv.setVisibility(View.VISIBLE);
        tv.setText(SDK.getInstance().getCompanyInfo());
            handler.removeCallbacksAndMessages(null);
        }

        if (SDK.getInstance().getCompanyInfo()!="")
            showHealth =true;

        // A tap on an age tag pauses the exit: isPause makes next() record hasFinish without
        // leaving, and confirming the dialog then completes the jump if next() has already run.
        View.OnClickListener clickAgeTag=v -> {
            isPause=true;
            new CommonDialog(this).setAgePrompt().setConfirmClick(v1 -> {
                isPause=false;
                if (hasFinish){
                    if (needJump)startActivity(targetIntent);
                    finish();
                }
            }).show();
        };
        findViewById(R.id.age_tag).setOnClickListener(clickAgeTag);
        age_tag2=findViewById(R.id.age_tag2);
        age_tag2.setOnClickListener(clickAgeTag);

        appName = getResources().getString(R.string.app_name);
        Class activity=null;
        try {
            activity = Class.forName(SDK.TARGET_ACTIVITY);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        needJump=this.getIntent().getBooleanExtra(NEED_JUMP,true);
        adReverse=this.getIntent().getBooleanExtra(REVERSE,false);
        targetIntent = new Intent(this, activity);
        // Without stored consent, SDK init waits for the user: confirm on the first dialog, or on
        // the follow-up dialog shown after cancel, leads to initApp. With consent, start() runs
        // directly and initSdk is not called here.
        if (!SDK.getInstance().getPrivacy()) {//尚未同意隐私政策，先弹出隐私对话框
            new CommonDialog(this).setPrivacyDialog().setConfirmClick(v -> {
                initApp();
            }).setCancelClick(v -> {
                new CommonDialog(this).setPrivacyDialogAgain().setConfirmClick(v1 -> {
                    initApp();
                }).show();
            }).show();
        } else {
            start();
        }

    }

    /**
     * Runs after consent: it starts the SDK, lets CSJ request permissions if the SDK asks for
     * that, starts the splash flow, and records consent last.
     */
    void initApp(){
        SDK.getInstance().initSdk();
        if (SDK.getInstance().willRequestPermission()) //如果需要申请权限
            TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
        start();
        SDK.getInstance().setPrivacy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive full-screen flags each time focus returns, because the system
        // can clear them when other windows take focus.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    //初始化布局在getPrivacy成功之后
    private void start() {
        // Shows the second age tag after 500 ms when the health switch is on.
        handler.postDelayed(()->{
            if (SDK.getInstance().isHealthOpen())age_tag2.setVisibility(View.VISIBLE);
        },500);

        // Every ad decision waits 1.5 s. SDK init is guarded by static flags, so a later launch in
        // the same process skips it.
        handler.postDelayed(()->{
            adOpen = SDK.getInstance().splashOpen();
            useGDT = SDK.getInstance().splashUseGDT();
            useGrow = SDK.getInstance().splashUseGrow();
            useOppo = SDK.getInstance().splashUseOppo();

            //OPPO初始化
            if (SDK.getInstance().getChannel().equals("oppo")&&useOppo){
                SDK.isOppoInited=true;
                InitParams initParams = new InitParams.Builder()
                        .setDebug(false)
                        .build();
                MobAdManager.getInstance().init(
                        getApplicationContext(),
                        Config.OPPO_APP_ID,
                        initParams, new IInitListener() {
                            @Override
                            public void onSuccess() {
                                Util.LOGI("IInitListener onSuccess");
                            }

                            @Override
                            public void onFailed(String errMsg) {
                                Util.LOGI("IInitListener onFailed:"+errMsg);
                            }
                        });
            }

            //传山甲初始化
            if (!Config.CSJ_APP_ID.equals("")&& !SDK.isCSJInited) {
                long startInitTime=System.currentTimeMillis();
                TTAdSdk.init(this, CSJSdk.buildConfig(Config.CSJ_APP_ID,appName));
                // 开始初始化
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        CSJSdk.hasInited=true;
                        Util.LOGI("CSJ init Success in Splash ==> time:" + (System.currentTimeMillis() - startInitTime)
                                + "  version:" + TTAdSdk.getAdManager().getSDKVersion());
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Util.LOGI("CSJ init Fail in Splash!");
                    }
                });
                SDK.isCSJInited=true;
            }

            //腾讯广点通初始化
            if (!SDK.isGDTInited &&!SDK.getInstance().isOV()) {
                GDTAdSdk.init(this, Config.GDT_APP_ID);
                SDK.isGDTInited=true;
            }

            //广点通，传山甲，oppo开屏切换
            if (adReverse)
                useGDT=!useGDT;

            // Decision order: with global ads off it leaves at once, and with the splash off it
            // waits for CSJ init. Otherwise OPPO beats GDT, and GDT beats CSJ unless the build is
            // OV. Example: useGDT true with REVERSE true becomes false, so CSJ goes first.
            if (!SDK.getInstance().isAdOpen()){
                next();
                return;
            }
            if (!adOpen) {
                handler.sendEmptyMessage(MSG_CHECK_START);
            } else {
                Util.LOGI("use splash:" + (useGDT ? "GDT" : "CSJ"));
                if (useOppo){
                    initOppoSplash();
                }else if (useGDT && !SDK.getInstance().isOV()){//使用腾讯广点通
                    initGDTSplash();
                }else {//使用传山甲
                    initCSJSplash();
                }
            }

        },1500);
    }
    /**
     * Makes the GDT group visible over the CSJ one and fetches with a fetchDelay of 0.
     */
    private void initGDTSplash(){
        gdtGroup.setVisibility(View.VISIBLE);
        csjGroup.setVisibility(View.GONE);
        fetchSplashAD(this,gdtContainer, Config.GDT_SPLASH_ID, this, 0);
    }

    private void initCSJSplash(){
        // With no CSJ app id, it falls back to GDT only if GDT was not already the first choice
        // and the build is not OV; otherwise it leaves. This keeps GDT and CSJ from handing off to
        // each other without end.
        if (Config.CSJ_APP_ID.equals("")){
            if (useGDT||SDK.getInstance().isOV())
                next();
            else
                initGDTSplash();
            return;
        }
        gdtGroup.setVisibility(View.GONE);
        csjGroup.setVisibility(View.VISIBLE);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        // Starts the overall no-ad timeout and the init polling. The poll calls loadSplashAd once
        // CSJ reports init or the wait runs out.
        handler.sendEmptyMessageDelayed(MSG_GO_MAIN,minSplashTimeWhenNoAD);
        handler.sendEmptyMessage(MSG_CHECK_CSJ);
    }
    void initOppoSplash(){
        // An empty OPPO slot id opens the target at once, going around next(), canJump and
        // needJump.
        if (Config.OPPO_SPLASH_ID.equals("")){
            startActivity(targetIntent);
            finish();
            return;
        }
        try {

            String appTitle = getResources().getString(R.string.app_name);
            SplashAdParams params = new SplashAdParams.Builder()
                    .setFetchTimeout(minSplashTimeWhenNoAD)
                    .setTitle(appTitle)
                    .setDesc("一起来玩吧~")
                    .build();
            ISplashAdListener splashAdListener = new ISplashAdListener() {
                @Override
                public void onAdShow() {
                    LOGI("oppo splash onAdShow");
                }

                @Override
                public void onAdShow(String s) {
                    LOGI("oppo splash onAdShow:"+s);
                }

                // The string-only failure is ignored; leaving on failure relies on the (int,
                // String) overload.
                @Override
                public void onAdFailed(String s) {

                }

                @Override
                public void onAdFailed(int i, String s) {
                    LOGI("oppo splash onAdFailed code:"+i+",errMsg="+s);
                    next();
                }

                @Override
                public void onAdClick() {
                    LOGI("oppo splash onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    LOGI("oppo splash onAdDismissed");
                    next();
                }
            };
            // Kept in a field; dismissal or failure of this ad ends in next().
            oppoSplashAd = new SplashAd(this, Config.OPPO_SPLASH_ID, splashAdListener, params);

        } catch (Exception e) {
            // Any exception while building the OPPO ad leaves through next() instead of staying on
            // the placeholder.
            LOGI("oppo splash "+(e!=null?e.getLocalizedMessage():""));
            next();
        }
    }
    private ImageView splashHolder;
    View age_tag2;
    /**
     * 拉取开屏广告
     *
     * @param activity        展示广告的activity
     * @param adContainer     展示广告的大容器
     * @param posId           广告位ID
     * @param adListener      广告状态监听器
     * @param fetchDelay      拉取广告的超时时长
     */

    private void fetchSplashAD(Activity activity, ViewGroup adContainer,
                               String posId, SplashADListener adListener, int fetchDelay) {
        // Start time for the minimum-display arithmetic in onADPresent and onNoAD.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity,posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    /**
     * Shared by the GDT and CSJ click callbacks, so SDK.onSplashClick is reported at most once per
     * screen.
     */
    boolean hasClick = false;

    /**
     * 广告展示回调
     */

    @Override
    public void onADPresent() {
        LOGI("SplashADPresent");
        // With the splash off, the ad view is dropped and the screen still stays up for 5000 ms
        // from the fetch. Presented after 1200 ms gives a delay of 3800; after 6000 ms it gives 0.
        // Otherwise the placeholder is hidden so the ad shows.
        if (!adOpen) {
            gdtContainer.removeAllViews();
            long time = (System.currentTimeMillis() - fetchSplashADTime);
            final long delay = time > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - time;
            handler.postDelayed(() -> next(), delay);
        }else
            splashHolder.setVisibility(View.INVISIBLE);

    }

    /**
     * 广告点击回调
     */

    @Override
    public void onADClicked() {
        LOGI("gdt SplashADClicked");
        if (!hasClick){
            hasClick=true;
            // false marks a GDT click; the CSJ listener passes true.
            SDK.getInstance().onSplashClick(false);
        }
    }


    /**
     * 广告倒计时
     *
     * @param millisUntilFinished: 剩余毫秒数
     */

    @Override
    public void onADTick(long millisUntilFinished) {
        LOGI("SplashADTick " + millisUntilFinished + "ms");
    }

    /**
     * 广告曝光回调：该广告已经在Activity上展示
     */

    @Override
    public void onADExposure() {
        LOGI("SplashADExposure");
    }

    /**
     * 广告关闭回调
     */

    @Override
    public void onADDismissed() {
        LOGI("SplashADDismissed");
        next();
    }

    /**
     * 加载广告失败的回调
     *
     * @param error error
     */

    @Override
    public void onNoAD(AdError error) {
        LOGI(String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        // Same arithmetic as onADPresent: a failure 800 ms after the fetch waits another 4200 ms
        // before leaving.
        long time = (System.currentTimeMillis() - fetchSplashADTime);
        final long delay = time > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD
                - time;
        // GDT failing as first choice falls back to CSJ. GDT reached as a fallback (useGDT false)
        // just waits out the delay and leaves.
        if (adOpen&&useGDT)
            initCSJSplash();
        else
            handler.postDelayed(() -> next(), delay);
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }


    /**
     * Set in onCreate; it makes next() show the health view with a fade before leaving.
     */
    boolean showHealth=false;
    /**
     * True while the age-prompt dialog is open.
     */
    boolean isPause=false;
     /**
      * Marks that next() reached its exit, so the dialog's confirm handler can finish the jump
      * itself.
      */
     boolean hasFinish=false;
    private void next() {
        if (canJump) {
            // Health path: it hides the ads and placeholder, shows the health view, waits 1000 ms,
            // then fades from full to 10% opacity over 2000 ms. So the exit comes about 3 s after
            // this call, and setFillAfter keeps the view faded.
            if (showHealth){
                csjContainer.setVisibility(View.GONE);
                gdtContainer.setVisibility(View.GONE);
                splashHolder.setVisibility(View.GONE);
                health.setVisibility(View.VISIBLE);
                AlphaAnimation alpha=new AlphaAnimation(1,0.1f);
                alpha.setDuration(2000);
                alpha.setFillAfter(true);
                alpha.setInterpolator(new LinearInterpolator());
                alpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hasFinish=true;
                        // While the age dialog is open, the exit is left to its confirm handler.
                        if (!isPause){
                            if (needJump)startActivity(targetIntent);
                            finish();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                handler.postDelayed(() -> health.startAnimation(alpha),1000);
            }else {
                hasFinish=true;
                if (!isPause){
                if (needJump)startActivity(targetIntent);
                finish();}
            }

        } else {
            canJump = true;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving is held while in the background; a next() call during this time only sets
        // canJump again.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If next() ran while paused, canJump is true here and the jump completes on return. The
        // first resume only sets the gate.
        if (canJump) {
            this.next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending timeouts, polls and delayed next() calls so none of them run after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * 防止用户返回键退出app
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed while the splash is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handler message codes: the CSJ no-ad timeout, CSJ init polling before an ad request, and
     * init polling before leaving when the splash is off.
     */
    final int MSG_GO_MAIN = 1;
    final int MSG_CHECK_CSJ = 2;
    final int MSG_CHECK_START = 3;
    String appName="";
    /**
     * 加载穿山甲开屏广告
     */
    private void loadSplashAd() {
        // The image size is given in pixels and the express size in dp, both covering the full
        // screen.
        final float expressViewWidth = UIUtils.getScreenWidthDp(this);
        final int screenWidth = UIUtils.getScreenWidthInPx(this);
        final int screenHeight = UIUtils.getScreenHeight(this);
        final float expressViewHeight = UIUtils.px2dip(this, screenHeight);

        // Picks the grow slot when it is enabled, falling back to the CSJ slot when that id is
        // empty.
        String splashId = useGrow? Config.GROW_SPLASH_ID:Config.CSJ_SPLASH_ID;
        if (splashId.equals(""))splashId= Config.CSJ_SPLASH_ID;

        // 创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splashId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        // 请求广告，对请求回来的广告做处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
                LOGI( "csj splash load success!");
            }
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                mHasLoaded = true;
                LOGI( "csj splash:" + csjAdError.getMsg());
                onCSJADError();
            }
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                LOGI( "onSplashAdLoad:" + (csjSplashAd == null));
                mHasLoaded = true;
                // With the splash off, a late render is discarded and the flow leaves.
                if (!adOpen){
                    next();
                    return;
                }
                if (csjSplashAd == null){
                    onCSJADError();
                    return;
                }
                //获取SplashView
                View view = csjSplashAd.getSplashView();
                //把SplashView 添加到ViewGroup中
                csjContainer.removeAllViews();
                csjContainer.addView(view);
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        splashHolder.setVisibility(View.GONE);
                        mHasLoaded = true;
                        // Clears every pending message, including the MSG_GO_MAIN timeout, so the
                        // shown ad is not cut off.
                        handler.removeCallbacksAndMessages(null);
                        LOGI( "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        LOGI( "onAdClicked");
                        if (!hasClick){
                            hasClick=true;
                            SDK.getInstance().onSplashClick(true);
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        LOGI( "onAdClose");
                        if (i==1)
                            LOGI("开屏广告关闭=>点击跳过");
                        else if (i==2)
                            LOGI("开屏广告关闭=>倒计时结束");
                        else if (i==3)
                            LOGI("开屏广告关闭=>点击跳转");

                        // Every close reason ends the screen.
                        next();
                    }
                });
            }
            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                mHasLoaded = true;
                LOGI( "csj splash renderFail:" + csjAdError.getMsg());
                onCSJADError();
            }
        }, minSplashTimeWhenNoAD);
    }

    /**
     * Falls back to GDT only when CSJ was the first choice and the build is not OV. The pending
     * CSJ timeout and polls are cleared first so they can't call next() during the GDT ad.
     */
    private void onCSJADError() {
        if (adOpen&&!useGDT&&!SDK.getInstance().isOV()) {//穿山甲开屏出错时改用广点通开屏
            handler.removeCallbacksAndMessages(null);
            initGDTSplash();
        } else
            next();
    }

    /**
     * Requests whichever of the three permissions are missing under request code 1024, handled in
     * onRequestPermissionsResult; nothing is requested when all are granted.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        LOGI("===========" + lackedPermission.size());
        if (lackedPermission.size() != 0) {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * An empty result array counts as fully granted.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1024 with all permissions granted fetches a GDT ad. Any other result,
        // including other request codes, shows a toast, opens this app's settings page and
        // finishes.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, gdtContainer, Config.GDT_SPLASH_ID, this, 0);
        } else {
            Util.showBlueToast("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + PACKAGE_NAME));
            startActivity(intent);
            finish();
        }
    }

    private void LOGI(String msg) {
        Log.i(TAG, msg);
    }
}
