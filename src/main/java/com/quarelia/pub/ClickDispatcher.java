package com.quarelia.pub;

import com.quarelia.MouseDispatcher;
import com.quarelia.WindowPositioner;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

/**
 * The ClickDispatcher reacts to single, non-popup mouse clicks by invoking the click action of the panel hosting the
 * clicked component, if it has one. This dispatcher may be used for particular components through the
 * {@link ClickDispatcher#register(java.awt.Component)} method.
 */
public final class ClickDispatcher implements MouseListener {
    private static final ClickDispatcher INSTANCE = new ClickDispatcher();
    private static boolean enabled;

    private ClickDispatcher() {
    }

    /**
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseEntered(final MouseEvent e) {
        // Nothing
    }

    /**
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseExited(final MouseEvent e) {
        // Nothing 
    }

    /**
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
    public void mousePressed(final MouseEvent e) {
        // Nothing 
    }

    /**
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseReleased(final MouseEvent e) {
        // Nothing 
    }

    /**
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(final MouseEvent e) {
        handleClick(e);
    }

    /**
     * Invokes the click action of the panel hosting the clicked component.
     * 
     * @param event
     *            The event which should be handled.
     */
    public static final void handleClick(final MouseEvent event) {
        if (event.isConsumed()) {
            return;
        }

        if (event.isPopupTrigger() || event.getClickCount() != 1) {
            return;
        }

        // Is the component somewhere inside a BasePanel?
        BasePanel host = BasePanel.findAncestor(event.getComponent());

        // If not, look for an enclosing ActionContext
        if (host == null) {
            ActionContext context = (ActionContext) SwingUtilities.getAncestorOfClass(ActionContext.class, event.getComponent());
            if (context != null && context.getWorkspace() != null) {
                host = context.getWorkspace().getContentView();
            }
        }

        if (host != null) {
            if (WindowPositioner.isWindowFlagSet(host)) {
                return;
            }

            if (host.getPreferences() != null && host.getPreferences().getClickAction() != null) {
                host.getPreferences().getClickAction().invoke();
            }
        }
    }

    /**
     * Registers the ClickDispatcher as a mouse listener on the given component.
     * 
     * @param component
     *            The component to which the ClickDispatcher is added as a {@link MouseListener}.
     */
    public static void register(final Component component) {
        MouseDispatcher.addMouseListener(component, INSTANCE);
    }

    /**
     * Determines whether or not this dispatcher is enabled.
     * <p>
     * The state is initially <code>true</code> and this is a static property that is returned via {@link #isEnabled()} and
     * {@link #setEnabled(boolean)} methods.
     *
     * @return Whether or not this dispatcher is enabled.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the state of the dispatcher.
     * <p>
     * The state is initially <code>true</code> and this is a static property that is returned via {@link #isEnabled()} and
     * {@link #setEnabled(boolean)} methods.
     *
     * @param enabled
     *            Whether or not this dispatcher is enabled.
     */
    public static void setEnabled(final boolean enabled) {
        ClickDispatcher.enabled = enabled;
    }

    /**
     * Determines whether or not this dispatcher is disabled.
     * <p>
     * The state is initially <code>true</code> and this is a static property that is returned via {@link #isEnabled()} and
     * {@link #setEnabled(boolean)} methods.
     *
     * @return Whether or not this dispatcher is disabled.
     */
    public static boolean isDisabled() {
        return !isEnabled();
    }

    static {
        ClickDispatcher.setEnabled(true);
    }
}
