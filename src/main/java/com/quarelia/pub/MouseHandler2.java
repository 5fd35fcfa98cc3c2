/*
 * A node whose setStarted ignores its flag and schedules a MouseHandlerTask for this node through
 * UiUtil.runLater.
 */
package com.quarelia.pub;

import com.quarelia.AbstractNode2;

class MouseHandler2 extends AbstractNode2 {

	MouseHandler2(String k, String l, String m, boolean d, boolean q, boolean q2) {
		super(k, l, m, d, q, q2);
	}

	@Override
	public void setStarted(boolean b) {
		com.quarelia.UiUtil.runLater(new MouseHandlerTask(this));
	}
}
