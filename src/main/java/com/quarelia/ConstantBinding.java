package com.quarelia;

/**
 * A formula reference bound to a reserved attribute (ReferenceResolver): its type and its value are the attribute's,
 * the same at each row.
 */
public class ConstantBinding extends BoundEntry {

	private final FormatSpec spec;

	public ConstantBinding(String name, TreeNode2 parent, FormatSpec spec) {
		super(name, parent, spec.getType());
		this.spec = spec;
	}

	/** The attribute's value. */
	public Object evaluate() {
		return spec.getValue();
	}
}
