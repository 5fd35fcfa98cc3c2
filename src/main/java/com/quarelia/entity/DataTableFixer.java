package com.quarelia.entity;

import com.quarelia.InputDerivedNode;
import com.quarelia.TableData;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.bean.PropertyPath;

/**
 * Mends the data tables under a bean: a table whose data comes from an input of its block refers to that input by
 * its index, as the legacy file fixes expect it.
 */
public final class DataTableFixer {

	private DataTableFixer() {
	}

	/** Mends each data table in the tree of beans under the root (a table, a page, a model or a changeset). */
	public static void fix(Object root) {
		BeanVisitor.visit(root, new BeanVisitor<PropertyPath>() {
			@Override
			public boolean visit(Bean bean, PropertyPath path) {
				if (bean instanceof TableData) {
					fixTable((TableData) bean);
				}
				return true;
			}
		});
	}

	private static void fixTable(TableData table) {
		if (table.ref == null || !(table.source instanceof InputDerivedNode)) {
			return;
		}
		int inputIndex = ((InputDerivedNode) table.source).inputIndex;
		if (table.ref._originalInputIndex == null || table.ref._originalInputIndex != inputIndex) {
			table.ref._originalInputIndex = inputIndex;
		}
	}
}
