/*
 * Abstract base for bound entries whose getValue throws no checked exception; the deprecated
 * constructor derives the value type from the spec.
 */
package com.quarelia;

public abstract class ValueBinding extends BoundEntry {

	@Deprecated
	protected ValueBinding(String name, TreeNode2 source, DataType spec) {
		this(name, source, ScriptValueConverter.typeOfVariables(spec), spec);
	}

	protected ValueBinding(String name, TreeNode2 source, ValueType2 type, DataType spec) {
		super(name, source, type, spec);
	}

	public abstract Object getValue();
}
