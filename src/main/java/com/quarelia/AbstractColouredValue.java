package com.quarelia;

import java.awt.Color;
import java.util.List;

/**
 * Abstract implementation of a coloured value whose items are backed by stamps.
 * <p>
 * Subclasses provide the bit set, the value, the colour and the emptiness of
 * each stamp.
 *
 */
public abstract class AbstractColouredValue extends AbstractValue {
	

	protected AbstractColouredValue(DataTable2 context,
			int abstractValueIndex, BreakdownView valueIndex) {
		super(context, abstractValueIndex, valueIndex);
	}
	
	/** The stamp of the selection's first row, from the rows of its render context (as RowSelection.toString reads it). */
	protected Stamp getStamp(RowSelection selection) {
		return selection.context.getLayout().getRowAt(selection.getFirstIndex(), null);
	}

	@Override
	protected AbstractCachedBitSet toBitSet(NodeContext selection) {
		return computeBitSet(getStamp((RowSelection) selection));
	}

	@Override
	protected Object computeValue(NodeContext context,
			List<? extends BaseOptions> options, Class cls) {
		if (getPayload().getInner().includeAll) {
			return context.collectValues(false, true, Integer.MAX_VALUE, options);
		}
		return stampValue(getStamp((RowSelection) context));
	}
	
	protected abstract Object stampValue(Stamp stamp);

	/**
	 * Subclasses must implement this method to provide a BitSet representation of 
	 * the rows covered by the given stamp.
	 * @param stamp stamp for which the BitSet needs to be computed
	 * @return BitSet representing the rows of the stamp
	 */
	protected abstract AbstractCachedBitSet computeBitSet(Stamp stamp);
	
	@Override
	protected boolean isEmpty(NodeContext context) {
		return isEmptyStamp(getStamp((RowSelection) context));
	}

	protected abstract boolean isEmptyStamp(Stamp stamp);


	@Override
	public Color colorOf(IndexedItem dataItem) {
		if (dataItem instanceof RowSelection) {
			Stamp stamp = findStamp((RowSelection) dataItem);
			return stamp == null ? Color.WHITE : colorFor(stamp);
		}
		return Color.WHITE;
	}
	
	public Stamp findStamp(RowSelection dataItem) {
		int index = dataItem.getFirstIndex();
		return index < 0 ? null : dataItem.context.getLayout().getRowAt(index, null);
	}
	
	/**
	 * Return a colour for the given stamp.
	 * @param value the stamp whose value we want a colour for
	 * @return colour value
	 */
	protected abstract Color colorFor(Stamp value);

	@Override
	public BaseDataItem toDataItem(Object selection) {
		if (selection instanceof AbstractCachedBitSet) {
			return wrapBits((AbstractCachedBitSet) selection);
		}
		return defaultDataItem(selection);
	}

	protected abstract IndexedItem wrapBits(AbstractCachedBitSet selection);


}
