package com.quarelia;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A node of a view's options tree that a table's fields are visited with (AzaleaViewOptions is the root of one). A
 * visitor that is no options tree holds no breakdown levels and refers to no fields, so its answers are empty.
 */
public interface NodeVisitor extends ContextNode {

	/** Visits this node with the table's fields; true where the visit changed it. A node with no parts changes nothing. */
	default boolean visitNode(DataTable2 context, NodeVisitor visitor) {
		return false;
	}

	/** The fit-to-screen flag that all breakdown levels share; null when they differ or there are none. */
	default Boolean getCommonFitToScreen() {
		return null;
	}

	/** Sets the fit-to-screen flag of all breakdown levels (a node with no levels has none to set). */
	default void setFitToScreen(boolean fitToScreen) {
	}

	/** The fields of the table that the node refers to. */
	default Set collectReferences(DataTable2 dt) {
		return Collections.emptySet();
	}

	/**
	 * The columns that a new field avoids: the fields that the node refers to ({@link #collectReferences}), in a set of
	 * its own that the new field's columns are added to.
	 */
	@Override
	default Set getUsedColumns(DataTable2 dataTable2) {
		return new HashSet(collectReferences(dataTable2));
	}

	/** Whether this node is the root of an options tree. */
	default boolean isRootNode() {
		return false;
	}

	/** The indexes of the fields that the node's breakdown levels use. */
	default Set<Integer> collectBreakdownReferences(DataTable2 dt) {
		return Collections.emptySet();
	}

	/** The indexes of the fields that are already used (ColourByOptions.ofFieldExcluding leaves them out). */
	default Set<Integer> getValues(DataTable2 table) {
		return collectBreakdownReferences(table);
	}
}
