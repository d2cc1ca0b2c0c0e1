/*
 * Builds a reusable modal dialog from one layout and lets callers configure it through chained
 * setters that each return the same instance. Presets combine those setters: a text-entry form for
 * feedback or reports, consent prompts whose two linked phrases open PrivacyDialog, and an age
 * notice with one close button. The constructor binds every view and blocks both the back key and
 * outside taps, so a user can close the dialog only through the handlers installed by
 * setCancelClick and setConfirmClick, or by the process ending in the consent presets.
 */
package com.jallerel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Process;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jallerel.mysdk.R;
import com.jallerel.mysdk.Util;
import com.umeng.analytics.MobclickAgent;

public class CommonDialog extends Dialog {

    /**
     * Context the dialog was built with; later used to resolve strings and colors and to construct
     * PrivacyDialog.
     */
    Context mActivity;
    /**
     * mDialog and commonDialog both hold this instance; setters return commonDialog so calls
     * chain, and click handlers dismiss through mDialog.
     */
    Dialog mDialog;
    TextView tvTitle, tvConfirm, btnYes, tvCancel;
    /**
     * hideCancel shows singleBtn and hides doubleBtn and grey_line, which is why the confirm label
     * and click are kept on both tvConfirm and btnYes.
     */
    View grey_line, doubleBtn, singleBtn;
    TextView tvDes;
    EditText etContent;
    CommonDialog commonDialog = this;

    public CommonDialog(Context context) {
        super(context);
        mActivity = context;
        mDialog = this;
        setContentView(R.layout.common_dialog);
        tvTitle = findViewById(R.id.tv_title);
        tvConfirm = findViewById(R.id.tv_confirm);
        btnYes = findViewById(R.id.btn_yes);
        tvCancel = findViewById(R.id.tv_cancel);
        grey_line = findViewById(R.id.grey_line);
        singleBtn = findViewById(R.id.singleBtn);
        doubleBtn = findViewById(R.id.doubleBtn);
        tvDes = findViewById(R.id.tv_des);
        // Lets a long description scroll inside its view; the consent presets later replace this
        // with LinkMovementMethod.
        tvDes.setMovementMethod(ScrollingMovementMethod.getInstance());
        etContent = findViewById(R.id.tv_feeback);

        // Removes the default window background so only the views drawn by the layout are visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        // Consumes every back-key event, press and release alike, so back never cancels the
        // dialog; with outside taps also disabled, only the button handlers close it.
        mDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    public CommonDialog title(String title) {
        tvTitle.setText(title);
        return commonDialog;
    }

    /**
     * setBackgroundColor expects a packed ARGB color, so pass a resolved color such as one from
     * ContextCompat.getColor, not a resource id.
     */
    public CommonDialog titleBackground(int colorID) {
        tvTitle.setBackgroundColor(colorID);
        return commonDialog;
    }

    public CommonDialog content(String content) {
        tvDes.setText(content);
        return commonDialog;
    }

    public CommonDialog setCancel(String cancel) {
        tvCancel.setText(cancel);
        return commonDialog;
    }

    /**
     * After this only btnYes is shown; its label and handler come from setConfirm and
     * setConfirmClick, which write to both confirm views.
     */
    public CommonDialog hideCancel() {
        singleBtn.setVisibility(View.VISIBLE);
        doubleBtn.setVisibility(View.GONE);
        grey_line.setVisibility(View.GONE);
        return commonDialog;
    }

    public CommonDialog cancelColor(int color) {
        tvCancel.setTextColor(color);
        return commonDialog;
    }

    public CommonDialog cancelBgColor(int color) {
        tvCancel.setBackgroundColor(color);
        return commonDialog;
    }

    /**
     * Writes the same text to both confirm views so the label is right whether the single- or
     * two-button row is shown.
     */
    public CommonDialog setConfirm(String confirm) {
        tvConfirm.setText(confirm);
        btnYes.setText(confirm);
        return commonDialog;
    }

    public CommonDialog confirmColor(int color) {
        tvConfirm.setTextColor(color);
        btnYes.setTextColor(color);
        return commonDialog;
    }

    public CommonDialog confirmBgColor(int color) {
        tvConfirm.setBackgroundColor(color);
        btnYes.setBackgroundColor(color);
        return commonDialog;
    }

    public CommonDialog setCancelClick(View.OnClickListener listener) {
        return setCancelClick(listener, true);
    }

    /**
     * Replaces any earlier cancel handler. The listener may be null, and then a tap only dismisses
     * when dismiss is true; otherwise the caller's listener runs first and the dismiss follows.
     */
    public CommonDialog setCancelClick(View.OnClickListener listener, boolean dismiss) {
        tvCancel.setOnClickListener(v -> {
            if (listener != null)
                listener.onClick(v);
            if (dismiss) {
                mDialog.dismiss();
            }
        });
        return commonDialog;
    }

    public CommonDialog setConfirmClick(View.OnClickListener listener) {
        return setConfirmClick(listener, true);
    }

    /**
     * One listener instance is attached to both confirm views so either row behaves the same; with
     * dismiss false, closing is left to the listener itself.
     */
    public CommonDialog setConfirmClick(View.OnClickListener listener, boolean dismiss) {
        View.OnClickListener btnListener = v -> {
            if (listener != null)
                listener.onClick(v);
            if (dismiss) {
                mDialog.dismiss();
            }
        };
        btnYes.setOnClickListener(btnListener);
        tvConfirm.setOnClickListener(btnListener);
        return commonDialog;
    }

    /**
     * The text field replaces the description. Confirm passes false so empty input keeps the
     * dialog open, and only non-empty text dismisses it.
     */
    public CommonDialog showFeedBack() {
        // Bolds the title with a synthetic bold on its paint rather than a typeface change. The
        // cancel button gets a null listener, so tapping it only dismisses.
        tvTitle.getPaint().setFakeBoldText(true); //加粗
        tvDes.setVisibility(View.GONE);
        etContent.setVisibility(View.VISIBLE);
        etContent.setTextColor(Color.parseColor("#545454"));
        return title("意见反馈")
                .setCancel("取消")
                .cancelColor(ContextCompat.getColor(mActivity, R.color.disagree_grey))
                .setCancelClick(null)
                .setConfirm("提交")
                .setConfirmClick(v -> {
                    if (etContent.getText().length() > 0) {
                        Util.showGreenToast("提交成功!");
                        mDialog.dismiss();
                    } else {
                        Util.showYellowToast("输入内容不能为空!");
                    }
                }, false);
    }

    /**
     * Same setup as showFeedBack with a different title; confirm closes the dialog only when the
     * field holds text.
     */
    public CommonDialog showReport() {
        tvTitle.getPaint().setFakeBoldText(true); //加粗
        tvDes.setVisibility(View.GONE);
        etContent.setVisibility(View.VISIBLE);
        etContent.setTextColor(Color.parseColor("#545454"));
        return title("投诉举报")
                .setCancel("取消")
                .cancelColor(ContextCompat.getColor(mActivity, R.color.disagree_grey))
                .setCancelClick(null)
                .setConfirm("提交")
                .setConfirmClick(v -> {
                    if (etContent.getText().length() > 0) {
                        Util.showGreenToast("提交成功!");
                        mDialog.dismiss();
                    } else {
                        Util.showYellowToast("输入内容不能为空!");
                    }
                }, false);
    }

    public CommonDialog setPrivacyDialog() {
        String title = mActivity.getString(R.string.app_name);
        String content = "感谢您选择"
                + title
                + "!\n我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请您认真阅读《用户协议》和《隐私政策》的全部内容。同意并接受全部条款后开始使用我们的产品和服务。\n"
                + "若选择不同意并退出，将无法使用我们的产品和服务，并会退出应用。";
        tvTitle.getPaint().setFakeBoldText(true); //加粗
        tvDes.setTextColor(Color.parseColor("#545454"));
        // LinkMovementMethod replaces the scrolling method set in the constructor and is needed
        // for the ClickableSpan ranges to receive taps.
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString mSpanString = new SpannableString(content);
        // 画点击事件
        mSpanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // show runs PrivacyDialog.onCreate, which binds its views, so it must come before
                // showUserAgree; in the other order those views would still be null. Each tap
                // builds a new PrivacyDialog.
                PrivacyDialog dialog = new PrivacyDialog(mActivity);
                dialog.show();
                dialog.showUserAgree();
            }
        }, content.indexOf("《用户协议》"), content.indexOf("《用户协议》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 画颜色
        mSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#499ceb")), content.indexOf("《用户协议》"), content.indexOf("《用户协议》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 画点击事件
        mSpanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                PrivacyDialog dialog = new PrivacyDialog(mActivity);
                dialog.show();
                dialog.showPrivacyAgree();
            }
        }, content.indexOf("《隐私政策》"), content.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 画颜色
        mSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#499ceb")), content.indexOf("《隐私政策》"), content.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvDes.setText(mSpanString);
        // No confirm handler is set here; the caller chains setConfirmClick after this preset.
        return title("用户协议与隐私政策")
                .setCancel("不同意")
                .cancelColor(ContextCompat.getColor(mActivity, R.color.disagree_grey))
                .setConfirm("同意并继续")
                .setCancelClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Notifies the analytics agent, then kills the app's own process, so
                        // declining ends the app rather than just closing the dialog.
                        MobclickAgent.onKillProcess(mActivity);
                        Process.killProcess(Process.myPid());
                    }
                });
    }

    /**
     * Second consent prompt with shorter text; it builds the same two linked phrases and the same
     * kill-on-decline cancel, and also leaves confirm to the caller.
     */
    public CommonDialog setPrivacyDialogAgain() {
        String title = mActivity.getString(R.string.app_name);
        String content = "您需要同意本隐私保护政策，才能继续使用"
                + title
                + "。\n如果您不同意，很遗憾我们无法为您继续提供服务。\n您可通过阅读完整的《用户协议》和《隐私政策》来了解详细信息。";
        tvTitle.getPaint().setFakeBoldText(true); //加粗
        tvDes.setTextColor(Color.parseColor("#545454"));
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString mSpanString = new SpannableString(content);
        // 画点击事件
        mSpanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                PrivacyDialog dialog = new PrivacyDialog(mActivity);
                dialog.show();
                dialog.showUserAgree();
            }
        }, content.indexOf("《用户协议》"), content.indexOf("《用户协议》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 画颜色
        mSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#499ceb")), content.indexOf("《用户协议》"), content.indexOf("《用户协议》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 画点击事件
        mSpanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                PrivacyDialog dialog = new PrivacyDialog(mActivity);
                dialog.show();
                dialog.showPrivacyAgree();
            }
        }, content.indexOf("《隐私政策》"), content.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 画颜色
        mSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#499ceb")), content.indexOf("《隐私政策》"), content.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvDes.setText(mSpanString);

        return title("隐私保护提示")
                .setCancel("不同意并退出")
                .cancelColor(ContextCompat.getColor(mActivity, R.color.disagree_grey))
                .setConfirm("同意并继续")
                .setCancelClick(v -> {
                    MobclickAgent.onKillProcess(mActivity);
                    Process.killProcess(Process.myPid());
                });
    }

    /**
     * hideCancel leaves only btnYes, and setConfirmClick(null) makes its tap just dismiss because
     * dismiss defaults to true.
     */
    public CommonDialog setAgePrompt() {
        String content = "1.本游戏玩法简单，不存在写实对抗（战斗） 画面和人物关系，无剧情和故事背景，适用于年满8周岁及以上的用户，对于8周岁（含）到18周岁（不含）的末成年人用户，建议在家长监护下使用游戏产品。\n\n" +
                "2.本游戏玩法简单，没有基于真实历史和现实事件的改编内容，游戏内没有设置人物角色系统。游戏中没有基于图片和语音的陌生人社交系统，不存在部落功能。\n\n" +
                "3.本游戏中有用户实名认证系统，认证为未成年人的用户将接受以下管理：若游戏中存在付费，则按照我们设置的情况未成年人不得进行支付，国家规定：未满8周岁的用户不能付费；8周岁以上未满16周岁的未成年人用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币；16周岁以上的未成年人用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。\n" +
                "未成年人用户仅可在周五、周六、周日和法定节假日每日的20时至21时进行1小时网络游戏服务。其他时间段不以任何形式为未成年人提供游戏服务。";
        return title("适龄提醒")
                .setConfirm("关闭")
                .hideCancel()
                .content(content)
                .setConfirmClick(null);
    }

}
