package com.quarelia;

/**
 * A formula reference bound to another formula by its name (a named reference): ReferenceResolver can't evaluate it
 * and fails with an error that names the reference.
 */
public class FormulaBinding extends BoundEntry {

	public FormulaBinding(String name, TreeNode2 parent, ValueType2 settings, DataType store) {
		super(name, parent, settings, store);
	}
}
