package com.quarelia.pub;

import com.quarelia.ColorButton;
import com.quarelia.DataTable2;
import com.quarelia.EditorHost;

/**
 * The shared state counters that the panels of this package (NameEntryPanel, ListSelectionPanel) read and step,
 * and the state of one header (its editor, its two colour swatches and their table) that its listeners
 * (DocumentChangeListener, SelectionListener, ColorSwapListener, GuardedAction) read and set.
 */
public class HeaderPanel {

	private static int state;
	private static int counter;
	private static int level;

	/** The editor of the header's text. */
	EditorHost editorPanel;
	/** The two colour swatches that ColorSwapListener swaps. */
	ColorButton firstSwatch;
	ColorButton secondSwatch;
	/** The table whose undo unit a swap of the swatches makes one change of. */
	DataTable2 host;
	/** Whether a selection folds the header up. */
	boolean enabled;

	private boolean expanded = true;
	private boolean changed;
	private boolean ready;

	public static int getState() {
		return state;
	}

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(final int counter) {
		HeaderPanel.counter = counter;
	}

	public static int getLevel() {
		return level;
	}

	/** Whether the header is unfolded. */
	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(final boolean expanded) {
		this.expanded = expanded;
	}

	/** Whether a text of the header has been changed. */
	public boolean isChanged() {
		return changed;
	}

	public void setChanged(final boolean changed) {
		this.changed = changed;
	}

	/** Whether the header's editor holds a text, so that the actions guarded by it may run. */
	public boolean isReady() {
		return ready;
	}

	/** Works out again whether the header is ready, from the text its editor holds. */
	public void updateState() {
		ready = editorPanel != null && editorPanel.getTextComponent().getDocument().getLength() > 0;
	}
}
