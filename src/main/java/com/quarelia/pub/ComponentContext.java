package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.ExceptionSnapshot;
import com.quarelia.UpdateMenuSupport;

import java.awt.Component;

class ComponentContext extends UpdateMenuSupport {

	final DataContextMenu holder;

	ComponentContext(DataContextMenu holder) {
		this.holder = holder;
	}

	@Override
	protected ExceptionSnapshot getUpdateInfo() {
		return getSettings().getRoot().getSnapshot();
	}

	@Override
	protected Component getComponent() {
		return holder.owner;
	}

	@Override
	public DataTable2 getSettings() {
		return holder.document;
	}

}
