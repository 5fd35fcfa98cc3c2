package com.quarelia.standardviews.common.azalea;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.ChangeEvent2;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.DataTable2;
import com.quarelia.ResultListener;
import com.quarelia.ViewKey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

/**
 * Base of the breakdown view panes: holds the pane's table and view key (its primary and secondary state), the
 * {@link SharedView} made from them, the chart pane it renders into and that chart's root state, and rebuilds them
 * when the data or the configuration changes.
 */
public abstract class ResourceOpener extends ViewContext {

	/** The panel that holds the chart. */
	protected final JPanel output;

	protected final ContentPane chart;

	public final ContentPane contentPane;

	/** The chart's canvas: the same pane as {@link #chart}, under the name the painters read it by. */
	public final ContentPane canvas;

	protected AbstractBindingRegistry host;

	protected ViewKey key;

	protected ColorSettings workspace;

	protected ChartPanel rootState;

	private boolean build;

	protected ResourceOpener(boolean build) {
		super(new BorderLayout());
		this.build = build;
		this.output = new JPanel(new BorderLayout());
		this.chart = new ContentPane(this);
		this.contentPane = chart;
		this.canvas = chart;
		this.fillPanel = output;
		output.add(chart, BorderLayout.CENTER);
		add(output, BorderLayout.CENTER);
	}

	/** Builds the view when the pane is first shown, if it was made to build itself. */
	@Override
	public void addNotify() {
		super.addNotify();
		if (build) {
			build = false;
			refreshView(true, true, true);
			refreshState(true, true, false, true, true);
		}
	}

	protected abstract ColorSettings createWorkspace();

	protected abstract ChartPanel createRootState();

	protected abstract SharedView createCurrentState();

	public abstract void onDataChanged(ChangeEvent2 ev, boolean dataChanged, boolean cacheChanged,
			boolean configChanged, boolean invalidated, boolean repaint);

	@Override
	public abstract List<PaintPass> getDisplayLayers();

	public abstract com.quarelia.pub.ViewPanel getViewport();

	public DataTable2 getPrimaryState() {
		return getModel();
	}

	public ViewKey getSecondaryState() {
		return key;
	}

	/** The view that the pane shows now. */
	public SharedView getController() {
		return getSharedView();
	}

	public ChartPanel getRootState() {
		return rootState;
	}

	/** Makes the pane's view again from its table and key. */
	protected void refreshView(boolean updatedModel, boolean updatedFilters, boolean initialView) {
		if (workspace == null || initialView)
			workspace = createWorkspace();
		if (getPrimaryState() != null)
			setView(createCurrentState());
		if (updatedFilters)
			invalidateCache();
	}

	/** Makes the chart's root state again where the cache or the data changed, and repaints as asked. */
	protected void refreshState(boolean cacheFlush, boolean cacheChanged, boolean invalidated, boolean repaint,
			boolean initial) {
		if (cacheFlush || invalidated)
			invalidateCache();
		if (getSharedView() != null && (rootState == null || cacheChanged || initial))
			rootState = createRootState();
		chart.update(getModel(), cacheFlush || cacheChanged || repaint);
		if (repaint)
			repaint();
	}

	protected void revalidateModel() {
		invalidateCache();
		revalidate();
		repaint();
	}

	/** The view changed: the chart's root state is made again from it. */
	@Override
	public void notifyChanged(boolean historical) {
		refreshState(true, false, false, true, false);
		super.notifyChanged(historical);
	}

	public void invalidateCache() {
		rootState = null;
	}

	public void onHide() {
		chart.clearHover();
	}

	/** Shows {@code model} under the layout key {@code layout}, registered with {@code caller}, and builds the view. */
	@Override
	public void attach(ViewKey layout, DataTable2 model, AbstractBindingRegistry caller, Component awtParent,
			boolean isProbe) {
		this.key = layout;
		this.table = model;
		this.dataSession = layout;
		this.host = caller;
		if (caller != null)
			caller.register(model, this);
		if (model != null && model.getDataSet() != null && model.getDataSet().isStarted())
			brushingSource.attach(this);
		build = false;
		refreshView(true, true, true);
		refreshState(true, true, false, true, true);
	}

	@Override
	public void dispose() {
		if (host != null)
			host.unregister(this);
		brushingSource.detach();
		invalidateCache();
	}

	/** A change of the pane's model: the view is made again where the data changed or the event invalidates it. */
	@Override
	public void handle(ChangeEvent2 event) {
		onDataChanged(event, event.isModified(), false, false, !event.isValid(), !event.isSilent());
	}

	@Override
	public boolean isReady2() {
		return chart.isActive();
	}

	@Override
	public void refresh() {
		chart.update2();
	}

	@Override
	public void addListener(ResultListener listener) {
		listenerList.add(ResultListener.class, listener);
	}

	@Override
	public void removeListener(ResultListener listener) {
		listenerList.remove(ResultListener.class, listener);
	}

	@Override
	public void setEnabled2(boolean enabled) {
		setEnabled(enabled);
		chart.setEnabled(enabled);
	}

	/** Whether the pane draws the rule along its edge (VerticalRuleComponent): it does while it is enabled. */
	public boolean isEnabledRule() {
		return isEnabled();
	}

	@Override
	public ViewKey getLayoutInfo() {
		return key;
	}

	@Override
	public AbstractCachedBitSet getRenderer() {
		return chart.getTree();
	}
}
