package com.quarelia.util.res;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

/** The data flavors under which resources are dragged and dropped, and the reading of a dropped resource. */
public final class ResourceFlavors {

	/** A URL, as browsers and file managers offer it. */
	public static final DataFlavor URL_FLAVOR = createUrlFlavor();

	private ResourceFlavors() {
	}

	private static DataFlavor createUrlFlavor() {
		try {
			return new DataFlavor("application/x-java-url; class=java.net.URL");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads the resource of a drop: the first file of a file list, else a URL. Where the drop offers one, the drop
	 * is accepted and the result holds the resource; else the result is no success and the drop is left as it is.
	 */
	public static LoadResult readDrop(DropTargetDropEvent evt) throws UnsupportedFlavorException, IOException {
		final Transferable t = evt.getTransferable();
		if (evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			evt.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			final List<?> files = (List<?>) t.getTransferData(DataFlavor.javaFileListFlavor);
			final Object first = files.isEmpty() ? null : files.get(0);
			final Resource resource = first instanceof File ? ResourceLoader2.fromFile((File) first) : null;
			return new LoadResult(resource != null, resource, files);
		}
		if (evt.isDataFlavorSupported(URL_FLAVOR)) {
			evt.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			final Object url = t.getTransferData(URL_FLAVOR);
			final Resource resource = ResourceLoader2.fromUrl(url);
			return new LoadResult(resource != null, resource, url);
		}
		return new LoadResult(false, null, null);
	}
}
