package com.quarelia;

public abstract class ValueBinding extends BoundEntry {

	@Deprecated
	protected ValueBinding(String name, Item source, ValueSpec spec) {
		this(name, source, ScriptValueConverter.typeOfVariables(spec), spec);
	}

	protected ValueBinding(String name, Item source, ValueType type, ValueSpec spec) {
		super(name, source, type, spec);
	}

	public abstract Object getValue();
}
