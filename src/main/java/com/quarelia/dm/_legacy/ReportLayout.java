package com.quarelia.dm._legacy;

import com.quarelia.AbstractTreeSpec;
import com.quarelia.NoArgActionDescriptor;

/**
 * The kind of the empty step ({@link EmptyStep#getDataset()}): a step with no settings, as ActionKind2 is for the
 * no-argument action.
 */
public class ReportLayout extends AbstractTreeSpec<ReportLayout, EmptyStep, NoArgActionDescriptor> {

	public static final ReportLayout LAYOUT = new ReportLayout();

	private ReportLayout() {
	}
}
