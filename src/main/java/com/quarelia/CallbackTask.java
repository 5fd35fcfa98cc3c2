/*
 * A DataSelector whose run, once the inherited selection work is done, hands the resulting
 * selection to the owning ChildNodeList through setValue.
 */
package com.quarelia;

import java.util.List;

class CallbackTask extends DataSelector {

	final ChildNodeList owner;
	
	
	CallbackTask(ChildNodeList owner, Key2 session, DataTable2 context, Object selected,
			Object currentValue, List items, TypeFilter filter,
			String openPopupOnClick, int preferredWidth, boolean canAddOrRemove) {
		super(session, context, selected, currentValue, items, filter, openPopupOnClick, preferredWidth, canAddOrRemove);
		this.owner = owner;
	}

	
	@Override
	protected void runTask() {
		super.runTask();
		// This runs after super.runTask, so the owner receives the selection as the inherited task
		// left it.
		owner.setValue(getSelection());
	}
}
