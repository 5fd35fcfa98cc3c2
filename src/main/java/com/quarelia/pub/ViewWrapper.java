package com.quarelia.pub;

import com.quarelia.DataTable2;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The panel that a dialog shows a view in. The subclass creates the main view (createMainView) the first time that a
 * view is set without a component of its own; the view then fills the panel until it is cleared.
 */
public abstract class ViewWrapper extends JPanel {

	/** The component that is shown; null while nothing is. */
	private JComponent currentView;

	protected ViewWrapper() {
		super(new BorderLayout());
	}

	/** Creates the view that this wrapper shows when it is given none. */
	protected abstract JComponent createMainView();

	public JComponent getCurrentView() {
		return currentView;
	}

	/**
	 * Shows a view of the given data (the caller binds the view to it through DialogRegistry). A null view is the main
	 * view, created here. A scrollable view is shown in a scroll pane; a bordered one gets a line border; a view shown
	 * without its decorations loses its own border.
	 */
	public void setView(JComponent view, final DataTable2 data, final boolean scrollable, final boolean bordered,
			final boolean decorated) {
		removeAll();
		if (view == null) {
			view = createMainView();
		}
		this.currentView = view;
		if (view != null) {
			if (!decorated) {
				view.setBorder(null);
			}
			add(scrollable ? new JScrollPane(view) : view, BorderLayout.CENTER);
		}
		setBorder(bordered ? BorderFactory.createLineBorder(java.awt.Color.gray) : null);
		revalidate();
		repaint();
	}

	/** Removes the shown view. */
	public void clearView() {
		removeAll();
		this.currentView = null;
		revalidate();
		repaint();
	}
}
