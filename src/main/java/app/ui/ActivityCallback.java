/*
 * Holds a final reference to a MainActivity and implements ea.e_2, adding no behaviour beyond
 * storing that reference.
 */
package app.ui;

import c.c.ea;

import com.telbetec.reports.view.MainActivity;

public final class ActivityCallback implements ea.e_2 {

    public final MainActivity activity;

    public ActivityCallback(MainActivity activity) {
        this.activity = activity;
    }
}
