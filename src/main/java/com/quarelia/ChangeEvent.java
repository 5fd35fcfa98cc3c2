package com.quarelia;

/**
 * A change of a value of a project: the value before and after the change, the handler of the value, and the entry
 * of the project it belongs to.
 */
public interface ChangeEvent
{
	/** The value before the change. */
	Object getFirst();

	/** The value after the change. */
	Object getSecond();

	/** The handler of the changed value. */
	Handler getHandler();

	/** The entry of the project whose value changed, by which its item is found. */
	BlockEntry getHandle();

	/** The entry of the project whose value changed, against which the change is reported. */
	BlockEntry getDocument();
}
