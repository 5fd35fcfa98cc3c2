package com.quarelia;

/**
 * The kinds of aggregation of the formula pipeline: PluginPipelines adds one aggregate function ({@link KindPlugin})
 * for each kind. They are the aggregations that the query API renders in SQL (AggregateSqlBuilder).
 */
public enum PluginKind {
	MAX,
	MIN,
	MEDIAN,
	TOTAL,
	FIRST_QUARTILE,
	LAST,
	THIRD_QUARTILE,
	MODE,
	COUNT_ALL
}
