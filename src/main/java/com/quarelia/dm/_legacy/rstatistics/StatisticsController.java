package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.SelectionModule;
import com.quarelia.TextButton;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ErrorInfo;

import java.util.List;
import java.util.function.Supplier;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * Runs the saved R scripts from the menus and the plug-in's action: the user chooses the scripts from the saved lists
 * ({@link ItemPicker}), and each one runs on the document of the window's selection ({@link SelectionRun}). The one
 * controller of the plug-in ({@link RIGHT_TAG#serverController}, {@link BOTH_SOURCES#serverController},
 * {@link StatisticsContext#view}).
 */
class StatisticsController {

	static final StatisticsController INSTANCE = new StatisticsController();

	private StatisticsController() {
	}

	/** Asks the user for the scripts to run; null where the user cancels. */
	SelectionChoice getChoice() {
		final List<DataInputSettings> items = ItemPicker.pickItems(null, RScriptType.INSTANCE);
		return items == null ? null : new SelectionChoice(items);
	}

	/** Asks the user for the scripts to run (see {@link #getChoice()}). */
	ItemSelection getSelection() {
		return getChoice();
	}

	/** Runs the chosen scripts on the document of the window's selection. */
	void run(Supplier<SelectionModule> selection, ItemSelection choice) {
		final SelectionModule rows = selection == null ? null : selection.get();
		if (choice == null || rows == null || rows.document == null) {
			return;
		}
		for (DataInputSettings script : choice.items) {
			try {
				new SelectionRun(script, rows.document).runAll(null);
			} catch (Exception e) {
				ErrorInfo.show(null, e);
				return;
			}
		}
	}

	/** Runs the chosen scripts on the selection of the window's current workspace. */
	void applyTo(ActionContext host, ItemSelection choice) {
		final WorkspacePanel workspace = host == null ? null : host.getCurrentSession();
		if (workspace != null) {
			run(workspace::getSelection, choice);
		}
	}

	/** Adds to the menu an item of the label and icon that asks for the scripts and runs them on the workspace's selection. */
	void addItems(final WorkspacePanel workspace, JMenu menu, String label, Icon icon, boolean enabledOnlyWithSelection) {
		final TextButton item = new TextButton(label);
		if (icon != null) {
			item.setIcon(icon);
		}
		item.setEnabled(!enabledOnlyWithSelection || workspace.getSelection() != null);
		item.addActionListener(e -> run(workspace::getSelection, getChoice()));
		menu.add(item);
	}

	/** The script that the first chosen item would run, as text (the debug item shows it). */
	String describe() throws Exception {
		final SelectionChoice choice = getChoice();
		if (choice == null || choice.isEmpty()) {
			return null;
		}
		return new SelectionRun(choice.items.get(0), null).buildScript();
	}
}
