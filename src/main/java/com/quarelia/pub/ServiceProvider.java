package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.Owner;
import com.quarelia.Project;
import com.quarelia.ValueOwner;

import java.util.Map;

public abstract class ServiceProvider {

	public abstract BrowserBasedNativeView findEntry(Catalog2 catalog, String filename);

	public abstract Map<String,AbstractAvailableViewType> getEntries(Owner tree);

	public abstract boolean isRegistered(Object name);

	public abstract void register(EmbeddedView view, EditorFactory factory);

	public abstract Catalog2 createEntry(String base, Map<String,AbstractAvailableViewType> entries);

	public abstract void unregister(EditorFactory editorFactory);

	/**
	 * The view types registered for the values of the owner: the entries of the workspace whose table holds them
	 * ({@link #getEntries(Owner)}).
	 */
	public Map<String,AbstractAvailableViewType> getEntries(ValueOwner owner) {
		return getEntries(owner == null || owner.getTable() == null ? null : owner.getTable().getWorkspaceManager());
	}

	/** The view types registered for the table: the entries of its workspace ({@link #getEntries(Owner)}). */
	public Map<String,AbstractAvailableViewType> getEntries(DataTable2 table) {
		return getEntries(table == null ? null : table.getWorkspaceManager());
	}

	/** The view types registered for the values of the owner, as {@link #getEntries(ValueOwner)} gives them. */
	public Map<String,AbstractAvailableViewType> lookup(ValueOwner owner) {
		return getEntries(owner);
	}

	public static ServiceProvider instance = null;
}
