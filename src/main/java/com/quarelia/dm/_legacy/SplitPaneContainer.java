package com.quarelia.dm._legacy;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * A view that shows a header, its main view and an auxiliary view below
 * them; its secondary view can be shown under the main one in a split pane.
 * A {@link SplitPaneAnimator} opens and shuts the split, and a
 * {@link SplitterRunnable} puts the divider in the middle.
 */
public class SplitPaneContainer extends JPanel {

	final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	final Component mainView;

	final Component secondaryView;

	final Component auxiliaryView;

	private final Component header;

	/** The share of the height that the secondary view takes while the split is fully open. */
	float splitRatio;

	public SplitPaneContainer(Component header, Component mainView, Component secondaryView,
			Component auxiliaryView, float splitRatio) {
		super(new BorderLayout());
		this.header = header;
		this.mainView = mainView;
		this.secondaryView = secondaryView;
		this.auxiliaryView = auxiliaryView;
		this.splitRatio = splitRatio;
		setOpaque(false);
		splitPane.setOpaque(false);
		splitPane.setBorder(null);
		add(header, BorderLayout.NORTH);
		add(mainView, BorderLayout.CENTER);
		add(auxiliaryView, BorderLayout.SOUTH);
	}

	public Component getHeader() {
		return header;
	}
}
