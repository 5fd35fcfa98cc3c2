/*
 * Backs a range slider with check boxes over one column of a data table, and turns its state into
 * selection tree nodes and back. createModel builds a node from the check boxes and the slider
 * model, and getSelection hands it out, keeping the last one in cachedModel2 until flush clears
 * it. accept goes the other way: it sets the check boxes and slider bounds from a node, and fires
 * onSelectionChanged only when something moved. Adjustment and item listeners share one listener
 * list and reuse event objects that are made on first use.
 */
package com.quarelia;

import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Arrays;
import java.util.Iterator;
import com.quarelia.util.NumberColumn;
import com.quarelia.util.SortableName;

/**
 * Implements Adjustable so it can be driven like a scroll bar, with its integer values taken from
 * the slider model's pixel positions.
 */
public class ScrollBarView extends CheckedPanel implements Stateful, Adjustable {

	/**
	 * The last model getSelection stored; each call compares a freshly built model against it by
	 * equals, and flush clears it.
	 */
	private SelectionTreeNode cachedModel2;
	
    /**
     * Made on the first notification to an adjustment listener and reused for every later one
     * instead of being built per change.
     */
    private AdjustmentEvent adjustmentEvent = null;
    
    /**
     * Shared by onSelectionChanged and refreshContent; made on first use and reused afterwards.
     */
    private PayloadEvent changeEvent = null;
    
	//---------------------------------------------------------------------------------------------

	public ScrollBarView(ViewContext2 viewPlugin, DataTable2 dataSource, int column, Key2 viewSelection, SortableName sortableName, boolean explicitSelection) {
		super(viewPlugin, dataSource, column, viewSelection, sortableName, explicitSelection);
		String columnName = dataSource.getColumnName(column);
		// The component name is the static prefix followed by the column's name.
		setName(prefix + columnName);
		setUI(null);
	}

	/**
	 * Binds the slider to the given column (the column of a snapshot of the table, NodeEditor.updateState) as
	 * NodeEditor.syncSelection rebinds it: under the view's filter and the column's type, keeping its range.
	 */
	public void setColumn(AbstractNode node) {
		final int column = node.getIndex();
		rebind(node.getTable(), column, context.reportContext.filter, context.reportContext.getTypeAt(column), false);
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public SelectionTreeNode getSelection() {
		SelectionTreeNode newModel = createModel();
		// A model equal to the cached one is returned as is: the cache is not replaced and caching
		// is not switched on again for it.
		if (cachedModel2 != null && cachedModel2.equals(newModel))
			return newModel;
		cachedModel2 = newModel;
		// A null model is stored too, so the next call compares against null and stores whatever
		// it builds.
		if (newModel == null)
			return null;
		newModel.setCaching(true);
		return newModel;
	}

	/** The height that the slider and its labels take: the panel's preferred height (its editor's preferred height). */
	public int getContentHeight() {
		return getPreferredSize().height;
	}
	
	/**
	 * Checks the view state in a fixed order: a default slider gives NoSelection, unchecked only
	 * gives null, no insert row with a fully set slider gives a RowFilter, checked only gives a
	 * RowSetSelection, and anything else gives a range node from the slider's bounds.
	 */
	private SelectionTreeNode createModel() {

		boolean insertRowNotSet = !isInsertRowSet();
		boolean unconstrained = sliderModel.isFullySet();
		
		SelectionTreeNode field = null;
		if (isSelectable()) {
			// Slider is in its default state, so the selection is ignored
			return NoSelection.INSTANCE;
		}
		if (isUncheckedOnly()) {
			return null;
		} 
		else if (insertRowNotSet && unconstrained) {
			return new RowFilter(dataSource, index);
		} else if (isCheckedOnly()) {
			return new RowSetSelection(dataSource, index);
		} else {
			// A handle at its end of the track becomes an open bound (-Long.MAX_VALUE and
			// Long.MAX_VALUE for long ranges, NumberColumn.MIN_VALUE and Double.MAX_VALUE for
			// double ones); inner positions are rounded to the nearest long, so a lower value of
			// 12.5 gives 13.
			if (currentValue instanceof DateRangeSeries) {
				long from = sliderModel.isLowerAtMin() ? -Long.MAX_VALUE : Math.round(sliderModel.getLower());
				long to = sliderModel.isUpperAtMax() ? Long.MAX_VALUE : Math.round(sliderModel.getUpper());
				field = new Range(dataSource.getColumnName(index), from, to);
			} else if (currentValue.isIntegral()) {
				double from = sliderModel.isLowerAtMin() ? NumberColumn.MIN_VALUE : sliderModel.getLower();
				double to = sliderModel.isUpperAtMax() ? Double.MAX_VALUE : sliderModel.getUpper();
				field = new DoubleItem(dataSource.getColumnName(index), from, to, false);
			} else {
				long from = sliderModel.isLowerAtMin() ? -Long.MAX_VALUE : Math.round(sliderModel.getLower());
				long to = sliderModel.isUpperAtMax() ? Long.MAX_VALUE : Math.round(sliderModel.getUpper());
				field = new LongInterval(dataSource.getColumnName(index), from, to, false);
			}
			
			// Read-only views also include the row set selection
			if (!insertRowNotSet && isReadOnly())
				return new PartialCache(Arrays.asList(field, new RowSetSelection(dataSource, index)));
			
			return field;
		}
	}
	
	@Override
	public boolean accept(AbstractCachedBitSet model) {
		// For a null or nullary node the visible check boxes are unticked, and the node counts as
		// accepted only when the drop-down box is also visible and so was unticked too.
		if (model == null || model.isNullary()) {
			if (checkBox != null && checkBox.isVisible()) {
				checkBox.setSelected(false);
				if (dropDownCheckBox != null && dropDownCheckBox.isVisible()) {
					dropDownCheckBox.setSelected(false);
					return true;
				}
			}
			return false;
		}
		// A lazy node is not inspected further; the view goes back to its default state through
		// setEnabled3.
		if (model.isLazy()) {
			setEnabled3(false);
			return true;
		} else if (model instanceof RowFilter) {
			if (checkBox != null && checkBox.isVisible()) {
				checkBox.setSelected(false);
			} else if (dropDownCheckBox != null && dropDownCheckBox.isVisible()) {
				dropDownCheckBox.setSelected(false);
			}
			return true;
		} else if (model instanceof RowSetSelection) {
			if (checkBox != null && checkBox.isVisible()) {
				checkBox.setSelected(true);
			}
			if (dropDownCheckBox != null && dropDownCheckBox.isVisible()) {
				dropDownCheckBox.setSelected(false);
			}
			return true;
		} else if (model instanceof CollationElementStream) {
			if (checkBox != null && checkBox.isVisible() && dropDownCheckBox != null) {
				dropDownCheckBox.setSelected(false);
			}
			return true;
		} 
		
		boolean blanksAndErrorsIncluded = false;
		SelectionTreeNode range = null;
		// An or-node is accepted only with exactly two children, one a RowSetSelection and the
		// other a range, which is the shape createModel builds for read-only views; the range is
		// unwrapped and the blanks box is to be ticked.
		if (model instanceof PartialCache) {
			PartialCache orFilter = (PartialCache) model;
			int terms = orFilter.childCount();
			if (terms != 2)
				return false;
			Iterator<SelectionTreeNode> iterator = orFilter.children().iterator();
			SelectionTreeNode firstTerm = iterator.next();
			SelectionTreeNode secondTerm = iterator.next();
			
			// One term must be the row set selection, the other the range
			if (firstTerm instanceof RowSetSelection && (secondTerm instanceof LongInterval || secondTerm instanceof DoubleItem || secondTerm instanceof Range))
				range = secondTerm;
			else if (secondTerm instanceof RowSetSelection && (firstTerm instanceof LongInterval || firstTerm instanceof DoubleItem || firstTerm instanceof Range))
				range = firstTerm;
			else
				return false;
			
			model = (AbstractCachedBitSet) range;
			blanksAndErrorsIncluded = true;
		}
		
		// Which ends are bounded decides the slider update below: a missing end resets that handle
		// to its end of the track.
		boolean lowerBounded;
		boolean upperBounded;
		if (model instanceof Range) {
			Range interval = (Range) model;
			lowerBounded = interval.hasStart();
			upperBounded = interval.hasEnd();
		} else if (model instanceof DoubleItem) {
			DoubleItem interval = (DoubleItem) model;
			lowerBounded = interval.hasLowerBound();
			upperBounded = interval.hasUpperBound();
		} else if (model instanceof LongInterval) {
			LongInterval interval = (LongInterval) model;
			lowerBounded = interval.hasLowerBound();
			upperBounded = interval.hasUpperBound();
		} else {
			return false;
		}
		if (lowerBounded && !allowEditing)
			return false;
		if (upperBounded && !allowSelecting)
			return false;

		// Node accepted, so update the check box and the slider
		boolean changed = false;
		
		// The item listener is taken off while the box is set, so this change fires no item event;
		// it still counts toward the single notification at the end.
		if (checkBox != null && checkBox.isVisible() && checkBox.isSelected() != blanksAndErrorsIncluded) {
			checkBox.removeItemListener(checkBoxListener);
			checkBox.setSelected(blanksAndErrorsIncluded);
			checkBox.addItemListener(checkBoxListener);
			changed = true;
		}
		
		// With both ends bounded, both handles are set in one call; with one end, that handle is
		// set and the other reset; with none, both are reset. changed turns true when any of these
		// calls reports a move.
		if (model instanceof Range) { 
			Range interval = (Range) model;
			if (lowerBounded && upperBounded) {
				if (sliderModel.setBounds(interval.getStart(), interval.getEnd(), false))
					changed = true;
			} else if (lowerBounded) {
				if (sliderModel.applyLower(interval.getStart(), false))
					changed = true;
				if (sliderModel.resetUpper(false))
					changed = true;
			} else if (upperBounded) {
				if (sliderModel.resetLower(false))
					changed = true;
				if (sliderModel.applyUpper(interval.getEnd(), false))
					changed = true;
			} else {
				if (sliderModel.resetLower(false))
					changed = true;
				if (sliderModel.resetUpper(false))
					changed = true;
			}
		} else

		if (model instanceof DoubleItem) {
			// Same rules, using the DoubleItem's double bounds.
			DoubleItem interval = (DoubleItem) model;
			if (lowerBounded && upperBounded) {
				if (sliderModel.setBounds(interval.getLower(), interval.getUpper(), false))
					changed = true;
			} else if (lowerBounded) {
				if (sliderModel.applyLower(interval.getLower(), false))
					changed = true;
				if (sliderModel.resetUpper(false))
					changed = true;
			} else if (upperBounded) {
				if (sliderModel.resetLower(false))
					changed = true;
				if (sliderModel.applyUpper(interval.getUpper(), false))
					changed = true;
			} else {
				if (sliderModel.resetLower(false))
					changed = true;
				if (sliderModel.resetUpper(false))
					changed = true;
			}
		} else {
			// Only a LongInterval can reach here, since every type other than Range, DoubleItem
			// and LongInterval has already returned false.
			LongInterval interval = (LongInterval) model;
			if (lowerBounded && upperBounded) {
				if (sliderModel.setBounds(interval.getLowerBound(), interval.getUpperBound(), false))
					changed = true;
			} else if (lowerBounded) {
				if (sliderModel.applyLower(interval.getLowerBound(), false))
					changed = true;
				if (sliderModel.resetUpper(false))
					changed = true;
			} else if (upperBounded) {
				if (sliderModel.resetLower(false))
					changed = true;
				if (sliderModel.applyUpper(interval.getUpperBound(), false))
					changed = true;
			} else {
				if (sliderModel.resetLower(false))
					changed = true;
				if (sliderModel.resetUpper(false))
					changed = true;
			}
		}
		
		// Refreshes and notifies only when a check box or handle actually moved, so accepting the
		// current selection again stays silent.
		if (changed) {
			refresh(true);
			onSelectionChanged();
		}
		
		return true;
	}
	
	@Override
	public void flush() {
		// With the cache gone, the next getSelection stores its model and switches caching on even
		// if the model equals the old one.
		cachedModel2 = null;
	}

	/** After its editor is rebuilt (NodeEditor.rebuild): the selection is made again from the slider, which is laid out anew. */
	public void reset() {
		flush();
		refresh(true);
		repaint();
	}
	
	//---------------------------------------------------------------------------------------------

	@Override
	public void addListener(ItemListener2 listener) {
		// Item listeners share listenerList with adjustment listeners, keyed by class;
		// onSelectionChanged and refreshContent pick them out by that key.
		listenerList.add(ItemListener2.class, listener);
	}
	
	@Override
	public void removeListener(ItemListener2 listener) {
		listenerList.remove(ItemListener2.class, listener);
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public void setEnabled3(boolean enabled) {
		// Selects the check boxes and resets the slider
		if (checkBox.isVisible()) {
			// The listener is removed around setSelected so ticking the box does not call back
			// into this view.
			checkBox.removeItemListener(checkBoxListener);
			checkBox.setSelected(true);
			checkBox.addItemListener(checkBoxListener);
			dropDownCheckBox.setSelected(true);
			onSelectionChanged();
		}
		// The slider is reset whether or not the box is visible, and listeners are notified again
		// afterwards, so with a visible box they hear two changes.
		sliderModel.reset();
		checkBox.setSelected(true);
		refresh(true);
		repaint();
		onSelectionChanged();
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public boolean isSelectable() {
		// A read-only view counts as selectable only with both boxes ticked; from there, as for
		// every other view, the slider must also be fully set.
		if (isReadOnly()) {
			if (!checkBox.isSelected())
				return false;
			else if (!dropDownCheckBox.isSelected())
				return false;
		}
		return sliderModel.isFullySet();
	}
	
	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	protected boolean hasValue() {
		// There is a value once a current value for the column has been set.
		return currentValue != null;
	}
	
	//---------------------------------------------------------------------------------------------

	/**
	 * Adds the specified adjustment listener to receive adjustment events from
	 * this view. If <code>listener</code> is <code>null</code>, no
	 * exception is thrown and no action is performed.
	 * 
	 * @param listener
	 *            the adjustment listener.
	 * @see #removeAdjustmentListener
	 */
	@Override
	public void addAdjustmentListener(AdjustmentListener listener) {
		listenerList.add(AdjustmentListener.class, listener);
	}
	
	/**
	 * Removes the specified adjustment listener so that it no longer receives
	 * adjustment events from this view. This call has no effect
	 * if <code>listener</code> is <code>null</code> or was never added.
	 * 
	 * @param listener
	 *            the adjustment listener.
	 * @see #addAdjustmentListener
	 */
	@Override
	public void removeAdjustmentListener(AdjustmentListener listener) {
		listenerList.remove(AdjustmentListener.class, listener);
	}
	
	//---------------------------------------------------------------------------------------------

	@Override
	protected void onSelectionChanged() {
        // The listener array holds class and listener pairs, so stepping back by two from the end
        // visits the most recently added listener first; each listener gets the shared event for
        // its type.
        Object[] listeners = listenerList.getListenerList();
        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == AdjustmentListener.class) {
            	if (adjustmentEvent == null)
            		adjustmentEvent = new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_FIRST, AdjustmentEvent.TRACK, getValue());
        		((AdjustmentListener) listeners[i+1]).adjustmentValueChanged(adjustmentEvent);
            }
            if (listeners[i] == ItemListener2.class) {
            	if (changeEvent == null)
            		changeEvent = new PayloadEvent(this);
        		((ItemListener2) listeners[i+1]).onAdded(changeEvent);
            }
        }
	}
	
	@Override
	protected void refreshContent() {
        // Only item listeners are told here, through onRemoved, and they get the same shared
        // PayloadEvent that onSelectionChanged passes.
        Object[] listeners = listenerList.getListenerList();
        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == ItemListener2.class) {
            	if (changeEvent == null)
            		changeEvent = new PayloadEvent(this);
        		((ItemListener2) listeners[i+1]).onRemoved(changeEvent);
            }
        }
	}

	//---------------------------------------------------------------------------------------------

	@Override	// Adjustable
	public int getOrientation() {
		return Adjustable.HORIZONTAL;
	}

	@Override	// Adjustable
	public void setMinimum(int min) {
		// Adjustable's integer range is given in the slider model's pixel positions, not in column
		// values.
		this.sliderModel.setLowerPixel(min);
	}

	@Override	// Adjustable
	public void setMaximum(int max) {
		this.sliderModel.setUpperPixel(max);
	}

	@Override	// Adjustable
	public int getMinimum() {
		return sliderModel.getLowerMin();
	}

	@Override	// Adjustable
	public int getMaximum() {
		return sliderModel.getLowerPixel();
	}

	/**
	 * Increments are fixed at 1, and both setters ignore their argument.
	 */
	@Override	// Adjustable
	public void setUnitIncrement(int increment) {
		// no-op
	}

	@Override	// Adjustable
	public int getUnitIncrement() {
		return 1;
	}

	@Override	// Adjustable
	public void setBlockIncrement(int increment) {
		// no-op
	}

	@Override	// Adjustable
	public int getBlockIncrement() {
		return 1;
	}

	@Override	// Adjustable
	public void setVisibleAmount(int length) {
		// The visible amount is the span between the handles, and setting it moves the upper
		// handle's offset.
		this.sliderModel.setUpperOffset(length);
	}

	@Override	// Adjustable
	public int getVisibleAmount() {
		return sliderModel.getSpan();
	}

	@Override	// Adjustable
	public void setValue(int value) {
		this.sliderModel.shiftBy(value);
	}

	@Override	// Adjustable
	public int getValue() {
		// The value is the lower handle's left position, which is also the value the first
		// AdjustmentEvent is built with.
		return sliderModel.getLowerLeft();
	}

	//---------------------------------------------------------------------------------------------

	private static final String prefix;
	static {
		// Decodes the prefix used for the component name
		char[] chars = "".toCharArray();
		// Each character is XORed with 116 combined with one of seven keys, picked by its position
		// modulo 7, and the result is interned.
		int i = 0;
		// The guard keeps the do-while from reading index 0 of a zero-length array.
		if (chars.length != 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 14;
					break;
				case 4:
					key = 125;
					break;
				case 5:
					key = 78;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ (116 ^ key));
			i++;
		} while (i < chars.length);
		prefix = new String(chars).intern();
	}
}

//-------------------------------------------------------------------------------------------------
