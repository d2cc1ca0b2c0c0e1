/*
 * Shows the user agreement or privacy policy in a WebView, loading a hosted page or a bundled
 * asset depending on SDK.getInstance().isLocalPrivacy(), with query parameters built from the
 * SDK's package, channel and app name. Views exist only once show has run onCreate, so the show
 * methods must be called after show. The privacy view also carries a personalisation switch whose
 * state is written to the SDK.
 */
package com.jallerel.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvolor.SplashActivity;
import com.jallerel.mysdk.R;
import com.jallerel.mysdk.SDK;

public class PrivacyDialog extends Dialog {

    WebView webView;
    Context mContext;
    TextView noAgree, agree;
    Switch switcher;
    LinearLayout ll_personal;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        webView = findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //允许执行 JavaScript
        noAgree = findViewById(R.id.tv_no_agree);
        ll_personal = findViewById(R.id.ll_personal);
        switcher = findViewById(R.id.switcher);
        // Every toggle is written to SDK.setPersonal; the setChecked call in showPrivacy also
        // fires this listener when the value changes.
        switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switcher.setChecked(isChecked);
            SDK.getInstance().setPersonal(isChecked);
        });
        // Decline calls SDK.mSdk.esc() before dismissing; showUserAgree and showPrivacyAgree hide
        // this button.
        noAgree.setOnClickListener(v -> {
            SDK.mSdk.esc();
            this.dismiss();
        });
        agree = findViewById(R.id.tv_agree);
        agree.setOnClickListener(v -> {
            this.dismiss();
        });
    }


    public void showUser() {
        // The hosted URL joins package and channel with an underscore, so package a.b with channel
        // c gives pkg=a.b_c; the asset URL sends them as separate parameters plus the app name.
        String url = "https://policies.example/privacy/usr.php?pkg=" + SDK.getInstance().getPackageName() + "_" + SDK.getInstance().getChannel() + "&comp=" + SplashActivity.SPLASH_TYPE;
        if (SDK.getInstance().isLocalPrivacy()) {
            url = "file:///android_asset/html/usr_content.html?" +
                    "comp=" + SplashActivity.SPLASH_TYPE +
                    "&app=" + SDK.getInstance().getAppName() +
                    "&pkg=" + SDK.getInstance().getPackageName() +
                    "&channel=" + SDK.getInstance().getChannel();

        }
        webView.loadUrl(url);
    }

    public void showPrivacy() {
        String url = "https://policies.example/privacy/pry.php?pkg=" + SDK.getInstance().getPackageName() + "_" + SDK.getInstance().getChannel() + "&comp=" + SplashActivity.SPLASH_TYPE;
        if (SDK.getInstance().isLocalPrivacy()) {
            url = "file:///android_asset/html/pry_content.html?" +
                    "comp=" + SplashActivity.SPLASH_TYPE +
                    "&app=" + SDK.getInstance().getAppName() +
                    "&pkg=" + SDK.getInstance().getPackageName() +
                    "&channel=" + SDK.getInstance().getChannel();
        }
        webView.loadUrl(url);
        // The personalisation row is shown only when getPrivacy() and isSwitchOpen() are both
        // true.
        if (!SDK.getInstance().getPrivacy()) {
            //不展示个性化开关
            ll_personal.setVisibility(View.GONE);
        } else {
            ll_personal.setVisibility(SDK.getInstance().isSwitchOpen() ? View.VISIBLE : View.GONE);
        }
        // The switch is synced with the stored preference even when its row is hidden.
        switcher.setChecked(SDK.getInstance().getPersonal());
    }

    /**
     * View-only mode: the decline button is hidden and the agree button, whose handler just
     * dismisses, is relabelled as close.
     */
    public void showUserAgree() {
        noAgree.setVisibility(View.GONE);
        agree.setText("关闭");
        showUser();
    }

    public void showPrivacyAgree() {
        noAgree.setVisibility(View.GONE);
        agree.setText("关闭");
        showPrivacy();
    }

}
