package com.quarelia.standardviews.common;

import com.quarelia.ChangeNotifier;

/**
 * The general options of a graph window, read from the window's model.
 */
public class OptionsModel extends ChangeNotifier {

	protected final BaseStandardWindow owner;

	public OptionsModel(BaseStandardWindow owner) {
		this.owner = owner;
	}
}
