package com.quarelia.queryapi;

/**
 * The form of a query that its cached results are keyed by ({@link CacheKey}). A query node is taken as a copy without
 * its comments, which have no effect on its result, and is flagged as fit to store results under; other beans are
 * kept as they are, to look results up by.
 */
final class ViewOptions {

    final QueryApiBean bean;

    final boolean flagged;

    ViewOptions(final QueryApiBean query) {
        if (query instanceof QueryNode) {
            this.bean = ((QueryNode) query).copyWithoutComment();
            this.flagged = true;
        } else {
            this.bean = query;
            this.flagged = false;
        }
    }
}
