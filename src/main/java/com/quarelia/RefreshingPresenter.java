/*
 * Selection list whose refresh handler calls initStore on its BufferedWorkTask.
 */
package com.quarelia;

class RefreshingPresenter extends SelectionList {

	final BufferedWorkTask target;

	RefreshingPresenter(BufferedWorkTask pane) {
		super();
		this.target = pane;
	}

	@Override
	public void onRefresh() {
		target.initStore();
	}
}
