package com.quarelia;

/**
 * The name the source box gives to a {@link ChangeHandler}: it is told of the model's changes through handle (ModelBinder).
 */
public interface ChangeObserver extends ChangeHandler
{
}
