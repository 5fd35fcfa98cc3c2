package com.quarelia;

/**
 * The name the source box gives to a {@link ChangeListener}: it is told of the model's changes through handle.
 */
public interface ChangeObserver extends ChangeListener
{
}
