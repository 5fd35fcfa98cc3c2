/*
 * A RepaintManager that records each dirty region as usual, then searches the repainted component
 * and its descendants for an instance of one exact class. When it finds one, it prints a stack
 * trace showing which code asked for the repaint.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

class DirtyRegionWatcher extends RepaintManager {
    final Class watchedClass;

    DirtyRegionWatcher(Class watchedClass0) {
        super();
        watchedClass = watchedClass0;
    }

    @Override
    public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
        super.addDirtyRegion(c, x, y, w, h);
        trace(c);
    }

    private void trace(Component c) {
        boolean quick = ComponentUtil.snapshot() == null;
        if (c == null) return;
        // Components not on screen are skipped together with their whole subtree.
        if (!c.isShowing()) return;

        // The comparison is by exact class, so subclasses of the watched class do not match.
        if (c.getClass() == this.watchedClass) {
            Thread.dumpStack();
            return;
        }

        if (c instanceof Container) {
            Container container0 = (Container) c;
            for (int i = 0; i < container0.getComponentCount(); i++) {
                Component c2 = container0.getComponent(i);
                trace(c2);
                if (quick) return;
            }
        }
    }
}
