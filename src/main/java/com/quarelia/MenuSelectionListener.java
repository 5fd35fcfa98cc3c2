package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class MenuSelectionListener extends com.quarelia.util.TrackedWeakReference<ChangeListener> implements ChangeListener, ActionListener {

	final MenuItem menu;

	public MenuSelectionListener(ChangeListener putter) {
		super(putter);
		this.menu = null;
	}

	/** A listener that checks whether the current menu selection path ends at its menu. */
	public MenuSelectionListener(final MenuItem menu) {
		super((ChangeListener) null);
		this.menu = menu;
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

	@Override
	public void actionPerformed(final ActionEvent e) {
		final MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		// The selected path is empty when no menu is open. Returning here avoids indexing at -1.
		if (path == null || path.length < 1) return;
		// the last element is the element that was just selected
		final MenuElement currentChild = path[path.length-1];
		// Identity comparison: only this exact MenuItem instance matches.
		if (currentChild != this.menu) return;
		// nothing further is done when the selection ends at this menu
	}
}
