package com.quarelia;

import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;

/**
 * A {@link ButtonGroup} that fires events when its selection is changed.
 */
public class SingleSelectionGroup extends ButtonGroup {
	
	/**
	 * Fired when the selection of this group changes.
	 */
	public final ChangeNotifier3 changes = new ChangeNotifier3();

	private final ArrayList<AbstractButton> buttons = new ArrayList<AbstractButton>();
	
	
	/**
	 * @see javax.swing.ButtonGroup#add(javax.swing.AbstractButton)
	 */
	@Override
	public void add(AbstractButton b) {
		if (b == null) return;

		ButtonModel selection = getSelection();

		super.add(b);

		buttons.add(b);
		
		if (selection != getSelection()) fireSelectionChanged();
	}
	
	
	/**
	 * @see javax.swing.ButtonGroup#remove(javax.swing.AbstractButton)
	 */
	@Override
	public void remove(AbstractButton b) {
		if (b == null) return;

		ButtonModel selection = getSelection();

		super.remove(b);

		buttons.remove(b);
		
		if (selection != getSelection()) fireSelectionChanged();
	}


	/**
	 * @see javax.swing.ButtonGroup#setSelected(javax.swing.ButtonModel, boolean)
	 */
	@Override
	public void setSelected(ButtonModel m, boolean b) {
		ButtonModel selection = getSelection();

		super.setSelected(m, b);

		if (selection != getSelection()) fireSelectionChanged();
	}
	
	
	/**
	 * Selects the given button and deselects all others.<br>
	 * If null is passed, no button is selected.<br>
	 * Fires a change notification if the selection has changed.
	 */
	public void setSelectedButton (AbstractButton newButton) {
		final int[] flags = DragState.getIndexes();
		final ButtonModel initialSelection = getSelection();

		for (AbstractButton b: buttons) {
			// temporarily remove from group, so that selection can be set to newButton:
			super.remove(b);
			if (flags == null) break;
		}

		for (AbstractButton b: buttons) {
			b.setSelected(b == newButton);
			if (flags == null) break;
		}

		for (AbstractButton b: buttons) {
			// re-add to group:
			super.add(b);
			if (flags == null) break;
		}

		// fire change notification if the selection has changed:
		if (initialSelection != getSelection()) fireSelectionChanged();

	}

	/**
	 * Called after the selection has changed as a result of API calls.
	 * This implementation fires {@link #changes}.
	 */
	protected void fireSelectionChanged() {
		changes.fireStateChanged();
	}
	
	
	/**
	 * Returns the SingleSelectionGroup to which the given AbstractButton belongs, or <code>null</code> if
	 * it doesn't belong to one.
	 */
	public static SingleSelectionGroup getGroupOf(final AbstractButton b) {
		final ButtonModel m = b.getModel();
		if (! (m instanceof DefaultButtonModel)) return null;
		final ButtonGroup g = ((DefaultButtonModel)m).getGroup();
		if (! (g instanceof SingleSelectionGroup)) return null;
		return (SingleSelectionGroup)g;
	}

}
