package com.quarelia;

/**
 * The name most of the program gives to {@link AnimatedToggle}: a shown/hidden state whose position
 * runs from 0 (hidden) to 1 (shown); each step is handed to {@link #onValueChanged(float)} and
 * {@link #refresh()}.
 */
public class Animator2 extends AnimatedToggle
{
    public Animator2(int duration)
    {
        super(duration);
    }

    public Animator2(int showDuration, int hideDuration)
    {
        super(showDuration, hideDuration);
    }

    @Override
    protected void applyPosition(float position)
    {
        onValueChanged(position);
    }

    /**
     * Called with each new position.
     */
    protected void onValueChanged(float value)
    {
    }
}
