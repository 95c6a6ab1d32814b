/*
 * Handles the result of an asynchronous payment request for the poller's MainActivity. A failure
 * prints the stack trace and posts the activity's retry action on its handler five seconds later.
 * Any response stores the body in the activity and removes retries still pending.
 */
package app.ui;

import com.telbetec.reports.vo.PaymentResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PaymentCallback implements Callback<PaymentResponse> {

    public final PaymentPoller poller;

    public PaymentCallback(PaymentPoller poller) {
        this.poller = poller;
    }

    @Override
    public void onFailure(Call<PaymentResponse> call, Throwable t) {
        t.printStackTrace();

        // Try again later
        poller.factory.activity.getHandler().postDelayed(poller.factory.activity.getRetryLambda(), 5000L);
    }

    @Override
    public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
        // With Retrofit, body() is null for a non-2xx status, so an error response stores null
        // here instead of scheduling a retry.
        poller.factory.activity.setPaymentResponse(response.body());

        poller.factory.activity.getHandler().removeCallbacks(poller.factory.activity.getRetryLambda());
    }
}
