/*
 * Runs a subclass's compute for one input in the background while a Spinner animates, and hosts a
 * single content component. setInput cancels any running work, clears the content and parks the
 * input in currentInput. tryDeliver passes that input to process and then start, but only while
 * loadState reports the panel showing, unless autoRun forces it; paints and applyPending retry the
 * delivery. start creates a progress TaskNode root and a PanelWorker and marks the panel busy, and
 * cancelWork undoes this; these fields change under the panel's monitor, and updateLayoutState
 * mirrors busy onto the spinner.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Displays a spinner while an asynchronous computation runs.
 * 
 * The computation is started once the panel is showing, or immediately when auto-run is set.
 * 
 * A domain-specific implementation will implement compute and onFinished.
 */
public abstract class AsyncPanel<WorkInput, WorkOutput> extends JPanel implements com.quarelia.util.Disposable3 {
    /**
     * Input waiting to be delivered; tryDeliver takes it and sets this back to null, so later
     * paints do not start the same input again.
     */
    private WorkInput currentInput = null;
    /**
     * Last input handed to start; reset copies it back into currentInput so work cut off while
     * hidden runs again once the panel shows.
     */
    WorkInput queuedInput = null;
    com.quarelia.util.StreamSource2 binding = null;
    private com.quarelia.util.ComputeTask2 worker = null;
    private final ShowingTracker loadState = new ComponentBorderAdapter(this, this);
    /**
     * True from start until cancelWork; other threads read it through isBusy and
     * updateLayoutState, hence the lock.
     */
    boolean busy = false; // Guarded by this
    boolean done;
    boolean stale;
    private boolean autoRun = false;
    private com.quarelia.util.TaskNode progressMonitor = null;

    protected float scale = 1;
    protected final Spinner painter = new Spinner(this);

	private static int[] guard;

	private static final String workerName;

	static {
		if (getGuard() == null) {
			setGuard(new int[5]);
		}
		// Decode the embedded worker name
		final int[] mask = { 45, 33, 66, 120, 88, 121, 48 };
		final char[] data = "".toCharArray();
		int i = 0;
		if (data.length > 0) do {
			data[i] ^= 1 ^ mask[i % 7];
			i++;
		} while (i < data.length);
		workerName = new String(data).intern();
	}

    protected AsyncPanel() {
		final int[] preg = AsyncPanel.getGuard();
        setOpaque(false);
        if (preg == null) {
            com.quarelia.bean.Bean.setFlags(new String[3]);
        }
    }

    /** Takes the scale the panel is drawn at (its spinner's). */
    public void configure(float scale) {
        this.scale = scale;
    }

    public void setAutoRun(boolean v) {
        autoRun = v;
    }

    public boolean isDone() {
        return done;
    }

    public boolean isStale() {
        return stale;
    }

	@Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
        com.quarelia.util.ShapeGeometry.shrinkByInsets(r, getInsets());

        painter.paint(g, r, scale);

        // Deliver any pending input now that the panel is painted
        tryDeliver(false);
	}

    /**
     * A showing panel restarts the spinner and retries delivery; a hidden one is reset, which
     * stops the animation and cancels work while keeping the started input.
     */
    final void refreshState() {
        int[] preg = getGuard();
        if (loadState.isShowing()) {
            applyPending();
			if (preg != null) {
				return;
			}
        }
        reset();
    }

    protected void applyPending() {
        painter.start();

        tryDeliver(false);
    }

    /**
     * Example: input A is started and the panel is hidden before A finishes; A returns to
     * currentInput, the worker is cancelled, and the next delivery while showing starts A again.
     */
    protected void reset() {
        // Stop animating if we're not on-screen
        painter.stop();

        // Requeue the last started input
        currentInput = queuedInput;

        // Discard any inflight work or resources
        cancelWork();
    }

    /**
     * Copies busy under the lock, then touches Swing only when the spinner state differs;
     * revalidate is needed because getPreferredSize grows while spinning.
     */
    private void updateLayoutState() {
        boolean busy2;
        synchronized (this) {
            busy2 = busy;
        }

        if (busy2 == painter.isSpinning()) {
            return;
        }

        painter.setSpinning(busy2);
        revalidate();
    }

    /**
     * With autoRun the input starts at once even while hidden; otherwise it waits in currentInput
     * until a paint or applyPending finds the panel showing.
     */
    public void setInput(WorkInput v) {
        done = false;
        stale = false;
        cancelWork();
        setContent(null);
        currentInput = v;
        updateLayoutState();
        tryDeliver(autoRun);
    }

    /** Takes the input to work on, as {@link #setInput}: the work runs for it as soon as the panel can. */
    void load(WorkInput v) {
        setInput(v);
    }

    /**
     * Example: setInput(x) on a hidden panel stores x; the first paint after the panel shows takes
     * x, clears currentInput and starts work for it.
     */
    private void tryDeliver(boolean force) {
        // Must have a pending input
        if (currentInput == null)
            return;

        // Unless forced, only deliver while showing
        if (!force && !loadState.isShowing())
            return;

        WorkInput v = currentInput;
        currentInput = null;
        updateLayoutState();
        process(v);
    }

    protected void process(WorkInput v) {
        start(v);
    }

    public void stop() {
        cancelWork();
    }

    public synchronized boolean isBusy() {
        return busy;
    }

    protected synchronized void scheduleRefresh() {
        final NotHiddenPredicate p = new NotHiddenPredicate(this);
        com.quarelia.util.ThreadUtil.runWhen(this, p);
    }

    /**
     * Only a busy panel has a worker to cancel; its progress root is closed and dropped so release
     * stops reading it. The spinner sync runs in every case, so calling this while idle only
     * updates the spinner.
     */
    protected synchronized void cancelWork() {
        if (busy) {
            worker.cancel();
            busy = false;

            if (progressMonitor != null) {
                progressMonitor.close();
                progressMonitor = null;
            }
        }
        updateLayoutState(); // Clear spinner
    }

    /**
     * Identity check: once start replaces the worker, an older one no longer matches.
     */
    synchronized boolean isWorker(com.quarelia.util.ComputeTask2 worker2) {
        return worker == worker2;
    }

    /**
     * The input is saved in queuedInput for reset, the new progress root gets this panel as
     * listener, and busy is set before the worker starts.
     */
    protected final synchronized void start(WorkInput v) {
        // Ensure any prior work is cancelled
        cancelWork();

        queuedInput = v;
		final int[] preg = AsyncPanel.getGuard();
        binding = com.quarelia.util.StreamSources.forComponent(this);
		progressMonitor = com.quarelia.util.TaskNode.createRoot("", true);
        progressMonitor.addListener(this);
		worker = new PanelWorker(this, workerName, progressMonitor, v);
        busy = true;
        worker.start();
        updateLayoutState(); // Start spinner if necessary
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			AsyncPanel.setGuard(new int[4]);
		}
	}

    /**
     * Runs the background computation for the given input.
     */
    protected abstract WorkOutput compute(com.quarelia.util.TaskNode monitor, WorkInput v) throws Exception;

    protected void onBeforeStart() {

    }

    protected abstract void onFinished(WorkInput key, WorkOutput result, Exception x);

    /**
     * Keeps at most one child: removeAll runs first, and null leaves the panel empty.
     */
    public void setContent(Component c) {
        removeAll();

        if (c == null)
            return;

        add(c);
    }

    @Override
    public void doLayout() {
        if (getComponentCount() == 0)
            return;

        Component c = getComponent(0);
        Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
        com.quarelia.util.ShapeGeometry.shrinkByInsets(rect, getInsets());
        c.setBounds(rect);
    }

    @Override
    public Dimension getPreferredSize() {
        final int[] preg = AsyncPanel.getGuard();
        Dimension d;
        if (getComponentCount() == 0) {
            d = new Dimension(1, 1);
            if (preg == null) {
                Component c = getComponent(0);
                d = c.getPreferredSize();
            }
        } else {
            // With content, the child's preferred size is the base.
            Component c = getComponent(0);
            d = c.getPreferredSize();
        }

        // While spinning, each side is raised to at least defaultSize, then insets are added; e.g.
        // a 4x20 child with insets of 2 on every side gives 10x20, then 14x24.
        if (painter.isSpinning()) {
            Dimension d2 = defaultSize();
            d.width = Math.max(d.width, d2.width);
            d.height = Math.max(d.height, d2.height);
        }

        com.quarelia.util.ShapeGeometry.growDimensionByInsets(d, getInsets());

        return d;
    }

    protected Dimension defaultSize() {
        return new Dimension(10, 10);
    }

    /**
     * Reads the progress root under the lock, then sets the spinner's progress outside it; does
     * nothing when there is no monitor.
     */
    @Override
    public void release() {
        com.quarelia.util.TaskNode root;
        synchronized (this) {
            if (progressMonitor == null)
                return;

            root = progressMonitor.getRoot();
        }
        painter.setProgress(root.getProgress());
    }

	public static void setGuard(int[] guard) {
		AsyncPanel.guard = guard;
	}

	public static int[] getGuard() {
		return guard;
	}
}
