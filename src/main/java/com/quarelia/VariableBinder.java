package com.quarelia;

import java.awt.Component;
import java.util.List;

/**
 * Binds fields to variables of a table: the user confirms the variable changes (the new variables with their
 * names) in the variable dialog, which then applies them to the table.
 */
public class VariableBinder {

	private VariableBinder() {
	}

	/**
	 * Shows the variable dialog over the component with the given changes chosen, for the table that the scope is;
	 * a scope that is no data table holds no variables, so nothing is shown for it.
	 */
	public static void bind(Component parent, PanelSource scope, List<ChangedVariable> changes) {
		if (scope instanceof DataTable) {
			VariableChangesPanel.showDialog(parent, (DataTable) scope, changes);
		}
	}
}
