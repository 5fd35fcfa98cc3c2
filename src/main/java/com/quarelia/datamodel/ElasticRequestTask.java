/*
 * Runs one Elasticsearch low-level REST request as a described TypedTask and yields the raw
 * Response returned by the client's restClient.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TypedTask;
import org.elasticsearch.client.Request;
import org.elasticsearch.client.Response;

class ElasticRequestTask extends TypedTask<Response> {
    final Request request;
    final ElasticClient client;

    ElasticRequestTask(ElasticClient elasticClient, String description, Request request) {
        super(description);
        this.client = elasticClient;
        this.request = request;
    }

    @Override
    protected Response compute() throws Exception {
        return client.restClient.performRequest(request);
    }

    /**
     * Reports this task to TypedTask as not retryable.
     */
    @Override
    protected boolean isRetryable() {
        return false;
    }
}
