package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Runs over a given time in milliseconds on the Swing timer and reports its progress, from the
 * start value to the end value (0 to 1 unless set), to its listener.
 */
public class Animation implements ActionListener
{
    private static final int FRAME_DELAY = 15;

    private final int duration;
    private final AnimationListener listener;
    private final Timer timer;
    private float start = 0f;
    private float end = 1f;
    private long startTime;
    /** Time already played before the current run, in milliseconds. */
    private long elapsed;
    private boolean done;

    public Animation(int duration, AnimationListener listener)
    {
        this(duration, 1d, null, listener);
    }

    /**
     * An animation to the given end value, driven by the given timer (or, where it is null, by its own
     * frame timer).
     */
    public Animation(int duration, double end, Timer timer, AnimationListener listener)
    {
        this.duration = duration;
        this.end = (float) end;
        this.listener = listener;
        if (timer == null)
        {
            timer = new Timer(FRAME_DELAY, null);
            timer.setCoalesce(true);
        }
        timer.addActionListener(this);
        this.timer = timer;
    }

    public void restart()
    {
        if (timer.isRunning())
        {
            timer.stop();
            listener.onStop();
        }
        elapsed = 0;
        done = false;
        startTime = System.currentTimeMillis();
        listener.onStart();
        listener.onProgress(start);
        timer.start();
    }

    /** Runs on from where the animation stands: from the start, or from where it was stopped. */
    public void advance()
    {
        if (timer.isRunning() || done)
            return;
        if (elapsed == 0)
        {
            listener.onStart();
            listener.onProgress(start);
        }
        startTime = System.currentTimeMillis();
        timer.start();
    }

    /** Goes on after a stop. */
    public void step()
    {
        advance();
    }

    /** Holds the animation where it stands. */
    public void stop()
    {
        if (!timer.isRunning())
            return;
        elapsed += System.currentTimeMillis() - startTime;
        timer.stop();
        listener.onStop();
    }

    /** Back to the start, not running. */
    public void reset()
    {
        stop();
        elapsed = 0;
        done = false;
    }

    public boolean isDone()
    {
        return done;
    }

    public boolean isFinished()
    {
        return isDone();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        float fraction = duration <= 0 ? 1f : Math.min(1f, (elapsed + System.currentTimeMillis() - startTime) / (float) duration);
        listener.onProgress(start + (end - start) * fraction);
        if (fraction >= 1f)
        {
            timer.stop();
            done = true;
            listener.onComplete();
        }
    }

    public void setEnd(float amount)
    {
        this.end = amount;
    }

    public void setStart(float amount)
    {
        this.start = amount;
    }
}
