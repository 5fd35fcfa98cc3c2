package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.SharedView;

/**
 * The "fade by" page of the tag view's settings ({@link OtherCategoryPanels}): what fades each tag, as
 * {@link ColourByPanel} does for its colour.
 */
public class CopyContext extends BreakdownConfigPanel {

	public CopyContext(OtherCategoryPanels owner) {
		super(owner, com.quarelia.util.Messages.getText("tagView.fadeBy"),
				com.quarelia.util.Messages.getLabel("tagView.fadeBy.label"), "fadeBy");
	}

	@Override
	protected TagWeightOptions getBreakdown(SharedView sharedView) {
		return sharedView.tagOptions.fadeByOptions;
	}
}
