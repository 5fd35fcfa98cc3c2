package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.Key2;
import com.quarelia.SessionFilter;
import com.quarelia.pub.SessionView;

import java.awt.Color;
import java.awt.LayoutManager;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

/**
 * What the controls, menus and layers of a view see of the view that holds them: its table and data session, its
 * current {@link SharedView}, its settings and the components that its layered pane lays out.
 */
public abstract class ViewContext extends DelayedRepaintPanel implements SessionView, ContentOwner {

	/** The panel that fills the view's layered pane, and the two children centred over it. */
	public JComponent fillPanel;
	public JComponent primaryChild;
	public JComponent secondaryChild;

	/** The view pane itself, as the parts laid out beside its chart name it (its {@link #toolbar}). */
	public final ViewContext view = this;

	/** The toolbar items of the view that its layout may place in the pane beside the chart (PivotToolbarManager). */
	public final PaneToolbar toolbar = new PaneToolbar();

	protected DataTable2 table;
	protected Key2 dataSession;
	protected SharedView sharedView;

	/**
	 * The measures and the item chain of the chart that the view shows now: its {@link ChartPanel} sets them when it
	 * is made, before its breakdown views read them; null before the first chart.
	 */
	public SeriesSelector measureModel;
	public ItemChain dataSource;

	/**
	 * The filter through which the selection or filter of the view's data brushes the view: its mode is the
	 * brushing type (null while nothing brushes it). It follows the view's table from {@link ResourceOpener#attach}.
	 */
	public final SessionFilter brushingSource = new SessionFilter() {
		@Override
		public void onEvent(ChangeEvent2 ev) {
			refresh();
		}
	};

	/** The selection of the view's rows that the view's values are taken over: its brushing filter (see above). */
	public final SessionFilter selection = brushingSource;

	protected ViewContext() {
	}

	protected ViewContext(LayoutManager layout) {
		super(layout);
	}

	/** The table that the view is attached to (see {@link #getModel()}). */
	public DataTable2 getContext() {
		return getModel();
	}

	public DataTable2 getModel() {
		return table;
	}

	public DataTable2 getDataTable() {
		return getModel();
	}

	public DataTable2 getTable() {
		return getModel();
	}

	public DataTable2 getData() {
		return getModel();
	}

	/** The data that the view's menus work on: its table. */
	public DataTable2 getEnvironment() {
		return getDataTable();
	}

	/** The table whose fields the view's items name, and that gives each field's value class (ComponentClassResolver). */
	public DataTable2 getRegistry() {
		return getModel();
	}

	public Key2 getDataSession() {
		return dataSession;
	}

	/** The chart panel that the view shows; a context that opens no chart (only a {@link ResourceOpener} does) has none. */
	public ChartPanel getRootState() {
		return null;
	}

	public Key2 getItemFilter() {
		return getDataSession();
	}

	public Key2 getFilter() {
		return getItemFilter();
	}

	public SharedView getSharedView() {
		return sharedView;
	}

	/** The spec that the view's chart is made from: its current shared view. */
	public SharedView getSpec() {
		return getSharedView();
	}

	/** The view that controls the pane: the one it shows now (see {@link ResourceOpener#getController()}). */
	@Override
	public abstract SharedView getController();

	public SharedView getView() {
		return getSharedView();
	}

	public SharedView getConfig() {
		return getSharedView();
	}

	public void setView(SharedView view) {
		this.sharedView = view;
	}

	/** Makes {@code view} the view's current state. */
	public void applyTo(SharedView view) {
		setView(view);
		notifyChanged(false);
	}

	public void applySettings(SharedView view) {
		applyTo(view);
	}

	public SharedView getSettings() {
		return getSharedView();
	}

	public SharedView getViewSettings() {
		return getSharedView();
	}

	/** The view's current settings: its shared view. */
	public SharedView getState() {
		return getSharedView();
	}

	public boolean hasBreakdown() {
		return getSharedView() != null && getSharedView().hasBreakdown();
	}

	/** The settings of this view's type. */
	public InitSettings getSettingsStore() {
		ViewType type = getViewType();
		return type == null ? null : type.getSettings();
	}

	/** The settings of this view's type, as its settings panels read them. */
	public InitSettings getRoot() {
		return getSettingsStore();
	}

	/** The settings of this view's type, as its style panels read them. */
	public InitSettings getOptions() {
		return getSettingsStore();
	}

	/** The settings of this view's type, as its colour-by menu reads them (their flags are the editor's defaults). */
	public InitSettings getDataSource() {
		return getSettingsStore();
	}

	/** The settings of this view's type, as its menus read them. */
	public InitSettings getMenuSettings() {
		return getSettingsStore();
	}

	public ViewType getViewType() {
		return getSharedView() == null ? null : getSharedView().viewType.getType();
	}

	/**
	 * The panel of the view that shows this pane: the one of the delegating view around it (see
	 * {@link com.quarelia.pub.DelegatingView#getPanel()}); null while the pane lies in none.
	 */
	public com.quarelia.pub.DescriptorSource getContainer() {
		final com.quarelia.pub.DelegatingView view = (com.quarelia.pub.DelegatingView) javax.swing.SwingUtilities
				.getAncestorOfClass(com.quarelia.pub.DelegatingView.class, this);
		return view == null ? null : view.getPanel();
	}

	public Color getForegroundColour() {
		return getForeground();
	}

	public Color getTextColor() {
		return getForegroundColour();
	}

	/** The passes that the view's content pane paints, in order; all of them unless the view names its own. */
	public List<PaintPass> getDisplayLayers() {
		return Arrays.asList(PaintPass.values());
	}

	/** Makes {@code view} the view's state, as a change of the user's. */
	public void putSharedView(SharedView view) {
		setView(view);
		notifyChanged(true);
	}

	public void applyOptions(SharedView view) {
		putSharedView(view);
	}

	public SharedView getViewOptions() {
		return getSharedView();
	}

	/** Tells the view that its state changed: it is laid out and painted again. */
	/** Sets the text that the view shows for itself as its tool tip (null for none), e.g. why it draws nothing. */
	public void setLabel(String label) {
		setToolTipText(label);
	}

	public void notifyChanged(boolean historical) {
		revalidate();
		repaint();
	}

	/**
	 * Runs the update that waits for the view's layout (an ancestor was moved or resized): when the view's layout is
	 * no longer valid, it is laid out and painted again now.
	 */
	public void checkPendingUpdate() {
		if (!isValid()) {
			validate();
			repaint();
		}
	}
}
