package com.quarelia;

public abstract class BoundEntry {
	public final String name;
	public final ValueType2 settings;
	public final VariableSet store;
	protected final TreeNode2 parent;

	@Deprecated
	BoundEntry(String name, TreeNode2 parent, VariableSet store) {
		this(name, parent, ArgumentEvaluator.typeOfVariables(store), store);
	}

	BoundEntry(String name, TreeNode2 parent, ValueType2 settings, VariableSet store) {
		this.parent = parent;
		this.name = name;
		this.settings = settings;
		this.store = store;
	}
}
