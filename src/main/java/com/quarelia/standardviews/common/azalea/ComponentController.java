/*
 * Runs a component's work in small pieces on the Swing event thread, using four states: initial,
 * active, paused and disposed. activate leaves the initial state only when called on the event
 * dispatch thread while the component is showing. It then calls pause, which runs the tasks
 * through the composite source with the exception-safe filter. While work remains, the event
 * tracker stays registered for mouse events. Once nothing is left, the tracker is removed and the
 * state becomes paused. Subclasses supply the tasks, report whether more work exists and build
 * configured copies.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.Filter3;
import com.quarelia.util.ItemSource;
import com.quarelia.util.Task2;
import com.quarelia.util.CompositeItemSource;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Drives incremental updates of a {@link JComponent}.
 */
public abstract class ComponentController implements ItemSource {

    /**
     * Built with this controller as its item source; attemptRefresh applies the filter to the
     * items it gathers.
     */
    private final CompositeItemSource updater = new CompositeItemSource(
            this);

    /**
     * Registered only while pause finds work left. Its isActive flag is passed to applyAll and
     * decides whether onTick does more work.
     */
    private final EventTracker tracker = new EventTracker(this);

    final JComponent component;

    protected static final int STATE_INITIAL = 1;
    protected static final int STATE_ACTIVE = 2;
    protected static final int STATE_PAUSED = 3;
    protected static final int STATE_DISPOSED = 4;
    /**
     * Volatile so that a read from any thread sees the latest state; activate, pause, dispose and
     * markDisposed write it.
     */
    protected volatile int state = STATE_INITIAL;

    private Filter3 task = new ExceptionSafeFilter(this
            );

    protected ComponentController(JComponent component) {
        this.component = component;
    }

    public final void activate() {
        // Only a call made in the initial state does anything. If the caller is off the event
        // dispatch thread or the component is not showing, the state stays initial, so a later
        // call can try again.
        if (this.state != STATE_INITIAL) return;
        if (SwingUtilities.isEventDispatchThread() && this.component.isShowing()) {
            this.state = STATE_ACTIVE;
            pause();
        }
    }

    /**
     * When the state is still initial, this tries activation again. When active, it processes work
     * again only if the tracker reports recent user interaction.
     */
    void onTick() {
        final int init = BaseView.getInitState();
        if (this.state == STATE_INITIAL) {
            activate();
            if (init == 0) return;
        }
        if (this.state == STATE_ACTIVE && this.tracker.isActive()) {
            pause();
        }
    }

    /**
     * Processes pending work, keeping the event tracker running while work
     * remains; otherwise stops the tracker and changes the state to paused.
     */
    final void pause() {
        final int init = BaseView.initCheck();
        // A call in any state other than active is reported on standard error with a stack dump
        // and otherwise ignored.
        if (this.state != STATE_ACTIVE) {
            System.err.println(debugPrefix + this.state);
            Thread.dumpStack();
            return;
        }
        // Work is left, so the tracker is registered; calling start again has no effect because
        // start checks its own flag.
        if (attemptRefresh()) {
            this.tracker.start();
            if (init != 0) return;
        }
        // Nothing is left, so the global listener is removed and the state becomes paused, which
        // isStopped reports as stopped.
        this.tracker.stop();
        this.state = STATE_PAUSED;
    }

    public boolean isStopped() {
        return this.state == STATE_PAUSED || this.state == STATE_DISPOSED;
    }

    /**
     * @return True if further work is possible (or has been initiated), false
     *         otherwise.
     */
    private boolean attemptRefresh() {
        // If applyAll returns false and hasMoreWork returns true, the loop makes another pass. If
        // hasMoreWork returns false, nothing more is possible and the method returns false. A true
        // result from applyAll ends the loop with true.
        while (!this.updater.applyAll(task, this.tracker.isActive())) {
            if (!hasMoreWork()) return false;
        }
        return true;
    }

    /**
     * @return True if further work is possible, false otherwise.
     */
    protected abstract boolean hasMoreWork();

    @Override
    public abstract List<Task2> getItems(boolean active);

    public abstract boolean isReady();

    /**
     * Marks this controller disposed, hands the task to the updater and stops
     * event tracking.
     */
    public void dispose() {
        // The state is set before forEachTask runs, so isStopped already returns true during that
        // pass.
        this.state = STATE_DISPOSED;
        this.updater.forEachTask(this.task);
        this.tracker.stop();
    }

    /**
     * Unlike dispose, this does not pass the task to the updater's forEachTask.
     */
    protected void markDisposed() {
        this.state = STATE_DISPOSED;
        this.tracker.stop();
    }

    public abstract ComponentController withOptions(boolean enableUpdates,
            boolean enableMouseListener,
            boolean enableConstraint,
            boolean enableVelocity);

    /**
     * Printed before the state number when pause is called outside the active state.
     */
    private static final String debugPrefix;
    static {
        // Decodes the masked debug message prefix.
        char[] text = "".toCharArray();
        int position = 0;
        if (text.length > 0) do {
            int mask;
            switch (position % 7) {
            case 0:
                mask = 41;
                break;
            case 1:
                mask = 59;
                break;
            case 2:
                mask = 122;
                break;
            case 3:
                mask = 48;
                break;
            case 4:
                mask = 43;
                break;
            case 5:
                mask = 80;
                break;
            default:
                mask = 126;
                break;
            }
            // Each character is XORed with 27 combined with a key chosen by its position modulo
            // seven, so the key pattern repeats every seven characters.
            text[position] = (char) (text[position] ^ (27 ^ mask));
            position++;
        } while (position < text.length);
        debugPrefix = new String(text).intern();
    }
}
