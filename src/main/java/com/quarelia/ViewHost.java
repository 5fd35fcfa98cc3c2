package com.quarelia;

import java.awt.Component;

public interface ViewHost 
extends ParameterSource<RequestContext> {
	public Renderer2 getRenderer();
	public SyncItem getModel();	

	/** Registers a view with the host, for the changes of its table. */
	public void addView(DataTable2 table, Component view);

	/** Returns the shared bean entry table (see {@link BeanEntries#list()}). */
	static com.quarelia.bean.BeanEntry[] getBeanEntries() {
		return BeanEntries.list();
	}

	/** Takes a view off the host. */
	public void removeView(Component view);

	/** The registering step under the panels' name; see {@link #addView(DataTable2, Component)}. */
	default void register(DataTable2 table, Component view) {
		addView(table, view);
	}

	/** The unregistering step under the panels' name; see {@link #removeView(Component)}. */
	default void unregister(Component view) {
		removeView(view);
	}
}
