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
	
}
