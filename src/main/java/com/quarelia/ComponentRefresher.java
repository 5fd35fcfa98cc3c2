package com.quarelia;

import java.awt.Component;

public class ComponentRefresher implements ComponentFilter {

	/** Flushes the data sinks in the component and everything inside it. */
	public static void refreshComponentAll(final Component root) {
		ComponentUtil.visit(root, new ComponentRefresher());
	}
	
	@Override
	public boolean accepts(final Component comp) {
		if (comp instanceof DataSink) {
			final DataSink ds = (DataSink)comp;
			ds.flush();
		}
		return true;
	}
}
