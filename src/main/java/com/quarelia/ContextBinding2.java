package com.quarelia;

import java.lang.ref.WeakReference;

/**
 * The binding of a context observer (ResourceRegistry) to the parent of its context: its listener hands the changes
 * of the parent's model on to the observer, from the model's main source and, where the model has them, its linked
 * sources; the parent is held weakly. Beside ContextBinding, which binds a change set's setting and
 * value (a ValueBase listener on a DataTable) and can't serve here.
 */
public class ContextBinding2 {

	/** The context whose model's changes the observer hears. */
	public final WeakReference<DataTable2> contextRef;

	/** Hands the changes on to the observer. */
	public final ChangeListener listener;

	public ContextBinding2(final ContextObserver observer, final DataTable2 context) {
		this.contextRef = new WeakReference<DataTable2>(context);
		this.listener = new ChangeListener() {
			public void handle(final ChangeEvent2 event) {
				observer.handleChanged(event);
			}
		};
		final DataTable2 model = context.getModel();
		model.getMainSource().listeners.addListener(listener);
		if (model.hasLinkedSources()) {
			model.getFirstLinkedSource().listeners.addListener(listener);
			model.getSecondLinkedSource().listeners.addListener(listener);
			model.getThirdLinkedSource().listeners.addListener(listener);
		}
	}
}
