package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Tracks what the mouse pointer is over (the component, the point and the pressed modifiers) as a
 * {@link ModifiedTarget}, from the global mouse events and a periodic check of the pointer's place,
 * and tells its {@link #listeners} when that changes.
 */
public class ActiveWindowHolder
{
    public static final ActiveWindowHolder instance = new ActiveWindowHolder();
    public static final ActiveWindowHolder INSTANCE = instance;
    public static final ActiveWindowHolder current = instance;

    /** Told whenever the current target changes. */
    public final ChangeNotifier3 listeners = new ChangeNotifier3();

    /** The same listeners as {@link #listeners} (a slider field joins them while its slider is dragged). */
    public final ChangeNotifier3 listenerGroup = listeners;

    /** Tells the components that are shown (a view's toolbar) of each change of the current target (see {@link VisibilityTracker}). */
    public final VisibilityTracker visibilityTracker = new VisibilityTracker(listeners);

    /**
     * The layer, in no window, that holds panels taken off their window's layer (a scroll bar overlay
     * parks here, with no size, while it fades out and until it is bound to a view again).
     */
    public final FadeLayerPane fadeLayer = new FadeLayerPane(null);

    /** How often (milliseconds) the pointer's place is checked when no mouse event comes. */
    private static final int CHECK_PERIOD = 250;

    /** Runs layout work on the event thread once the pointer's place has been checked again (see {@link Limit}). */
    public final Limit mediumLimit = new Limit(CHECK_PERIOD);

    private volatile ModifiedTarget target;
    private int modifiers;
    private Timer timer;

    private ActiveWindowHolder()
    {
        if (GraphicsEnvironment.isHeadless())
            return;
        ComponentUtil.addGlobalListener(new AWTEventListener() {
            @Override
            public void eventDispatched(AWTEvent event)
            {
                if (event instanceof MouseEvent)
                    onMouseEvent((MouseEvent) event);
            }
        }, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        SwingUtilities.invokeLater(new ActiveWindowRefreshTask(this));
    }

    /** The target the pointer is over now, or null where it is over none of this program's windows. */
    public ModifiedTarget getCurrent()
    {
        return target;
    }

    /** The target the pointer is over now, as {@link #getCurrent()} gives it. */
    public ModifiedTarget current()
    {
        return getCurrent();
    }

    private void onMouseEvent(MouseEvent e)
    {
        modifiers = e.getModifiersEx();
        Component c = e.getComponent();
        if (e.getID() == MouseEvent.MOUSE_EXITED && !c.contains(e.getPoint())) {
            refresh();
            return;
        }
        setTarget(new ModifiedTarget(new ComponentPointStamp(c, e.getPoint(), e.getWhen()), null, null, modifiers));
    }

    /** The periodic check (the timer's action). */
    public void performAction()
    {
        refresh();
    }

    /** Finds the component under the pointer again (the pointer may leave a window without an event). */
    public void refresh()
    {
        if (timer == null) {
            timer = new Timer(CHECK_PERIOD, new ActionDelegateListener(this));
            timer.start();
        }
        PointerInfo info = MouseInfo.getPointerInfo();
        if (info == null) {
            setTarget(null);
            return;
        }
        Point screen = info.getLocation();
        ModifiedTarget t = target;
        Component over = (t == null || t.target == null) ? null : t.target.getComponent();
        if (over != null && over.isShowing()) {
            Point p = new Point(screen);
            SwingUtilities.convertPointFromScreen(p, over);
            if (over.contains(p))
                return; // still over the component of the last mouse event
        }
        for (Window w : Window.getWindows()) {
            if (!w.isShowing())
                continue;
            Point p = new Point(screen);
            SwingUtilities.convertPointFromScreen(p, w);
            if (!w.contains(p))
                continue;
            Component c = SwingUtilities.getDeepestComponentAt(w, p.x, p.y);
            if (c == null)
                c = w;
            SwingUtilities.convertPointFromScreen(p = new Point(screen), c);
            setTarget(new ModifiedTarget(new ComponentPointStamp(c, p, System.currentTimeMillis()), null, null, modifiers));
            return;
        }
        setTarget(null);
    }

    private void setTarget(ModifiedTarget t)
    {
        ModifiedTarget old = target;
        if (old == null ? t == null : old.equals(t))
            return;
        target = t;
        listeners.fireStateChanged();
    }

    /**
     * Follows the pointer for shown components: while shown, a component's listener is told of every change of the
     * current target (held weakly, so a component that goes away is no longer told); once hidden, no more.
     */
    public static final class VisibilityTracker
    {
        private final ChangeNotifier3 notifier;

        VisibilityTracker(ChangeNotifier3 notifier)
        {
            this.notifier = notifier;
        }

        /** The component of the listener is hidden: it is no longer told. */
        public void track(javax.swing.event.ChangeListener listener)
        {
            track(listener, false);
        }

        /** Tells the listener of the target's changes while its component is shown, and stops when it is hidden. */
        public void track(javax.swing.event.ChangeListener listener, boolean shown)
        {
            if (shown)
                notifier.register(listener, true);
            else
                notifier.unregister(listener);
        }
    }

    /**
     * Runs scheduled tasks on the event thread, together, once its delay has passed since the first of them was
     * scheduled; a task scheduled again while it waits runs once.
     */
    public static final class Limit implements ActionListener
    {
        private final Set<Runnable> pending = new LinkedHashSet<Runnable>();
        private final Timer timer;

        Limit(int delay)
        {
            timer = new Timer(delay, this);
            timer.setRepeats(false);
        }

        /** Schedules the task; where now is true it runs at once on the event thread instead of waiting. */
        public void schedule(Runnable task, boolean now)
        {
            if (now) {
                SwingUtilities.invokeLater(task);
                return;
            }
            synchronized (pending) {
                pending.add(task);
            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run()
                {
                    if (!timer.isRunning())
                        timer.start();
                }
            });
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            Runnable[] tasks;
            synchronized (pending) {
                tasks = pending.toArray(new Runnable[pending.size()]);
                pending.clear();
            }
            for (Runnable task : tasks)
                task.run();
        }
    }
}
