package com.quarelia.standardviews;

import com.quarelia.bean.BeanStub;

/**
 * What the editors of a chart's guidelines, ranges and axis positions are opened with (the options of their
 * BeanEditorPanel): the chart canvas, and which of its two fields the edited value is on ({@code flag}: the
 * primary, horizontal one; else the secondary, vertical one).
 */
class RangeSource extends BeanStub {

	final ChartCanvas target;

	final boolean flag;

	RangeSource(final ChartCanvas target, final boolean flag) {
		this.target = target;
		this.flag = flag;
	}
}
