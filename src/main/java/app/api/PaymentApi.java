/*
 * Declares a Retrofit endpoint: a GET of "payment.asp", resolved against the client's base URL,
 * whose response body is converted to PaymentResponse.
 */
package app.api;

import com.telbetec.reports.vo.PaymentResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PaymentApi {

    @GET("payment.asp")
    Call<PaymentResponse> getPayment();
}
