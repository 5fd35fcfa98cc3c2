package com.quarelia.queryapi;

import java.util.Optional;

/**
 * Provides a way to influence the Criterion that will be constructed from this request.
 *
 */
public interface RequestOptions {

    /**
     * Create the Criterion from the given QueryBase.
     * 
     * @param queryBase the container for this query
     */
    Criterion resolve(QueryBase queryBase);

    boolean isParallel();

    /**
     * Called in cases where evaluating the resulting query fails. 
     * In that case, RequestOptions instance may optionally return another RequestOptions which can be used to recover from the error.
     * 
     * @param criterion the Criterion that this request's query resulted in
     * @param queryDefinition contains the original request and the generated Criterion
     * @param ex the issue that occurred while trying to evaluate the request
     * @return optional recovery which will be used to retry the query
     */
    default Optional<RequestOptions> recover(Criterion criterion, QueryDefinition queryDefinition, Throwable ex) {
        return Optional.empty();
    }
}
