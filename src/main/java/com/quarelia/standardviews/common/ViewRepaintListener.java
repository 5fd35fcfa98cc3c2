/*
 * Styled-view listener that repaints its owning view on every update it receives.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;

class ViewRepaintListener extends AbstractStyledView {

	final BaseStandardView owner;

	ViewRepaintListener(BaseStandardView owner) {
		this.owner = owner;
	}

	@Override
	protected void update(ChangeEvent2 ce) {
		owner.repaint();
	}

}
