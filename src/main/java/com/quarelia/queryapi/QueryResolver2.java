package com.quarelia.queryapi;

import com.quarelia.EvaluationException;
import com.quarelia.ExpressionNode;
import com.quarelia.NameResolver;
import com.quarelia.OutputFormat;
import com.quarelia.ValueType2;

import java.util.Set;

public interface QueryResolver2 extends NameResolver {

	/**
	 * Resolves the given symbol to its value type.
	 */
	public ValueType2 resolve(ValueType2 symbol);

	/**
	 * Resolves the output format that the given target format stands for.
	 */
	public OutputFormat resolve(OutputFormat target);
	
	/**
	 * Returns the field types output by this query level.
	 */
	public Set<FieldType2> getTypes();
	
	/**
	 * Evaluates the given expression against the given table.
	 */
	public Object execute(ExpressionNode expression, QueryTable table, String varname, QueryNode rowSymbol, String dataFolder) throws EvaluationException;
}
