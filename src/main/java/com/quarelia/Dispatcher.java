package com.quarelia;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import com.quarelia.util.EdtUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * Hands the files dropped onto a component of an {@link ActionFieldPanel} on to the panel: the
 * first dropped file goes to the sink on the event thread ({@link DispatchResourceTask}); the
 * panel's checkInput decides whether its applyResult takes it.
 */
class Dispatcher extends DropTargetAdapter {

	/** Takes a dropped resource. */
	interface Sink {
		void process(Resource resource);
	}

	private final ActionFieldPanel owner;
	private final Component source;
	private DropTarget target;

	final Sink sink;

	Dispatcher(final ActionFieldPanel owner, Component source) {
		this.owner = owner;
		this.source = source;
		this.sink = new Sink() {
			@Override
			public void process(Resource resource) {
				if (owner.checkInput(resource)) {
					owner.applyResult(resource);
				}
			}
		};
	}

	/** Start or stop taking the drops onto the component (a headless run takes none). */
	public void setListening(boolean listening) {
		if (listening && target == null && !GraphicsEnvironment.isHeadless()) {
			target = new DropTarget(source, DnDConstants.ACTION_COPY, this, true);
		} else if (!listening && target != null) {
			target.setActive(false);
			source.setDropTarget(null);
			target = null;
		}
	}

	@Override
	public void dragEnter(DropTargetDragEvent e) {
		if (!owner.isEnabled() || !e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			e.rejectDrag();
		}
	}

	@Override
	public void drop(DropTargetDropEvent e) {
		final Transferable t = e.getTransferable();
		if (!owner.isEnabled() || !t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			e.rejectDrop();
			return;
		}
		e.acceptDrop(DnDConstants.ACTION_COPY);
		final Resource r = firstFile(t);
		if (r != null) {
			EdtUtil.invokeLater2(new DispatchResourceTask(this, r));
		}
		e.dropComplete(r != null);
	}

	/** The first file of the drop, or null where it holds none. */
	private static Resource firstFile(Transferable t) {
		try {
			final List<?> files = (List<?>) t.getTransferData(DataFlavor.javaFileListFlavor);
			return files.isEmpty() ? null : ResourceLoader2.loadFile((File) files.get(0));
		} catch (Exception ex) {
			return null;
		}
	}
}
