package com.quarelia.queryapi;

/**
 * The two forms of a Query API failure, the checked {@link QueryException3} and the unchecked {@link QueryException}:
 * each carries the error details and is thrown again in either form.
 */
public interface ProcessingPolicy {

    /** Throws this failure in its unchecked form. */
    QueryException toThrowable();

    /** Throws this failure in its checked form. */
    QueryException3 rethrow() throws QueryException3;

    /** The details of the error. */
    QueryApiError2 getInfo();

    /** The error code of this failure. */
    default ErrorCode2 getErrorCode() {
        return getInfo().reason;
    }

    /** The details of the error, as {@link #getInfo()}. */
    default QueryApiError2 getErrorInfo() {
        return getInfo();
    }

    /** The message that tells the user of the error: the default message of its details. */
    default String getErrorMessage() {
        return getInfo().defaultMessage;
    }

    /** Whether the failure should go to the error reporter: when it is the server's own fault. */
    default boolean shouldReport() {
        return getInfo().reason == ErrorCode2.INTERNAL_SERVER_ERROR;
    }
}
