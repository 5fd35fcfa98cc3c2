package com.quarelia;

/**
 * The executed queries and datasets of a data question session, as a calculation or a retrieval step refers to them
 * by id ({@link CalculationExecutor}, {@link AbstractItemList}).
 */
public interface DependencyRule {

	/** The id under which the session holds the executed query that the id names, or null where it holds none. */
	String resolveQuery(String queryId);

	/**
	 * The text of a calculation's formula (an expression node, see CalculationSpec.formula) as a query's field formula,
	 * with the references it makes to the session's queries and results resolved.
	 */
	String resolveFormula(Object formula);

	/** Whether the dataset of the id can't be read (it was never made, or is gone). */
	boolean isUnavailable(String datasetId);

	/** The session's dataset that the retrieval step reads (its view, or the query it is filtered from). */
	DatasetBinding resolve(QueryStep step) throws com.quarelia.util.DatasetException;
}
