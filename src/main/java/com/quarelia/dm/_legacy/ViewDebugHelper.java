package com.quarelia.dm._legacy;

import com.quarelia.AbstractTreeSpec;

/**
 * The operation type of the script step ({@link ScriptQuery}), as XyChartType for its step.
 */
public class ViewDebugHelper extends AbstractTreeSpec<ViewDebugHelper, ScriptQuery, ValueHolder> {

	public static final ViewDebugHelper SCRIPT = new ViewDebugHelper();

	private ViewDebugHelper() {
	}
}
