/*
 * Handles a click on a payment-info dialog button: button 1 runs the dialog's callback first, and
 * every button then dismisses the dialog.
 */
package app.ui;

import android.view.View;

/**
 * The payment-info dialog's buttons: 0 cancels, 1 installs.
 */
public final class DialogButtonListener implements View.OnClickListener {

    public final int button;

    public final PaymentInfoDialog dialog;

    public DialogButtonListener(int button, PaymentInfoDialog dialog) {
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (button == 1) {
            PaymentInfoDialog.getCallback(dialog).invoke();
        }
        dialog.dismiss();
    }
}
