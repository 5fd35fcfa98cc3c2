/*
 * Runs queries against a table's schema for a tree node. queryValue wraps a query in a
 * single-measure aggregate, runs it through runQuery and returns the first cell or null. runQuery
 * executes the query, keeps its diagnostics on the table's resolver and passes failures to
 * translateException. translateException either reports the failure and raises it as an error of
 * the node, or throws the exception's own throwable.
 */
package com.quarelia.queryapi;

import com.quarelia.QueryRunException;
import com.quarelia.TreeNode2;
import com.quarelia.util.ErrorReporter2;

public class QueryRunner2 {

	/**
	 * Query a single value using the specified nodes.
	 * A query without result rows results in a null value.
	 */
	public static Object queryValue(QueryNode query, QueryTable table, TreeNode2 node, String field, MeasureFunction function, String nodePath) throws QueryRunException {
		// The aggregate has no groupings, only the one measure over field, whose output is named
		// fieldName.
		AggregateQuery query2 = AggregateQuery.ofInputMeasures(query, new QueryMeasure[] { QueryMeasure.fieldMeasure(field, function, fieldName) });
		TableQueryOutput output = runQuery(query2, table, node, nodePath);
		if (output.rowCount() == 0)
			return null;
		// The single measure is the first column of the first row.
		return output.records.get(0).get(0);
	}

	public static TableQueryOutput runQuery(QueryNode query, QueryTable table, TreeNode2 node, String nodePath) throws QueryRunException {
		// execute query
		TableQueryOutput output;
		try {
			output = table.schema.execute(query, Connection2.mode, nodePath, table.getOptionSet());
		} catch (QueryException3 e) {
			// translateException always throws; its return type lets this line be written as a
			// throw so that the compiler sees the path end.
			throw translateException(node, e);
		}
		// Diagnostics are collected only when the table has a resolver and the output carries
		// diagnostics.
		if (table.resolver != null && output.diagnostics != null)
			table.resolver.tableQueries.add(output.diagnostics);
		return output;
	}

	public static RuntimeException translateException(TreeNode2 node, QueryException3 queryException) throws QueryRunException {
		// Reportable failures are reported, then thrown as the node's error with the display
		// message; the result of errorWithMessage is cast to QueryRunException.
		if (queryException.isReportable()) {
			ErrorReporter2.report(queryException);
			throw (QueryRunException) node.errorWithMessage( queryException.getDisplayMessage(), queryException );
		} else {
			throw queryException.toThrowable();
		}
	}

	private static final String fieldName;
	static {
		// decode the packed string
		char[] chars = "".toCharArray();
		int j = 0;
		if (chars.length > 0) do {
			int mask;
			switch (j % 7) {
			case 0:
				mask = 114;
				break;
			case 1:
				mask = 71;
				break;
			case 2:
				mask = 33;
				break;
			case 3:
				mask = 119;
				break;
			case 4:
				mask = 71;
				break;
			case 5:
				mask = 45;
				break;
			default:
				mask = 107;
				break;
			}
			chars[j] = (char) (chars[j] ^ (66 ^ mask));
			j++;
		} while (j < chars.length);
		fieldName = new String(chars).intern();
	}
}
