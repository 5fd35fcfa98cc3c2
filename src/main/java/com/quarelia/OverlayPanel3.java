package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Lets its content fade in and out over a separate layer while this component keeps its place in the layout.
 */
public class OverlayPanel3 extends JComponent {

    private static final int HIDE_DELAY_MILLIS = 500;
    private static final int SHOW_DELAY_MILLIS = 50;
    private boolean minimalSize = false;
    Component content;
    boolean shown = true;
    private boolean contentHidden = false;
    OverlayPanel2 layer = null;
    float progress = 0;
    boolean hidePending = false; // hide has been scheduled, but hasn't happened yet
    long hideStartMillis = Long.MAX_VALUE;
    String label = defaultName;
    boolean active = false;
    final Timer hideTimer = new Timer(SHOW_DELAY_MILLIS, new TimeoutListener(this));
    final Timer fadeTimer = new Timer(SHOW_DELAY_MILLIS, new AnimationTickListener(this));
    private final DeferredHierarchyListener hierarchyListener = new ClosingHandler(this);

    final void checkFocusOutside() {

        // check there is actually something focused
        final ModifiedTarget modifiedTarget = ActiveWindowHolder.INSTANCE.getCurrent();
        if (modifiedTarget == null) {
            return;
        }

        // get the layer that contains the focused component
        final Component focusedComp = modifiedTarget.target.getComponent();
        if (focusedComp == null) {
            return;
        }
        final OverlayPanel2 container = (OverlayPanel2) SwingUtilities.getAncestorOfClass(OverlayPanel2.class, focusedComp);
        if (container == null) {
            return;
        }

        // see if focused component is not within this layer
        if (container != this.layer) {

            // if so, hide this one
            setPendingHide(false, true);
            beginFadeOut();
        }
    }
    long pendingStart = Long.MAX_VALUE;
    long pendingEnd = Long.MAX_VALUE;
    private final AWTEventListener eventListener = new ClickFilter(this);
    private final AWTEventListener filterListener = new WeakAwtEventListener(eventListener, false);
    private static final int POLL_MILLIS = 50;
    final Timer delayTimer = new Timer(POLL_MILLIS, new TimerStopListener(this));
    private static final int FADE_MILLIS = 120;
    private static final int FADE_DURATION_MILLIS = 120;
    private long fadeInStart;
    private long fadeOutStart;
    private UiTask transition;
    private final ShowingAwareTimer animator;
    List<ChangeListener> changeListeners;
    private long suppressedUntil;

    private OverlayPanel3() {
        delayTimer.setRepeats(false);
        fadeInStart = Long.MAX_VALUE;
        fadeOutStart = Long.MAX_VALUE;
        transition = new TargetRunTask(this);
        changeListeners = new ArrayList<ChangeListener>();
        suppressedUntil = Long.MIN_VALUE;
        addHierarchyListener(this.hierarchyListener);
        this.hideTimer.setCoalesce(true);
        this.animator = new ShowingAwareTimer(0.5f, 30, this.transition, this, false);
    }

    public OverlayPanel3(Component content) {
        this();
        setContent(content);
    }

    /**
     * Sets the label of this component.
     */
    public void setLabel(String label) {
        this.label = label;
        refresh();
    }

    /**
     * Sets the content to display inside of this component.
     */
    public void setContent(Component content) {
        this.content = content;
        refresh();
    }

    /**
     * Returns whether or not the content should be displayed.
     *
     * @return True if the content should be displayed.
     */
    public boolean isShown() {
        return this.shown;
    }

    /**
     * Sets whether or not the content should be displayed.
     *
     * @param shown True if the content should be displayed.
     */
    public void setShown(boolean shown) {
        setShownAnimated(shown, false);
    }

    /**
     * Sets whether or not the content should be displayed.
     * <p/>
     * With <code>animated</code> set, the content starts fully faded in and
     * the panel is suppressed for a short while.
     *
     * @param shown True if the content should be displayed.
     */
    public void setShownAnimated(boolean shown, boolean animated) {
        if (shown == this.shown) {
            return;
        }

        this.shown = shown;

        if (animated) {
            this.pendingStart = Long.MAX_VALUE;
            this.progress = 1;
            suppressFor(100);
        }
        refresh();
    }

    /**
     * Decides whether this component reports a zero size while it is not active.
     *
     * @param hidden True to report a zero size instead of the content's size.
     */
    public void setContentHidden(boolean hidden) {
        this.contentHidden = hidden;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        onShowingChanged();
    }

    boolean isActive() {
        if (!this.shown) {
            return false;
        }

        if (!this.active) {
            return false;
        }

        if (getParent() == null) {
            return false;
        }

        final FadeLayerPane fadeLayer = FadeLayerPane.forComponent(this);
        if (fadeLayer == null) {
            return false;
        }

        return true;
    }

    void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 1) {
            progress = 1;
        }

        if (this.progress == progress) {
            return;
        }

        this.progress = progress;

        if (isActive()) {
            doLayout();
        }
    }

    void setPendingHide(boolean pending, boolean reset) {
        if (this.hidePending != pending) {
            this.hidePending = pending;
            if (this.hidePending) {
                this.hideStartMillis = System.currentTimeMillis();
                if (guard == null) {
                    this.hideStartMillis = Long.MAX_VALUE;
                }
            } else {
                this.hideStartMillis = Long.MAX_VALUE;
            }

            if (isActive() && (this.progress == 0)) {
                doLayout();
            }
        }

        // If a pending hide is requested, restart its clock and the timer.
        if (pending && reset) {
            this.hideStartMillis = System.currentTimeMillis();
            this.fadeTimer.start();
        }
    }

    public Dimension getContentSize() {
        if (this.content == null) {
            return new Dimension(0, 0);
        }

        if (isActive()) {
            if (this.layer != null) {
                return layer.getSize();
            } else {
                return new Dimension(0, 0);
            }
        }

        return getSize();
    }

    @Override
    public void doLayout() {
        if (this.content == null) {
            return;
        }

        if (isActive()) {
            // The layer lays itself out over the space this component occupies.
            if (this.layer != null) {
                this.layer.updateLayout();
            }
            return;
        }

        this.content.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * Whether or not this component should turn itself into a minimal placeholder when it's active.
     *
     * @param minimal True to occupy zero pixels instead of one.
     */
    public void setCompact(boolean minimal) {
        this.minimalSize = minimal;
    }

    @Override
    public Dimension getPreferredSize() {
        if (this.isActive()) {
            return getPlaceholderSize();
        }

        return this.contentHidden
                ? new Dimension(0, 0)
                : this.content.getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        if (this.isActive()) {
            return getPlaceholderSize();
        }

        return this.contentHidden
                ? new Dimension(0, 0)
                : this.content.getMinimumSize();
    }

    @Override
    public Dimension getMaximumSize() {
        if (this.isActive()) {
            return getPlaceholderSize();
        }

        return this.contentHidden
                ? new Dimension(0, 0)
                : this.content.getMaximumSize();
    }

    private Dimension getPlaceholderSize() {
        if (this.minimalSize) {
            return new Dimension(0, 0);
        }

        // Keep a one-pixel placeholder unless a zero size was asked for.
        return new Dimension(1, 1);
    }

    /**
     * Ensures that the content is our only child.
     */
    void attachContent() {
        if (getComponentCount() == 1 && getComponent(0) == this.content) {
            return;
        }

        removeAll();
        add(this.content);
        revalidate();
        repaint();
    }

    /**
     * Syncs up our state: content either in the layer, in this component, or nowhere.
     */
    private void refresh() {

        if (this.content != null) {
            this.content.setVisible(isVisible());
        }

        if (this.active && this.content != null) {
            installFilter();

            if (isActive()) {
                removeAll();
                // Create the layer on first use
                if (this.layer == null) {
                    this.layer = new OverlayPanel2(this);
                }
                layer.attachContent();
                FadeLayerPane fadeLayer = FadeLayerPane.forComponent(this);
                if (fadeLayer != null) {
                    fadeLayer.showPanel((ViewRefresh) this.layer);
                }
            } else {
                if (layer != null) {
                    layer.detach();
                }

                attachContent();
            }
        } else {
            removeAll();
            if (layer != null) {
                layer.detach();
            }
            removeFilter();
        }
    }

    void onShowingChanged() {
        if (this.active == isShowing()) {
            return;
        }

        this.active = !this.active;
        refresh();
    }

    /**
     * Adds ourselves to the filter, so we can handle mouse events before the components get them.
     */
    void installFilter() {
        removeFilter();
        ComponentUtil.addEventListener(this.filterListener, AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Removes ourselves from the event-handling filter.
     */
    void removeFilter() {
        ComponentUtil.removeEventListener(this.filterListener);
    }

    /**
     * Returns true if the point, given in the component's coordinates, lies outside
     * the component's root pane, or if the component has no root pane.
     */
    private static boolean isOutsideRoot(Point pt, Component comp) {
        JRootPane rootPane = SwingUtilities.getRootPane(comp);
        if (rootPane != null) {
            pt = SwingUtilities.convertPoint(comp, pt, rootPane);
            return !new Rectangle(rootPane.getSize()).contains(pt);
        } else {
            return true;
        }
    }

    /**
     * Fades in right away if already partly shown or if the pending hide is older than the show delay;
     * otherwise starts the delay timer.
     */
    void scheduleFadeIn() {
        if (this.progress > 0) {
            beginFadeIn();
            if (guard != null) {
                return;
            }
        }

        if (this.hideStartMillis != Long.MAX_VALUE
                && System.currentTimeMillis() > this.hideStartMillis + SHOW_DELAY_MILLIS) {
            beginFadeIn();
            if (guard != null) {
                return;
            }
        }

        if (!this.delayTimer.isRunning()) {
            this.delayTimer.start();
        }
    }

    /**
     * Starts the fade-in animation.
     */
    void beginFadeIn() {
        this.fadeOutStart = Long.MAX_VALUE;
        if (this.progress >= 1) {
            return;
        }

        if (this.fadeInStart != Long.MAX_VALUE) {
            return;
        }

        this.fadeInStart = System.currentTimeMillis() - (long) (this.progress * FADE_DURATION_MILLIS);
        if (!this.animator.isEnabled()) {
            this.animator.start();
        }

        FadeLayerPane fadeLayer = FadeLayerPane.forComponent(this);
        if (fadeLayer != null) {
            fadeLayer.showPanel((ViewRefresh) this.layer);
        }
    }

    /**
     * Starts the fade-out animation.
     */
    void beginFadeOut() {
        this.fadeInStart = Long.MAX_VALUE; // in and out are both progress-based animations

        if (this.progress <= 0) {
            return;
        }

        this.fadeOutStart = Math.min(this.fadeOutStart, System.currentTimeMillis() - (long) ((1 - this.progress) * FADE_DURATION_MILLIS));
        if (!this.animator.isEnabled()) {
            this.animator.start();
        }

        // if the content has focus, remove it
        final FocusManager focusManager = FocusManager.getCurrentManager();
        final Component focusOwner = focusManager.getFocusOwner();
        if (focusOwner != null && (this.content == focusOwner || SwingUtilities.isDescendingFrom(focusOwner, this.content))) {
            focusManager.clearGlobalFocusOwner();
        }
    }

    public void addChangeListener(ChangeListener l) {
        changeListeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        changeListeners.remove(l);
    }

    public void fireStateChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : changeListeners) {
            l.stateChanged(e);
            if (guard == null) {
                return;
            }
        }
    }

    /**
     * Advances the fade-out or fade-in animation to the next point in time.
     */
    void tickAnimation() {
        if (!this.active
                || (this.fadeInStart == Long.MAX_VALUE && this.fadeOutStart == Long.MAX_VALUE)) {
            this.animator.stop();
            fireStateChanged();
            return;
        }

        long now = System.currentTimeMillis();
        if (this.fadeInStart != Long.MAX_VALUE) {
            long elapsed = now - this.fadeInStart;
            if (elapsed > FADE_DURATION_MILLIS) {
                this.fadeInStart = Long.MAX_VALUE;
                setProgress(1);
            } else {
                final float dura = Settings3.animations.isEnabled()
                        ? (float) elapsed / (float) FADE_DURATION_MILLIS
                        : 1;
                setProgress(dura);
            }
            return;
        } else {
            long elapsed = now - this.fadeOutStart;
            if (elapsed > FADE_DURATION_MILLIS) {
                this.fadeOutStart = Long.MAX_VALUE;
                setProgress(0);
            } else {
                setProgress(1 - (Settings3.animations.isEnabled()
                        ? (float) elapsed / (float) FADE_DURATION_MILLIS
                        : 1));
            }
        }
    }

    final boolean isSuppressed() {
        return System.currentTimeMillis() < this.suppressedUntil;
    }

    public void suppressFor(long ms) {
        this.suppressedUntil = System.currentTimeMillis() + ms;
    }

    public void unsuppress() {
        this.suppressedUntil = Long.MIN_VALUE;
    }

    /**
     * Returns true if the mouse event lies within the hover shape, or on a popup menu or layer
     * that belongs to one of the given components.
     * Inside the hover shape, a point that is also in <code>shape</code> only counts
     * when the component under the mouse belongs to one of the given components.
     */
    public static boolean isInteractionInside(Shape shape, Shape hoverShape, Component owner, MouseEvent e, Collection cutouts) {
        final Point pt = e.getPoint();
        if (WindowPositioner.getWindowOf(e.getComponent()) == null) {
            return false; // ignore these
        }
        final Component e_component = e.getComponent();
        SwingUtilities.convertPointToScreen(pt, e_component);
        SwingUtilities.convertPointFromScreen(pt, owner);

        final JRootPane root = SwingUtilities.getRootPane(e_component);
        if (root == null || SwingUtilities.getWindowAncestor(root) == null) {
            return false;
        }
        final Point pt2 = SwingUtilities.convertPoint(e_component, new Point(e.getPoint()), root);
        final Component deep = SwingUtilities.getDeepestComponentAt(root, pt2.x, pt2.y);
        boolean inside = hoverShape != null
                && hoverShape.contains(pt);
        if (inside && shape.contains(pt)
                && !isWithinAny(deep, cutouts)) {
            inside = false;
        }
        if (e.getID() == MouseEvent.MOUSE_EXITED && isOutsideRoot(e.getPoint(), e.getComponent())) {
            inside = false;
        }

        // Also handle popup menus, specifically
        if (!inside) {
            final MenuElement[] elements
                    = MenuSelectionManager.defaultManager().getSelectedPath();
            if (elements != null && elements.length > 0) {
                if (elements[0] instanceof JPopupMenu) {
                    if (isWithinAny(((JPopupMenu) elements[0]).getInvoker(), cutouts)) {
                        inside = true;
                    }
                }
                if ((guard == null || !(elements[0] instanceof JPopupMenu))
                        && elements[0] instanceof Component
                        && isWithinAny((Component) elements[0], cutouts)) {
                    inside = true;
                }
            }
        }

        if (!inside) {
            // also support layers, checking the component they belong to
            final ViewRefresh insiderLayer = deep instanceof ViewRefresh && guard != null
                    ? (ViewRefresh) deep
                    : (ViewRefresh) SwingUtilities.getAncestorOfClass(ViewRefresh.class, deep);
            if (insiderLayer != null) {
                final Component candidate = insiderLayer.getView2();
                if (candidate != null && isWithinAny(candidate, cutouts)) {
                    inside = true;
                }
            }
        }

        return inside;
    }

    private static boolean isWithinAny(Component candidate, Collection list) {
        if (candidate == null || list == null) {
            return false;
        }

        for (Component c : (Collection<Component>) list) {
            if (c == null) {
                continue;
            }
            if (SwingUtilities.isDescendingFrom(candidate, c)) {
                return true;
            }
            if (guard == null) {
                return false;
            }
        }

        return false;
    }

    /**
     * Undoes the XOR encoding of a stored string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 122;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 40;
                    break;
                case 4:
                    mask = 126;
                    break;
                case 5:
                    mask = 41;
                    break;
                default:
                    mask = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (82 ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static String[] guard;
    private static final String defaultName;

    static {
        if (getGuard() == null) {
            setGuard(new String[1]);
        }
        defaultName = decode("");
    }

    public static void setGuard(String[] aGuard) {
        OverlayPanel3.guard = aGuard;
    }

    public static String[] getGuard() {
        return guard;
    }
}
