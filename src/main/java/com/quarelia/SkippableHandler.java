package com.quarelia;

/**
 * A change handler that may say it is not to be attached again: AbstractBindingRegistry drops a handler of
 * this kind from its entry when isSkippable() answers false, instead of attaching it to the change.
 */
public interface SkippableHandler {

	boolean isSkippable();
}
