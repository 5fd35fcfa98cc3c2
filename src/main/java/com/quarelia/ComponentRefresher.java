package com.quarelia;

import java.awt.Component;

class ComponentRefresher implements ComponentFilter {
	
	@Override
	public boolean accepts(final Component comp) {
		if (comp instanceof DataSink) {
			final DataSink ds = (DataSink)comp;
			ds.flush();
		}
		return true;
	}
}
