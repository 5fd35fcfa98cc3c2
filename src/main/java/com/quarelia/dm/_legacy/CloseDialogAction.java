/*
 * Editable list of ColumnFilterEditor items. On every change it makes its RowListPanel owner
 * reload, clears the owner's container component when one is set, and then refreshes the owner.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentUtil;
import com.quarelia.EditableList;

import javax.swing.JComponent;

class CloseDialogAction extends EditableList<ColumnFilterEditor> {
	final RowListPanel owner;

	CloseDialogAction(RowListPanel owner, boolean b) {
		super(b);
		this.owner = owner;
	}

	@Override
	protected void onChanged() {
		owner.reload();
		if (owner.container != null) {
			ComponentUtil.clear((JComponent) owner.container);
		}
		owner.refresh();
	}
}
