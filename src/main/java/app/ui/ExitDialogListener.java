/*
 * Dismisses the clicked dialog and then finishes MainActivity, whichever button was pressed,
 * because the which argument is never read.
 */
package app.ui;

import android.content.DialogInterface;

import com.telbetec.reports.view.MainActivity;

public final class ExitDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
