/*
 * Stand-in for the support library's dialog fragment, known here only by its shrunk name
 * b.i.a.d_2, on the framework's DialogFragment. The framework's lifecycle calls are handed to the
 * shrunk names that PaymentInfoDialog overrides.
 */
package b.i.a;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class d_2 extends DialogFragment {

    /** The view that a(LayoutInflater, ViewGroup, Bundle) made. */
    public View K;

    /** The dialog that g made. */
    public Dialog da;

    /** Style and theme that g picks; the style is handed to the framework with the dialog. */
    public int Y;
    public int Z;

    /** Set once the view is destroyed and the dialog dismissed. */
    public boolean ea;
    public boolean I;

    public Activity e() {
        return getActivity();
    }

    public void b(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public Dialog g(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    public void y() {
        super.onStart();
    }

    public void v() {
    }

    public void t() {
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        b(savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        da = g(savedInstanceState);
        setStyle(Y, Z);
        return da;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        K = a(inflater, container, savedInstanceState);
        return K;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    @Override
    public final void onStart() {
        y();
    }

    @Override
    public final void onDestroyView() {
        v();
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        t();
    }
}
