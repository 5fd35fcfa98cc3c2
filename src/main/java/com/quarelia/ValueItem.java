/*
 * Adds a typed value to a mode item; subclasses store the value and turn it into text for a table.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;

public abstract class ValueItem<Y> extends AbstractModeItem {

	public abstract void setValue(Y value);

	public abstract Y getValue();

	@Override
	public final String formatValue(final DataTable2 dataTable) {
		// Because this method is final, every subclass formats through getValue and its own
		// two-argument formatValue.
		return formatValue(dataTable, getValue());
	}

	public abstract String formatValue(final DataTable2 dataTable, Y value);

	/** The change that gives the table this value: the command of {@link #withContext(DataTable2)}. */
	public Command changeFor(final DataTable2 dataTable) {
		return withContext(dataTable);
	}

	public ValueItem() {
	}

	public ValueItem(ModeItemOwner<?> owner) {
		super(owner);
	}


	public ValueItem(ValueItem other, ArgumentHolder argHolder) {
		// Does not forward argHolder and hands null to the parent copy constructor.
		super(other, null);
	}

	@MethodAnnotation
	protected void copyFrom(final ValueItem other) {
		super.copyFrom(other);
	}

}
