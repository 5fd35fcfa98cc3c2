package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tracks whether the pointer is over any of a set of components. While any of them is showing, the controller
 * listens for state changes and installs a handler on each component; {@link #isHovered()} reports the result.
 * <p>
 * Pass it one component, or several that should be treated as a single target.
 */
public class OverlayController implements ChangeListener {
    /**
     * The fixed list of trackers, one per component, is built once by the constructor. Its order
     * matters, because with a modifier map only the first usable entry is examined.
     */
    private static final boolean DEBUG = false;

    private final Collection<ShowingTracker> components;
    private boolean active = false;
    private boolean hovered = false;
    private final HoverListenerRegistry listener = new HoverListenerRegistry(this);
    private final Condition3 handler = new BooleanSupplierAdapter(this);

    public OverlayController(Component component) {
        this(Collections.singleton(component));
    }

    /**
     * update() runs from this constructor. So overrides of hasActiveTargets, isTrackingEnabled,
     * showPopup and onHoverChanged can be called before a subclass's own fields are assigned.
     */
    public OverlayController(Collection<Component> components) {
        this.components = new ArrayList<>(components.size());
        for (Component component : components)
            this.components.add(new ComponentAction(this, component));
        update();
    }

    /**
     * Whether hover changes trigger {@link #showPopup} and {@link #onHoverChanged}. Override to control this
     * externally.
     */
    protected boolean isTrackingEnabled() {
        return true;
    }

    /**
     * Safe to call repeatedly: activate and deactivate return at once when already in the
     * requested state.
     */
    protected final void update() {
        if (hasActiveTargets())
            activate();
        else
            deactivate();
    }

    /**
     * @return <code>true</code> if any of this controller's components are currently showing.
     */
    protected boolean hasActiveTargets() {
        for (ShowingTracker info : components)
            if (info.isShowing())
                return true;
        return false;
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        // Runs before processState. Outside mouse mode this forces hovered to true, and
        // processState then returns early, so the forced state stands.
        checkHover();
        processState(ActiveWindowHolder.instance.getCurrent());
    }

    protected void processState(ModifiedTarget raw) {
        // when a modifier map is present, only the first tracked component is considered
        int[] modifiers = ModifiedTarget.getModifierMap();
        if (raw == null)
            return;
        if (raw.hasButtonDown())
            return;
        if (!InputModeManager.isMouseMode())
            return;
        // Without a modifier map, any showing component sets anyVisible. With one, the loop stops
        // at the first non-null component, whether it is showing or not.
        boolean anyVisible = false;
        for (ShowingTracker target : components) {
            Component component = target.getComponent();
            if (component == null)
                continue;
            if (component.isShowing()) {
                anyVisible = true;
                if (modifiers == null)
                    break;
            }
            if (modifiers != null)
                break;
        }
        if (!anyVisible) {
            setHovered(false, null);
            return;
        }
        ComponentPointStamp point = raw.secondary != null ? raw.secondary : raw.target;
        Component component = point.getComponent();
        if (component == null) {
            // resolve the heavyweight component under the point in the active window and re-anchor the point to it
            Window window = ActiveWindowTracker.instance.getActiveWindow();
            if (window != null) {
                Point local = point.getLocalPoint();
                if (window.getBounds().contains(point.getLocalPoint())) {
                    SwingUtilities.convertPointFromScreen(local, window);
                    Component found = window.findComponentAt(local);
                    if (found != null && !found.isLightweight()) {
                        component = found;
                        point = new ComponentPointStamp(component, SwingUtilities.convertPoint(window, local, component), point.getTimestamp());
                    }
                }
            }
        }
        // An ignored component leaves the hover state as it was rather than clearing it.
        if (ComponentUtil.isIgnored(component))
            return;
        // Each showing target is tested in turn: containment of the event component, popup
        // ownership, then a hit test at the screen point. The first match turns hover on.
        for (ShowingTracker target : components) {
            Component targetComponent = target.getComponent();
            if (targetComponent == null || !targetComponent.isShowing())
                continue;
            if (ComponentUtil.isDescendant(component, targetComponent)) {
                setHovered(true, point);
                return;
            }
            if (ComponentUtil.isPopupOwner(targetComponent)) {
                setHovered(true, point);
                return;
            }
            Point screenPoint = point.getScreenPoint();
            if (screenPoint == null)
                continue;
            Window window = WindowPositioner.getWindowOf(component);
            if (window == null)
                continue;
            // innermost component of the window at the point
            Component target_ = window.findComponentAt(SwingUtilities.convertPoint(component, screenPoint, window));
            if (target_ == null)
                continue;
            // is the target directly under the cursor?
            if (SwingUtilities.isDescendingFrom(target_, targetComponent)) {
                setHovered(true, point);
                return;
            }
            // A target that fails the hit test ends the search when a modifier map is present.
            // Targets skipped by the continues above do not.
            if (modifiers != null)
                break;
        }
        setHovered(false, null);
    }

    /**
     * Returns whether the state changed. The field always follows the argument, but callbacks fire
     * only on a change and only while tracking is enabled. showPopup runs before onHoverChanged,
     * and point is null when called from checkHover or when clearing.
     */
    private boolean setHovered(boolean hovered, ComponentPointStamp point) {
        if (this.hovered == hovered)
            return false;
        this.hovered = hovered;
        if (isTrackingEnabled()) {
            if (hovered)
                showPopup(point);
            onHoverChanged(hovered);
        }
        return true;
    }

    /**
     * Posts the hit gesture at {@code point}. Called when the hover state turns on.
     * Subclasses may override this to direct the gesture differently.
     */
    protected void showPopup(ComponentPointStamp point) {
        Accessibility.postGesture(point, true);
    }

    /**
     * @return <code>true</code> if the pointer is currently hovering over any of this controller's components.
     */
    public boolean isHovered() {
        return hovered;
    }

    /**
     * Called when hover state changes. Subclasses may override to react to hover changes.
     */
    protected void onHoverChanged(boolean hovered) {
    }

    /**
     * The listener, registry and component handlers are installed first, so the hover check at the
     * end sees the controller fully active.
     */
    private final void activate() {
        if (active)
            return;
        active = true;
        ActiveWindowHolder.instance.listeners.addListener(this, true);
        listener.register();
        applyToComponents(true);
        checkHover();
    }

    // outside mouse mode the controller counts as hovered
    private void checkHover() {
        if (!InputModeManager.isMouseMode() && !isHovered())
            setHovered(true, null);
    }

    /**
     * The hovered flag is left at its last value; isHovered can still report true after
     * deactivation.
     */
    private final void deactivate() {
        if (!active)
            return;
        active = false;
        ActiveWindowHolder.instance.listeners.removeListener(this);
        listener.unregister();
        applyToComponents(false);
    }

    /**
     * Deactivates the controller and refreshes all tracked components. Call this when the owner is done.
     */
    public void dispose() {
        deactivate();
        for (ShowingTracker info : components)
            info.refresh();
    }

    /**
     * Only JComponents receive the handler. Passing false installs null, which removes it.
     */
    private void applyToComponents(boolean enabled) {
        for (ShowingTracker info : components) {
            Component component = info.getComponent();
            if (component != null && component instanceof JComponent) {
                ComponentBindings.setSecondarySource((JComponent) component, enabled ? handler : null);
            }
        }
    }

}
