package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.SwingUtilities;

public abstract class ShowingTracker {

    private final HierarchyWatcher hierarchyWatcher;
    private boolean showing; // for change detection

    public ShowingTracker(Component component) {
        hierarchyWatcher = new HierarchyWatcher(this, component);
        this.showing = computeShowing();
    }

    public void refresh() {
        hierarchyWatcher.detach();
    }

    public Component getComponent() {
        return hierarchyWatcher.liveComponent();
    }

    public boolean isShowing() {
        return showing;
    }

    protected abstract void onShowingChanged();

    final void updateShowing() {

        boolean showing2 = computeShowing();
        if (showing2 == showing) {
            return; // no change
        }

        // The showing state has changed
        showing = showing2;
        onShowingChanged();
    }

    private boolean computeShowing() {
        Component component = hierarchyWatcher.liveComponent();
        if (component == null) {
            return false;
        }
        return isOnScreenClipped(component, new Rectangle(component.getWidth(), component.getHeight()));
    }

    public static boolean isOnScreen(Component component) {
        return isOnScreenClipped(component, new Rectangle(component.getSize()));
    }
    
    // localcoords holds the area of interest in the local coordinates of the component. It is clipped and
    // translated while walking up the hierarchy, so its value is undefined afterwards.
    public static boolean isOnScreenClipped(Component component, Rectangle localcoords) {
        
        if (component == null) {
            return false;
        }
        
        if (! component.isVisible()) {
            return false;
        }
        
        SwingUtilities.computeIntersection(0, 0, component.getWidth(), component.getHeight(), localcoords);
        if (localcoords.isEmpty()) {
            return false;
        }
        
        if (component instanceof Window) {
            
            // Windows are accepted as showing without further checks
            return true;
        }
        else {
            Container parent = component.getParent();
            if (parent == null) {
                return false;
            }
            
            // Translate to parent's local coordinates
            localcoords.x += component.getX();
            localcoords.y += component.getY();
            
            return isOnScreenClipped(parent, localcoords);
        }
    }
}
