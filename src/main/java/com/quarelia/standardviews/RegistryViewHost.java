package com.quarelia.standardviews;

import java.awt.Component;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.DataTable2;
import com.quarelia.Renderer2;
import com.quarelia.SyncItem;
import com.quarelia.ViewHost;
import com.quarelia.pub.SessionView;

/**
 * A binding registry as the host of a details view that is attached in SessionView's form
 * ({@link DetailsViewApi#attach(com.quarelia.ViewKey, DataTable2, AbstractBindingRegistry, Component, boolean)}):
 * the view adds and removes itself by registering with the registry for its table.
 */
final class RegistryViewHost implements ViewHost {

	private final AbstractBindingRegistry registry;

	RegistryViewHost(AbstractBindingRegistry registry) {
		this.registry = registry;
	}

	/** The registry draws nothing of the view. */
	@Override
	public Renderer2 getRenderer() {
		return null;
	}

	/** The registry keeps no sync item. */
	@Override
	public SyncItem getModel() {
		return null;
	}

	/** The registry is written no rows: nothing to end. */
	@Override
	public void close() {
	}

	@Override
	public void addView(DataTable2 table, Component view) {
		registry.register(table, (SessionView) view);
	}

	@Override
	public void removeView(Component view) {
		registry.unregister((SessionView) view);
	}
}
