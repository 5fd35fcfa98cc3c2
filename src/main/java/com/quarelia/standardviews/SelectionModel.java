package com.quarelia.standardviews;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Contains a co-ordinated group of series and their data selections.
 * Its item type is SelectionEntry, which represents an individual
 * item in the collection.
 */
public class SelectionModel extends NamedItemSet<SelectionEntry> {

	
	/**
	 * Model used for resolving series by name.
	 */
	private final HitResult model;

	/**
	 * Constructs a new selection set.
	 */
	public SelectionModel(final HitResult model, final String name) {
		super(name);
		this.model = model;
	}
	
	/**
	 * @param dataIndex index to the item in the data set.
	 */
	@Override
	public void addItem(final String seriesName, final int dataIndex,
			final int r, final int c) {
		final Series series = model
				.getSeries(model.seriesNames.indexOf(seriesName));
		addEntry(new SelectionEntry(this, series, seriesName,
				dataIndex, r, c));
	}

	@Override
	protected void addEntry(SelectionEntry e) {
		super.addEntry(e);
		e.series.setSelectionModel(this);
	}

	protected SelectionEntry findEntry(final Series series) {
		return findByName(series.getDataSource().getDescriptor().getName());
	}

	@Override
	public void clear() {
		for(SelectionEntry e : items) {
			e.series.setSelectionModel((SelectionModel) null);
		}
		super.clear();
	}

	public boolean isSelected(final Series series) {
		return series == getSelectedSeries();
	}
	
	public Series getSelectedSeries() {
		final SelectionEntry e = getSelectedItem();
		if (e == null)
			return null;
		return e.series;
	}

	public boolean containsSeries(final Series series) {
		if (items.isEmpty())
			return false;
		return getFirstItem().series == series;
	}

	public Series getSeries() {
		if (items.isEmpty())
			return null;
		return getFirstItem().series;
	}

	/**
	 * Determines which series should be selected and sets it as
	 * the current selection.
	 */
	public void normalizeSelection() {
		
		SelectionEntry current = null, prev = null;
		
		TreeSet<SelectionEntry> ts = new TreeSet<SelectionEntry>(Collections.reverseOrder());
		ts.addAll(items);
		for(Iterator<SelectionEntry> i = ts.iterator(); i.hasNext();) {
			current = i.next();
			final boolean last = !i.hasNext();
			final int status = current.getStatus();
			if (status > 0) {
				// keep looking, unless this is the last entry
				if (last)
					break;
				prev = current;
				continue;
			}
			if (status < 0 && prev != null)
				current = prev;
			break;
		}

		final Series oldSeries = getSelectedSeries();
		if (current.series != null && !isSelected(current.series) && oldSeries != null) {
			// carry the previous series' state over to the new selection
			current.series.setState(oldSeries.getSelection(), false);
			current.series.setState(oldSeries.getHighlight(), false);
			current.series.setViewport(oldSeries.getViewport());
		}
		selectedName = current.name;
	}
	

	/** The title of the set, shown as the name of its series' views: the set's name. */
	public String getTitle() {
		return getName();
	}

	/**
	 * Lets go of the entries once a series moved to another set; unlike {@link #clear()} it leaves the series'
	 * own selection model alone (the series now belongs to the other set).
	 */
	public void release() {
		super.clear();
		selectedName = null;
	}

	public int getIndex(final Series series) {
		final SelectionEntry e = findEntry(series);
		return e==null ? -1 : e.dataIndex;
	}

	public int getRow(final Series series) {
		final SelectionEntry e = findEntry(series);
		return e==null ? -1 : e.row;
	}

	public int getColumn(final Series series) {
		final SelectionEntry e = findEntry(series);
		return e==null ? -1 : e.column;
	}
	
}
