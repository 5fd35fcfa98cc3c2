package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

public class QueryInput {
	
	public ArrayList<Grouping> groupings;
	public LinkedHashMap<Grouping, Object> measureValues;
	
	public AxisGroupingSort sourceTable;
	
	public Connection3 context;

	/**
	 * The source nodes that one input of a batch reads: a table query, a grid, a formula or a nested batch
	 * (the query kinds that QueryApi.checkCompatible accepts); none for another bean.
	 */
	public static Set<SourceNode> collectSourceNodes(QueryApiBean input) {
		if (input instanceof QueryNode)
			return QueryNode.collectSources((QueryNode) input);
		if (input instanceof GridQueryInput)
			return GridQueryInput.getReferencedInputs((GridQueryInput) input);
		if (input instanceof FormulaQueryInput)
			return FormulaQueryInput.collectInputFields((FormulaQueryInput) input);
		if (input instanceof BatchQueryInput)
			return BatchQueryInput.collectAllItems((BatchQueryInput) input);
		return Collections.emptySet();
	}

}
