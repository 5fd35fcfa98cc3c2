package com.quarelia.queryapi;

/**
 * An engine that evaluates the layers of a query over rows (see the default engine of the data model's
 * HandlerRegistry).
 */
public interface QueryEvaluator {
}
