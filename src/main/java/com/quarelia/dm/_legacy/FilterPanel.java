package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterPanel;
import com.quarelia.Callback4;
import com.quarelia.FilterCondition;
import com.quarelia.RuleEditorPanel;
import com.quarelia.SortedValueSource;
import com.quarelia.util.FileSystemContext;
import com.quarelia.util.FormatSettings;

/**
 * The filter rules of a {@link ConnectionFilterDialog}: the rule editor of its {@link com.quarelia.RuleSet}, each rule
 * an {@link ItemTableModel2} row in its rule list, showing values in the dialog's format settings ({@link #options}).
 */
@SuppressWarnings("serial")
class FilterPanel extends RuleEditorPanel {

	/** The locale, time zone and week rules that the rules' values are shown in. */
	final FileSystemContext options;

	FilterPanel(final Callback4 callback, final SortedValueSource values, final FormatSettings settings) {
		super(callback, values);
		this.options = new FileSystemContext(settings.locale, settings.timeZone, settings.format);
	}

	@Override
	protected AbstractFilterPanel createRuleRow(final FilterCondition rule) {
		return new ItemTableModel2(this, ruleTable, rule, model, context, parentWindow, theme);
	}
}
