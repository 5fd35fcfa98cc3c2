package com.quarelia;

import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class MenuSelectionListener extends com.quarelia.util.TrackedWeakReference<ChangeListener> implements ChangeListener {

	public MenuSelectionListener(ChangeListener putter) {
		super(putter);
	}

	@Override
	public void refresh() {
		unregister();
	}

	@Override
	public void stateChanged(ChangeEvent evt) {
		ChangeListener weakly = get();
		if (weakly==null) unregister(); else weakly.stateChanged(evt);
	}

	public void register() {

		unregister();

		MenuSelectionManager.defaultManager().addChangeListener(this);
	}

	public void unregister() {

		MenuSelectionManager.defaultManager().removeChangeListener(this);
	}
}
