package com.quarelia;

import javax.swing.JPanel;

/**
 * The panel that holds a result selector (an {@link ActionChainBuilder}); the builder tells it of each change
 * of its selection.
 */
public class ResultSelectorPanel extends JPanel {

	/** The name of the property change that {@link #notifyEdited()} fires. */
	public static final String EDITED = "edited";

	/** Lays the panel out and paints it again after its selection changed. */
	public void updateState() {
		revalidate();
		repaint();
	}

	/** Tells the panel's property listeners that its selection was edited. */
	public void notifyEdited() {
		firePropertyChange(EDITED, false, true);
	}
}
