package com.quarelia;

import java.util.BitSet;

public interface RenderContext extends Holder {
	
	/** The source of the context: a {@link ChartType} for a selection, a field type for a bound property. */
	public Object getSource();
	
	public int getSize();
	
	/** The item at the index. */
	public IndexedItem getItem(int index);
	
	public PositionInfo getStyle();
	
	/** The rows of the context: a selection's row source. */
	public Layout getLayout();
	
	public Model getModel();
	
	public Bounds getBounds();
	
	public boolean isEnabled();
	
	public BitSet getFlags();

	/** The split that the context's items belong to: the breakdown that its payload key wraps. */
	public Breakdown getOwner();

	/** The table whose rows the context's items stand for. */
	public DataTable2 getTable();

	/** The object that seeds the hash of the context's composite items: its owner, as IndexedItem hashes on it. */
	public default Object getSeed() {
		return getOwner();
	}

	/** The key of the context: its {@link #getPayload() payload}. */
	public default WrapperKey getKey() {
		return getPayload();
	}

	/** The view that the context shows: its payload key, which wraps the breakdown level (its field spec). */
	public default WrapperKey getView() {
		return getPayload();
	}

	/** The level that the context's items belong to: its payload key, which wraps the breakdown (its field spec). */
	public default WrapperKey getParent() {
		return getPayload();
	}

	/** The series of the context: the field of the breakdown level that its items split the data by (the level's key). */
	public default CacheKey getSeries() {
		return getOwner() == null ? null : getOwner().field;
	}

	/** The kind of chart of the context: its {@link #getSource() source} where that is a chart type, else null. */
	public default ChartType getChartType() {
		return getSource() instanceof ChartType ? (ChartType) getSource() : null;
	}

	/** The position among the context's items of the item with the row index; -1 where none has it. */
	public default int positionOf(int index) {
		for (int position = 0; position < getSize(); position++) {
			if (getItem(position).index == index) {
				return position;
			}
		}
		return -1;
	}

	/** The row index of the item at the position; -1 where the position holds no item. */
	public default int lookupIndex(int position) {
		if (position < 0 || position >= getSize()) {
			return -1;
		}
		return getItem(position).index;
	}

	/** The label state of the table drawn in this context (its view mode and brushing type), as {@link LabelContext#of(RenderContext)} reads it. */
	public default LabelContext current() {
		return LabelContext.of(this);
	}
}
