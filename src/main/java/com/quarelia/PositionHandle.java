/*
 * A key carrying a breakdown together with a context, position and index, whose handle selects the
 * subset for that position. get2 returns a new handle with the same position, context and index,
 * built through the private constructor. That constructor takes the breakdown from the holder's
 * payload and passes false to the superclass.
 */
package com.quarelia;

import com.quarelia.util.Handle;
import com.quarelia.util.Handled;

class PositionHandle extends WrapperKey implements Handled {

	final DataTable2 context;

	final PositionInfo position;

	final int index;

	PositionHandle(final PositionInfo position, final Breakdown breakdown, final DataTable2 context, final int index) {
		super(breakdown);
		this.context = context;
		this.index = index;
		this.position = position;
	}

	private PositionHandle(final PositionInfo position, final Holder holder, final DataTable2 context, final int index) {
		super(holder.getPayload().getInner(), false);
		this.context = context;
		this.index = index;
		this.position = position;
	}

	@Override
	public Handle getHandle() {
		return new SubsetSelection(position);
	}

	@Override
	public com.quarelia.bean.Provider get2() {
		return new PositionHandle(position, this, context, index);
	}
}
