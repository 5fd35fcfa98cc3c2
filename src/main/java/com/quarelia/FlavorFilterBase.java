package com.quarelia;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JTextPane;

/**
 * Imports transferred data into a text pane (a paste, or a drop): tells whether the source offers a flavor that the
 * pane takes, and inserts the data of that flavor at the pane's selection. The subclasses say which flavors are
 * offered: those of a transfer ({@link FlavorFilterPaneHandler}) or of a drag under way ({@link DropTextPaneHandler}).
 */
public abstract class FlavorFilterBase<T extends JTextPane> {

	/** The flavors that a text pane takes, best first: text. */
	private static final DataFlavor[] PANE_FLAVORS = { DataFlavor.stringFlavor };

	private static String[] flavors;

	private static String[] flags;

	protected final JTextPane target;

	protected FlavorFilterBase(final JTextPane target) {
		this.target = target;
	}

	public static String[] getFlavors() {
		return flavors;
	}

	public static void setFlavors(final String[] flavors) {
		FlavorFilterBase.flavors = flavors;
	}

	public static String[] getFlags() {
		return flags;
	}

	public static String[] currentFlags() {
		return flags;
	}

	public static String[] supportedNames() {
		return flags;
	}

	/** Whether the source offers the flavor; a subclass that knows its source says so. */
	public boolean isFlavorSupported(final DataFlavor flavor) {
		return false;
	}

	/** Whether the flavor can be imported: by default, whether the source offers it. */
	public boolean accepts(final DataFlavor flavor) {
		return isFlavorSupported(flavor);
	}

	/** Whether the flavor is one of the flavors. */
	protected static boolean accepts(final DataFlavor flavor, final DataFlavor[] flavors) {
		if (flavor == null || flavors == null) {
			return false;
		}
		for (DataFlavor f : flavors) {
			if (flavor.equals(f)) {
				return true;
			}
		}
		return false;
	}

	/** The flavor in which the data is imported: the first that the pane takes and the source offers; else null. */
	public DataFlavor getImportFlavor() {
		for (DataFlavor flavor : PANE_FLAVORS) {
			if (accepts(flavor)) {
				return flavor;
			}
		}
		return null;
	}

	/** Whether the pane can take the data: it is editable and one of its flavors is offered. */
	public boolean isSupported() {
		return target != null && target.isEditable() && target.isEnabled() && getImportFlavor() != null;
	}

	/** As {@link #isSupported()}, for a drag over the pane. */
	public boolean accepts() {
		return isSupported();
	}

	/**
	 * Inserts the data in place of the pane's selection.
	 *
	 * @return whether data was inserted
	 */
	public boolean importData(final Transferable transferable) {
		final DataFlavor flavor = getImportFlavor();
		if (flavor == null || transferable == null || !target.isEditable()) {
			return false;
		}
		try {
			final Object data = transferable.getTransferData(flavor);
			if (data == null) {
				return false;
			}
			target.replaceSelection(data.toString());
			return true;
		} catch (UnsupportedFlavorException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	/** Imports the dropped data (see {@link #importData(Transferable)}). */
	public void handle(final Transferable transferable) {
		importData(transferable);
	}
}
