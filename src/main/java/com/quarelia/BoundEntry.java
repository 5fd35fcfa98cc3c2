/*
 * Abstract named entry that holds a name, its settings, its data store and its parent node.
 * Subclasses must supply all four through the constructors.
 */
package com.quarelia;

public abstract class BoundEntry extends Aggregator {
	public final String name;
	public final ValueType2 settings;
	public final DataType store;
	protected final TreeNode2 parent;

	@Deprecated
	BoundEntry(String name, TreeNode2 parent, DataType store) {
		// Deprecated path: the settings are not passed in but derived from the store by
		// ScriptValueConverter.typeOfVariables.
		this(name, parent, ScriptValueConverter.typeOfVariables(store), store);
	}

	BoundEntry(String name, TreeNode2 parent, ValueType2 settings, DataType store) {
		this.parent = parent;
		this.name = name;
		this.settings = settings;
		this.store = store;
	}
}
