/*
 * Hosts the service's site in a WebView and holds the state its page links act on. On create it
 * opens the agreement screen until preferences record approval, loads base_url with its own
 * WebView client, and starts the payment fetch. The fetched PaymentResponse gates startPayment and
 * installPaymentApp: until it arrives, the first fetches again and the second does nothing. The
 * handler and retryLambda are exposed so the fetch's callback can schedule and cancel retries on
 * the main thread, as the retry test checks.
 */
package com.telbetec.reports.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import app.helper.PreferencesHelper;
import app.ui.ExitDialogListener;
import app.ui.PaymentInfoDialog;
import app.ui.PaymentPoller;
import app.ui.PaymentWebViewClient;
import app.ui.PollerFactory;
import app.ui.RetryLambda;

import com.telbetec.reports.R;
import com.telbetec.reports.vo.PaymentResponse;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

/**
 * Shows the service's pages and holds what they act on: the payment info, the error flag and the
 * comment dialog flag.
 */
public final class MainActivity extends Activity {

    public HashMap<Integer, View> findViewCache;

    /**
     * Bound to the main looper; Retrofit callbacks are posted through it, and retries are
     * scheduled on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** One object, so that removeCallbacks finds what postDelayed posted. */
    private final Runnable retryLambda = new RetryLambda(this)::invoke;

    /**
     * The poller, and with it its Retrofit client, is built on the first getValue, which
     * startPayment triggers from onCreate.
     */
    private final Lazy poller = LazyKt.lazy(new PollerFactory(this));

    private PaymentResponse paymentResponse;

    private boolean error;

    private boolean showingCommentDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A missing key reads as false, so with no stored approval the agreement opens on top
        // while the main screen still loads beneath it.
        if (!PreferencesHelper.getInstance(this).preferences.getBoolean("userAgreementApproved", false)) {
            startActivity(new Intent(this, UserAgreementActivity.class));
        }

        WebView webView = (WebView) findCachedViewById(R.id.webView);
        webView.setWebViewClient(new PaymentWebViewClient(this));
        webView.loadUrl(getString(R.string.base_url));

        startPayment();
    }

    /**
     * Looks each id up once and caches the result; a null result is cached as well, but get
     * returns null for it, so that id is looked up again next time.
     */
    public View findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap<>();
        }
        View view = this.findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.findViewCache.put(id, view);
        }
        return view;
    }

    public Handler getHandler() {
        return handler;
    }

    public Runnable getRetryLambda() {
        return retryLambda;
    }

    public PaymentResponse getPaymentResponse() {
        return paymentResponse;
    }

    public void setPaymentResponse(PaymentResponse paymentResponse) {
        this.paymentResponse = paymentResponse;
    }

    public boolean getError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean isShowingCommentDialog() {
        return showingCommentDialog;
    }

    public void setShowingCommentDialog(boolean showingCommentDialog) {
        this.showingCommentDialog = showingCommentDialog;
    }

    /**
     * The positive button's ExitDialogListener closes the activity, as the failed-load test shows.
     */
    public void showError(Context context, String title, String message, String button) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, new ExitDialogListener(this))
                .show();
    }

    /**
     * Fetches the payment info while none is held, else opens the payment app.
     */
    public void startPayment() {
        // While no info is held, each call fires one more request instead of opening the app.
        if (paymentResponse == null) {
            ((PaymentPoller) poller.getValue()).invoke();
        } else {
            // Opens the launcher activity of the package named by site.
            startActivity(getPackageManager().getLaunchIntentForPackage(paymentResponse.getSite()));
        }
    }

    /**
     * Opens the payment app's store page; does nothing until the payment info has arrived.
     */
    public void installPaymentApp() {
        if (paymentResponse == null) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + paymentResponse.getSite())));
    }

    public void copyContentToClipboard(String text, boolean showMessage) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The text also serves as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        if (showMessage) {
            Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show();
        }
    }

    public void showPaymentInfoDialog(Context context) {
        // The flag is static, so it keeps a second dialog from opening while one shows, even from
        // another activity.
        if (!PaymentInfoDialog.isShowing()) {
            PaymentInfoDialog dialog = PaymentInfoDialog.newInstance();
            // Install runs through installPaymentApp, so it does nothing until the payment info
            // has arrived.
            dialog.callback = () -> {
                installPaymentApp();
                return Unit.INSTANCE;
            };
            dialog.show(getFragmentManager(), "PaymentInfoDialog");
        }
    }
}
