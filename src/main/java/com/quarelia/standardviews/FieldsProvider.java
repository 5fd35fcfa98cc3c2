package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.SharedView;

/**
 * The "size by" page of the tag view's settings ({@link OtherCategoryPanels}): what sets the size of each tag, as
 * {@link ColourByPanel} does for its colour.
 */
public class FieldsProvider extends BreakdownConfigPanel {

	public FieldsProvider(OtherCategoryPanels owner) {
		super(owner, com.quarelia.util.Messages.getText("tagView.sizeBy"),
				com.quarelia.util.Messages.getLabel("tagView.sizeBy.label"), "sizeBy");
	}

	@Override
	protected TagWeightOptions getBreakdown(SharedView sharedView) {
		return sharedView.tagOptions.sizeByOptions;
	}
}
