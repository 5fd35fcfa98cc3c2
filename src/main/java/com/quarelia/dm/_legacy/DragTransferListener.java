/*
 * Starts a drag from a Swing component whose transfer handler is a FileDropHandler, and completes
 * it when the drop ends. On a gesture it asks the handler for a NodeTransferable, turns off the
 * component's autoscrolling and starts the drag with a cursor built from the transferable's drag
 * image. dragDropEnd then finishes the drop if it succeeded, runs the export-done step in every
 * case and restores autoscrolling. The autoscrollsWereEnabled field carries the component's
 * setting from the first callback to the second, so a new gesture before the drag ends would
 * overwrite it.
 */
package com.quarelia.dm._legacy;

import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JComponent;


/**
     * The implementation of the DragGestureListener and DragSourceListener
     * interfaces.
     */
    class DragTransferListener implements DragGestureListener,
                                          DragSourceListener {
        /**
         * Holds the component's autoscrolls setting from drag start until dragDropEnd, or until
         * the catch block restores it when startDrag fails.
         */
        private boolean autoscrollsWereEnabled;

        @Override
        public void dragGestureRecognized(DragGestureEvent dge) {
            // Both casts assume a JComponent whose transfer handler is a FileDropHandler, and any
            // other type throws ClassCastException.
            JComponent cmp = (JComponent)dge.getComponent();
            FileDropHandler th = (FileDropHandler)cmp.getTransferHandler();
            NodeTransferable t = (NodeTransferable) FileDropHandler.createTransferableFor(th, cmp);
            
            if (t != null) {
                // The setting is saved before it is turned off so that both exit paths can put it
                // back.
                autoscrollsWereEnabled = cmp.getAutoscrolls();
                cmp.setAutoscrolls(false);

                try {
                    final Image dragImage = t.createDragImage(cmp);
                    // The hotspot (20,11) is the cursor point inside the drag image. Passing this
                    // listener as the DragSourceListener makes dragDropEnd run when the drag ends.
                    dge.startDrag(Toolkit.getDefaultToolkit().createCustomCursor(
                            dragImage, new Point(20,11), null), t, this);
                    // Returning here skips finishDrag, because the drag is now running and
                    // dragDropEnd will close it.
                    return;
                } catch (RuntimeException e) {
                    // abort the transfer and restore autoscrolling
                    e.printStackTrace();
                    cmp.setAutoscrolls(autoscrollsWereEnabled);
                }
            }
            // Reached when no transferable was made or starting the drag threw, and it closes the
            // attempt with action 0.
            FileDropHandler.finishDrag(th, cmp, t, 0);
        }

        // ======== DragSourceListener Interface Methods ======================

        @Override
        public void dragEnter(DragSourceDragEvent dsde) {
        }
        @Override
        public void dragOver(DragSourceDragEvent dsde) {
        }
        @Override
        public void dragExit(DragSourceEvent dse) {
        }
        @Override
        public void dragDropEnd(DragSourceDropEvent dsde) {
            DragSourceContext context = dsde.getDragSourceContext();
            JComponent cmp = (JComponent) context.getComponent();
            
            // finishDrop runs only for a successful drop and passes the action the target
            // accepted.
            if (dsde.getDropSuccess()) {
                FileDropHandler.finishDrop((FileDropHandler) cmp.getTransferHandler(), cmp, context.getTransferable(), dsde.getDropAction());
            }
            // The export-done step runs whether or not the drop succeeded.
            FileDropHandler.finishExportDone((FileDropHandler) cmp.getTransferHandler(), cmp, context.getTransferable(), 0);

            // Puts back the value that dragGestureRecognized saved.
            cmp.setAutoscrolls(autoscrollsWereEnabled);
        }
        @Override
        public void dropActionChanged(DragSourceDragEvent dsde) {
        }
    }
