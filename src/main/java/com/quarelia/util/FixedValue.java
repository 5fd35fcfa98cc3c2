package com.quarelia.util;

/**
 * A text source that always yields the same string.
 */

public class FixedValue implements TextSource {

	/* ---------------------------------------------------------- Members */
	
	final String value;
	
	/* ---------------------------------------------------------- Constructor */

	public FixedValue(String value)
	{
		this.value = value;
	}

	/* ----------------------------------------------------------
	 * Methods from Source
	 * ---------------------------------------------------------- */

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isComplete() {
		return false;
	}

	/* ----------------------------------------------------------
	 * Methods from TextSource
	 * ---------------------------------------------------------- */
	
	@Override
	public String format(boolean fixed) throws WrappedException
	{
		return value;
	}
	
	/* ----------------------------------------------------------
	 * EOF
	 * ---------------------------------------------------------- */
	
} // end class
