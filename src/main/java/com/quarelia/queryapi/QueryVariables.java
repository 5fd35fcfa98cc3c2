/*
 * Returns the node unchanged for a null or empty variable list. Otherwise it transforms a copy, so
 * result and grouping nodes without variables get the given list, and nodes with their own
 * variables keep them.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;

public class QueryVariables {

	public static QueryNode withVariables(QueryNode node,ArrayList<FormulaVariable> variables) {
		if (variables==null||variables.size()==0) return node;
		node = node.copyNode();
		return QueryNodeMapper.newBuilder()
				.withResultHandler(n->{
					if(n.variables==null||n.variables.isEmpty()) n.variables=variables; // do not replace
					return n;
				}).withGroupingHandler(n->{
					if(n.variables==null||n.variables.isEmpty()) n.variables=variables; // do not replace
					return n;
				}).build().transform(node);
	}

}
