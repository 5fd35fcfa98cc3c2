package com.quarelia;

public interface ReleasableValue<T> {

	/** Gives the held value back; the value is not used afterwards. */
	void release();

	/** The held value. */
	T getBytes();
}
