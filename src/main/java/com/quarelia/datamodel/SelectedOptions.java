package com.quarelia.datamodel;

import java.util.HashSet;
import java.util.Set;

/**
 * Options of which some are selected, kept as the set of the selected options' names.
 */
public class SelectedOptions implements SelectableOptions<OptionInfo> {

	private final Set<String> selected = new HashSet<String>();

	@Override
	public void setSelected(Set<String> selected) {
		this.selected.clear();
		if (selected != null) {
			this.selected.addAll(selected);
		}
	}

	@Override
	public boolean isSelected(String option) {
		return selected.contains(option);
	}
}
