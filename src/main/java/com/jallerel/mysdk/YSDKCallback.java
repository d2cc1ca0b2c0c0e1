/*
 * Receives YSDK login, wakeup, friend-relation and anti-addiction callbacks for one Activity. On a
 * successful login it reads the stored login record and either shows a blocking real-name dialog
 * or marks real-name login on the SDK singleton. Time-limit and login-limit notifications with ret
 * 0 go through executeInstruction. That method shows one blocking dialog or web popup at a time,
 * guarded by mAntiAddictExecuteState, and reports the execution back to YSDK. Several paths log
 * out through userLogout or end the process.
 */
package com.jallerel.mysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKCallback implements UserListener, AntiAddictListener,
        AntiRegisterWindowCloseListener {

    final String TAG = "YSDK_GUO";
    Activity mActivity;

    public YSDKCallback(Activity activity) {
        mActivity = activity;
    }

    /**
     * 实现UserListener中的OnLoginNotify方法
     * <p/>
     * 该方法为登录回调
     *
     * @param loginRet 登录回调信息
     */
    @Override
    public void OnLoginNotify(UserLoginRet loginRet) {

        // Flag 0 runs the success path, 3100 does nothing, and 3103 shows a toast and logs out.
        // Any other flag shows the real-name dialog.
        switch (loginRet.flag) {

            case 0:
                // The anti-addiction game start is reported for every login type except 2.
                if (loginRet.getLoginType() != 2)
                    YSDKApi.setAntiAddictGameStart();

                // A fresh UserLoginRet is filled from YSDK's stored record, and the decision below
                // uses that record's ret, not the callback's.
                UserLoginRet ret = new UserLoginRet();
                YSDKApi.getLoginRecord(ret);

                Log.d(TAG, "flag: " + ret.flag);
                Log.d(TAG, "platform: " + ret.platform);
                Log.d(TAG, "ret.toString: " + ret.toString());

                if (ret.ret != 0) {
                    showRealNameAlertDialog();
                } else {
                    // The real-name mark is set only when it is not already set, so repeated
                    // successful logins do not write it again.
                    if(!SDK.getInstance().getRealNameLogin()) {
                        SDK.getInstance().setRealNameLogin();
                    }
                }

                break;
            case 3100:
                break;
            case 3103: {
                Util.showYellowToast("您的账号没有进行实名认证，请完成实名认证后重试");
                userLogout();
                break;
            }
            default:
                showRealNameAlertDialog();
                break;
        }
    }

    /**
     * 实现UserListener中的OnWakeupNotify方法
     * 该方法为第三方拉起手Q或微信时的回调信息
     *
     * @param wakeupRet 拉起第三方Q或微信的回调信息
     */
    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        Log.d(TAG, "called");
        Log.d(TAG, "flag:" + wakeupRet.flag);
        Log.d(TAG, "msg:" + wakeupRet.msg);
        Log.d(TAG, "platform:" + wakeupRet.platform);

        // Flag 3302 is ignored and 3303 is only logged. 3301 and every other flag log the user
        // out.
        if (3302 != wakeupRet.flag) {
            if (3303 == wakeupRet.flag) {
                Log.d(TAG, "diff account");
            } else if (3301 == wakeupRet.flag) {
                Log.d(TAG, "need login");
                userLogout();
            } else {
                Log.d(TAG, "logout");
                userLogout();
            }
        }
    }


    /**
     * 登出
     */
    public void userLogout() {
        YSDKApi.logout();
    }

    /**
     * 实现UserListener中的OnRelationNotify方法
     * <p/>
     * 　OnRelationNotify为拉取QQ好友或微信好友的回调
     *
     * @param relationRet 平台好友关系链回调
     */
    @Override
    public void OnRelationNotify(final UserRelationRet relationRet) {

        final StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("flag:").append(relationRet.flag).append("\n")
                .append("msg:").append(relationRet.msg).append("\n")
                .append("platform:").append(relationRet.platform).append("\n");
        // Only the first person's fields are logged; a null or empty list logs a placeholder line
        // instead.
        if(null != relationRet.persons && relationRet.persons.size() > 0) {
            PersonInfo personInfo = relationRet.persons.firstElement();
            strBuilder.append("UserInfoResponse json:")
                    .append("\n")
                    .append("nick_name: ").append(personInfo.nickName).append("\n")
                    .append("open_id: ").append(personInfo.openId).append("\n")
                    .append("userId: ").append(personInfo.userId).append("\n")
                    .append("gender: ").append(personInfo.gender).append("\n")
                    .append("picture_small: ").append(personInfo.pictureSmall).append("\n")
                    .append("picture_middle: ").append(personInfo.pictureMiddle).append("\n")
                    .append("picture_large: ").append(personInfo.pictureLarge).append("\n")
                    .append("provice: ").append(personInfo.province).append("\n")
                    .append("city: ").append(personInfo.city).append("\n")
                    .append("country: ").append(personInfo.country).append("\n");
        }
        else {
            strBuilder.append("relationRet.persons is bad");
        }

        Log.d(TAG, "OnRelationNotify" + strBuilder.toString());
    }


    //游戏时长超过预设时间，收到用户防沉迷回调
    @Override
    public void onTimeLimitNotify(AntiAddictRet antiRet) {
        // Notifications whose ret is not 0 are dropped without any UI.
        if (antiRet.ret == 0) {
            executeInstruction(antiRet);
        }
    }

    //游戏防沉迷下线回调，需要游戏内处理退出
    @Override
    public void onLoginLimitNotify(AntiAddictRet antiRet) {
        if (antiRet.ret == 0) {
            executeInstruction(antiRet);
        }
    }

    //防沉迷执行状态（是否执行中）
    public boolean mAntiAddictExecuteState = false;

    //防沉迷处理方式
    public void executeInstruction(AntiAddictRet antiRet) {
        // modal is captured as a final local so the popup's close listener can read it after this
        // method returns.
        final int modal = antiRet.modal;

        // Types 1, 2 and 3 are handled; any other type does nothing and leaves the guard flag
        // untouched.
        switch (antiRet.type) {
            case 1: //文字提示，不可关闭，点击退出游戏
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(antiRet.title);
                    builder.setMessage(antiRet.content);
                    builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeExecuteState(false);
                            // The flag is cleared just before the process is killed, so the app
                            // ends right after the button is pressed.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                    // Execution is reported to YSDK with the current time in milliseconds, right
                    // after the dialog is shown.
                    YSDKApi.reportAntiAddictExecute(antiRet, System.currentTimeMillis());
                }
                break;
            case 2: //弹框提示，不可关闭，点击登出并退出游戏
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;

                    AlertDialog.Builder builder2 = new AlertDialog.Builder(mActivity);
                    builder2.setTitle(antiRet.title);
                    builder2.setMessage(antiRet.content);
                    builder2.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Type 2 differs from type 1 only by logging out before ending the
                            // process.
                            userLogout();
                            changeExecuteState(false);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                    builder2.setCancelable(false);
                    builder2.show();

                    YSDKApi.reportAntiAddictExecute(antiRet, System.currentTimeMillis());
                }
                break;
            case 3:  //网页弹窗，modal 为 1 时关闭弹窗同时登出
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;

                    View popWindow = View.inflate(mActivity, R.layout.pop_window_web_layout, null);
                    WebView popWindowWeb = popWindow.findViewById(R.id.pop_window_webview);
                    popWindowWeb.getSettings().setJavaScriptEnabled(true);
                    // Setting a WebViewClient keeps pages opened from the URL inside this WebView.
                    popWindowWeb.setWebViewClient(new WebViewClient());
                    popWindowWeb.loadUrl(antiRet.url);

                    // The popup is a fixed 1000 by 1000 pixels whatever the screen size or
                    // density.
                    final PopupWindow popupWindow = new PopupWindow(popWindow, 1000, 1000);

                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    Button popWindowCloseBtu = popWindow.findViewById(R.id.pop_window_close);
                    popWindowCloseBtu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With modal 1 the close button also logs out; with any other value it
                            // just closes the popup.
                            if (modal == 1) {
                                userLogout();
                            }
                            // The popup is dismissed before the flag is cleared, which re-enables
                            // later instructions.
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });

                    popupWindow.showAtLocation(popWindow, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(antiRet, System.currentTimeMillis());
                }
                break;

            default:
                break;
        }
    }

    /**
     * The dialog is built inside runOnUiThread, so callers on other threads can invoke this. It
     * cannot be cancelled; the user must either retry login or exit.
     */
    public void showRealNameAlertDialog(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("实名认证提醒");
                builder.setMessage("根据国家防沉迷通知的相关要求，所有用户必须使用真实有效身份信息进行实名认证，建议您完成认证再进行游戏。");
                builder.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retrying logs in through the Guest platform, and the result comes back
                        // through OnLoginNotify.
                        YSDKApi.login(ePlatform.Guest);
                    }
                });

                builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // System.exit(0) ends the process immediately, with no logout call.
                        System.exit(0);
                    }

                });

                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    private void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    @Override
    public void onWindowClose() {
        // Closing the registration window only shows a toast; no logout or other state change
        // happens here.
        Util.showYellowToast("请重新登录游戏");
    }
}
