/*
 * Fetches the payment info with one asynchronous Retrofit request per invoke, against base_url,
 * with Gson parsing the body into what PaymentCallback receives.
 */
package app.ui;

import app.api.PaymentApi;

import com.telbetec.reports.R;
import com.telbetec.reports.view.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each invoke fetches payment.asp once; PaymentCallback takes the answer on the main thread.
 */
public final class PaymentPoller extends Lambda implements Function0 {

    public final PollerFactory factory;

    /** Built once; each retry reuses its client. */
    public final PaymentApi api;

    public PaymentPoller(PollerFactory factory) {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
        this.factory = factory;
        MainActivity activity = factory.activity;
        // callbackExecutor posts every response through the activity's main-looper handler, so
        // PaymentCallback may touch views and activity fields directly.
        api = new Retrofit.Builder()
                .baseUrl(activity.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(activity.getHandler()::post)
                .build()
                .create(PaymentApi.class);
    }

    @Override
    public Object invoke() {
        api.getPayment().enqueue(new PaymentCallback(this));
        return Unit.INSTANCE;
    }
}
