/*
 * Binding to a named argument of an expression node: the constructor resolves the argument through
 * FunctionLibrary by name, and getValue re-reads the value by that name on each call.
 */
package com.quarelia;

public class ModelBinding extends BoundEntry {
	public ModelBinding(String name, TreeNode2 source, ExpressionNode service)
			throws ResolutionException {
		super(name, source, FunctionLibrary.getArgumentByName(service, name));
		this.source = service;
	}

	public Object getValue() throws EvaluationException {
        return FunctionLibrary.getValueByName(this.source, this.name);
    }

	public final ExpressionNode source;
}
