package com.quarelia.dm._legacy;

import com.quarelia.ComponentUtil;
import com.quarelia.ItemPane;

import javax.swing.JComponent;

class CloseDialogAction extends ItemPane<ColumnFilterEditor> {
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
