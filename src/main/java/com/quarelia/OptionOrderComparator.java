package com.quarelia;

import java.util.Comparator;

/**
 * Orders the values of a toolbar command by their shown text.
 */
class OptionOrderComparator implements Comparator<AbstractModeItem> {

	final ToolbarCommand command;

	OptionOrderComparator(ToolbarCommand command) {
		this.command = command;
	}

	@Override
	public int compare(AbstractModeItem a, AbstractModeItem b) {
		String textA = a == null ? "" : String.valueOf(a);
		String textB = b == null ? "" : String.valueOf(b);
		return textA.compareToIgnoreCase(textB);
	}
}
