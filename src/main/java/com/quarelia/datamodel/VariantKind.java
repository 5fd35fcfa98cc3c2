package com.quarelia.datamodel;

/**
 * The variant kind values that the data model tells apart.
 */
public enum VariantKind {
	CONSTANT("Constant"),
	CUBIC("Cubic"),
	LINEAR("Linear"),
	PSEUDO_LINEAR("Pseudo-linear");

	/** The kind's name as shown (CurveNode.getText()). */
	public final String text;

	VariantKind(final String text) {
		this.text = text;
	}
}
