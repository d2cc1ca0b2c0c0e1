/*
 * Gathers the SDK's shared constants: per-network app and ad unit identifiers, tags for native
 * banner views, and the remote JSON config location. It also holds the local image storage paths
 * and the share-file name and keys used to persist data exchanged with the server. OppoAds reads
 * OPPO_APP_ID from here when it initialises the OPPO ad manager.
 */
package com.jallerel.mysdk;

import android.os.Environment;

public class Config {
    //VIVO
    public static String OPPO_SECRET = "";
    /**
     * The identifier fields are static but not final, so they can be reassigned at runtime. Any
     * assignment must happen before an ad class reads them, as OppoAds does in its constructor.
     */
    public static String VIVO_APPID = "";

    //穿山甲
    public static String CSJ_APP_ID = "";
    public static String CSJ_SPLASH_ID = "";
    public static String CSJ_BANNER_ID = "";
    public static String CSJ_INTER_ID = "";
    public static String CSJ_REWARD_ID = "";

    //成长任务
    public static String GROW_SPLASH_ID = "";
    public static String GROW_BANNER_ID = "";
    public static String GROW_INTER_ID = "";
    public static String GROW_REWARD_ID = "";

    //广点通
    public static String GDT_APP_ID = "";
    public static String GDT_SPLASH_ID = "";
    public static String GDT_BANNER_ID = "";
    public static String GDT_INTER_ID = "";
    public static String GDT_REWARD_ID = "";

    //OPPO
    public static String OPPO_APP_ID = "";
    public static String OPPO_SPLASH_ID = "";
    public static String OPPO_BANNER_ID = "";
    public static String OPPO_INTER_ID = "";
    public static String OPPO_REWARD_ID = "";

    public static final String CUSTOM_AD = "custom_ad";//原生广告标签
    public static final String myBannerTag = "mybanner";//原生广告标签
    public static final String myHalfBannerTag = "myhalfbanner";
    public static final String myFullBannerTag = "myfullbanner";

    /**
     * Unlike the other keys this one is not final, so it can be changed at runtime.
     */
    public static String KEY_TARGET_APPNAME = "target_appname";

    /*服务器上json文件的全路径*/
    public static final String JSON_URL = "http://203.0.113.10/app/china.json";
    /**
     * This is evaluated once, when Config is first loaded, so the storage path is fixed from then
     * on. It ends in a slash, so IMAGE_PRE becomes the directory path followed by "image".
     */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/gameimg/";
    public static final String IMAGE_PRE = IMAGE_DIR + "image";
    /*下面这几个字段用于保存与服务器交互的数据，通常不要改变*/
    public static final String SHARE_FILE = "mysdk_recored";
    public static final String KEY_USE_TIME = "key_use_time";
    public static final String KEY_DENY_TIME = "key_deny_time";
    public static final String KEY_RECEIVE_NOTIRY = "receive_notify";
    public static final String KEY_INSTALL_TIME = "installTime";
    public static final String KEY_FROM_PKG = "from_package";
    public static final String KEY_TARGET_PKG = "target_package";
    public static final String SERVER_ADDR = "server_addr";
    public static final String FIELD_ZIPFILE = "zipfile";
    public static final String CONFIG_FILE = "config.json";
    public static final String RECEIVER_ACTION = "com.jallerel.appinstalled";// 广播过滤器名称
}
