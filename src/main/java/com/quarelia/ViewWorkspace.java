package com.quarelia;

import javax.swing.JComponent;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.OverlayPanel2;
import com.quarelia.pub.WorkspacePanel;

/**
 * The workspace that a sidebar ({@link ViewContext2}) works in, as its results menu reads it (ResultsContextMenu): the
 * root table of its data, the workspace's state, the window that shows it and the overlays of the view's windows.
 */
public class ViewWorkspace {

	private final ViewContext2 view;

	/** The overlays' controls, brought up to date when a sidebar's overlay button is hidden. */
	public final OverlayState overlayState = new OverlayState();

	public ViewWorkspace(ViewContext2 view) {
		this.view = view;
	}

	/** The root table of the sidebar's data. */
	public DataTable2 getRootContext() {
		return view.table.getRootContext();
	}

	/** The state of the workspace that shows the view. */
	public WorkspaceManager getState() {
		return view.appContext.getState();
	}

	public Window getWindow() {
		return new Window();
	}

	/** Shows (or hides) the overlay of each shown window of the view, with the content where one is given. */
	public void showOverlay(boolean show, JComponent content, boolean animate) {
		for (MinorWindow window : view.appContext.getVisibleItems()) {
			final OverlayPanel2 overlay = window.getOverlay();
			if (content != null) {
				overlay.setComponent(content);
			}
			overlay.applyState(show, overlay.isCompact(), false, !animate);
		}
	}

	/** The window that shows the view. */
	public final class Window {

		/** The workspace panel that the window shows now; the view's own where it stands in no window. */
		public WorkspacePanel getActivePanel() {
			final WorkspacePanel panel = view.appContext.getWorkspace();
			final ActionContext frame = panel == null ? null : panel.getWindow();
			return frame == null ? panel : frame.getWorkspace();
		}
	}

	public final class OverlayState {

		/** Lays out the controls of the overlays of the view's shown windows again. */
		public void update() {
			for (MinorWindow window : view.appContext.getVisibleItems()) {
				window.getOverlay().updateControls();
			}
		}
	}
}
