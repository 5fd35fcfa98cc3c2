package com.quarelia.util;

import com.quarelia.InvalidStateException2;

/** The state of a feature that is off, so that what needs it can't be set up (FormulaEditor: editing is not allowed). */
public class FlagState extends InvalidStateException2 {

	public FlagState(String message) {
		super(message);
	}
}
