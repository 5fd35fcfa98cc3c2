/*
 * A task whose run asks the stored EditorFactory to refresh; the DeferredOwner given at
 * construction is kept alongside it.
 */
package com.quarelia.pub;

import com.quarelia.util.BaseTask3;

class DeferredRefresh extends BaseTask3 {

	final EditorFactory panel;
	final DeferredOwner owner;

	DeferredRefresh(final DeferredOwner owner, final EditorFactory panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void run() {
		this.panel.refresh();
	}

}
