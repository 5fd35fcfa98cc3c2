package com.quarelia.util.res;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.TooManyListenersException;

/**
 * Takes the resources that are dropped on a component: each dropped file is offered to
 * {@link #accept(Resource)} until one is taken (ComponentPresenter shows it in the component's window).
 */
public abstract class Presenter {

    private final Component component;

    private final DropTargetAdapter listener = new DropTargetAdapter() {
        @Override
        public void drop(final DropTargetDropEvent evt) {
            if (!active || !evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                return;
            }
            evt.acceptDrop(DnDConstants.ACTION_COPY);
            boolean done = false;
            try {
                final Transferable data = evt.getTransferable();
                for (final Object file : (List<?>) data.getTransferData(DataFlavor.javaFileListFlavor)) {
                    if (file instanceof File && accept(new Resource((File) file))) {
                        done = true;
                        break;
                    }
                }
            } catch (final Exception e) {
                done = false;
            }
            evt.dropComplete(done);
        }
    };

    private boolean installed;

    private volatile boolean active;

    protected Presenter(final Component component) {
        this.component = component;
    }

    /**
     * Starts (or stops) taking the resources dropped on the component.
     */
    public void present(final boolean enabled) {
        active = enabled;
        if (!enabled || installed || component == null) {
            return;
        }
        final DropTarget target = component.getDropTarget();
        if (target == null) {
            new DropTarget(component, DnDConstants.ACTION_COPY, listener, true);
        } else {
            try {
                target.addDropTargetListener(listener);
            } catch (final TooManyListenersException e) {
                return;
            }
        }
        installed = true;
    }

    /**
     * Takes the dropped resource; answers whether it was taken.
     */
    protected abstract boolean accept(Resource resource);
}
