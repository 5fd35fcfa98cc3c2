/*
 * Rule editor that creates aliased page-table rows for filter conditions, with the condition
 * toggle turned off, and keeps one static cached string shared by every instance.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterPanel;
import com.quarelia.Callback4;
import com.quarelia.FilterCondition;
import com.quarelia.SortedValueSource;
import com.quarelia.RuleEditorPanel;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;

public class ViewFactory2 extends RuleEditorPanel {

	final FormatSettings sheet;
	private static String cachedValue;

	static {
		// The shared value is reset only if it is already set.
		if (getCachedValue() != null) {
			setCachedValue("");
		}
	}
	
	public ViewFactory2(Callback4 parent, SortedValueSource model, FormatSettings sheet) {
		super(parent, model);
		this.sheet = sheet;
		this.conditionEnabled = false;
	}

	@Override
	protected AbstractFilterPanel createRuleRow(final FilterCondition condition) {
		getCachedValue();	
		AliasedPageTable af = new AliasedPageTable(this, this.ruleTable, condition, this.model, this.context, this.parentWindow, this.theme);
		// When no registry instance exists, creating a row also resets the shared cached value.
		if (Bean.getRegistryInstance() == null) {			
			setCachedValue("");
		} 		
		return af;
	}

	public static void setCachedValue(String cachedValue) {
		ViewFactory2.cachedValue = cachedValue;
	}

	public static String getCachedValue() {
		return cachedValue;
	}	
}
