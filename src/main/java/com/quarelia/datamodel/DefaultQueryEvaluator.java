package com.quarelia.datamodel;

import com.quarelia.queryapi.QueryEvaluator;

/**
 * The default query engine of {@link HandlerRegistry}: it evaluates the layers of a query over rows in memory, through
 * the registry's handlers.
 */
class DefaultQueryEvaluator implements QueryEvaluator {
}
