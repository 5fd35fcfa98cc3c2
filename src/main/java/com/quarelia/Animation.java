package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Runs over a given time in milliseconds on the Swing timer and reports its progress, from the
 * start value to the end value (0 to 1 unless set), to its listener. It is a SourceController
 * (MouseActionListener plays it forwards and backwards) that runs on its own timer.
 */
public class Animation extends SourceController implements ActionListener
{
    private static final int FRAME_DELAY = 15;

    private final int duration;
    private final AnimationListener listener;
    private final Timer timer;
    private float start = 0f;
    private float end = 1f;
    private long startTime;
    /** Where the animation stands on its way, from 0 (start value) to 1 (end value). */
    private float position;
    /** Where it stood when the current run began. */
    private float from;
    /** How much of its duration the current run has used, from 0 to 1. */
    private float progress;
    private AnimationDirection direction = AnimationDirection.FORWARD;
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
        super(duration, 1d, null, null);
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
        position = 0f;
        direction = AnimationDirection.FORWARD;
        done = false;
        run();
    }

    /** Runs on from where the animation stands: from the start, or from where it was stopped. */
    public void advance()
    {
        if (timer.isRunning() || done)
            return;
        run();
    }

    /** Goes on after a stop. */
    public void step()
    {
        advance();
    }

    /** Runs the animation from where it stands in the given direction. */
    @Override
    public void play(AnimationDirection direction)
    {
        stop();
        this.direction = direction;
        done = false;
        run();
    }

    /** Runs from the start, as restart does. */
    @Override
    public void start()
    {
        restart();
    }

    private void run()
    {
        from = position;
        progress = 0f;
        startTime = System.currentTimeMillis();
        listener.onStart();
        listener.onProgress(valueAt(position));
        timer.start();
    }

    /** Holds the animation where it stands. */
    @Override
    public void stop()
    {
        if (!timer.isRunning())
            return;
        move();
        timer.stop();
        listener.onStop();
    }

    /** Back to the start, not running. */
    @Override
    public void reset()
    {
        stop();
        position = 0f;
        from = 0f;
        progress = 0f;
        done = false;
    }

    @Override
    public boolean isRunning()
    {
        return timer.isRunning();
    }

    @Override
    public float getPosition()
    {
        return position;
    }

    @Override
    public void setPosition(float position)
    {
        this.position = position;
        this.from = position;
    }

    /** The state of the animation: its position ({@link #getPosition()}). */
    public float getState()
    {
        return position;
    }

    /** Moves the animation to the state (position) and tells its listener the value there, as each step does. */
    public void setState(float state)
    {
        setPosition(state);
        listener.onProgress(valueAt(position));
    }

    @Override
    public float getProgress()
    {
        return progress;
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
        move();
        listener.onProgress(valueAt(position));
        if (direction == AnimationDirection.BACKWARD ? position <= 0f : position >= 1f)
        {
            timer.stop();
            done = true;
            listener.onComplete();
        }
    }

    /** Moves the position on by the time passed since the run began. */
    private void move()
    {
        float moved = duration <= 0 ? 1f : (System.currentTimeMillis() - startTime) / (float) duration;
        progress = Math.min(1f, moved);
        if (direction == AnimationDirection.BACKWARD)
            position = Math.max(0f, from - moved);
        else
            position = Math.min(1f, from + moved);
    }

    private float valueAt(float fraction)
    {
        return start + (end - start) * fraction;
    }

    /** The news of the source that the animation shows the changes of (SourceChangedListener); none unless set. */
    SourceEvent source;

    /** Whether the animation shows its source's changes as they come; off unless set. */
    boolean running;

    /** The source that the animation shows the changes of: that of its event, or none. */
    public Object getSource()
    {
        return source == null ? null : source.getSource();
    }

    /** Shows a change of the source: the animation runs again from its start (none is shown without a source). */
    public void apply(Object changed)
    {
        if (changed != null)
        {
            restart();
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
