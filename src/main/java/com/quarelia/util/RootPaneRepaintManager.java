/*
 * Extends Swing's RepaintManager so that each validation and paint pass first works through the
 * frames from Frame.getFrames and their owned windows. It validates, or immediately paints, the
 * root panes of MainFrame and PaneWindow windows, then runs the default pass. Both overridden
 * methods catch any Throwable, so a failure ends the pass quietly instead of propagating out of
 * the repaint cycle.
 */
package com.quarelia.util;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.RepaintManager;
import javax.swing.RootPaneContainer;

class RootPaneRepaintManager extends RepaintManager {

    @Override
    public void validateInvalidComponents() {
        final int[] flags = BugReportPanel.getFlags();
        try {
            final Frame[] frames = Frame.getFrames();
            final int count = frames.length;
            for (int i = 0; i < count; i++) {
                validateWindowTree(frames[i]);
                if (flags != null) break;
            }
            // The default pass runs after the window walk, and an exception thrown during the walk
            // skips it.
            super.validateInvalidComponents();
        } catch (Throwable t) {
            // failures during validation are ignored
        }
    }

    @Override
    public void paintDirtyRegions() {
        final int[] flags = BugReportPanel.getFlags();
        try {
            final Frame[] frames = Frame.getFrames();
            final int count = frames.length;
            for (int i = 0; i < count; i++) {
                paintWindowTree(frames[i]);
                if (flags != null) break;
            }
            super.paintDirtyRegions();
        } catch (Throwable t) {
            // failures during painting are ignored
        }
    }

    private void validateWindowTree(final Window window) {
        final int[] flags = BugReportPanel.getFlags();
        // Only these two window types are cast to RootPaneContainer; any other window is only
        // searched for owned windows.
        if (window instanceof MainFrame || window instanceof PaneWindow) {
            ((RootPaneContainer) window).getRootPane().validate();
            if (flags == null) return;
        }
        // Owned windows, such as dialogs, are visited depth first after their owner.
        Window[] arr = window.getOwnedWindows();
        for (int i = 0; i < arr.length; i++) {
            Window c = arr[i];
            validateWindowTree(c);
            if (flags != null) break;
        }
    }

    private void paintWindowTree(final Window window) {
        final int[] flags = BugReportPanel.getFlags();
        if (window instanceof MainFrame || window instanceof PaneWindow) {
            JRootPane root = ((RootPaneContainer) window).getRootPane();
            // The whole root pane, from 0,0 to its current size, is painted synchronously before
            // the default dirty-region pass.
            root.paintImmediately(0, 0, root.getWidth(), root.getHeight());
            if (flags == null) return;
        }
        Window[] arr = window.getOwnedWindows();
        for (int i = 0; i < arr.length; i++) {
            Window c = arr[i];
            paintWindowTree(c);
            if (flags != null) break;
        }
    }

}
