package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.IntArraySorter;
import com.quarelia.BaseDataItem;
import com.quarelia.AllOption;
import com.quarelia.IndexedItem;
import com.quarelia.NodeContext;
import com.quarelia.Term;
import com.quarelia.RenderContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The selected items of a selection context, lazily resolved to terms.
 */

public class ItemSelection {

	private static final boolean debug = false;

	/** model from which the selection is obtained */
	public final SelectionContext model;

	/** data source for that model */
	public final RenderContext dataSource;

	/** options passed to the item comparators */
	public final ChartItemList options;

	/** number of selected items */
	public final int count;

	/// mutable fields ///
	
	// the selected items are replaced by the resolved terms on first access
	
	/** source items (available until first request for items) */
	private Attribute2[] selectedItems = null;

	/** resolved terms (available after first request for items) */
	private transient volatile Term[] results = null;
	
	/** all option to focus on (if any) */
	private AllOption focusItem = null;

	@Override
	public String toString() {
		final Term[] x = getResults();
		return Arrays.asList(x).toString();
	}

	public ItemSelection(final SelectionContext model, final RenderContext dataSource, final ChartItemList options) {

		this.model = model;
		this.dataSource = dataSource;
		this.options = options;

		LayoutKey layout = model.layout;
		Attribute2 attribute = model.attribute;

		int k = dataSource.getSize();

		// special processing for fixed selection lists
		if (layout.reversed) {
			
			// fetch values and check before trying to sort
			this.selectedItems = new Attribute2[k];
			for (int i = 0; i < this.selectedItems.length; i++) {
				IndexedItem item = dataSource.getItem(i);

				if (item instanceof AllOption) {
					this.focusItem = (AllOption) item;
				}
				
				this.selectedItems[i] = attribute.wrap(item);
			}

			List<Attribute2> fixedSelection = null;
			
			int first = -1, last = -1;  // note that first <= last
			Attribute2 segmentMarker = null;			
			
			for (int i = 0; i < this.selectedItems.length; i++) {
				Attribute2 value = this.selectedItems[i];
				Errors.enforceNoStall();
				
				if (value.isFlagged()) {

					if (layout.fixed && fixedSelection == null) { // found first flagged (and need to force fixed list view)

						// create the list and add everthing before but not this one
						fixedSelection = new ArrayList<Attribute2>(this.selectedItems.length);
						for (int j = 0; j < i; j++) {
							fixedSelection.add(this.selectedItems[j]);
						}
					}

				} else {
					if (layout.fixed) {
						if (fixedSelection != null) {
							fixedSelection.add(value); // add this unflagged one
						}
						continue;
					}
					
					// check for segment 
					BaseDataItem item = value.getDataItem();
					if (item instanceof NodeContext) {
						NodeContext context = (NodeContext) item;
						if (context.isSegmentMarker()) {
							segmentMarker = value;
							continue;						
						}
					}
					
					// track the range of unflagged items
					if (first < 0) {
						first = i;					
					}
					last = i;
				}
			}

			if (layout.fixed) {
				if (fixedSelection != null) {
					this.selectedItems = fixedSelection.toArray(new Attribute2[fixedSelection.size()]);
				}
			} else if (first < 0) {
				if (segmentMarker != null) {
					this.selectedItems = new Attribute2[] {
							segmentMarker
					};
				} else {
					this.selectedItems = new Attribute2[0];					
				}
			} else if (first > 0 || last < selectedItems.length - 1) {
				int length = last - first + 1;
				int offset = 0;
				if (segmentMarker != null) {					
					++length;  // we are going to store segment marker at index 0
					offset = 1;
				}

				// keep the range from first to last, after the segment marker if any
				Attribute2[] fixed = new Attribute2[length];

				if (segmentMarker != null) {					
					fixed[0] = segmentMarker; // put at index 0
					offset = 1;
				}
				
				for (int j = offset; j < fixed.length; j++) {
					fixed[j] = selectedItems[first + j - offset];
				}
				this.selectedItems = fixed;				
			}

			// reset k
			k = this.selectedItems.length;
		} else {

			// find the focus item
			for (int i = 0; i < k; i++) {
				IndexedItem item = dataSource.getItem(i);

				if (item instanceof AllOption) {
					this.focusItem = (AllOption) item;
					break;
				}
			}
		}

		this.count = Math.min(layout.index, k);
	}

	private Term[] getResults() {
		// NB this function uses synchronization and lazy initialisation with
		// double-checked lock to ensure thread-safety when accessing this.results
		if (this.results == null) {
			synchronized (this) {
				if (this.results == null) {
					buildResults();
				}
			}
		}

		return this.results;
	}

	public Attribute2 mapItem(final Attribute2 item, final int index) {
		Term key = getResults()[index];
		return canonicalItem(item).wrap(key.getRoot());
	}
	
	public Attribute2 getValueAt(final Attribute2 item, final int index) {	
		return mapItem(item, index);		
	}

	private void buildResults() {
		
		// need to sort the items before materialising their values
		LayoutKey layout = model.layout;
		Attribute2 attribute = this.model.attribute;

		if (this.selectedItems == null) {
			this.selectedItems = new Attribute2[this.dataSource.getSize()];
			for (int i = 0; i < this.selectedItems.length; i++) {
				IndexedItem baseItem = dataSource.getItem(i);
				this.selectedItems[i] = attribute.wrap(baseItem); 
			}
		}
		
		boolean split = this.selectedItems.length > layout.index;
		
		// nothing to sort or split without a range, a limit or too many items
		boolean alreadySorted = layout.range == null && !layout.hasLimit && !split;
		if (!alreadySorted) {

			// sort by range or limit
			if (layout.range != null || layout.hasLimit) {
				
				ItemComparator2 sorter = new ItemComparator2(layout.range, layout.limitInclusive, false, layout.layoutModel, layout.dataSource, this.options);
				
				try {
					IntArraySorter.sort(this.selectedItems, sorter);
				} catch (NullPointerException e) {					
					new ErrorReporter2()
						.add((Object) strings[2])
						.add(strings[3], this.selectedItems)
						.add(strings[0], layout)
						.add(e)
						.report();
				} 
			}

			if (split) {
				
				Attribute2[] allSortedItems;
				allSortedItems = this.selectedItems.clone();
				ItemComparator2 sorter;
				if (layout.mode == SortMode.SMALLEST_ABS_VALUE) {
					sorter = new ItemComparator2(null, false, true, layout.layoutModel, layout.dataSource, this.options);									
				} else if (layout.mode == SortMode.LOWER_REAL_VALUE) {
					sorter = new ItemComparator2(null, false, false, layout.layoutModel, layout.dataSource, this.options);					
				} else {
					sorter = new ItemComparator2(null, true, false, layout.layoutModel, layout.dataSource, this.options);										
				}
				IntArraySorter.sort(allSortedItems, sorter);

				int selIndex  = layout.index;
				
				// reserve a slot for the composite item
				if (layout.selected) { 
					selIndex  = selIndex - 1;
				}
				int otherLength = this.selectedItems.length - selIndex;
				
				// with no slot left besides the focus item, only the focus item is kept
                if (this.focusItem != null && --selIndex  < 0 ) {
                	this.selectedItems = new Attribute2[] { attribute.wrap(this.focusItem) };
                } else {

					// split base previously sorted set into sets by segmnent
					IndexedItem[] segment = new IndexedItem[otherLength];
					IndexedItem[] remainder  = new IndexedItem[selIndex];
				
					Set<IndexedItem> inSeg = new HashSet<IndexedItem>();
					for (int i=0; i<segment.length; i++) {
						segment[i] = (IndexedItem) allSortedItems[selIndex + i].getDataItem();
						inSeg.add(segment[i]);
					}
					
					for (int i=0; i<remainder.length; i++) {
						remainder[i] = (IndexedItem) allSortedItems[i].getDataItem();
					}
				
					CompositeDataSeries compositeDataSeries = new CompositeDataSeries(this.dataSource, segment, remainder);
					Attribute2 compositeAttribute = attribute.wrap(compositeDataSeries); 
				
					// return result merging old remainder and new composite value
					Attribute2[] composite = new Attribute2[layout.index];
					int i=0;
					for (Attribute2 item : selectedItems) {
						// keep items outside the segment, except the focus item
						IndexedItem bi = (IndexedItem) item.getDataItem();
						if (!inSeg.contains(bi) && bi != this.focusItem) {							
							composite[i++] = item;
						}
					}
				
					if (layout.selected) {
						composite[i++] = compositeAttribute;					
					}

					if (this.focusItem != null) {
						composite[i++] = attribute.wrap(this.focusItem);
					}
				
					this.selectedItems = composite;
					
				}
				
			}
		}

		final Term[] terms = new Term[this.selectedItems.length];
					
		for (int i=0; i<this.selectedItems.length; i++) {

			Attribute2 item = this.selectedItems[i];

			if (item == null) {
				new ErrorReporter2()
						.add((Object) strings[4])
						.add(strings[1], this.selectedItems)
						.add(strings[5], layout)
						.report();
			}
			terms[i] = item.toTerm(); 
		}
		this.results = terms;
		this.selectedItems = null;
	}

	public Attribute2 canonicalItem(final Attribute2 item) {

		// use the model's own attribute instance when equal
		if (model.attribute.equals(item)) {
			return model.attribute;			
		} else {
			return item;
		}
		
	}

	public int indexOfKey(final BaseDataItem key) {		
		getResults();
		for (int i=0; i<results.length; i++) {
			final Term result = results[i];
			if (result.getRoot().equals(key)) {
				return i;
			}
		}
		return -1;
	}

	private final static String[] strings = new String[] {
		"\347\373#\0061x",
		"e\u0332/\\1g!\u0000\u007f!XeY~y+]+\u0001 j+/_",
		"5>\u0002#\u000f*\u0002\u001f4#\u0004ex",
		"]=\u000b#.f\u000b@6[l",
		"g\u000b>\u00184U\u017e\n4\u000b\u001e$\u007f8\u0018>\u001c\u0006 \u00195\r\u000b2\u007f",
		"B\u00047.[(\u00060e?\u00136Q\u001e_,\u001f0\"\r?\u0002\u00125\u0006W6L\u001a",
	};
}
