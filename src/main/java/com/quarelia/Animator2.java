package com.quarelia;

import javax.swing.Timer;

/**
 * Animates a shown/hidden state: the position runs from 0 (hidden) to 1
 * (shown) over the given time, and each step is handed to
 * {@link #onValueChanged(float)} and {@link #refresh()}.
 */
public class Animator2
{
    private static final int STEP_MS = 15;

    private final int duration;
    private float position;
    private boolean shown;
    private boolean initialized;
    private Timer timer;
    private long startTime;
    private float startPosition;

    public Animator2(int duration)
    {
        this.duration = duration;
    }

    public void animateTo(boolean show)
    {
        initialized = true;
        shown = show;
        if (canAnimate(false))
        {
            start();
        }
        else
        {
            jumpTo(show);
        }
    }

    protected boolean canAnimate(boolean immediate)
    {
        return !immediate && duration > 0;
    }

    public float getPosition()
    {
        return position;
    }

    public boolean isAnimating()
    {
        return timer != null && timer.isRunning();
    }

    public boolean isFullyHidden()
    {
        return position <= 0f;
    }

    public boolean isFullyShown()
    {
        return position >= 1f;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public boolean isShown()
    {
        return shown;
    }

    public void jumpTo(boolean show)
    {
        initialized = true;
        shown = show;
        if (timer != null)
        {
            timer.stop();
        }
        setPosition(show ? 1f : 0f);
    }

    public void setShown(boolean show, boolean animate)
    {
        if (animate)
        {
            animateTo(show);
        }
        else
        {
            jumpTo(show);
        }
    }

    protected void refresh()
    {
    }

    /**
     * Called with each new position.
     */
    protected void onValueChanged(float value)
    {
    }

    /**
     * Runs the animation from the current position towards the current state.
     */
    public void start()
    {
        final float target = shown ? 1f : 0f;
        if (position == target || duration <= 0)
        {
            jumpTo(shown);
            return;
        }
        startPosition = position;
        startTime = System.currentTimeMillis();
        if (timer == null)
        {
            timer = new Timer(STEP_MS, e -> step());
        }
        timer.start();
    }

    private void step()
    {
        final float target = shown ? 1f : 0f;
        final float done = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
        final float next = startPosition + (target - startPosition) * done;
        if (done >= 1f)
        {
            timer.stop();
        }
        setPosition(next);
    }

    private void setPosition(float value)
    {
        position = value;
        onValueChanged(value);
        refresh();
    }

    public void toggle()
    {
        animateTo(!shown);
    }

    public void toggleImmediately()
    {
        jumpTo(!shown);
    }
}
