package com.quarelia;

/**
 * How a copied view starts (PivotTransform.cloneAndSort): the copy of a table's view goes back to the default saved
 * view, so that its fields are laid out afresh.
 */
public final class MergeStrategy {

	private MergeStrategy() {
	}

	/** Puts the owner's values back in the default saved view (as ProjectActions resets it). */
	public static void resetTree(ValueOwner owner) {
		owner.setRule(ReportView.DEFAULT_RULE);
	}
}
