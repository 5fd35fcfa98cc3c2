package com.quarelia;

/**
 * The tables that a cycling panel's record cycling orders its records by (RecordActions' profiles and layout): the
 * workspace's table as the current one, and the views of the cycled table by number.
 */
public class RecordProfiles {

	private final WorkspaceManager workspace;
	private final DataTable2 source;

	public RecordProfiles(WorkspaceManager workspace, DataTable2 source) {
		this.workspace = workspace;
		this.source = source;
	}

	/** Whether the records follow the current profile: the cycled table has no view of its own to choose. */
	public boolean isDefault() {
		return source.getChildCount() == 0;
	}

	/** The current profile: the workspace's context, over all rows of its table. */
	public FilteredIndexPolicy getCurrent() {
		return workspace.getContext();
	}

	/** The table of the profile of that number: the cycled table's view of that number, else the current one's. */
	public DataTable2 get(int index) {
		if (index >= 0 && index < source.getChildCount()) {
			return source.getChild(index);
		}
		return getCurrent().table;
	}
}
