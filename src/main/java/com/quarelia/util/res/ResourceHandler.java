package com.quarelia.util.res;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.ErrorReporter2;

/**
 * Takes the files and URLs that are dropped on a component, as resources, one at a time until one is handled.
 */
public abstract class ResourceHandler extends DropTargetAdapter {

	/** The drop target that the handler made for its component. */
	protected final DropTarget dropTarget;

	protected ResourceHandler(final Component owner) {
		dropTarget = new DropTarget(owner, DnDConstants.ACTION_COPY, this, true);
	}

	/**
	 * Handles a dropped resource; answers whether it was taken.
	 */
	protected abstract boolean handleResource(Resource r);

	@Override
	public void drop(final DropTargetDropEvent e) {
		e.acceptDrop(DnDConstants.ACTION_COPY);
		boolean taken = false;
		try {
			for (final Resource r : resourcesOf(e.getTransferable())) {
				if (handleResource(r)) {
					taken = true;
					break;
				}
			}
		} catch (final UnsupportedFlavorException | IOException ex) {
			ErrorReporter2.report(ex);
		}
		e.dropComplete(taken);
	}

	private static List<Resource> resourcesOf(final Transferable t) throws UnsupportedFlavorException, IOException {
		final List<Resource> resources = new ArrayList<Resource>();
		if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			for (final Object file : (List<?>) t.getTransferData(DataFlavor.javaFileListFlavor)) {
				resources.add(new Resource((File) file));
			}
		} else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			for (final String line : ((String) t.getTransferData(DataFlavor.stringFlavor)).split("\\R")) {
				try {
					resources.add(new Resource(new URL(line.trim())));
				} catch (final MalformedURLException ex) {
					// not a URL: nothing to take
				}
			}
		}
		return resources;
	}
}
