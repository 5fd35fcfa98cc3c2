/*
 * A Swing view that builds its DataPanel lazily once attached to a table. attach registers
 * listeners on the table's session and may schedule ensureBuilt, addNotify calls ensureBuilt
 * again, and ensureBuilt skips the build while another one is pending. build adds the panel,
 * refreshes the presenter and records progress in updateStatus. Painting then runs the model's
 * initial layout once and scrolls the blocks to the start if the selection lies out of view.
 * Session change events reach handle, which updates borders, messages and selection before passing
 * them on; dispose removes the same listeners and drops the panel.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.ViewKey;
import com.quarelia.ComponentUtil;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.ManagedView;
import com.quarelia.Marker5;
import com.quarelia.AbstractBindingRegistry;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ProjectRegistry;
import com.quarelia.SettingsStore;
import com.quarelia.ViewSettings;
import com.quarelia.pub.EventHandler;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.StateSource;
import com.quarelia.pub.ToolbarBorderManager;
import com.quarelia.pub.ViewBase;
import com.quarelia.pub.WelcomeFlags;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ProcessingPolicy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeListener;

public class DocumentView extends ViewBase implements WelcomeFlags, StateSource, EventHandler, Marker5 {

	protected ErrorValue options;
	protected LegacyDataManagerView presenter;

	public DataPanel content;
	/** The flow panel of the view's blocks while the view is built: the window of its items, which parents the item actions' dialogs. */
	public FlowPanel window;
	/**
	 * Set while build runs, so that a concurrent ensureBuilt call returns instead of building a
	 * second panel.
	 */
	private boolean layoutPending = false;
	private final ChangeHandler dataListener = new HandlerAdapter(this);
	private final ChangeListener changeListener = new NoOpChangeListener(this);
	/**
	 * Whether the scroll check after the initial layout has run; checkInitialLayout clears it so
	 * that the following paint checks again.
	 */
	private boolean borderApplied = false;

	public DocumentView() {
		setLayout(new BorderLayout());
	}

	@Override
	public LegacyDataManagerView getLayout2() {
		return (LegacyDataManagerView) super.getLayout2();
	}

	/**
	 * The state of the update that the view runs on its blocks while it builds their panel (see {@link #build()}); the
	 * context menu offers a refresh once it is over.
	 */
	private final UpdateStatus updateStatus = new UpdateStatus();

	public UpdateStatus isUpdateEnabled() {
		return updateStatus;
	}

	/** The document that the view shows: the table it is attached to (as {@link #getModel()} gives it). */
	public DataTable2 getDocument() {
		return getModel();
	}

	/**
	 * Registers the data and settings listeners that dispose later removes, caches the delegate
	 * and layout as their concrete types, and clears the children. On the event dispatch thread it
	 * builds at once if the view is showing; otherwise it queues a weak later check that builds
	 * only if the view is showing by then. Off that thread nothing is built here, and addNotify
	 * does it instead.
	 */
	@Override
	public void attach(final ViewKey key, final DataTable2 table, final AbstractBindingRegistry data, final Component tableComponent, final boolean rebind) {
		super.attach(key, table, data, tableComponent, rebind);
		table.getSession().getManager().listeners.add(this.dataListener);

		table.getSession().getSettings().getChangeSource().addChangeListener(
				this.changeListener);
		this.options = (ErrorValue) super.getDelegate();
		this.presenter = (LegacyDataManagerView) this.layout;
		this.removeAll();
		if (EventQueue.isDispatchThread()) {
			if (this.isShowing()) {
				this.ensureBuilt();
			} else {
				EdtUtil.invokeLaterWeak(this, new Runnable() {
					@Override
					public void run() {
						if (DocumentView.this.isShowing()) {
							DocumentView.this.ensureBuilt();
						}
					}
				});
			}
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		this.ensureBuilt();
	}

	/**
	 * Builds only while there is a model and no panel yet. The pending flag is cleared after build
	 * and MinorWindow.attach, but only on normal return: an exception from build leaves it set, so
	 * later calls return early.
	 */
	final void ensureBuilt() {
		if (this.content == null && this.getModel() != null) {
			// Double-check to ensure only one thread wins
			synchronized (this) {
				if (layoutPending) {
					return;
				}
				layoutPending = true;
			}

			this.build();
			MinorWindow.attach(this, false);

			synchronized (this) {
				layoutPending = false;
			}
		}
	}

	/**
	 * The registry of the views of the table that this view shows: a change fired there reaches the views of the
	 * table, this one included (see {@link #handle}).
	 */
	public ProjectRegistry getSelectionModel() {
		return ProjectRegistry.forTable(getModel());
	}

	/** The table whose view settings (see {@link com.quarelia.ViewSettings}) this view follows: its model. */
	public DataTable2 getStyle() {
		return getModel();
	}

	@Override
	public ErrorValue getDelegate() {
		return (ErrorValue) super.getDelegate();
	}

	/**
	 * The first paint after the initial layout was found undone only runs that layout, because
	 * checkInitialLayout returns true. The next paint, with borderApplied false, checks once
	 * whether the flow panel's bounds meet its selection bounds and scrolls the blocks to the
	 * start if they do not.
	 */
	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		if (checkInitialLayout()) {
			return;
		}

		if (!borderApplied) {
			borderApplied = true;
			final Rectangle bounds = content.getFlowPanel().getSelectionBounds(true);
			Rectangle rc = ComponentUtil.getComponentBounds(content.getFlowPanel());
			if (!rc.intersects(bounds)) {
				content.getFlowPanel().getBlocks().scrollToStart();
			}

		}
	}

	/**
	 * noBusy is a one-element array so that the queued runnable can read a flag that is set later.
	 * The busy indicator therefore shows only if the build has not finished by the time the
	 * runnable runs.
	 */
	private void build() {
		final boolean[] noBusy = new boolean[] { false };

		if (EventQueue.isDispatchThread()) {
			EdtUtil.invokeLater2(new Runnable() {
				@Override
				public void run() {
					if (!noBusy[0]) {
						DocumentView.this.setBusy(Constants.NEW_PROPERTIES, DocumentViewStrings.PREPARING_VIEW);
					}
				}
			});
		}

		// The finally block marks the update as ended and suppresses the busy indicator even when
		// creating the panel or refreshing the presenter fails.
		updateStatus.setStatusInfo(ProcessingPolicy.EXECUTING);
		try {
			content = new DataPanel(this);
			window = content.getFlowPanel();
			this.add(content);
			this.presenter.refresh();
			ToolbarBorderManager.attach((EventHandler) this);
		} finally {
			noBusy[0] = true;
			updateStatus.setStatusInfo(ProcessingPolicy.ENDED);
		}
		// Only reached after a successful build: it toggles the flow panel's window and runs the
		// initial layout if the model has not had it.
		content.getFlowPanel().toggleWindow();
		checkInitialLayout();
	}

	/**
	 * Returns true when it had to run the initial layout: it refreshes the block layout, records
	 * in the model that the layout is done, and resets borderApplied. Returns false once the model
	 * copy reports the layout as done.
	 */
	private boolean checkInitialLayout() {
		if (!this.content.getModel().getModelCopy()._doneInitialLayout) {
			content.getFlowPanel().getBlocks().refreshLayout(false);
			this.content.getModel().setDoneInitialLayout(true);
			borderApplied = false;
			return true;
		}
		return false;
	}

	/**
	 * Removes the two listeners that attach added, then disposes the panel and clears both panel
	 * references before the base disposal.
	 */
	@Override
	public void dispose() {
		context.getSession().getManager().listeners.remove(this.dataListener);
		context.getSession().getSettings().getChangeSource().removeChangeListener(
				this.changeListener);
		if (content != null) {
			this.remove(content);
			content.dispose();
			content = null;
			window = null;
		}
		options = null;
		presenter = null;
		super.dispose();
	}

	@Override
	public void handle(final ChangeEvent2 event) {
		// Borders are recalculated after a model-key change, a structure change, or a change of
		// the delegate's local-file flag, which controls the scroll wrapper's left line in
		// onEvent.
		if (event.matches(Constants.MODEL_KEY, this.getModel()) || event.matches(Constants.STRUCTURE_CHANGED) || event.changed(this.getDelegate().hasLocalFile)) {
			ToolbarBorderManager.attach((EventHandler) this);
		}
		if (event.matches(SettingsStore.sharedCache) && content != null) {
			content.updateMessage();
		}

		// Project-change events are forwarded to the flow panel's selection only once the panel
		// exists.
		if (content != null && content.getFlowPanel() != null && isProjectChange(event)) {
			content.getFlowPanel().setSelection(event);
		}

		// Events that match the base controller stop here, before the base handler and the panel
		// see them. View-setting changes repaint the view and then continue.
		if (event.matches(DocumentView.super.controller, false)) {
			return;
		}
		else if (ViewSettings.isViewChange(event)) {
			repaint();
		}

		// Events of kind 16 also skip the base handler and the panel.
		if (event.getKind() == 16) {
			return;
		}
		super.handle(event);
		if (content != null)
			content.onChange(event);
	}

	private boolean isProjectChange(final ChangeEvent2 event) {
		return event.matches(ProjectRegistry.PROJECT_CHANGED);
	}

	@Override
	protected ManagedView createDelegate2() {
		return new ErrorValue(this);
	}

	@Override
	protected com.quarelia.pub.AbstractExtension createLayout() {
		return new LegacyDataManagerView(this);
	}

	@Override
	public void refresh() {
		// Does nothing before the panel is built.
		if (content != null) {
			content.getFlowPanel().getBlocks().refreshAll();
		}
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public AbstractCachedBitSet getRenderer() {
		return null;
	}

	/**
	 * True only when the panel exists and its blocks have at least one selected node.
	 */
	@Override
	public boolean isReady2() {
		if (content != null) {
			return content.getFlowPanel().getBlocks().getSelectedNodes().isEmpty() == false;
		}
		return false;
	}

	@Override
	public void setEnabled2(final boolean enabled) {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public boolean isFlagG() {
		return true;
	}

	@Override
	public boolean isFlagF() {
		return true;
	}

	/**
	 * The scroll wrapper gets a one-pixel left line only while the delegate's local-file flag is
	 * true. The panel gets a one-pixel line on each side where the manager reports that no border
	 * is needed; for example, needsTopBorder true gives a top width of 0.
	 */
	@Override
	public void onEvent(final ToolbarBorderManager toolbarBorderManager) {
		if (content == null) {
			return;
		}
		content.getScrollWrapper().setBorder(
				BorderFactory.createMatteBorder(0, this.getDelegate().hasLocalFile.getValue().booleanValue() ? 1 : 0, 0, 0, DataPanel.BACKGROUND_GRAY));
		content.setBorder(
				BorderFactory.createMatteBorder(toolbarBorderManager.needsTopBorder() ? 0 : 1, toolbarBorderManager.needsLeftBorder() ? 0 : 1,
						toolbarBorderManager.needsBottomBorder() ? 0 : 1, toolbarBorderManager.needsRightBorder() ? 0 : 1, DataPanel.BACKGROUND_GRAY));
	}

	@Override
	public boolean isReady3() {
		return false;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public boolean isDirty() {
		return true;
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	@Override
	public boolean isEditable2() {
		return true;
	}

	@Override
	public boolean isVisible3() {
		return false;
	}

	@Override
	public boolean isEnabled2() {
		return true;
	}
}
