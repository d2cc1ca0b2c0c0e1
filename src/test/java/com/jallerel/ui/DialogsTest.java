/*
 * Opens each dialog from its entry point and checks its buttons. The consent dialog's clickable
 * spans open PrivacyDialog pages that are read-only, with decline hidden and the agree button
 * relabelled, and that leave consent showing. MainActivity.showPrivacy opens the user page for 0,
 * the privacy page for 1 and feedback for -1, and esc opens the exit dialog. The menu's privacy
 * page adds the personalisation switch, and declining there hands over to the exit dialog. Dialogs
 * are found as the latest one shown and read through view ids from the SDK's R.
 */
package com.jallerel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garronex.game.MainActivity;
import com.jallerel.mysdk.R;
import com.jallerel.mysdk.SDK;
import com.velvolor.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * Policy pages, feedback and exit: the dialogs the consent dialog's links and the game's
 * requests to MainActivity open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android")
public class DialogsTest {

    @Test
    public void consentLinksOpenThePagesToReadOnly() {
        // Privacy has not been agreed in a fresh test, so the consent dialog shows.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();

        // openLink clicks the span whose covered text equals this link exactly.
        PrivacyDialog page = openLink(consent, "《用户协议》");
        // The page comes from the app's assets, with a query appended after the file name.
        assertTrue(url(page).startsWith("file:///android_asset/html/usr_content.html?"));
        assertEquals(View.GONE, page.findViewById(R.id.tv_no_agree).getVisibility());
        assertEquals("关闭", ((TextView) page.findViewById(R.id.tv_agree)).getText().toString());
        // The relabelled agree button only closes the page.
        page.findViewById(R.id.tv_agree).performClick();
        assertFalse(page.isShowing());

        page = openLink(consent, "《隐私政策》");
        assertTrue(url(page).startsWith("file:///android_asset/html/pry_content.html?"));
        assertEquals(View.GONE, page.findViewById(R.id.ll_personal).getVisibility()); // no consent yet
        // Reading a page leaves the consent dialog up for the answer.
        assertTrue(consent.isShowing());
    }

    @Test
    public void menuPrivacyPageKeepsTheSwitchAndDeclineAsksToQuit() {
        // Agreed privacy lets MainActivity start without consent, which is what makes the switch
        // show on the privacy page.
        SDK.getInstance().setPrivacy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showPrivacy(0);
        PrivacyDialog user = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(url(user).startsWith("file:///android_asset/html/usr_content.html?"));
        // The user page never shows the switch, even after consent.
        assertEquals(View.GONE, user.findViewById(R.id.ll_personal).getVisibility());
        // Closed first so the next latest dialog is the privacy page.
        user.findViewById(R.id.tv_agree).performClick();
        main.showPrivacy(1);
        PrivacyDialog page = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(url(page).startsWith("file:///android_asset/html/pry_content.html?"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_personal).getVisibility());
        View switcher = page.findViewById(R.id.switcher);
        // One click turns personalisation off from its default of on.
        switcher.performClick();
        assertFalse(SDK.getInstance().getPersonal());

        // Declining here closes the page and opens the exit CommonDialog, as title checks.
        page.findViewById(R.id.tv_no_agree).performClick();
        assertFalse(page.isShowing());
        assertEquals("退出游戏", title(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void feedbackWarnsWhenEmptyAndThanksWithText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // -1 selects feedback rather than a policy page.
        main.showPrivacy(-1);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals("意见反馈", title(feedback));
        // An empty submission toasts a warning and keeps the dialog open.
        feedback.findViewById(R.id.tv_confirm).performClick();
        // Idled so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("输入内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());

        ((EditText) feedback.findViewById(R.id.tv_feeback)).setText("太好玩了");
        // With text, the submission toasts success and dismisses the dialog.
        feedback.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isShowing());
    }

    @Test
    public void escCancelClosesAndQuitEndsTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.esc();
        Dialog esc = ShadowDialog.getLatestDialog();
        // Cancel only dismisses; the process is left running.
        esc.findViewById(R.id.tv_cancel).performClick();
        assertFalse(esc.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        main.esc();
        // Confirming kills the process.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static PrivacyDialog openLink(Dialog consent, String link) {
        TextView des = consent.findViewById(R.id.tv_des);
        Spanned text = (Spanned) des.getText();
        // Clicks every ClickableSpan whose covered text equals link; if none matches, nothing
        // opens and the returned dialog is whichever was shown last.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(link))
                span.onClick(des);
        }
        return (PrivacyDialog) ShadowDialog.getLatestDialog();
    }

    private static String url(PrivacyDialog page) {
        // The page must be showing before its web view's last url is read.
        assertTrue(page.isShowing());
        return shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl();
    }

    private static String title(Dialog dialog) {
        // Only a showing CommonDialog is accepted.
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }
}
