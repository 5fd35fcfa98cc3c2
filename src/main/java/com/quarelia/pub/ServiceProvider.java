package com.quarelia.pub;

import com.quarelia.Project;

import java.util.Map;

public abstract class ServiceProvider {

	public abstract BrowserBasedNativeView findEntry(Catalog2 catalog, String filename);

	public abstract Map<String,AbstractAvailableViewType> getEntries(Project tree);

	public abstract boolean isRegistered(Object name);

	public abstract void register(EmbeddedView view, EditorFactory factory);

	public abstract Catalog2 createEntry(String base, Map<String,AbstractAvailableViewType> entries);

	public abstract void unregister(EditorFactory editorFactory);

	public static ServiceProvider instance = null;
}
