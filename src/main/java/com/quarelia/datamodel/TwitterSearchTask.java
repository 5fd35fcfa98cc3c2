/*
 * Runs one Twitter search as a described TypedTask, passing the stored Query to the twitter4j
 * client and yielding its QueryResult.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TypedTask;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Twitter;

class TwitterSearchTask extends TypedTask<QueryResult> {
    final Twitter twitter;
    final Query query;

    TwitterSearchTask(String description, Twitter twitter, Query query) {
        super(description);
        this.twitter = twitter;
        this.query = query;
    }

    @Override
    protected QueryResult compute() throws Exception {
        return twitter.search(query);
    }

    /**
     * Reports this task to TypedTask as not retryable.
     */
    @Override
    protected boolean isRetryable() {
        return false;
    }
}
