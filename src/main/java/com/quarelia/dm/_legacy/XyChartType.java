package com.quarelia.dm._legacy;

import com.quarelia.AbstractTreeSpec;

/**
 * The operation type of the XY chart layer step ({@link XyChartAction}, edited in a {@link BufferOptionsPanel}), as
 * DeleteEmptyTreeSpec for its step.
 */
public class XyChartType extends AbstractTreeSpec<XyChartType, XyChartAction, BufferOptionsPanel> {

	public static final XyChartType XY_CHART = new XyChartType();

	private XyChartType() {
	}
}
