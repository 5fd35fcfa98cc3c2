package com.quarelia;

import java.awt.Color;
import java.util.List;

/**
 * The values of one column of a breakdown view under the names that the value presentations give them
 * (FlaggedValuePresentation): each hook of {@link AbstractValue} is handed on to the presentation's own.
 */
abstract class ValuePresentation extends AbstractValue {

	protected ValuePresentation(DataTable2 table, int index, PresentationContext owner) {
		super(table, index, owner);
	}

	/** The selection of the rows of the item. */
	protected abstract AbstractCachedBitSet createComponent(NodeContext node);

	/** The value shown for the item. */
	protected abstract Object getValue(NodeContext node, List<? extends BaseOptions> options, Class category);

	/** Whether the item holds no value of its own. */
	protected abstract boolean isReadOnly(NodeContext node);

	/** The colour of the item. */
	public abstract Color getColor(IndexedItem row);

	/** The item of the view that a value (a selection) stands for. */
	public abstract BaseDataItem toViewModel(Object value);

	/** The breakdown view whose items the presentation shows. */
	public PresentationContext getOwner() {
		return (PresentationContext) getValueIndex();
	}

	/** The item of the view whose selection is the given one, or null where none is (see {@link #toItem}). */
	protected BaseDataItem createDataItem(Object value) {
		return toItem(value);
	}

	@Override
	protected final AbstractCachedBitSet toBitSet(NodeContext context) {
		return createComponent(context);
	}

	@Override
	protected final Object computeValue(NodeContext context, List<? extends BaseOptions> options, Class cls) {
		return getValue(context, options, cls);
	}

	@Override
	protected final boolean isEmpty(NodeContext context) {
		return isReadOnly(context);
	}

	@Override
	public final Color colorOf(IndexedItem item) {
		return getColor(item);
	}

	@Override
	public final BaseDataItem toDataItem(Object value) {
		return toViewModel(value);
	}
}
