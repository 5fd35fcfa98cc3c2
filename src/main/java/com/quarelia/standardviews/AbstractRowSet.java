/*
 * Keeps an ordered list of Measure2 items built over one column of two DataTable2 tables, and
 * turns the active items into row filters and display text. The constructor reads the column's
 * label, type, variable and value getters from the tables, and seeds the bounds from a statistics
 * or array value source. Items are appended with addItem. Selection lives on each item's active
 * flag, plus a counter that callers keep in step through incrementSelection. createRowSet merges
 * neighbouring active items into runs and builds one segment per run through createSegment.
 * formatRange and computeDisplayValue map items to text and colours.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.AbstractStatistics;
import com.quarelia.AbstractVariable;
import com.quarelia.ArrayValue;
import com.quarelia.DataTable2;
import com.quarelia.DoubleItem;
import com.quarelia.KeyedList;
import com.quarelia.LongInterval;
import com.quarelia.PartialCache;
import com.quarelia.NodeContainer;
import com.quarelia.Range;
import com.quarelia.RowSetSelection;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.AbstractVisualNode;
import com.quarelia.LengthRange;
import com.quarelia.bean.Bean;
import com.quarelia.util.Alignment;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractRowSet implements TypeTokens {
	protected static final String[] EMPTY_STRINGS = new String[] {};
	
	/**
	 * Set by the constructor from the value source's minimum and maximum when it is statistics or
	 * an array; otherwise they stay 0.
	 */
	protected double lowerBound;
	protected double upperBound;
	/**
	 * scale and offset are not assigned in this class; getGranularity returns scale as well.
	 */
	protected double scale;
	protected double offset;
	/**
	 * Number of active items as reported through incrementSelection; clearSelection and selectRun
	 * deactivate items without changing it, so callers must adjust it themselves. createRowSet
	 * stops after this many active items, and isComplete compares it with the item count.
	 */
	protected int selectionCount;
	private String label;
	private Class valueType;
	/**
	 * Value getter for the column in the secondary table; getCurrentValueSource returns this one.
	 */
	private AbstractVisualNode valueSource;
	private AbstractVariable sourceInfo;
	/**
	 * Starts as valueSource and is replaced by updateCurrentValueSource; getBaseValueSource
	 * returns it.
	 */
	private AbstractVisualNode currentValueSource;
	/**
	 * Value getter for the same column in the primary table, returned by getSource.
	 */
	private AbstractVisualNode baseValue;
	int index; //colref
	protected AbstractValueFormatter formatter;
	
	protected final DataTable2 primaryTable;
	protected DataTable2 secondaryTable;

	protected ArrayList cache = null;
	
	/**
	 * Current group, replaced by resolveGroup and dropped by clearGroup.
	 */
	protected ItemSelection group;
	
	/**
	 * Shared by every instance; the static initializer sets a three-element array.
	 */
	private static Bean[] beanStack;

	protected boolean accepts(int index) {
		return true;
	}
	
	/**
	 * Reuses the current group only when it exists, its index equals the item's, and that index is
	 * neither 0 nor 360. Otherwise the old group's selection is cleared first and a new group is
	 * made from the item. Example: a group with index 5 and an item with index 5 keep the group;
	 * an item with index 0 always gets a new one.
	 */
	protected final ItemSelection resolveGroup(IndexedItem newItem) {
		if(newItem.index==0 || newItem.index==360 || group==null || group.getIndex()!=newItem.index) {
			if(group!=null) {
				group.setSelected(null, null);
			}
			group = newItem.create();
		}
		return group;
	}
	
	public final ItemSelection getGroup() {
		return group;
	}

	/** The column whose values the row set reads (its colref). */
	public int getValueColumn() {
		return index;
	}

	/**
	 * Class name and the numeric fields joined by separators from the strings table, then one
	 * tab-indented line per item.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		
		out.append(getClass().getName());
		out.append(strings[3] + itemCount() + strings[15] + lowerBound + strings[4] + upperBound + strings[10] + scale + strings[6] + offset + strings[13] + valueType + strings[0] + index + strings[5] + formatter + strings[2] + flagged + strings[7]);

		Bean[] b = getBeanStack();
		
		Iterator iter = itemIterator();
		while(iter.hasNext()) {
out.append("\t" + iter.next() + "\n");
if(b==null)break;
		}
		
		out.append("");
		
		return out.toString();
	}

	/**
	 * Reads everything at the same column index from both tables, so the index must be valid in
	 * each. The formatter pairs the variable's format with the primary table's format settings.
	 */
	public AbstractRowSet(int index, DataTable2 primaryTable, DataTable2 secondaryTable) {

		Bean[] b = getBeanStack();

		items = new ArrayList();
		this.lastItem = null;
		this.index = index;
		label = primaryTable.getColumnLabel(index);
		valueType = primaryTable.getColumnType(index);
		valueSource = secondaryTable.getValueGetter(index);
		sourceInfo = secondaryTable.getVariable(index);
		baseValue = primaryTable.getValueGetter(index);
		currentValueSource = valueSource;
		formatter = new CellValueFormatter(sourceInfo.getFormat(), primaryTable.getFormatSettings());
		this.primaryTable = primaryTable;
		this.secondaryTable = secondaryTable;
		
		if(valueSource instanceof AbstractStatistics) {
			lowerBound = ((AbstractStatistics)valueSource).getMinimum().doubleValue();
			upperBound = ((AbstractStatistics)valueSource).getMaximum().doubleValue();
if(b!=null)return;
		} 
		
		if(valueSource instanceof ArrayValue) {
			lowerBound = ((ArrayValue)valueSource).getMinimum();
			upperBound = ((ArrayValue)valueSource).getMaximum();
		}

	}
	
	/**
	 * Finds the column in the given table that matches this set's column in the secondary table,
	 * and takes that table's getter. The parameter shadows the primaryTable field, which stays
	 * unchanged.
	 */
	public void updateCurrentValueSource(DataTable2 primaryTable) {
		currentValueSource = primaryTable.getValueGetter(primaryTable.findColumn(secondaryTable, index));
	}

	public int getIndex() {
		return index;
	}
	
	public double getLowerBound() {
		return lowerBound;
	}
	
	public double getUpperBound() {
		return upperBound;
	}
	
	public double getScale() {
		return scale;
	}
	
	public double getOffset() {
		return offset;
	}

	public double getGranularity() {
		return scale;
	}
	

	protected ArrayList items;

	public Iterator itemIterator() {
		return items.iterator();
	}

	/**
	 * When first is not in the list, indexOf gives -1 and listIterator throws
	 * IndexOutOfBoundsException.
	 */
	public Iterator iteratorFrom(Measure2 first) {
		return items.listIterator(items.indexOf(first));
	}

	public int itemCount() {
		return items.size();
	}

	/** The number of the items; with {@code filledOnly}, of those that hold rows (see {@link Measure2#isBlank()}). */
	public int count(boolean filledOnly) {
		if (!filledOnly) {
			return items.size();
		}
		int n = 0;
		for (Object item : items) {
			if (!((Measure2) item).isBlank()) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Flags the first item added. It also flags the second item when the first is an inclusive-min
	 * item (&& binds tighter than ||). Example: an empty list flags the new item; with [a], the
	 * new item is flagged only if a.isInclusiveMin().
	 */
	public void addItem(Measure2 item) {
		if(items.size()==0 || items.size()==1 && ((Measure2)items.get(0)).isInclusiveMin()) {
			item.setFlagged(true);
		}
		
		items.add(item);
		this.lastItem = item;
	}
	
	protected Measure2 lastItem = null;
		
	/**
	 * For a non-standard array source, bounded means a positive depth; otherwise the source's own
	 * hasBounds decides.
	 */
	public boolean isBounded() {
		if(valueSource instanceof ArrayValue && !((ArrayValue)valueSource).getDescriptor().isStandard()) {
			return ((ArrayValue)valueSource).getDepth()>0;
		} else {
			return valueSource.hasBounds();
		}
	}
	
	
	
	/**
	 * An empty list yields its plain iterator. Otherwise a SpacedIterator spaces items using the
	 * source depth (array depth for non-standard arrays), capped by maxPoints.
	 */
	public Iterator iteratorWithin(final int maxPoints) {
		final Iterator iter = itemIterator();
		if(iter.hasNext()) {
			
			int maxPoints2;
			if(valueSource instanceof ArrayValue && !((ArrayValue)valueSource).getDescriptor().isStandard()) {
				maxPoints2 = ((ArrayValue)valueSource).getDepth();
			} else {
				maxPoints2 = valueSource.getDepth();
			}
			return new SpacedIterator(this, maxPoints2, maxPoints, iter);
			
		} else {
			return iter;
		}
	}
	
	public void clearSelection() {
		Bean[] b = getBeanStack();
		
		Iterator iter = itemIterator();
		while(iter.hasNext()) {
			((Measure2)iter.next()).setActive(false);
if(b==null)break;
		}
	}
	
	public void incrementSelection(int change) {
		selectionCount += change;
	}
	
	public boolean hasSelection() {
		return selectionCount>0;
	}
	
	/**
	 * Returns null without a selection. Consecutive active items are gathered into a run item from
	 * createItem, which becomes one segment at the next inactive item or after the loop. While the
	 * bean stack is set, an active inclusive-min item becomes its own RowSetSelection segment and
	 * joins no run. Example: A, B and D active, C inactive, selectionCount 3 gives a run {A,B}
	 * closed at C, then {D}, closed after the loop once count reaches 3.
	 */
	public AbstractCachedBitSet createRowSet() {
		
		Bean[] b = getBeanStack();
		
		if(!hasSelection())return null;
		
		Measure2 runStart = null;
		int count = 0;

		NodeContainer out = new PartialCache();
		
		java.util.Iterator iter = itemIterator();
		while(iter.hasNext() && count<selectionCount) {
			Measure2 item = (Measure2) iter.next();
			
			if(item.isActive()) {
				count++;
				
				if(item.isInclusiveMin()) {
					out.add(createSegment(item));
	if(b!=null)continue;
				}
	
				if(runStart==null) {
					runStart = createItem();
				}
				runStart.add(item);
	
			} else {
				if(runStart!=null) {
					out.add(createSegment(runStart));
					runStart = null;
				}
			}
if(b==null)break;
		}
		if(runStart!=null) {
			out.add(createSegment(runStart));
		}
		
		return out.build();
	}
	
	public AbstractCachedBitSet toRowSet() {
		return createRowSet();
	}

	/** The selection that the selected items stand for, as one node (ItemsLayerView's handle): {@link #toRowSet()}. */
	public AbstractCachedBitSet getRoot() {
		return toRowSet();
	}
	
	/**
	 * Despite its name, this deactivates the contiguous active run around item, walking left from
	 * item itself and right from the next item, and stops at the first inactive one on each side.
	 * It returns false only when item is not in the list, and it leaves selectionCount unchanged.
	 */
	public boolean selectRun(Measure2 item) {
		Bean[] b = getBeanStack();
		
		int index = items.indexOf(item);
		if(index<0)return false;
		
		for(int i=index; i>=0; i--) {
			if(!((Measure2)items.get(i)).isActive())
				break;
			
			((Measure2)items.get(i)).setActive(false);
if(b==null)break;
		}
		for(int i=index+1; i<items.size(); i++) {
			if(!((Measure2)items.get(i)).isActive())
				break;
			
			((Measure2)items.get(i)).setActive(false);
if(b==null)break;
		}
		
		return true;
	}

	/**
	 * Walks left while items are active and returns the leftmost one. Item is returned as is when
	 * it is inactive. When it is absent, indexOf gives -1 and the first step lands on -1 and
	 * stops.
	 */
	public Measure2 findRunStart(Measure2 item) {
		int index = items.indexOf(item);
		Measure2 runStart = item;
		

		Bean[] b = getBeanStack();

		index++;
		do {
			index--;
			if(index<0)break;
			
			if(!((Measure2)items.get(index)).isActive())
				break;
			else
				runStart = (Measure2) items.get(index);
if(b==null)break;
		} while(true);
		
		return runStart;
	}

	/**
	 * Walks right from the next item while items are active and returns the last active one, or
	 * item itself when its right neighbour is inactive.
	 */
	public Measure2 findRunEnd(Measure2 item) {
		
		Bean[] b = getBeanStack();

		int index = items.indexOf(item);
		Measure2 runEnd = item;
		for(int i=index+1; i<items.size(); i++) {
			if(!((Measure2)items.get(i)).isActive())
				break;
			else
				runEnd = (Measure2) items.get(i);
if(b==null)break;
		}
		return runEnd;
	}
	
	/** The item that labels the start of a range at {@code item}: the item itself. */
	public Measure2 labelFor(Measure2 item) {
		return item;
	}

	/** The item that labels the end of a range whose last item is {@code item}: the item after it, or itself when it is the last. */
	public Measure2 labelAfter(Measure2 item) {
		int index = items.indexOf(item);
		if (index < 0 || index + 1 >= items.size())
			return item;
		return (Measure2) items.get(index + 1);
	}

	/**
	 * Data of the first item in item's active run (see findRunStart).
	 */
	public Object startValue(Measure2 item) {
		item = findRunStart(item);
		return item.getData();
	}

	public Object endValue(Measure2 item) {
		item = findRunEnd(item);
		return item.getData();
	}
	
	public String getLabel() {
		return label;
	}
	
	/**
	 * Run accumulator for createRowSet: NumericRange for double columns, LongRange for every other
	 * type.
	 */
	private Measure2 createItem() {
		if(valueType==DOUBLE_TYPE) {
			return new NumericRange(this);
		} else {
			return new LongRange(this);
		}
	}
	
	public Class getValueType() {
		return valueType;
	}
	
	/** The filter of the rows that the item stands for (see {@link #createSegment}). */
	public AbstractCachedBitSet getFilter(Measure2 item) {
		return createSegment(item);
	}

	/**
	 * Checks inclusive-min items first, then picks by value type: dates, doubles (using min/max
	 * values) and longs become range filters, text with a length formatter a LengthRange, and
	 * anything else a KeyedList of the formatter's values. The last argument is true unless this
	 * is an ExclusiveRowSet.
	 */
	public AbstractCachedBitSet createSegment(Measure2 item) {
		
		if(item.isInclusiveMin()) {
			return new RowSetSelection(getLabel());
			
		} else if(valueType==TypeTokens.DATE_TYPE) {
			return new Range(getLabel(), item.getRangeStart(), item.getRangeEnd(), !(this instanceof ExclusiveRowSet));

		} else if(valueType==DOUBLE_TYPE) {
			return new DoubleItem(getLabel(), item.getMinValue(), item.getMaxValue(), !(this instanceof ExclusiveRowSet));

		} else if(valueType==LONG_TYPE) {
			return new LongInterval(getLabel(), item.getRangeStart(), item.getRangeEnd(), !(this instanceof ExclusiveRowSet));

		} else if(formatter instanceof LengthComparingFormatter) {
			return new LengthRange(getLabel(), item.getRangeStart(), item.getRangeEnd(), !(this instanceof ExclusiveRowSet));

		} else {
			return new KeyedList(getLabel(), formatter.asList(item));
		}
	}
	
	public AbstractVisualNode getCurrentValueSource() {
		return valueSource;
	}

	public AbstractNode getSourceKind() {
		return valueSource.getHost();
	}
	
	public AbstractVariable getDataSource() {
		return sourceInfo;
	}

	/** The variable that describes the set's values (its {@link #getDataSource() data source}); its name names the set. */
	public AbstractVariable getDescriptor() {
		return getDataSource();
	}

	/** The settings the set's values are shown with: its variable, which holds their value format. */
	public AbstractVariable getSettings() {
		return sourceInfo;
	}
	
	public AbstractVisualNode getSource() {
		return baseValue;
	}
	
	public AbstractVisualNode getBaseValueSource() {
		return currentValueSource;
	}
	
	/**
	 * For statistics sources, the source's parent node is cast to AbstractStatistics, so that
	 * parent must be one; other sources give 1.0.
	 */
	public double getRatio() {
		if(valueSource instanceof AbstractStatistics) {
			return ((AbstractStatistics)valueSource.getParentNode()).getScaleFactor();
		} else {
			return 1.0;
		}
	}
	
	/**
	 * Depends on selectionCount matching the active items; an empty set with a zero count counts
	 * as complete.
	 */
	protected final boolean isComplete() {
		return selectionCount==itemCount();
	}
	
	protected boolean flagged;
	
	public boolean isFlagged() {
		return flagged;
	}
	
	public boolean isSelectable() {
		return true;
	}
	
	public String formatItem(Measure2 item) {
		return formatRange(item, false);
	}
	
	/**
	 * The overloads differ only in the separator's message key and in whether values may be
	 * rounded.
	 */
	public String formatRange(Measure2 item, boolean roundable) {
		return formatRange(item, roundable, " " + Messages.get(strings[19]) + " ", false);
	}
	
	public String formatRange(Measure2 item, boolean roundable, boolean _sameUnit) {
		return formatRange(item, roundable, " " + Messages.get(strings[9]) + " ", _sameUnit);
	}
	
	public String formatRange(Measure2 item, boolean roundable, String itemSep, boolean _sameUnit) {
		return formatRange(item, roundable, itemSep, formatter, _sameUnit);
	}

	/**
	 * Null item gives null. Items that are inclusive at min or max, and calls without a formatter,
	 * use the item's own description. Roundable ranges get affixes from message keys around the
	 * joined values.
	 */
	public String formatRange(Measure2 item, boolean roundable, String itemSep, AbstractValueFormatter f, boolean _sameUnit) {
		

		if(item==null)return null;
		
		if(f==null || item.isInclusiveMin() || item.isInclusiveMax()) {
			return item.describeRange();
		} else {
			if(roundable) {
				return f.joinValuesWithAffixes(item, itemSep, " " + Messages.get(strings[1]), " " + Messages.get(strings[17]), _sameUnit);
			} else {
				return f.joinValues(item, itemSep, _sameUnit);
			}
		}
	}

	public AbstractValueFormatter getFormatter() {
		return formatter;
	}

	
	/**
	 * False with no group; otherwise whatever the group's refresh reports.
	 */
	public boolean hasGroup() {
		if(group==null) {
			return false;
		} else {
			return group.refresh();
		}
	}
	
	public Measure2 [] getGroupItems() {
		if(group==null) {
			return null;
		} else {
			return group.getSelected();
		}
	}
	
	/**
	 * This and the following getters answer only for statistics sources, giving null (or 0)
	 * otherwise.
	 */
	public Object getSourceObject() {
		if(valueSource instanceof AbstractStatistics) {
			return ((AbstractStatistics)valueSource).getSourceObject();
		} else {
			return null;
		}
	}
	
	public double getSourceDouble() {
		if(valueSource instanceof AbstractStatistics) {
			return ((AbstractStatistics)valueSource).getSourceDouble();
		} else {
			return 0;
		}
	}
	
	public Object getUpperBoundObject() {
		if(valueSource instanceof AbstractStatistics) {
			return ((AbstractStatistics)valueSource).getUpperBoundObject();
		} else {
			return null;
		}
	}
	
	public Object getLowerBoundObject() {
		if(valueSource instanceof AbstractStatistics) {
			return ((AbstractStatistics)valueSource).getLowerBoundObject();
		} else {
			return null;
		}
	}
	
	public Object getKeyObject() {
		if(valueSource instanceof AbstractStatistics) {
			return ((AbstractStatistics)valueSource).getKeyObject();
		} else {
			return null;
		}
	}
	
	public Object getMetaObject() {
		if(valueSource instanceof AbstractStatistics) {
			return ((AbstractStatistics)valueSource).getMetaObject();
		} else {
			return null;
		}
	}
	
	public Object getExtraObject() {
		if(valueSource instanceof AbstractStatistics) {
			return ((AbstractStatistics)valueSource).getExtraObject();
		} else {
			return null;
		}
	}
	
	/**
	 * Drops the reference without clearing the group's selection, unlike resolveGroup.
	 */
	public void clearGroup() {
		group = null;
	}
	
	public void dump() {
		dump(System.err);
	}
	
	/**
	 * Prints a header, the label, the class name and the item count, then each item with its
	 * formatted range, and a closing line.
	 */
	public void dump(PrintStream out) {
		
		Bean[] b = getBeanStack();
		
		out.println(strings[14]);
		out.println(strings[8] + getLabel());
		out.println(strings[12] + getClass().getName());
		out.println(strings[11] + itemCount());
		Iterator iter = itemIterator();
		while(iter.hasNext()) {
			Measure2 item = (Measure2) iter.next();
			out.println(item + strings[16] + formatItem(item));
if(b==null)break;
		}
		out.println(strings[18]);
	}

	public DataTable2 getPrimaryTable() {
		return primaryTable;
	}

	public DataTable2 getSecondaryTable() {
		return secondaryTable;
	}

	/** Sets the table that the row set's column index refers to (see {@link #updateCurrentValueSource}). */
	public void setSecondaryTable(DataTable2 secondaryTable) {
		this.secondaryTable = secondaryTable;
	}

	/**
	 * Returns the live list, so changes through it affect this set.
	 */
	public List getItems() {
		return items;
	}

	/**
	 * Null gives MISSING, and inclusive-min or inclusive-max items give DEFAULT. Text with a
	 * length formatter shades by value0 / maximum of the base array, where value0 is the range
	 * start or the long midpoint. Example: start 4, end 9 gives (4+9)/2 = 6. The base source must
	 * then be an ArrayValue. Other columns look up a colour by formatted text, by range start as
	 * Long or Date millis, or by min value as Double.
	 */
	public com.quarelia.util.ThemeColor computeDisplayValue(Measure2 r, boolean debug) {
		
		Bean[] b = getBeanStack();
		
		if(r==null)return Alignment.MISSING;
		
		if(r.isInclusiveMin() || r.isInclusiveMax())return Alignment.DEFAULT;
		
		Class valueType = getValueType();

		if(valueType==TypeTokens.TEXT_TYPE) {

			if(formatter instanceof LengthComparingFormatter) {
				long value0;

				if(r.isValid()) {
					value0 = r.getRangeStart();
if(b==null) {
					value0 = (r.getRangeStart() + r.getRangeEnd()) / 2;
}
				} else {
					value0 = (r.getRangeStart() + r.getRangeEnd()) / 2;
				}
				
				ArrayValue values = (ArrayValue)getBaseValueSource();
				
				float fraction = value0 - values.getMinimum();
				float range = values.getMaximum() - values.getMinimum();
				
				if(fraction<0) {
					fraction = 0;
				}
				if(fraction>range) {
					fraction = range;
				}
				return values.getColorScale().getShade((float)value0 / values.getMaximum());
				
			} else {
				return getBaseValueSource().findValue(formatItem(r));
			}

		} else if(valueType==TypeTokens.LONG_TYPE) {
			return getBaseValueSource().findValue(new Long(r.getRangeStart()));

		} else if(valueType==TypeTokens.DOUBLE_TYPE) {
			return getBaseValueSource().findValue(new Double(r.getMinValue()));

		} else if(valueType==TypeTokens.DATE_TYPE) {
			return getBaseValueSource().findValue(new java.util.Date(r.getRangeStart()));

		} else {
			return Alignment.DEFAULT;
		}

	}

	
	public static void setBeanStack(Bean[] _beanStack) {
		beanStack = _beanStack;
	}
	
	
	public static Bean[] getBeanStack() {
		return beanStack;
	}

	/**
	 * Message keys and separators used by toString, formatRange and dump, filled by the static
	 * initializer.
	 */
	private static final String[] strings;

	static {
		setBeanStack(new Bean[3]);
		String[] decoded = new String[20];
		int count = unpack("", 8, 63, decoded, 0);
		unpack("", 32, 28, decoded, count);
		strings = decoded;
	}

	// a packed block holds length-prefixed segments, each XOR-encoded with the block's key
	private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
		if (packed.isEmpty()) return count;
		int length = packed.length();
		int segmentLength = firstLength;
		int pos = -1;
		while(true) {
			pos++;
			out[count++] = decodeSegment(packed.substring(pos, pos + segmentLength), key);
			pos += segmentLength;
			if(pos >= length) {
				return count;
			}
			segmentLength = packed.charAt(pos);
		}
	}

	/**
	 * XORs each char with key ^ a mask that cycles through seven values by position, then interns
	 * the result.
	 */
	private static String decodeSegment(String encoded, int key) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int mask;
			switch(i % 7) {
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 48;
					break;
				case 3:
					mask = 101;
					break;
				case 4:
					mask = 47;
					break;
				case 5:
					mask = 13;
					break;
				default:
					mask = 43;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while(i < chars.length);
		return new String(chars).intern();
	}

}
