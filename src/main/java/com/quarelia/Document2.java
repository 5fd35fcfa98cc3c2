package com.quarelia;

import javax.swing.JPanel;

/**
 * The base of the option panels of a breakdown (value filters, histogram
 * intervals): a transparent panel laid out by a {@link StringGridBagLayout},
 * whose controls report their changes to one listener, and that writes the
 * state of its controls into a breakdown.
 */
public abstract class Document2 extends JPanel {

	private static int[] flags;

	/**
	 * The listener that the controls of the panel report to.
	 */
	protected final ListenerMarker changeListener;

	/**
	 * The table whose fields the breakdown groups.
	 */
	protected final DataTable2 context;

	protected Document2(ListenerMarker changeListener, DataTable2 context) {
		super(new StringGridBagLayout());
		setOpaque(false);
		this.changeListener = changeListener;
		this.context = context;
	}

	/**
	 * Writes the state of the controls into the breakdown.
	 */
	public abstract void saveSettings(Breakdown spec);

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		Document2.flags = flags;
	}
}
