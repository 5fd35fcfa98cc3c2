package com.quarelia.pub;

import com.quarelia.DataTable2;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;

/**
 * The panel that a dialog shows a view in. The subclass creates the main view (createMainView) the first time that a
 * view is set without a component of its own; the view then fills the panel until it is cleared. Over the view lies
 * the wrapper's watermark, which shows only while it has text.
 */
public abstract class ViewWrapper extends JPanel {

	/** The component that is shown; null while nothing is. */
	private JComponent currentView;

	/** Lies over the view (see ViewWrapperWatermark). */
	private final ViewWrapperWatermark watermark = new ViewWrapperWatermark();

	/** The panel that holds the view, under the watermark. */
	private final JPanel content = new JPanel(new BorderLayout());

	/** The data that the shown view is of (as given to setView); null while nothing is shown. */
	public DataTable2 model;

	protected ViewWrapper() {
		setLayout(new OverlayLayout(this));
		content.setOpaque(false);
		add(watermark);
		add(content);
	}

	/** The watermark of the wrapper that the component is shown in; null when it is shown in none. */
	public static ViewWrapperWatermark getWatermark(final Component component) {
		final ViewWrapper wrapper = component instanceof ViewWrapper ? (ViewWrapper) component
				: (ViewWrapper) SwingUtilities.getAncestorOfClass(ViewWrapper.class, component);
		return wrapper == null ? null : wrapper.watermark;
	}

	/** The watermark and the view overlap, so children are not painted on their own. */
	@Override
	public boolean isOptimizedDrawingEnabled() {
		return false;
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
		content.removeAll();
		this.model = data;
		if (view == null) {
			view = createMainView();
		}
		this.currentView = view;
		if (view != null) {
			if (!decorated) {
				view.setBorder(null);
			}
			content.add(scrollable ? new JScrollPane(view) : view, BorderLayout.CENTER);
		}
		setBorder(bordered ? BorderFactory.createLineBorder(java.awt.Color.gray) : null);
		revalidate();
		repaint();
	}

	/** Removes the shown view. */
	public void clearView() {
		content.removeAll();
		this.currentView = null;
		this.model = null;
		revalidate();
		repaint();
	}
}
