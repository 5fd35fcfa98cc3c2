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

    /** The state that the toggle runs to (shown or hidden). */
    public boolean getTarget()
    {
        return isShown();
    }

    /** Whether the toggle is shown (runs to, or stands at, its shown state). */
    public boolean isExpanded()
    {
        return getTarget();
    }

    /** Whether the toggle is on: shown, as {@link #isExpanded()}. */
    public boolean isOn()
    {
        return isExpanded();
    }

    /** Whether the toggle is hidden (runs to, or stands at, its hidden state). */
    public boolean isCollapsed()
    {
        return !getTarget();
    }

    /** Puts the toggle at once into the given state, without running to it. */
    public void setTargetImmediately(boolean shown)
    {
        jumpTo(shown);
    }

    /** Stops the running animation; the toggle takes no further steps. */
    public void dispose()
    {
        getAnimator().stop();
    }

    /**
     * Called with each new position.
     */
    protected void onValueChanged(float value)
    {
    }
}
