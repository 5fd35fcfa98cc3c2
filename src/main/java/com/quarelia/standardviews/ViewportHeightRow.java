/*
 * An HTML row whose activated links store the URL as the row's value through the owning panel,
 * instead of opening it.
 */
package com.quarelia.standardviews;

import com.quarelia.DelayedRepaintPanel;
import com.quarelia.HtmlTextComponent;
import com.quarelia.ParameterSpec;
import com.quarelia.TextStyleBinding;

import javax.swing.JViewport;

class ViewportHeightRow extends HtmlTextComponent {

	final SplitRowsPanel owner;
	final RowEntry model;

	ViewportHeightRow(final String extraCss, TextStyleBinding linkStyle, ParameterSpec view, final SplitRowsPanel owner, final RowEntry model) {
		super(extraCss, linkStyle, view);
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void openDocument(String url, boolean safeToUseSiblingFrame) {
		owner.setRowValue(model, url);		
	}

	/**
	 * Returns the enclosing viewport's height minus 25, never below 50, and 50 when there is no
	 * viewport. Example: height 300 gives 275, and height 60 gives 50.
	 */
	@Override
	protected int getDefaultWidth() {
		final JViewport viewport = DelayedRepaintPanel.getViewport(owner);
		if (viewport==null) return 50;
		return Math.max(50, viewport.getSize().height - 25);
	}

}
