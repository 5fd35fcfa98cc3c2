package com.quarelia;

/**
 * A name of a formula bound to the node that refers to it, with the type of the values it stands for
 * (a column of a query, a value a service resolves). Unlike {@link ValueBinding} it holds no value of
 * its own: the evaluator resolves it by its name at the node.
 */
public class ExpressionBase extends BoundEntry {

	/** The node of the formula that refers to the name. */
	protected final TreeNode2 context;

	@Deprecated
	public ExpressionBase(String name, TreeNode2 context, DataType spec) {
		super(name, context, spec);
		this.context = context;
	}
}
