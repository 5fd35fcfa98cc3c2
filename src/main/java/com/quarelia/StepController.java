package com.quarelia;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.quarelia.pub.LicenceGuard;

/**
 * Opens the editor of a find-and-replace step ({@link EditorType2#controller}): a modal dialog over the options of the
 * step's expanded action - what to search for in the step's fields and what to put in its place - and, once it is
 * confirmed, runs the step's actions on the table of the view that the component belongs to (PopupMenuPanel).
 */
public class StepController {

	/** Edits the request's step in a dialog under the title and applies it; nothing where the licence allows no editing. */
	public void submit(Component component, LicenceGuard guard, ActionRequest request, String title) {
		if (!guard.allowsStructureEditing()) {
			return;
		}
		final DataTable2 table = ExportHelper.tableOf(component);
		final ActionGroup step = request.getActionGroup();
		if (table == null || step == null || step.actions == null || step.actions.length == 0) {
			return;
		}
		final FindReplaceAction action = step.actions[step.expandedActionIndex];
		final JTextField searchFor = new JTextField(action.searchForObject == null ? "" : action.searchForObject.toString(), 20);
		final JTextField replaceWith = new JTextField(action.replaceWithObject == null ? "" : action.replaceWithObject.toString(), 20);
		final JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.add(new JLabel(action.fieldNames == null ? "" : String.join(", ", action.fieldNames)));
		panel.add(searchFor);
		panel.add(replaceWith);
		if (!Dialogs.showConfirm(component, title, panel)) {
			return;
		}
		action.searchForObject = searchFor.getText();
		action.replaceWithObject = replaceWith.getText();
		for (FindReplaceAction each : step.actions) {
			each.execute(table.asDataTable(), false, false, table, null, null, component, null);
		}
	}
}
