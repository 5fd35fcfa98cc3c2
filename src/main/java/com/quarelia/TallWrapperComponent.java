/*
 * A scroll pane whose preferred size follows the wrapped line field rather than its view. It takes
 * the field's width and three times the field's height, so a field of 120 by 20 gives 120 by 60.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;

@SuppressWarnings("serial")
class TallWrapperComponent extends ScrollPaneWithFont
{
	final LineTextField component;
	final BasePanel owner;

	TallWrapperComponent(final BasePanel owner, final Component view, final LineTextField component) {
		super(view);
		this.owner = owner;
		this.component = component;
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension preferredSize = super.getPreferredSize();
		preferredSize.width = this.component.getPreferredSize().width;
		preferredSize.height = 3 * this.component.getPreferredSize().height;
		return preferredSize;
	}
}
