package com.quarelia;

import com.quarelia.pub.WorkspacePanel;
import com.quarelia.standardviews.ViewContext2;
import com.quarelia.util.Messages;
import com.quarelia.util.Pair3;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The names that a workspace keeps: the files and views opened lately, most recent first. The list is kept in the
 * user's preferences under the global key; a change to it is handed to the value listener under the note key. New
 * views get their names from it.
 */
public class ViewNamer {

	/** The preference key of the workspace's recent files */
	public static final String RECENT_FILES = "recentFiles";

	/** How many names the list keeps */
	private static final int MAX_NAMES = 10;

	private final WorkspacePanel workspace;
	private final String noteKey;
	private final String globalKey;
	private final ValueListener<ChangeEvent2> valueListener;

	public ViewNamer(WorkspacePanel workspace) {
		this(workspace, null, RECENT_FILES, null);
	}

	public ViewNamer(WorkspacePanel workspace, String noteKey, String globalKey, ValueListener<ChangeEvent2> valueListener) {
		this.workspace = workspace;
		this.noteKey = noteKey;
		this.globalKey = globalKey;
		this.valueListener = valueListener;
	}

	/** The kept names, most recent first */
	public List<String> getNames() {
		String stored = PortablePrefs.get(globalKey, "");
		List<String> names = new ArrayList<String>();
		for (String name : stored.split("\n")) {
			if (!name.isEmpty()) {
				names.add(name);
			}
		}
		return names;
	}

	/** Puts the name first in the list (the column types and preview read for it are not kept) */
	public void addFile(String name, Pair3<TypeNameMap, byte[]> info) {
		List<String> names = getNames();
		names.remove(name);
		names.add(0, name);
		while (names.size() > MAX_NAMES) {
			names.remove(names.size() - 1);
		}
		StringBuilder stored = new StringBuilder();
		for (String n : names) {
			if (stored.length() > 0) {
				stored.append('\n');
			}
			stored.append(n);
		}
		PortablePrefs.put(globalKey, stored.toString());
		fireChanged();
	}

	/** The names of the columns of the workspace's project */
	public List<String> getColumnNames() {
		DataTable2 project = workspace.getProject();
		return project == null ? Collections.<String>emptyList() : project.getColumnNames();
	}

	/**
	 * Asks the user for the name of a new view, proposing the purpose of its configuration (made unique among the
	 * kept names), and keeps the chosen name with the configuration's parts.
	 * @return the name, or null when the user cancelled
	 */
	public String chooseName(ViewContext2 view, Pair3<TypeNameMap, byte[]> configParts, String purpose) {
		String base = purpose == null || purpose.trim().isEmpty() ? Messages.get("viewNamer.defaultName") : purpose.trim();
		List<String> names = getNames();
		String proposal = base;
		for (int i = 2; names.contains(proposal); i++) {
			proposal = base + " " + i;
		}
		String name = Dialogs.showInput(workspace, Messages.get("viewNamer.title"), Messages.get("viewNamer.message"), proposal);
		if (name == null || name.trim().isEmpty()) {
			return null;
		}
		name = name.trim();
		addFile(name, configParts);
		return name;
	}

	/** Reads the preview of a loaded table: its fields and records as bytes */
	public static byte[] readBytes(TaskNode task, DataTable table) throws ActionException {
		ChangeSet changes = table.open(task);
		try {
			return changes.toBytes();
		} finally {
			if (task != null) {
				task.finish();
			}
		}
	}

	/** Fills the change event that tells of a change of the names */
	protected void populate(ChangeEvent2 changes) {
		changes.addAll(new OrderedName[]{new OrderedName(globalKey)});
	}

	private void fireChanged() {
		DataTable2 project = workspace.getProject();
		if (valueListener == null || project == null) {
			return;
		}
		ChangeEvent2 changes = ChangeEvent2.createDefault(project);
		populate(changes);
		valueListener.accept(changes, noteKey);
	}
}
