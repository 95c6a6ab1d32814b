/*
 * Runs the app end to end under Robolectric as a scripted session instead of an assertion test,
 * printing each screen's visible texts and what each played page load sets off. It starts a local
 * payment.asp server on base_url's port and can first register the payment app with the package
 * manager. It then launches MainActivity through the app's own launch intent, taps Agree if the
 * agreement opens, and waits for the payment info. Each URL from the urls property is then played
 * through the WebView client's onPageFinished. After each one, the clipboard, toast count, latest
 * dialog and started activities are compared with their state before the load, and only changes
 * are printed.
 */
package com.telbetec.reports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telbetec.reports.view.MainActivity;
import com.telbetec.reports.view.UserAgreementActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paymentserver.PaymentServer;

/**
 * The app's start, not a test: Robolectric, its host here, creates App and MainActivity with the
 * payment.asp stand-in on base_url's port, and each step prints what the screen shows. The
 * WebView loads nothing here, so each URL given plays the page: it finishes loading it.
 * Run: mvn -B test -Dtest=Launch -Dsite=com.example.pay -Dinstalled=false -Durls=url,url,...
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        // The defaults let it run with no -D options: site com.example.pay, no app installed, no
        // URLs.
        String site = System.getProperty("site", "com.example.pay");
        Application app = RuntimeEnvironment.getApplication();
        int port = Uri.parse(app.getString(R.string.base_url)).getPort();
        HttpServer server = PaymentServer.start(site, port);
        try {
            System.out.println("payment.asp stand-in: site " + site + " on port " + port);
            // parseBoolean reads anything other than true, in any case, as false.
            if (Boolean.parseBoolean(System.getProperty("installed", "false"))) {
                ComponentName launcher = AppTest.installPaymentApp(app.getPackageManager(), site);
                System.out.println("device has the payment app " + launcher.flattenToShortString());
            }

            // Starting through the launch intent opens the app the way the launcher would.
            Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
            // Non-null only when onCreate found no stored agreement approval.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, next).setup().get();
                screen(agreement);
                agreement.findViewById(R.id.buttonAgree).performClick();
                System.out.println("tapped agree; agreement closes: " + agreement.isFinishing());
            }

            // Waits up to 5 s; if payment.asp has not answered by then, the payment line below
            // prints not arrived.
            AppTest.awaitPayment(main);
            screen(main);
            WebView webView = main.findViewById(R.id.webView);
            System.out.println("  WebView loads: " + shadowOf(webView).getLastLoadedUrl());
            System.out.println("  payment info: " + (main.getPaymentResponse() == null
                    ? "not arrived" : "site " + main.getPaymentResponse().getSite()));

            ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
            // An empty property splits into one empty string, which the check below skips, as it
            // does empty items from doubled commas.
            for (String url : System.getProperty("urls", "").split(",")) {
                if (url.isEmpty()) {
                    continue;
                }
                // Snapshots are taken before the load so that only what this URL changes is
                // printed.
                ClipData clip = clipboard.getPrimaryClip();
                int toasts = ShadowToast.shownToastCount();
                Dialog dialog = ShadowDialog.getLatestDialog();
                System.out.println("page opens " + url);
                // Each URL is passed exactly as given; AppTest plays the same links as base_url
                // plus a path such as kopyala.
                shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
                // Runs what the client posted, such as a dialog, a toast or a started activity.
                shadowOf(Looper.getMainLooper()).idle();

                // Reads and removes the next started activity, so each one is printed once.
                Intent started = shadowOf(main).getNextStartedActivity();
                if (started != null) {
                    System.out.println("  starts " + started.getAction() + " " + started.toUri(0));
                }
                // Compares references: each setPrimaryClip stores a new ClipData, so even a
                // repeated copy counts as a change.
                if (clipboard.getPrimaryClip() != clip) {
                    System.out.println("  clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
                }
                if (ShadowToast.shownToastCount() > toasts) {
                    System.out.println("  message: " + ShadowToast.getTextOfLatestToast());
                }
                Dialog shown = ShadowDialog.getLatestDialog();
                // A dialog is printed only if a different one became latest and is still open; a
                // dialog that was already latest before the load is not reported.
                if (shown != null && shown != dialog && shown.isShowing()) {
                    System.out.println("  dialog shows: " + texts(shown.getWindow().getDecorView(), new ArrayList<>()));
                }
            }
        } finally {
            // Stops the server even when a step throws, which frees the port.
            server.stop(0);
        }
    }

    /**
     * Prints the activity's class name, its title and the visible texts of its whole window.
     */
    private static void screen(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        System.out.println("  texts: " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
    }

    /** The texts of the shown views under root, each cut to a line. */
    private static List<String> texts(View root, List<String> texts) {
        // Returning here also skips the whole subtree, so nothing under a GONE or INVISIBLE view
        // is listed.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            String text = ((TextView) root).getText().toString().replace('\n', ' ');
            // Texts over 100 characters keep their first 100 plus "...", so a 250-character text
            // prints as 103 characters.
            texts.add(text.length() > 100 ? text.substring(0, 100) + "..." : text);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are walked in order, depth first, so texts come out in layout order.
                texts(((ViewGroup) root).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
