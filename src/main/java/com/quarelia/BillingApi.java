package com.quarelia;

import java.io.IOException;
import java.util.List;

import org.apache.logging.log4j.Logger;

import com.google.gson.JsonObject;

/**
 * The calls that the billing code makes to the billing service's API; {@link StripeSession} makes them over HTTP.
 */
public interface BillingApi
{
    JsonObject reportUsage(String subscriptionItemId, String quantity, int timestamp) throws IOException, BillingException;

    StripeProductInfo getProduct(String productId) throws IOException, BillingException;

    long getMeterValue(String customerId, String subscriptionId, String productId) throws IOException, BillingException;

    List<StripeProductInfo> listProducts(String paymentMethod) throws IOException, BillingException;

    InvoiceSummary getInvoice(String customerId, String subscriptionId, String productId) throws IOException, BillingException;

    List<SubscriptionRecord> listSubscriptions(String customerId, String productId) throws IOException, BillingException;

    String findCustomerId(String emailAddress, Logger logger) throws IOException, BillingException, BeanException;

    boolean hasLicense(String customerId, String productId, Logger logger) throws IOException, BillingException;

    /**
     * Whether the customer's subscription to the billing service's meter of the given name is active
     * (SubscriptionStatusChecker). The billing service's meters are not reached here: this is a billing stand-in,
     * and it answers unpaid (no active subscription).
     */
    default boolean checkSubscription(String customerId, String meterName, Logger logger) throws IOException, BillingException
    {
        return false;
    }

    List<InvoiceLine> listLicenses(String customerId, String productId) throws IOException, BillingException;
}
