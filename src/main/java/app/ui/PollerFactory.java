/*
 * A zero-argument Kotlin function object whose invoke builds a new PaymentPoller on each call and
 * hands it this factory, through which the poller reaches the activity.
 */
package app.ui;

import com.telbetec.reports.view.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PollerFactory extends Lambda implements Function0 {

    public final MainActivity activity;

    public PollerFactory(MainActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return new PaymentPoller(this);
    }
}
