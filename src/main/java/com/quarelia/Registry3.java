package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The action of a timed popup's hide timer (TimedPopupMenu): when the time is up, the popup fades out.
 */
final class Registry3 implements ActionListener {

	/** The value models made for node properties (NodeProperty); a model goes when nothing else holds it. */
	private static final Set<AbstractValueModel<?, ?>> models = Collections.newSetFromMap(new WeakHashMap<AbstractValueModel<?, ?>, Boolean>());

	final TimedPopupMenu owner;

	Registry3(TimedPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.hidePopup();
	}

	/** Registers a value model made for a node property and hands it back. */
	static <M extends AbstractValueModel<?, ?>> M register(M model) {
		synchronized (models) {
			models.add(model);
		}
		return model;
	}
}
