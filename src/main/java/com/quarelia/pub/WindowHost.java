package com.quarelia.pub;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.DataTable2;
import com.quarelia.Indexed;
import com.quarelia.ViewKey;
import com.quarelia.AbstractCachedBitSet;

import java.awt.Component;

public interface WindowHost extends SessionView, Indexed {
	
    void open(ViewKey ru, DataTable2 c, AbstractBindingRegistry ic, Component src, boolean replace);
    void close();
    
    DataTable2 getConfig();
    AbstractCachedBitSet getLayoutTree();
    DataTable2 getDefaults();
    
    int getMode();

	/**
	 * Marks the document of the session that shows the view as changed (or not), such as after the user edited
	 * text in it; nothing while the view stands in no window of a session.
	 */
	public default void setDirty(boolean dirty) {
		final MinorWindow window = this instanceof Component ? MinorWindow.find((Component) this) : null;
		if (window != null && window.host != null && window.host.getDocument() != null) {
			window.host.getDocument().setDirty(dirty);
		}
	}
	
}
