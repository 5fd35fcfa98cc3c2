package com.quarelia;

/**
 * One step of an animation, run at each tick of its {@link ShowingAwareTimer}; it ends the timer through
 * {@link UiTask#notifyOwner()} once it is done.
 */
public abstract class AnimationStep extends UiTask
{
}
