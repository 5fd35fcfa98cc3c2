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

    public Animation(int duration, AnimationListener listener)
    {
        this.duration = duration;
        this.listener = listener;
        this.timer = new Timer(FRAME_DELAY, this);
        this.timer.setCoalesce(true);
    }

    public void restart()
    {
        if (timer.isRunning())
        {
            timer.stop();
            listener.onStop();
        }
        startTime = System.currentTimeMillis();
        listener.onStart();
        listener.onProgress(start);
        timer.start();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        float fraction = duration <= 0 ? 1f : Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
        listener.onProgress(start + (end - start) * fraction);
        if (fraction >= 1f)
        {
            timer.stop();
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
