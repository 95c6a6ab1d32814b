/*
 * Drives MainActivity under Robolectric against a local payment.asp server on port 8080. It checks
 * the agreement flow, the WebView's delayed reveal, the payment fetch's retries, and what each
 * page path does: opening the payment app or its store page, copying the store link, showing the
 * payment-info dialog, or showing an exit dialog after a failed load. Page loads are played by
 * calling the WebView client's onPageFinished directly, then idling the main looper so that posted
 * work runs. Each test starts its own server and resets the static state the app keeps.
 */
package com.telbetec.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import app.helper.PreferencesHelper;
import app.ui.PaymentInfoDialog;
import app.ui.PaymentWebViewClient;

import c.c.ea;

import com.sun.net.httpserver.HttpServer;
import com.telbetec.reports.view.MainActivity;
import com.telbetec.reports.view.UserAgreementActivity;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paymentserver.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Package name the server reports; the store-page and launcher assertions are built from it.
     */
    private static final String SITE = "com.example.pay";

    private static final String STORE_PAGE = "market://details?id=" + SITE;

    /**
     * Started per test; some tests stop it so that payment.asp never answers.
     */
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // Robolectric keeps statics between tests, and each test has a new app.
        PreferencesHelper.instance = null;
        // Otherwise a dialog left showing by an earlier test would keep showPaymentInfoDialog from
        // opening one.
        PaymentInfoDialog.showing = false;
        server = PaymentServer.start(SITE, 8080);
    }

    @After
    public void tearDown() {
        // Delay 0 frees the port at once for the next test's server.
        server.stop(0);
    }

    private static MainActivity launch() {
        // setup runs the lifecycle through resume and visible, so onCreate's fetch and agreement
        // start have already happened when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches and waits until payment.asp has answered; the agreement's start is dropped. */
    private static MainActivity launchWithPayment() throws InterruptedException {
        MainActivity activity = launch();
        awaitPayment(activity);
        // Later getNextStartedActivity calls then see only what the page triggers.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** Runs the main looper until payment.asp's answer is stored, 5 s at most. */
    static void awaitPayment(MainActivity activity) throws InterruptedException {
        // 200 rounds of 25 ms give the 5 s bound; the request runs off the main thread, so the
        // sleep lets it finish, and idle then runs the callback posted to the main looper.
        for (int i = 0; i < 200 && activity.getPaymentResponse() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Puts the payment app, with a launcher activity, on the device. */
    static ComponentName installPaymentApp(PackageManager packageManager, String site) {
        // The launcher is named after the package plus .Main, e.g. com.example.pay.Main; the
        // MAIN/LAUNCHER filter is what lets getLaunchIntentForPackage find it.
        ComponentName launcher = new ComponentName(site, site + ".Main");
        shadowOf(packageManager).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(launcher, filter);
        return launcher;
    }

    /** Plays the page: it finishes loading the given path. */
    private static void open(MainActivity activity, String path) {
        WebView webView = activity.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, activity.getString(R.string.base_url) + path);
        // Runs whatever the client posted in reaction to the load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A web request for the main page or for one of its subresources. */
    private static WebResourceRequest request(boolean forMainFrame) {
        // Every call on the proxy returns forMainFrame, so isForMainFrame answers with it.
        return (WebResourceRequest) Proxy.newProxyInstance(AppTest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> forMainFrame);
    }

    @Test
    public void appStartSetsUpPushNotifications() {
        // ea.i returns the builder that ea.e last made, so this checks what app start set on it:
        // the application context, the Notification display mode, f_2, and that a was called.
        ea.a_2 builder = ea.i();
        assertSame(RuntimeEnvironment.getApplication(), builder.context);
        assertEquals(ea.i.Notification, builder.i_2);
        assertTrue(builder.f_2);
        assertTrue(builder.initialized);
    }

    @Test
    public void agreementShowsUntilAgreedAndIgnoresBack() {
        // No approval is stored yet, so the first launch starts the agreement screen.
        Intent started = shadowOf(launch()).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), started.getComponent().getClassName());

        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, started).setup().get();
        String text = ((TextView) agreement.findViewById(R.id.textViewUserAgreement)).getText().toString();
        assertTrue(text.startsWith("Privacy Policy"));
        assertTrue(text.contains("Reports (“Reports,” “we,” or “us”)"));
        // The shown text must hold no raw <br>.
        assertFalse(text.contains("<br>"));

        // Back must not close the agreement; only Agree does.
        agreement.onBackPressed();
        assertFalse(agreement.isFinishing());
        agreement.findViewById(R.id.buttonAgree).performClick();
        assertTrue(agreement.isFinishing());

        // After Agree, a new launch starts nothing, so the approval was stored in preferences.
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    @Test
    public void mainPageLoadsBaseUrlAndShowsItHalfASecondAfterItFinishes() {
        MainActivity activity = launch();
        WebView webView = activity.findViewById(R.id.webView);
        View loadingBar = activity.findViewById(R.id.loadingBar);
        assertEquals("http://localhost:8080/", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, webView.getVisibility());

        open(activity, "");
        // 499 ms after the finish the page is still hidden, and 1 ms later it shows, which pins
        // the delay at exactly 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(View.GONE, webView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, loadingBar.getVisibility());
    }

    @Test
    public void paymentFetchRetriesEveryFiveSecondsUntilTheServerAnswers() throws Exception {
        // With the server down, the first fetch fails and a retry is posted on the activity's
        // handler.
        server.stop(0);
        MainActivity activity = launch();
        Handler handler = activity.getHandler();
        // Waits up to 5 s for that failure to arrive and for retryLambda to be posted.
        for (int i = 0; i < 200 && !handler.hasCallbacks(activity.getRetryLambda()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(handler.hasCallbacks(activity.getRetryLambda()));
        assertNull(activity.getPaymentResponse());

        server = PaymentServer.start(SITE, 8080);
        // Advancing the clock 5 s fires the posted retry, which now reaches the restarted server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        awaitPayment(activity);
        assertEquals(SITE, activity.getPaymentResponse().getSite());
        // Once the answer is stored, no further retry is pending.
        assertFalse(handler.hasCallbacks(activity.getRetryLambda()));
    }

    @Test
    public void payLinkOpensThePaymentAppWhenInstalledElseItsStorePage() throws Exception {
        MainActivity activity = launchWithPayment();
        // The payment app is not installed yet, so the pay link opens its store page.
        open(activity, "odemeac");
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());

        ComponentName launcher = installPaymentApp(activity.getPackageManager(), SITE);
        open(activity, "odemeac");
        // Once it is installed, the same link starts its launcher activity.
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());

        // Before payment.asp has answered, the pay link does nothing.
        server.stop(0);
        MainActivity waiting = launch();
        // Drops the agreement start from this launch.
        shadowOf(waiting).clearNextStartedActivities();
        open(waiting, "odemeac");
        assertNull(shadowOf(waiting).getNextStartedActivity());
    }

    @Test
    public void copyLinkPutsTheAppsStoreLinkOnTheClipboard() {
        MainActivity activity = launch();
        open(activity, "kopyala");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The copied link is built from the app's own package, not from SITE.
        assertEquals("https://play.google.com/store/apps/details?id=com.telbetec.reports",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast text is the value of R.string.copied.
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentLinkShowsThePaymentInfoDialogOnce() throws Exception {
        MainActivity activity = launchWithPayment();
        open(activity, "yorumyap");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancelButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(PaymentInfoDialog.isShowing());
        // Opening the comment link again after Cancel shows no new dialog and starts nothing.
        open(activity, "yorumyap");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A fresh activity shows the dialog again, and Install opens the payment app's store page.
        MainActivity other = launchWithPayment();
        open(other, "yorumyap");
        Dialog install = ShadowDialog.getLatestDialog();
        install.findViewById(R.id.installButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(install.isShowing());
        assertEquals(STORE_PAGE, shadowOf(other).getNextStartedActivity().getDataString());

        // Before payment.asp has answered, Install does nothing.
        server.stop(0);
        // With the server down the payment info never arrives, so installPaymentApp returns early.
        MainActivity waiting = launch();
        shadowOf(waiting).clearNextStartedActivities();
        open(waiting, "yorumyap");
        ShadowDialog.getLatestDialog().findViewById(R.id.installButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(waiting).getNextStartedActivity());
    }

    @Test
    public void failedPageLoadShowsAnErrorWhoseButtonClosesTheApp() {
        MainActivity activity = launch();
        WebView webView = activity.findViewById(R.id.webView);
        PaymentWebViewClient client = (PaymentWebViewClient) shadowOf(webView).getWebViewClient();
        // A failed image or other subresource leaves the page alone.
        client.onReceivedError(webView, request(false), null);
        client.onPageFinished(webView, "http://localhost:8080/");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A main-frame error makes the next finish show the error dialog and keep both the page
        // and the loading bar hidden.
        client.onReceivedError(webView, request(true), null);
        client.onPageFinished(webView, "http://localhost:8080/");
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingBar).getVisibility());

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(alert).getTitle().toString());
        assertEquals("Please check your internet connection.", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button's ExitDialogListener finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
