package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;

public abstract class ValueItem<Y> extends AbstractModeItem {

	public abstract void setValue(Y value);

	public abstract Y getValue();

	@Override
	public final String formatValue(final DataTable2 dataTable) {
		return formatValue(dataTable, getValue());
	}

	public abstract String formatValue(final DataTable2 dataTable, Y value);

	public ValueItem() {
	}

	public ValueItem(ModeItemOwner<?> owner) {
		super(owner);
	}


	public ValueItem(ValueItem other, ArgumentHolder argHolder) {
		super(other, null);
	}

	@MethodAnnotation
	protected void copyFrom(final ValueItem other) {
		super.copyFrom(other);
	}

}
