package com.quarelia.pub;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import com.quarelia.util.TaskNode;

/**
 * The tracker of a main window: follows the tasks that the window runs (a project's open and load, ProjectTask and
 * ProjectLoadTask), while which its main panel shows its loading line, and keeps the frame's bounds in its normal
 * state as the frame moves or is resized (BoundsListener).
 */
public final class FrameTaskTracker {

    private final ActionContext frame;

    private final BoundsTracker bounds;

    /** The nodes of the tasks that are started and not yet ended. */
    private final List<TaskNode> tasks = new ArrayList<TaskNode>();

    FrameTaskTracker(final ActionContext frame) {
        this.frame = frame;
        this.bounds = new BoundsTracker(frame);
    }

    /**
     * Follows the task of the node: the window shows itself busy until the task is ended. Answers the node, which
     * {@link #endTask} takes.
     */
    public TaskNode startTask(final TaskNode node) {
        final boolean first;
        synchronized (tasks) {
            tasks.add(node);
            first = tasks.size() == 1;
        }
        if (first) {
            showBusy();
        }
        return node;
    }

    /**
     * Ends the task that {@link #startTask} started; the window shows itself idle again once no task is left.
     */
    public void endTask(final TaskNode node) {
        final boolean last;
        synchronized (tasks) {
            last = tasks.remove(node) && tasks.isEmpty();
        }
        if (last) {
            showBusy();
        }
    }

    /**
     * Whether a task that the window runs is under way.
     */
    public boolean isBusy() {
        synchronized (tasks) {
            return !tasks.isEmpty();
        }
    }

    /**
     * Records the frame's bounds if it is in its normal state.
     */
    void update() {
        bounds.update();
    }

    /** Shows the main panel busy while a task runs or a close is under way, on the event thread. */
    private void showBusy() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.mainPanel.setBusy(isBusy() || frame.busyIndicator.isPending());
            }
        });
    }
}
