/*
 * Rule editor whose condition rows are TextPageTable panels built from the inherited table, model,
 * context, window and theme. A static string-array cache is shared by all instances through the
 * static accessors.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterPanel;
import com.quarelia.Callback4;
import com.quarelia.FilterCondition;
import com.quarelia.RuleEditorPanel;
import com.quarelia.SortedValueSource;
import com.quarelia.bean.Bean;
import com.quarelia.util.FileSystemContext;

public class SettingsTabPanel 
	extends RuleEditorPanel {

    final FileSystemContext fileSystem;
    
    public SettingsTabPanel(Callback4 source, SortedValueSource values, FileSystemContext fileSystem) {
    	super(source,values);
        this.fileSystem = fileSystem;
    }
    
    @Override
    protected AbstractFilterPanel createRuleRow(FilterCondition rule) {
    	final String[] cm = getCache();
        final AbstractFilterPanel p = new TextPageTable(
        				this,
        				ruleTable,
        				rule,
        				model,
        				context,
        				parentWindow,
        				theme);
        if (cm!=null) Bean.update(new String[5]);
        return p;
    }

	/**
	 * The cache is static, so setting it affects every instance.
	 */
	public static void setCache(String[] cache) {
		SettingsTabPanel.cache = cache;
	}

	public static String[] getCache() {
		return cache;
	}
	static {
		if (SettingsTabPanel.getCache()!=null) SettingsTabPanel.setCache(new String[3]);
	}
	private static String[] cache;
}
