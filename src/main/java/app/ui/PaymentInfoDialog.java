/*
 * Shows a centered, frameless dialog inflated from fragment_payment_info_dialog, whose cancel and
 * install buttons each get a DialogButtonListener, told apart by the codes 0 and 1. The static
 * showing flag is shared by every instance: b sets it true and t sets it false, so isShowing
 * reports the latest of those calls across all instances. Views are looked up once and kept in
 * findViewCache, which v clears after dismissing. The callback field is exposed through the static
 * getCallback.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telbetec.reports.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PaymentInfoDialog extends b.i.a.d_2 {

    public static boolean showing;

    public Function0<Unit> callback;

    public HashMap<Integer, View> findViewCache;

    public static final boolean isShowing() {
        return showing;
    }

    public static final PaymentInfoDialog newInstance() {
        return new PaymentInfoDialog();
    }

    public static final Function0 getCallback(PaymentInfoDialog dialog) {
        return dialog.callback;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_info_dialog, container, false);
    }

    /**
     * Fills the cache lazily per id. When K is null nothing is cached and null is returned. An id
     * that resolves to null is stored as null, which reads as a miss, so that id is searched again
     * on the next call.
     */
    public View findCachedViewById(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        if (view == null) {
            View root = K;
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        findCachedViewById(R.id.cancelButton).setOnClickListener(new DialogButtonListener(0, this));
        findCachedViewById(R.id.installButton).setOnClickListener(new DialogButtonListener(1, this));
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        showing = true;
    }

    @Override
    public Dialog g(Bundle savedInstanceState) {
        // Frameless style with the opening animation theme
        Y = STYLE_NO_FRAME;
        // Whichever way this check goes, the next line assigns Z again, so the new Dialog always
        // gets R.style.DialogOpeningAnimation as its theme.
        if (Y == STYLE_NO_FRAME || Y == STYLE_NO_INPUT) {
            Z = android.R.style.Theme_Panel;
        }
        Z = R.style.DialogOpeningAnimation;
        return new Dialog(e(), Z);
    }

    @Override
    public void y() {
        super.y();

        // Width is taken from the default display's metrics, so the dialog is sized against the
        // screen, not its content: on a 1080-pixel-wide display it becomes (int)(1080 * 0.8) = 864
        // pixels wide, and its height wraps the content.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        e().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int displayWidth = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = da.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // dimAmount only darkens what lies behind the window when FLAG_DIM_BEHIND is also set, so
        // both are applied and then written back with setAttributes; on the 0 to 1 scale, 0.8
        // darkens it heavily.
        layoutParams.dimAmount = 0.8f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        da.getWindow().setAttributes(layoutParams);
        da.getWindow().setLayout(
                (int) (displayWidth * .8),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // The transparent drawable replaces the window's default background, so only the inflated
        // layout draws.
        da.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (da != null) {
            da.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void v() {
        // Dismiss and drop the dialog, then clear the cached views
        I = true;
        if (da != null) {
            ea = true;
            da.dismiss();
            da = null;
        }
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    @Override
    public void t() {
        super.t();
        // Clearing the shared flag makes isShowing report false again.
        showing = false;
    }
}
