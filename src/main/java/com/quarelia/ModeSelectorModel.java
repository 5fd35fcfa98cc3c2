package com.quarelia;

/**
 * The selector of a search options panel's search mode: a change of the selected mode is a
 * change of the panel's options.
 */
public class ModeSelectorModel extends BaseSelector<SearchMode> {

	private final SearchOptionsPanel panel;

	public ModeSelectorModel(SearchOptionsPanel panel) {
		this.panel = panel;
	}

	@Override
	protected void onUpdate() {
		panel.fireChanged();
	}
}
