package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseSelector;
import com.quarelia.FontAwareRadioButton;

import java.util.List;

/**
 * The selector of a measure's plot type in the measure's menu ({@link PlotTypeSubmenu}): each entry shows the icon
 * and tooltip of its mark type; picking one applies the menu to the view.
 */
class ImageSource extends BaseSelector {

	final PlotTypeSubmenu owner;

	ImageSource(PlotTypeSubmenu owner, Object selected, List items, boolean option) {
		super(selected, items, option);
		this.owner = owner;
	}

	@Override
	protected FontAwareRadioButton createView(com.quarelia.LabeledItem li, boolean radio) {
		final FontAwareRadioButton view = super.createView(li, radio);
		if (li.value instanceof MarkType) {
			final LabeledItem info = ((MarkType) li.value).getInfo();
			view.setIcon(info.getIcon());
			view.setToolTipText(info.getTooltip());
		}
		return view;
	}

	@Override
	protected void onChanged() {
		owner.refresh();
	}
}
