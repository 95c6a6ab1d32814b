/*
 * A zero-argument Kotlin function whose invoke calls startPayment on the stored MainActivity and
 * returns Unit.INSTANCE, the value a Unit-returning Function0 must yield.
 */
package app.ui;

import com.telbetec.reports.view.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryLambda extends Lambda implements Function0 {

    public final MainActivity activity;

    public RetryLambda(MainActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        activity.startPayment();
        return Unit.INSTANCE;
    }
}
