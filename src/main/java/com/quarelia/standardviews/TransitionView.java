package com.quarelia.standardviews;

import com.quarelia.Availability;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.bean.Bean;
import com.quarelia.util.Interpolator;
import com.quarelia.util.StopWatch;

import java.awt.Graphics;

import javax.swing.Timer;

/**
 * Base class of views that display a node tree, and animate between different node trees.
 */
public abstract class TransitionView extends DelayedRepaintPanel implements Availability {
    /**
	 * Time (in milliseconds) defining a short transition.
	 */
    public static final int SHORT_DURATION_MS = 200;
    /**
	 * Time (in milliseconds) defining a medium-length transition.
	 */
    public static final int MEDIUM_DURATION_MS = 500;
    /**
	 * Time (in milliseconds) defining a long transition.
	 */
    public static final int LONG_DURATION_MS = 1500;
    public static final boolean DEBUG_FLAG = false;
    private static final float TRANSITION_SCALE = 50.0f;

    /**
	 * Timer used to repaint the view as nodes transition.
	 */
    protected final Timer timer;

    private NodeTree fromPainter;

    private NodeTree toPainter;

    private long startTime;

    private long endTime;

    private int duration;

    private NodeTree currentPainter;

    private long paintTime;

    /**
	 * Creates a default transition view.
	 */
    protected TransitionView() {
        this.timer = new Timer(20, new ShowingActionListener(this));
        this.timer.setRepeats(true);
        this.timer.setCoalesce(true);
    }

    /**
	 * Stop any transition animation that is currently active.
	 */
    public void stopAnimation() {
        this.timer.stop();
    }

    /**
	 * Transition to the default painter for this view.
	 * @param duration the transition time in milliseconds
	 */
    public void transitionToDefault(final int duration) {
        transitionTo(getDefaultPainter(), duration);
    }

    /**
	 * Transition from a blank view to the default painter.
	 * @param duration the transition time in milliseconds
	 */
    public void clearWithTransition(final int duration) {
        startTransition(null, getDefaultPainter(), duration);
    }

    /**
	 * Returns a painter that can be used to show this view's default state.
	 * @return the default painter
	 */
    protected abstract NodeTree getDefaultPainter();

    /**
	 * Instantaneously show the given model without transitioning.
	 * @param toPainter the model to show
	 */
    public void setPainterImmediately(final NodeTree toPainter) {
        final long currentTime = System.currentTimeMillis();
        this.duration = 0;
        this.fromPainter = null;
        this.startTime = currentTime;
        this.toPainter = toPainter;
        this.endTime = currentTime;
        this.timer.stop();
        updatePainter();
        finish();
    }

    /**
	 * Transition from the current model to a new model over the given time period.
     *
	 * @param toPainter the model to show at the end of the transition
	 * @param duration the duration of the transition in milliseconds
	 */
    public void transitionTo(final NodeTree toPainter, final int duration) {
        final NodeTree fromPainter = getCurrentPainter();
        startTransition(fromPainter, toPainter, duration);
    }

    /**
	 * Transition between two models over the given time period.
     *
	 * @param fromPainter the painter to transition from.
	 * @param toPainter the model to transition to.
	 * @param duration the duration of the transition in milliseconds.
	 */
    public void startTransition(final NodeTree fromPainter, final NodeTree toPainter, final int duration) {
        ViewNode.getRenderers();
        if (!isShowing()) {
            this.initialized = false;
        }
        final long startTime = System.currentTimeMillis();
        int remaining = 0;
        if (isAnimating()) {
            remaining = (int) (this.endTime - startTime);
        }
        final int actualDuration = Math.max(duration, remaining);
        this.duration = actualDuration;
        this.fromPainter = fromPainter;
        this.startTime = startTime;
        this.toPainter = toPainter;
        this.endTime = this.startTime + actualDuration;
        this.timer.restart();
        updatePainter();
        updateName();
        if (Bean.getRegistryInstance() == null) {
            ViewNode.setRenderers(new Bean[5]);
        }
    }

    /**
	 * Restarts the running transition towards its target, lasting at least the given time. <p>
     * Does nothing when no transition is running.
     * 
	 * @param moreTime the minimum transition time in milliseconds
	 */
    public void extendTransition(final int moreTime) {
        if (!isAnimating()) {
            return;
        }
        final int duration = moreTime;
        final NodeTree toPainter = this.toPainter;
        transitionTo(toPainter, duration);
    }

    /**
	 * Checks if the view is in the middle of an animation.
	 * @return true if animating, false if not
	 */
    public boolean isAnimating() {
        if (this.fromPainter == null && this.toPainter == null) {
            return false;
        }
        final long currentTime = System.currentTimeMillis();
        if (currentTime >= this.endTime) {
            return false;
        }
        return true;
    }

    protected void updateName() {
        final Bean[] renderers = ViewNode.getRenderers();
        if (!isShowing()) {
            return;
        }
        this.complete = false;
        if (this.duration > 200) {
            setName(TransitionView.stateNames[1]);
            if (renderers != null) {
                return;
            }
        }
        setName(TransitionView.stateNames[0]);
    }

    protected void finish() {
        this.timer.stop();
        setName(TransitionView.stateNames[2]);
        this.complete = true;
    }

    private boolean complete = false;

    /**
	 * True when the transition has finished, false while it is still running.
     * 
	 * @return the complete
	 */
    public final boolean isComplete() {
        if (!isShowing()) {
            return true;
        }
        return this.complete;
    }

    private void setCurrentPainter(final NodeTree painter, final long paintTime) {
        final NodeTree oldPainter = this.currentPainter;
        final Bean[] renderers = ViewNode.getRenderers();
        this.currentPainter = painter;
        this.paintTime = paintTime;
        if (oldPainter != painter) {
            if (oldPainter != null && painter != null) {
                TreeMerger.merge(oldPainter, painter);
            }
            if (oldPainter != null && oldPainter.getBounds6() != null) {
                repaint(oldPainter.getBounds6().getBounds());
                if (renderers == null) {
                    repaint();
                }
            } else {
                repaint();
            }
            if (painter != null && painter.getBounds6() != null) {
                repaint(painter.getBounds6().getBounds());
                if (renderers != null) {
                    return;
                }
            }
            repaint();
        }
    }

    /**
	 * Returns the model currently being displayed. During a transition this will be the intermediate model between the original and final transitional model.
	 * @return the current painter
	 */
    public NodeTree getCurrentPainter() {
        return this.currentPainter;
    }

    final void updatePainter() {
        final StopWatch stopWatch = null;
        final NodeTree painter = computePainter();
        final long now = System.currentTimeMillis();
        setCurrentPainter(painter, now);
        if (stopWatch != null) {
            stopWatch.stop();
        }
    }

    private NodeTree computePainter() {
        if (this.fromPainter == null && this.toPainter == null) {
            return null;
        }
        final double progress = Interpolator.progress(this.startTime, this.endTime);
        if (progress <= 0.0) {
            return this.fromPainter;
        }
        if (progress >= 1.0) {
            return this.toPainter;
        }
        return Interpolator.blend(this.fromPainter, this.toPainter, progress);
    }

    private boolean initialized = false;

    @Override
    protected void paintComponent(final Graphics g) {
        if (!this.initialized) {
            this.startTime = System.currentTimeMillis();
            this.endTime = this.startTime + this.duration;
            this.timer.restart();
            updateName();
            this.initialized = true;
            updatePainter();
        }
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        final NodeTree painter = getCurrentPainter();
        if (painter != null) {
            final StopWatch stopWatch = null;
            painter.paint(g);
            if (stopWatch != null) {
                stopWatch.stop();
            }
        }
    }

    /**
	 * The view counts as available while its transition is still running.
	 * @return true if the view is available, false if it is not available
	 */
    @Override
    public boolean isAvailable() {
        return !isComplete();
    }

    private static final String[] stateNames;

    static {
        final String[] array = new String[3];
        int index = 0;
        final String encoded = "";
        final int length = "".length();
        char chunkLength = '\u001e';
        int offset = -1;
        if (encoded.length() != 0) while (true) {
            ++offset;
            final char[] decoded = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int key = switch (pos % 7) {
                    case 0 -> 61;
                    case 1 -> 33;
                    case 2 -> 43;
                    case 3 -> 101;
                    case 4 -> 26;
                    case 5 -> 57;
                    default -> 26;
                };
                decoded[pos] ^= (char) (28 ^ key);
                ++pos;
            } while (pos < decoded.length);
            array[index++] = new String(decoded).intern();
            if ((offset += chunkLength) < length) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        stateNames = array;
    }
}
