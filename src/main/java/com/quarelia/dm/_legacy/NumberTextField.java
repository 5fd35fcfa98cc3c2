package com.quarelia.dm._legacy;

import com.quarelia.BorderedPanel3;
import com.quarelia.DelayedSource;

/**
 * The text field in which the legacy panels take a number (SearchQueryPanel's coordinates, PstParsingPanel's maximum
 * number of messages): a {@link BorderedPanel3}, which tells its panel of each change after a short delay; the panel
 * reads and checks the number.
 */
public class NumberTextField extends BorderedPanel3 {

	public NumberTextField(final DelayedSource owner) {
		super(owner);
	}

	public NumberTextField(final DelayedSource owner, final int columns) {
		super(owner, columns);
	}
}
