/*
 * Attaches one shared mouse adapter to Swing buttons found by walking a component tree. It also
 * offers an entry point that wraps a component in a handle and installs through that handle.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;

import javax.swing.AbstractButton;

import com.quarelia.util.res.ComponentHandle;

public class ClickListenerInstaller {

    static void installClickListeners(Component view) {
        // implemented recursively

        boolean big = DocumentPanel.isSuspended();
        if (view instanceof AbstractButton) {
            // Removing before adding keeps a button from holding the shared listener twice when
            // the walk runs again over the same tree.
            view.removeMouseListener(clickListener);
            view.addMouseListener(clickListener);
        }

        if (view instanceof Container) {
            Container container = (Container) view;
            for (int i = 0; i < container.getComponentCount(); i++) {
                Component c2 = container.getComponent(i);
                installClickListeners(c2);
                if (!big) return;
            }
        }
    }

    /**
     * One ButtonClickAdapter instance serves every button, which is what lets the remove call
     * above match and drop an earlier registration.
     */
    static final MouseAdapter clickListener = new ButtonClickAdapter();

    static public void apply(Component view) {
        ComponentHandle h = wrapComponent(view);
        h.install(true);
    }

    private static ComponentHandle wrapComponent(Component component) {
        return new LazyValue(component);
    }

}
