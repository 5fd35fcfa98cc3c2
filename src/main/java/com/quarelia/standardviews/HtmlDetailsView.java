/*
 * Shows a data table's details in a scroll pane and tells result listeners whether the view is
 * ready. attach stores the layout key, registry and table, registers with the registry, builds the
 * style binding, then rebuilds and updates the view; dispose reverses the registration and clears
 * those fields. onEvent sorts change events: some rebuild the scroll pane and details component,
 * some clear caches and reapply options, and row events drop per-row caches. setRenderer stores a
 * renderer and notifies listeners at once or later on the event thread, while refresh drops it, so
 * isReady2 stays false until a new one is set.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.AccessRules;
import com.quarelia.BooleanOption;
import com.quarelia.BooleanToggle;
import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentHolder5;
import com.quarelia.ComponentTweaks;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.NodeChangeEvent;
import com.quarelia.Refreshable3;
import com.quarelia.ResultListener;
import com.quarelia.ScrollPane;
import com.quarelia.TextStyleBinding;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ViewKey;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ComponentHelper;
import com.quarelia.pub.DelegatingView;
import com.quarelia.pub.Refreshable;
import com.quarelia.pub.SessionView;
import com.quarelia.pub.ThumbnailPainter;
import com.quarelia.pub.ViewType;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class HtmlDetailsView extends ViewOwner implements SessionView, Refreshable, ComponentHolder5, Refreshable3 {
	/**
	 * Null until the first rebuildView; updateView reads it without a check, which holds because
	 * attach sets context and then calls rebuildView at once.
	 */
	protected HtmlDetails details = null;
	protected JScrollPane scrollPane;

	protected DataTable2 context;
	protected TextStyleBinding styleBinding;
	/** A view linked to the details: its refresh action resets it before the details refresh; none unless one is linked. */
	public ScaledView linkedView;
	public final BoundChangeHandler refreshAction = new OwnerRefreshAction(this);
	ThumbnailPainter thumbnail = ThumbnailPainter.create((SessionView) this);

	/**
	 * Null means not ready: isReady2 tests it, fireResult reports it as dirty, and refresh and
	 * updateView clear it.
	 */
	private AbstractCachedBitSet renderer = null;
	private boolean enabled = true;
	/**
	 * Set by fireResult when isReady() is true and at least one ResultListener exists; while set,
	 * every repaint fires the result again.
	 */
	protected boolean pending = false;

	private AbstractBindingRegistry registry;
	private ViewKey key;

	@Override
	public ViewType getViewType() {
		return ViewType.DETAILS;
	}

	@Override
	public void doLayout() {
		super.doLayout();
		updateLayout(true);
	}

	@Override
	protected void repaintNow() {
		super.repaintNow();

		if (pending)
			fireResult();
	}

	public HtmlDetailsView() {
		setBorder(BorderFactory.createEmptyBorder());
		this.setLayout(new GridLayout(1, 1));
		this.setBackground(Color.white);
	}

	/**
	 * Replaces all children with a new scroll pane around a new details component; copying state
	 * from the previous one keeps its settings across rebuilds.
	 */
	private void rebuildView() {
		removeAll();

		HtmlDetails prev = this.details;
		details = new HtmlDetails(this);
		if (prev != null)
			details.copyStateFrom(prev);

		scrollPane = new ScrollPane();
		JViewport viewport = new PaintingViewport(this);
		viewport.setView(details);
		scrollPane.setViewport(viewport);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		details.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(scrollPane);

		ComponentTweaks.apply(this);
	}

	@Override
	public void setEnabled2(boolean b) {
		// An unchanged flag returns early so updateView runs only on a real change.
		if (this.enabled == b)
			return;
		this.enabled = b;
		updateView();
	}

	@Override
	public boolean isEnabled2() {
		return this.enabled;
	}

	@Override
	public void refresh() {
		if (this.details != null)
			this.details.invalidateItems();
		this.renderer = null;
	}

	/**
	 * The renderer is stored first, so isReady2 is already true when listeners hear of it.
	 */
	public void setRenderer(AbstractCachedBitSet r) {
		this.renderer = r;

		// Deferred models are notified later on the event thread
		if (getModel().getState().isDeferred()) {
			EdtUtil.invokeLater2(new RefreshRunnable2(this));
			return;
		}

		fireResult();
	}

	@Override
	public void setModel(AbstractCachedBitSet model) {
		setRenderer(model);
	}

	@Override
	public boolean isInteractive() {
		return this.enabled;
	}

	@Override
	public boolean isReady2() {
		return this.renderer != null;
	}

	@Override
	public AbstractCachedBitSet getRenderer() {
		return this.renderer;
	}

	@Override
	public void addListener(ResultListener listener) {
		listenerList.add(ResultListener.class, listener);
	}

	@Override
	public void removeListener(ResultListener listener) {
		listenerList.remove(ResultListener.class, listener);
	}

	protected void fireResult() {
		fireResult(false);
	}

	/**
	 * The listener array holds pairs of class and listener, so the loop steps by two from the last
	 * pair; one event is built lazily and shared, e.g. two ResultListeners receive the same event
	 * object and none is built when there are none.
	 */
	protected void fireResult(boolean changed) {
		final Object[] listeners = listenerList.getListenerList();
		NodeChangeEvent e = null;

		final boolean dirty = (renderer == null);
		final boolean ready = this.isReady();

		// Cleared before the loop so it ends true only if a ResultListener saw a ready result.
		pending = false;

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] != ResultListener.class)
				continue;

			if (ready)
				pending = true;

			if (e == null) {
				e = new NodeChangeEvent(this, ready, dirty);
				e.changed = changed;
			}
			((ResultListener) listeners[i + 1]).onResult(e);
		}
	}

	@Override
	public AbstractBindingRegistry getController() {
		return this.registry;
	}

	/**
	 * Requires a prior attach, since registry is used before it is cleared; updateView then
	 * returns at once because context is null.
	 */
	@Override
	public void dispose() {
		refreshAction.detach();
		registry.unregister(this);
		thumbnail.clearImage();

		context = null;
		styleBinding = null;
		registry = null;
		key = null;

		updateView();
	}

	/**
	 * Fields are set before registering because register reads context, and the key before the
	 * style binding because it reads getLayoutInfo; rebuildView precedes updateView so details
	 * exists.
	 */
	@Override
	public void attach(final ViewKey key2, final DataTable2 context2, final AbstractBindingRegistry registry2, Component container, final boolean attachGrid) {
		ComponentHelper.canInsertItem(context2, key2, true);

		this.key = key2;
		this.registry = registry2;
		this.context = context2;
		registry.register(context, this);

		refreshAction.attach(this);

		thumbnail.hasContent();

		styleBinding = Constants.createStyleBinding(this, context, getLayoutInfo());

		if (details != null) {
			details.clearCaches();
		}
		rebuildView();
		updateView();
	}

	@Override
	public DataTable2 getModel() {
		return this.context;
	}

	@Override
	public final ViewKey getLayoutInfo() {
		return this.key;
	}

	@Override
	TextStyleBinding getStyleBinding() {
		return styleBinding;
	}

	@Override
	public final Catalog2 getOptions() {
		return Catalog2.forLayout(this.getLayoutInfo());
	}

	@Override
	public void onEvent(final ChangeEvent2 changeEvent2) {

		int index = 0;

		// Events ignored for this layout end here; events the thumbnail accepts and this view
		// handles also end at the next check.
		if (changeEvent2.isIgnoredBy(this.getLayoutInfo()))
			return;

		if (this.thumbnail.accepts(changeEvent2)) {
			if (changeEvent2.isHandledBy(this)) {
				return;
			}
		}

		// Rebuild conditions are checked separately from the update below, so a data change both
		// rebuilds and then clears caches and updates, while a plain reset only rebuilds and falls
		// through to the later checks.
		if (changeEvent2.isReset() || changeEvent2.isDataChange() || changeEvent2.isStructureChange() || changeEvent2.involves(AccessRules.deviceGroup) || changeEvent2.involves(ViewOptions.symbolsOption) || changeEvent2.involves(ViewOptions.breakdownOption)
				|| changeEvent2.involves(ViewOptions.summaryOption) || changeEvent2.involves(Constants.layoutOption) || styleBinding.isApplicableToAny(changeEvent2)) {
			rebuildView();
		}

		if (changeEvent2.isDataChange() || changeEvent2.isStructureChange() || changeEvent2.involves(Constants.formatOption) || changeEvent2.involves(ViewOptions.symbolsOption) || changeEvent2.involves(ViewOptions.breakdownOption)
				|| changeEvent2.involves(ViewOptions.summaryOption) || Constants.affectsFormat(changeEvent2, true) || changeEvent2.involves(Constants.styleOption) || styleBinding.isApplicableToAny(changeEvent2)) {
			if (this.details != null)
				this.details.clearCaches();
			updateView();
			return;
		}

		// With more than one level a selection change only refreshes the details; with one level
		// it falls through to the content and row checks.
		if (changeEvent2.isSelectionChange()) {
			if (this.context.getLevelCount() > 1) {
				if (this.details == null)
					return;
				this.details.refreshAll();
				return;
			}
		}

		if (changeEvent2.involves(Constants.contentOption)) {
			if (this.details != null)
				this.details.clearCaches();
			updateView();
			return;
		}

		// Walks every current row and drops the cache only for rows the event affects, e.g. with
		// five rows and an event touching row 2 only that row's cache goes, then the view updates.
		if (changeEvent2.isRowChange() || changeEvent2.isRowRemoval()) {
			while (index < this.context.getRowCount()) {
				if (this.details != null)
					if (changeEvent2.affectsRow(index))
						this.details.removeRowCache(index);
				index++;
			}
			updateView();
			return;
		}
	}

	/**
	 * Does nothing while detached; a set renderer is dropped first so the new options and data
	 * lead to fresh rendering, and validate lays out the changed component.
	 */
	protected void updateView() {
		if (context == null)
			return;
		if (this.isReady2())
			this.refresh();

		details.setShowBreakdown(ViewOptions.breakdownOption.getValue(context, this.getLayoutInfo()));
		details.setShowSymbols(ViewOptions.symbolsOption.getValue(context, this.getLayoutInfo()));

		details.setDataSet(context);

		this.validate();
	}

	@Override
	public final List getTrailingItems() {
		// Empty while detached, since the widgets need the table.
		ArrayList items = new ArrayList();
		if (context != null)
			addTrailingWidgets(items);
		return items;
	}

	@Override
	public final List getSettingsItems() {
		ArrayList items = new ArrayList();
		if (context != null)
			addSettingsWidgets(items);
		return items;
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	/**
	 * Order of items: the details' own widgets, the breakdown toggle, the symbols toggle, then a
	 * style control from a binding created here, not the styleBinding field; the thumbnail
	 * receives the finished list.
	 */
	protected void addSettingsWidgets(ArrayList items) {
		if (this.details != null)
			this.details.addSettingsWidgets(items);

		BooleanOption option = ViewOptions.breakdownOption;
		String[] strings = lookupStrings;

		items.add(BooleanToggle.create(option, this, true, Messages.get(strings[0]), strings[3]));

		items.add(BooleanToggle.create(ViewOptions.symbolsOption, this, true, Messages.get(strings[2]), null));

		items.add(Constants.createStyleBinding(this, this.context, getLayoutInfo()).getControl().withLabel(Messages.get(strings[1])));

		this.thumbnail.setItems(items);
	}

	protected void addTrailingWidgets(ArrayList items) {
		if (this.details != null)
			this.details.addTrailingWidgets(items);
	}

	public void refreshNow() {
		// Same as fireResult() but marks the event as changed.
		fireResult(true);
	}

	@Override
	public Collection getComponents2() {
		// Holds the scroll pane, its viewport and the details component, or nothing before the
		// first rebuild.
		final ArrayList components = new ArrayList();
		if (this.scrollPane != null) {
			components.add(this.scrollPane);
			components.add(this.scrollPane.getViewport());
			components.add(this.scrollPane.getViewport().getView());
		}
		return components;
	}

	@Override
	public int getComponentCount2() {
		return this.thumbnail.hasImage() ? 2 : 3;
	}

	/**
	 * Four strings read by index in addSettingsWidgets, filled once by the static block below.
	 */
	private static final String[] lookupStrings;

	@Override
	public void refresh3() {
		if (details != null) {
			details.clearCaches();
		}
		updateView();
	}

	// Decodes the obfuscated string table
	static {
		String[] decoded = new String[4];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		char chunkLength = 18;
		int pos = -1;

		if (source.length() == 0) lookupStrings = decoded; else outer: while (true) {
			int key = 45;
			pos++;
			String chunk = source.substring(pos, pos + chunkLength);
			int mode = -1;

			while (true) {
				char[] chars = chunk.toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
					case 0:
						mask = 118;
						break;
					case 1:
						mask = 123;
						break;
					case 2:
						mask = 123;
						break;
					case 3:
						mask = 77;
						break;
					case 4:
						mask = 34;
						break;
					case 5:
						mask = 8;
						break;
					default:
						mask = 21;
						break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				} while (j < chars.length);

				decoded[count++] = new String(chars).intern();

				pos += chunkLength;
				if (pos < sourceLength) {
					chunkLength = source.charAt(pos);
					if (mode != 0)
						continue outer;
				} else if (mode == 0) {
					lookupStrings = decoded;
					break outer;
				} else {
					source = "";
					sourceLength = source.length();
					chunkLength = 19;
					pos = -1;
				}

				key = 99;
				pos++;
				chunk = source.substring(pos, pos + chunkLength);
				mode = 0;
			}
		}
	}
}
