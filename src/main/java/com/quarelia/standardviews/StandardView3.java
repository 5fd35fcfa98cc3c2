package com.quarelia.standardviews;

import com.quarelia.pub.DelegatingToolbar;
import com.quarelia.pub.FilterSource;
import com.quarelia.pub.Marker;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.Refreshable;
import com.quarelia.AbstractVariable;
import com.quarelia.ComponentHolder5;
import com.quarelia.Constants;
import com.quarelia.AbstractBindingRegistry;
import com.quarelia.ResultListener;
import com.quarelia.ColumnFilter;
import com.quarelia.StyledButton;
import com.quarelia.PopupMenuItem2;
import com.quarelia.Expandable;
import com.quarelia.ManagedView;
import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.ViewKey;
import com.quarelia.ViewHandler;
import com.quarelia.ChangeFilter;
import com.quarelia.ExactRestriction;
import com.quarelia.BooleanToggle;
import com.quarelia.NodeChangeEvent;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.bean.Bean;
import com.quarelia.queryapi.AggregateQuery;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;

/**
 * A view that shows its results in a {@link ResultsView}.
 */
public class StandardView3 extends DelegatingToolbar implements Refreshable, Marker, FilterSource, ComponentHolder5, Expandable {

	// model
	private DataTable2 config;
	private boolean enabled = true;

	// gui
	final ResultsView panel;
	FilterStatsModel sizer = null;
	private final ColumnChooserWidget actionHelper;
	private final StyledButton commandSet;
	private PopupMenuItem2 cachedTask;
	public final ChangeFilter updater;

	private AbstractBindingRegistry workspace;
	private ViewKey context;
	private final ArrayList displayItems;
	private final ArrayList secondaryItems;

	/**
	 * Creates the view and adds its results panel.
	 */
	public StandardView3() {
		super(new BorderLayout());

		this.panel = new ResultsView(this);
		this.actionHelper = new ColumnChooserWidget(this);
		this.commandSet = actionHelper.createDefaultAction();
		this.cachedTask = null;
		this.updater = new StandardViewUpdater(this);
		this.displayItems = new ArrayList();
		this.secondaryItems = new ArrayList();

		add(panel);
	}

	@Override
	public void refresh() {
		if (!enabled) {
			return;
		}
		panel.refreshIfCleared();
	}

	@Override
	public boolean isReady2() {
		if (!enabled) {
			return false;
		}
		return panel.hasSelection();
	}

	@Override
	public AbstractCachedBitSet getRenderer() {
		if (!enabled) {
			return null;
		}
		if (!panel.hasSelection()) {
			return null;
		}
		Set fcs = panel.getSelectedItems();
		return sizer.buildFilter(fcs);
	}

	@Override
	public DataTable2 getConfig() {
		return getModel();
	}

	@Override
	public void addListener(ResultListener listener) {
		listenerList.add(ResultListener.class, listener);
	}

	@Override
	public void removeListener(ResultListener listener) {
		listenerList.remove(ResultListener.class, listener);
	}

	void fireChange() {
		fireChangeEvent(false);
	}

	void fireChangeEvent(boolean userTriggered) {
		int aggregateResult = AggregateQuery.flowStateCode();
		if (!enabled) {
			return;
		}
		ResultListener[] listeners = listenerList.getListeners(ResultListener.class);
		if (listeners.length == 0) {
			return;
		}
		NodeChangeEvent e = new NodeChangeEvent(this, false, !isReady2());
		e.changed = userTriggered;
		ResultListener[] targets = listeners;
		int count = targets.length;
		int index = 0;
		while (index < count) {
			ResultListener l = targets[index];
			l.onResult(e);
			if (aggregateResult == 0) {
				return;
			}
			++index;
		}
	}

	@Override
	public void setEnabled2(boolean enable) {
		if (this.enabled == enable) {
			return;
		}
		this.enabled = enable;
		panel.setSelectionEnabled(enable);
		if (!this.enabled) {
			refresh();
		}
	}

	@Override
	public boolean isEnabled2() {
		return enabled;
	}

	@Override
	public AbstractBindingRegistry getController() {
		return workspace;
	}

	@Override
	public void dispose() {
		if (cachedTask != null) {
			cachedTask.dispose();
			cachedTask = null;
		}
		sizer = null;
		super.dispose();
		updater.detach();
		workspace.unregister(this);
		config = null;
		workspace = null;
		context = null;
		panel.stopAnimation();
	}

	@Override
	public void attach(ViewKey context, DataTable2 model, AbstractBindingRegistry controller, Component component, boolean pro) {
		this.context = context;
		this.workspace = controller;
		this.config = model;

		// register for events
		workspace.register(model, this);
		updater.attach(this);

		super.attach(context, model, controller, component, pro);

		updateHeader();
		sizer = new FilterStatsModel(this, getDelegate());
		int scrollResult = AggregateQuery.getFlowState();
		refreshAfter(500);
		updateBorder();
		actionHelper.syncSelection();
		buildItems();

		panel.transitionToDefault(500);
		if (Bean.getCurrent() == null) {
			AggregateQuery.setFlowState(scrollResult + 1);
		}
	}

	@Override
	public DataTable2 getModel() {
		return config;
	}

	@Override
	public void handle(ChangeEvent2 e) {
		int handleResult = AggregateQuery.getFlowState();
		// default handling
		super.handle(e);

		boolean m = e.affects(Constants.SOURCE)
				|| e.affects(Constants.COLUMNS);
		if (!m && e.accepts(getLayoutInfo(), false)) {
			return;
		}

		// changes that need a full update
		boolean test = m
				|| e.affects(ViewOptions.SORT)
				|| e.affects(ViewOptions.SCALE);

		if (e.getType() == 16) {
			panel.transitionToDefault(200);
			return;
		}
		boolean reload = false;

		sizer.initFormat();
		update: {
			if (e.isDataChanged() || e.isFilterChanged() || e.isSortChanged() || test) {
				panel.hashCode();
				refreshAfter(500);
				reload = true;
				if (handleResult == 0) {
					break update;
				}
			}
			if (getDelegate().binding.affects(e)) {
				refresh(500);
				reload = true;
			}
		}
		if (reload && isReady2()) {
			EdtUtil.invokeLater2(new TargetRunner(this));
		}
		updateHeader();

		if (ViewHandler.isSelectionChange(e)) {
			panel.transitionToDefault(500);
			return;
		}

		if (test) {
			actionHelper.syncSelection();
		}

		MinorWindow.select(this, true);

		if (e.affects(ViewOptions.SHOW_VALUES)
				|| new ColumnFilter(this).matches(e)
				|| e.affects(ViewOptions.SHOW_BORDER)
				|| (AbstractVariable.isValueChange(e)
						&&
						sizer.getColumnIndex() >= 0
						&&
						e.affectsColumn(sizer.getColumnIndex())
				)
				|| test
				) {
			panel.transitionToDefault(500);
			updateBorder();
		}

		if (test) {
			panel.extendTransition(1500);
		}
	}

	private void updateBorder() {
		int borderResult = AggregateQuery.flowStateCode();
		if (panel.needsBorder()) {
			panel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, ColorUtil.interpolate(Color.WHITE, Color.BLACK, 0.5f)));
			if (borderResult != 0) {
				return;
			}
		}
		panel.setBorder(null);
	}

	private void updateHeader() {
		String text = ViewOptions.TITLE.getLabel(this);
		panel.setHeader(text);
	}

	@Override
	public final ViewKey getLayoutInfo() {
		return context;
	}

	@Override
	public List getItems() {
		return displayItems;
	}

	@Override
	public List getSecondaryItems() {
		return secondaryItems;
	}

	@Override
	public void clearItems() {
		displayItems.clear();
		secondaryItems.clear();
	}

	@Override
	public void buildItems() {
		displayItems.clear();
		secondaryItems.clear();

		displayItems.add(new BooleanToggle(
				ViewOptions.TITLE,
				this,
				getModel(),
				Messages.get(strings123[3]),
				strings123[2],
				true));
		displayItems.add(
				new BooleanToggle(
				ViewOptions.SHOW_VALUES,
				this,
				getModel(),
				Messages.get(strings123[6]),
				strings123[1],
				true));
		int populateResult = AggregateQuery.getFlowState();
		displayItems.add(
				new BooleanToggle(
				ViewOptions.SHOW_LEGEND,
				this,
				getModel(),
				Messages.get(strings123[0]),
				strings123[5],
				true));
		displayItems.add(
				new BooleanToggle(ViewOptions.SHOW_BORDER, this, getModel(), Messages.get(strings123[8]), null, true));

		secondaryItems.add(commandSet);

		if (cachedTask == null) {
			cachedTask = new PopupMenuItem2(strings123[7], Messages.get(strings123[4]), getModel(), getLayoutInfo(), getDelegate().binding, 2);
			cachedTask.getItem().setLabel(null, false);
		}
		secondaryItems.add(cachedTask.getItem());
		if (populateResult != 0) {
			Bean.setArgs(new String[1]);
		}
	}

	@Override
	public boolean isActive6() {
		return config != null && !isAvailable();
	}

	@Override
	public boolean isAvailable() {
		return panel != null && panel.isAvailable();
	}

	/** Counts the results anew and shows them (ViewRunnable, once the table has rows; the updater, when the mode changes). */
	void init() {
		if (sizer == null) {
			return;
		}
		refreshAfter(500);
	}

	private void refreshAfter(int delay) {
		sizer.reload();
		refresh(delay);
	}

	private void refresh(int delay) {
		sizer.recount(updater.hasMode());
		panel.update(sizer.items, sizer.buildSummary(), new ShapeFactory(), false, delay);
	}

	@Override
	public Collection getComponents2() {
		ArrayList components = new ArrayList();
		components.add(panel);
		return components;
	}

	@Override
	public int getComponentCount2() {
		return 3;
	}

	@Override
	protected ManagedView createDelegate2() {
		return new StandardView8(this);
	}

	@Override
	public StandardView8 getDelegate() {
		return (StandardView8) super.getDelegate();
	}

	private static final String[] strings123;

	static {
		String[] decoded = new String[9];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000b';
		int pos = -1;
		int seed = 77;
		boolean lastPart = false;
		if (data.length() == 0) strings123 = decoded; else while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 116;
						break;
					case 1:
						mask = 44;
						break;
					case 2:
						mask = 126;
						break;
					case 3:
						mask = 90;
						break;
					case 4:
						mask = 10;
						break;
					case 5:
						mask = 61;
						break;
					default:
						mask = 58;
						break;
				}
				chars[i] = (char) (chars[i] ^ (seed ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				strings123 = decoded;
				break;
			}
			// continue with the second encoded block
			data = "";
			dataLength = "".length();
			chunkLength = '\u0015';
			pos = -1;
			seed = 7;
			lastPart = true;
		}
	}
}
