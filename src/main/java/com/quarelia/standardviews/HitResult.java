package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.LayoutInfo;
import com.quarelia.PersistentItemList;

import java.util.ArrayList;
import java.util.List;

/**
 * A container of views that lays them out together: it sets the panel layout of the views it holds,
 * names the series they show and hands its item list and model on to the choice panels and view sets
 * built on it.
 */
public abstract class HitResult extends ViewContainer {

	/** The names of the series that the views held here show, in the order of their indices. */
	public final List<String> seriesNames = new ArrayList<String>();

	/** The series named by {@link #seriesNames}, at the same indices. */
	protected final List<Series> series = new ArrayList<Series>();

	/** The item list that the choice panels built on this container show. */
	public PersistentItemList list;

	/** The layout under which the views' settings are stored. */
	protected LayoutInfo layoutInfo;

	private PanelLayout layout = PanelLayout.STANDARD_SMALL_ALT;

	/** Rebuilds the container after an action on one of its views (that view's context menu) changed the view. */
	public void refresh(StandardViewPanel2 view) {
		refresh();
	}

	/** The series at the index; null where there is none (an unknown name's index is -1). */
	public Series getSeries(int index) {
		return index < 0 || index >= series.size() ? null : series.get(index);
	}

	public DataTable2 getModel() {
		return getDataTable();
	}

	public LayoutInfo getLayoutInfo() {
		return layoutInfo;
	}

	/** Whether the change concerns the table shown here. */
	public boolean accepts(ChangeEvent2 event) {
		return dataTable != null && event.concerns(dataTable);
	}

	/** Whether the container takes changes (its refresh is enabled). */
	public boolean isActive() {
		return filter.isActive();
	}

	public PanelLayout getPanelLayout() {
		return layout;
	}

	/** Sets the panel layout of the views held here. */
	public void setLayout(PanelLayout layout) {
		this.layout = layout;
		for (StandardViewPanel2 view : views)
			view.setMode(layout);
		revalidate();
		repaint();
	}

	/** Rebuilds the container now. */
	public void apply() {
		update(true);
	}

	/** A double click opens the views at full height. */
	public void handleDoubleClick() {
		setLayout(PanelLayout.TALL);
	}
}
