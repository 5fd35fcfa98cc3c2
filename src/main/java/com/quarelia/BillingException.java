package com.quarelia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * An error that the billing service's API answered with: the HTTP status of the response and the message of its
 * error object (see {@link StripeSession}).
 */
public class BillingException extends Exception
{
    public final int status;
    public final String message;

    public BillingException(int status, String message)
    {
        super(message == null ? String.valueOf(status) : status + ": " + message);
        this.status = status;
        this.message = message;
    }

    /**
     * The error of a response: its status, and the message of the error object (or of the object under "error"
     * that the API wraps it in) where there is one.
     */
    public static BillingException fromResponse(int status, JsonObject error)
    {
        if (error != null && error.has("error") && error.get("error").isJsonObject())
            error = error.getAsJsonObject("error");
        JsonElement message = error == null ? null : error.get("message");
        return new BillingException(status, message == null || message.isJsonNull() ? null : message.getAsString());
    }
}
