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
}
