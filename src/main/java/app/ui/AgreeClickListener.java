/*
 * When the agree button is clicked, stores true under the key "userAgreementApproved" through the
 * PreferencesHelper editor and then closes the agreement screen.
 */
package app.ui;

import android.view.View;

import app.helper.PreferencesHelper;

import com.telbetec.reports.view.UserAgreementActivity;

public final class AgreeClickListener implements View.OnClickListener {

    public final UserAgreementActivity activity;

    public AgreeClickListener(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(activity);
        preferencesHelper.editor.putBoolean("userAgreementApproved", true);
        preferencesHelper.editor.commit();
        // Finishing here is how the agreement screen closes itself, since UserAgreementActivity
        // ignores the back key.
        activity.finish();
    }
}
