package com.quarelia.entity;

import com.quarelia.pub.EditorFactory;

/**
 * An editor to be worked on through a copy (WorkflowRepairer's workspace): the copy reads the same context and
 * starts from the model that the editor stores.
 */
public final class FactoryWrapper {

	/** The editor that the copy is made from. */
	public final EditorFactory factory;

	public FactoryWrapper(EditorFactory factory) {
		this.factory = factory;
	}

	/** A new editor of the same owner and context, holding the model that the wrapped editor stores. */
	public EditorFactory createWorkspace() {
		EditorFactory workspace = this.factory.createChild();
		EditorFactory.ModelStore store = this.factory.getSession().getStore();
		if (store.hasValue()) {
			workspace.getSession().getStore().store(store.getValue(), null, false);
		}
		return workspace;
	}
}
