package com.quarelia.bean;

public interface StatefulEditable {
	public boolean isModified();
	public boolean isValid();
	/** Reverts to an unmodified state. */
	public void reset();
}
