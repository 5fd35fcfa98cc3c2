package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The check boxes of the tabs (views) of a project snapshot that an export takes ({@link ExportOptionsPanel}): each
 * tab by its name; a change counts as a change of the form it is bound to.
 */
class TabSelectionList extends CheckListChooser<String> {

	private FormPanel form;

	TabSelectionList(final ExportOptionsPanel panel) {
		super(false);
	}

	/** The changes of the list count as changes of the form. */
	public void bind(final FormPanel form) {
		this.form = form;
	}

	/** Checks the tabs of the given names, and only those. */
	public void selectTabs(final List<String> names) {
		this.onUpdate(names, false);
	}

	/** Lists the given tabs, each checked or not as the flag says. */
	public void setTabs(final List<String> names, final boolean selected) {
		final boolean[] selection = new boolean[names.size()];
		Arrays.fill(selection, selected);
		this.setItemsWithSelection(names.toArray(new String[0]), selection);
	}

	/** Lists the tabs of the snapshot, keeping the check of each tab that was listed before; none: the list stays. */
	public void refresh(final com.quarelia.util.res.Snapshot snapshot) {
		if (snapshot != null) {
			this.setItemsFromListAndSelect(new ArrayList<String>(snapshot.getTabNames()));
		}
	}

	/** The names of the checked tabs, in their order. */
	public List<String> getSelectedTabs() {
		return this.getSelectedItems();
	}

	@Override
	public void onChanged() {
		super.onChanged();
		if (this.form != null) {
			this.form.changeListener.stateChanged(new javax.swing.event.ChangeEvent(this));
		}
	}
}
