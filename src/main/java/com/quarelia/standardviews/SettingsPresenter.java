package com.quarelia.standardviews;

import com.quarelia.FilterGroup2;
import com.quarelia.Presenter;

/** Applies the filter group chosen in the view settings menu to the menu's document. */
class SettingsPresenter implements Presenter {

	final ViewSettingsMenu owner;

	SettingsPresenter(final ViewSettingsMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void apply(final FilterGroup2 group) {
		owner.applyFilter(group.getName());
	}

}
