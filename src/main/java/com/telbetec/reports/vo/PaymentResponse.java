package com.telbetec.reports.vo;

/**
 * The body of payment.asp.
 */
public final class PaymentResponse {

    /** Package name of the payment app. */
    public String site;

    public final String getSite() {
        return site;
    }
}
