/*
 * Continues a scroll after a mouse drag, driven by a timer. The static start reads the recorded
 * mouse events and two directions, estimates a speed from the drag events just before the last
 * one, and hands these to the single shared instance. That instance cancels any running scroll,
 * keeps the target, speed and events, and, if a direction is set, posts a press of the first event
 * and runs a ScrollEndWatcher every scroll period. cancel stops the timer and posts a drag of the
 * last event, and the stopped flag lets that happen once per scroll.
 */
package com.quarelia;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KineticScroller {
    public static KineticScroller instance;
    private static final String timerName;
    private static final int SAMPLE_WINDOW_MS = 150;

    ScrollListener target;
    ScrollDirection primaryDirection;
    ScrollDirection secondaryDirection;
    int speed;
    /**
     * Set by cancel and cleared only when a timer starts, so every cancel after the first does
     * nothing.
     */
    public boolean stopped = false;
    private MouseEvent startEvent;
    private MouseEvent lastEvent;
    private Timer timer = null;


    private KineticScroller() {
    }

    static {
        instance = new KineticScroller();
    }


    // Decodes the timer thread name.
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length == 0) timerName = new String(chars).intern(); else {
        do {
            int a;
            switch (i % 7) {
                case 0:
                    a = 54;
                    break;
                case 1:
                    a = 67;
                    break;
                case 2:
                    a = 66;
                    break;
                case 3:
                    a = 113;
                    break;
                case 4:
                    a = 100;
                    break;
                case 5:
                    a = 79;
                    break;
                default:
                    a = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (22 ^ a));
            i++;
        } while (i < chars.length);
        timerName = new String(chars).intern();
        }
    }


    public static void start(List<MouseEvent> list, List<ScrollDirection> directions) {
        if (directions == null) {
            return;
        }
        // Needs at least two directions and a non-empty event list, and both are read before the
        // NONE check.
        ScrollDirection a = directions.get(0);
        ScrollDirection b = directions.get(1);
        MouseEvent firstEvent = list.get(0);
        MouseEvent lastEvent = list.get(-1 + list.size());


        if (a == ScrollDirection.NONE && b == ScrollDirection.NONE) {
            return;
        }

        // The average is truncated to int, so a slow drag can give 0, and the instance start then
        // returns without scrolling.
        int speed = (int)AggressivePredicate(list);
        try {
            // The pressed flag is held only while the instance start runs; the finally resets it
            // even if that call throws.
            MouseDispatch.setPressed(true);
            instance.start(firstEvent, lastEvent, MouseDispatch.findAncestorForEvent(firstEvent), speed, a, b);
        } finally {
            MouseDispatch.setPressed(false);
        }

    }


    private static double AggressivePredicate(List<MouseEvent> list) {
        // When isNotDragging returns false, the loop stops at the first usable sample; otherwise
        // it averages every drag event in the window.
        boolean methodVerifyRequired = MouseDispatch.isNotDragging();
        // releaseEventAsLast starts at the list's first event and then tracks the previous drag
        // event; firstEvent holds the last event, whose time anchors the window.
        MouseEvent releaseEventAsLast = list.get(0);
        MouseEvent firstEvent = list.get(-1 + list.size());
        double avgTimePerPixelDrag = 0.0;
        int avg = 0;
        long releaseTimestamp = firstEvent.getWhen();
        for (MouseEvent releasePressedEvent : list) {
            // only drag events contribute to the speed
            if (releasePressedEvent.getID() != 506) {
                continue;
            }
            long timeDelta = releasePressedEvent.getWhen() - releaseEventAsLast.getWhen();
            // A zero gap would divide by zero; this also skips the first event compared with
            // itself, and the previous event is not advanced.
            if (timeDelta == 0) {
                continue;
            }
            // Only drag events at most 150 ms from the last event count.
            if (Math.abs(releaseTimestamp - releasePressedEvent.getWhen()) <= SAMPLE_WINDOW_MS) {
                // Pixels per millisecond times the scroll period gives pixels per tick: 10 px over
                // 20 ms with a 40 ms period gives 0.5 × 40 = 20.
                double dragSpeed = Math.abs(releaseEventAsLast.getPoint().distance(releasePressedEvent.getPoint())
                        / timeDelta);
                double timePerPixelDrag = AppOptions.instance.scrollPeriod * dragSpeed;
                // The first sample is kept with a count of 1 (or 2 with (x + x) / 2 = x when
                // isNotDragging is false); each later one raises the count and takes (current +
                // sample) / count, so samples 4, 6, 8 give 4, 5, then 13 / 3 ≈ 4.33.
                if (avgTimePerPixelDrag == 0) {
                    avgTimePerPixelDrag = timePerPixelDrag;
                    avg++;
                    if (!methodVerifyRequired) {
                        avg++;
                        avgTimePerPixelDrag = (avgTimePerPixelDrag + timePerPixelDrag) / avg;
                    }
                } else {
                    avg++;
                    avgTimePerPixelDrag = (avgTimePerPixelDrag + timePerPixelDrag) / avg;
                }
            }
            releaseEventAsLast = releasePressedEvent;
            if (!methodVerifyRequired) {
                break;
            }
        }
        return avgTimePerPixelDrag;
    }


    private void start(MouseEvent buttonMouse, MouseEvent lastEvent, ScrollListener target, int flexibility, ScrollDirection leftAction, ScrollDirection rightAction) {
        // Stops any running timer before the new scroll's state is stored.
        cancel();
        if (target == null) {
            return;
        } else if (flexibility == 0) {
            return;
        } else {
            this.target = target;
            speed = flexibility;
            startEvent = buttonMouse;
            this.lastEvent = lastEvent;
            this.primaryDirection = leftAction;
            this.secondaryDirection = rightAction;
            if(this.primaryDirection != ScrollDirection.NONE || this.secondaryDirection != ScrollDirection.NONE)
                startTimer();
            return;
        }
    }


    public static void stopTracking() {
        instance.cancel();
    }

    final void cancel() {
        if (stopped) {
            return;
        } else {
            stopped = true;
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
            if (lastEvent != null) {
                MouseDispatch.postMouseDragged(lastEvent);
            }
            return;
        }
    }

    /**
     * Starts the timer that drives the scrolling.
     */
    private void startTimer() {
        // The press is posted first, so the timer's first tick, which runs without delay, follows
        // it.
        MouseDispatch.postMousePressed(startEvent);
        stopped = false;
        timer = new Timer(timerName);
        timer.scheduleAtFixedRate(createTask(), 0, AppOptions.instance.scrollPeriod);
    }


    private TimerTask createTask() {
        return new ScrollEndWatcher(this);
    }
}
