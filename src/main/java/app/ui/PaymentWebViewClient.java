/*
 * Drives MainActivity's reaction to page loads in its WebView. A main-frame load error only sets
 * the activity's error flag. onPageFinished then either hides the loading bar and the view and
 * shows a connection error, or reveals a hidden web view after 500 ms and acts on keywords in the
 * finished URL. Those keywords either start the payment app or offer to install it, copy
 * ClipboardHelper content, or open the payment info dialog once, guarded by the activity's
 * comment-dialog flag.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.helper.ClipboardHelper;

import com.telbetec.reports.R;
import com.telbetec.reports.view.MainActivity;
import com.telbetec.reports.vo.PaymentResponse;

public final class PaymentWebViewClient extends WebViewClient {

    public final MainActivity activity;

    public PaymentWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only records a failure of the page itself, not of its images and other subresources;
        // the UI reacts in onPageFinished, which still runs after a failed load.
        if (request.isForMainFrame()) {
            activity.setError(true);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.getError()) {
            activity.findCachedViewById(R.id.loadingBar).setVisibility(View.GONE);
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            activity.showError(
                    activity,
                    activity.getString(R.string.error),
                    activity.getString(R.string.check_internet_connection),
                    activity.getString(R.string.ok)
            );
        } else {
            activity.setError(false);
            View webView = activity.findCachedViewById(R.id.webView);
            // The delayed reveal is queued only while the view is still GONE, so pages that finish
            // while it is visible queue nothing. The loading bar stays up for the 500 ms, because
            // it is hidden inside the same delayed runnable.
            if (webView.getVisibility() == View.GONE) {
                webView.postDelayed(() -> {
                    webView.setVisibility(View.VISIBLE);
                    activity.findCachedViewById(R.id.loadingBar).setVisibility(View.GONE);
                }, 500L);
            }

            // The checks form an else-if chain in this order. A URL containing both "odemeac" and
            // "kopyala" therefore takes only the payment branch, and the comment dialog is
            // considered only when neither earlier keyword matched.
            boolean userPressedPay = url.contains("odemeac");
            if (userPressedPay) {
                PaymentResponse paymentResponse = activity.getPaymentResponse();
                String site = paymentResponse != null ? paymentResponse.getSite() : null;
                // Does nothing until a payment response with a site has arrived.
                if (site == null) {
                    return;
                }

                // The payment app counts as installed when the package manager knows it
                boolean installed = false;
                try {
                    // The site value is used as an application package name. getApplicationInfo
                    // throws NameNotFoundException for a package that is not present, which leaves
                    // installed false and leads to installPaymentApp.
                    activity.getPackageManager().getApplicationInfo(site, 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                }

                if (installed) {
                    activity.startPayment();
                } else {
                    activity.installPaymentApp();
                }
            } else if (url.contains("kopyala")) {
                activity.copyContentToClipboard(ClipboardHelper.Companion.getContent(activity), true);
            } else if (url.contains("yorumyap") && !activity.isShowingCommentDialog()) {
                activity.showPaymentInfoDialog(activity);
                activity.setShowingCommentDialog(true);
            }
        }
    }
}
