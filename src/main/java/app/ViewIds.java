package app;

import com.telbetec.reports.R;

/**
 * The view ids that the code looks up, taken from R.id.
 */
public final class ViewIds {

    public static final int webView = R.id.webView;
    public static final int loadingBar = R.id.loadingBar;
    public static final int buttonAgree = R.id.buttonAgree;
    public static final int textViewUserAgreement = R.id.textViewUserAgreement;
    public static final int cancelButton = R.id.cancelButton;
    public static final int installButton = R.id.installButton;
}
