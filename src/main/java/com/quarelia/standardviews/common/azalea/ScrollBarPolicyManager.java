/*
 * Fixes or releases the scroll bar policies of registered scroll panes depending on whether any
 * tracked togglable is enabled. refresh checks the registered togglables, then searches the
 * registered components and their child trees, and passes the result to setActive. On a change,
 * setActive sets new policies on the panes and revalidates them. An added scroll pane stores this
 * manager under a client property, so managerFor can find the manager by walking up from any
 * nested component. The add and remove methods change the lists that the next refresh reads.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ScrollPaneBase2;
import com.quarelia.bean.Bean;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JScrollPane;

/**
 * Dynamically adjusts the scroll bar policy of the scroll panes according to the enable state of the specified togglable components.
 */
class ScrollBarPolicyManager {
    /**
     * The client property key is created once, in the static block, and is shared by every manager
     * instance.
     */
    private static final Object clientPropertyKey;

    static {
        // decode the obfuscated key name
        final char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            final int mask;
            switch (i % 7) {
                case 0: mask = 19; break;
                case 1: mask = 113; break;
                case 2: mask = 20; break;
                case 3: mask = 39; break;
                case 4: mask = 43; break;
                case 5: mask = 90; break;
                default: mask = 85; break;
            }
            chars[i] = (char) (chars[i] ^ (108 ^ mask));
            i++;
        } while (i < chars.length);
        clientPropertyKey = ScrollPaneBase2.createKey(new String(chars).intern());
    }

    /**
     * Scroll panes whose policies are switched, components searched recursively, and togglables
     * checked directly.
     */
    private final ArrayList scrollPanes = new ArrayList<>();
    private final ArrayList components = new ArrayList<>();
    private final ArrayList checkables = new ArrayList<>();
    /**
     * Starts inactive, so a first setActive(false) changes nothing and returns false.
     */
    private boolean active = false;

    public ScrollBarPolicyManager() {
    }
    
    public void addScrollPane(JScrollPane scrollPane) {
        scrollPanes.add(scrollPane);
        // This back-reference on the pane is what managerFor reads.
        scrollPane.putClientProperty(clientPropertyKey, this);
    }
    
    public void removeScrollPane(JScrollPane scrollPane) {
        if (scrollPane==null) return;
        scrollPanes.remove(scrollPane);
        // Clearing the property stops managerFor from reaching this manager through the removed
        // pane.
        scrollPane.putClientProperty(clientPropertyKey, null);
    }

    public void addComponent(Component component) {
        components.add(component);
    }

    public void removeComponent(Component component) {
        if (component==null) return;
        components.remove(component);
    }

    public void addCheckable(Togglable checkable) {
        checkables.add(checkable);
    }

    public void removeCheckable(Togglable checkable) {
        if (checkable==null) return;
        checkables.remove(checkable);
    }

    /**
     * Returns manager for the specified component (or its container), or null if it does not have one.
     */
    public static ScrollBarPolicyManager managerFor(Component component) {
        if (component==null) return null;
        if (component instanceof JScrollPane) {
            // A scroll pane without this property is passed over and the search moves on to its
            // parent; running out of parents gives null.
            final ScrollBarPolicyManager manager = (ScrollBarPolicyManager) ((JScrollPane) component).getClientProperty(clientPropertyKey);
            if (manager != null) return manager;
        }
        return managerFor(component.getParent());
    }

    /**
     * Refreshes to match the active state and returns whether a change has been made.
     */
    protected boolean setActive(boolean value) {
        final Bean[] sharedBeans=DelayedVisibilityComponent.getSharedProps();
        // An unchanged value returns false without touching any pane; for example, setActive(true)
        // while already active returns false.
        if (value==active) return false;
        active = value;
        for (Iterator i=scrollPanes.iterator(); i.hasNext();) {
            final JScrollPane scrollPane = (JScrollPane) i.next();
            if (active) {
                // When becoming active, bars that are visible now are set to always and hidden
                // ones to never, so the current layout stays fixed.
                scrollPane.setVerticalScrollBarPolicy(scrollPane.getVerticalScrollBar().isVisible() ? JScrollPane.VERTICAL_SCROLLBAR_ALWAYS : JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                scrollPane.setHorizontalScrollBarPolicy(scrollPane.getHorizontalScrollBar().isVisible() ? JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS : JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                if (sharedBeans==null) {
                    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                }
            } else {
                // When becoming inactive, both bars go back to showing only as needed.
                scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            }
            // invalidate followed by validate makes the pane lay out again right away with the new
            // policies.
            scrollPane.invalidate();
            scrollPane.validate();
            if (sharedBeans==null) break;
        }
        return true;
    }

    /**
     * Returns whether the manager is currently active.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Refreshes the active state using the enable state of the components.
     */
    public void refresh() {
        // This local copy shadows the field and is worked out from scratch; the field changes only
        // through setActive.
        boolean active = false;
        final Bean[] sharedBeans=DelayedVisibilityComponent.getSharedProps();
        // The !active condition ends the scan as soon as an enabled togglable is found.
        for (Iterator i = checkables.iterator(); i.hasNext() && !active;) {
            final Togglable checkable = (Togglable) i.next();
            if (checkable.isEnabled5()) active = true;
            if (sharedBeans==null) break;
        }
        // Components are searched only when no registered togglable was found enabled.
        for (Iterator i = components.iterator(); i.hasNext() && !active;) {
            final Component component = (Component) i.next();
            if (hasActiveComponent(component)) active = true;
            if (sharedBeans==null) break;
        }
        // setActive's return value is not used here.
        setActive(active);
    }

    /**
     * Recursively tests for a component which is a Togglable and isEnabled5() == true.
     * If component is a Container, do the same for each of its children.
     */
    private boolean hasActiveComponent(Component component) {
        final Bean[] sharedBeans=DelayedVisibilityComponent.getSharedProps();
        // An enabled togglable counts at once, while a disabled one that is also a container still
        // has its children searched.
        if ((component instanceof Togglable) && ((Togglable) (component)).isEnabled5()) return true;
        if (component instanceof Container) {
            final Container container = (Container) component;
            for (int i = 0; i < container.getComponentCount(); i++) {
                if (hasActiveComponent(container.getComponent(i))) return true;
                if (sharedBeans==null) break;
            }
        }
        return false;
    }

}
