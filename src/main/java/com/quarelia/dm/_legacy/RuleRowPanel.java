package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterPanel;
import com.quarelia.ButtonBarPanelOwner;
import com.quarelia.FieldDescriptor;
import com.quarelia.FilterCondition;
import com.quarelia.SortedValueSource;
import com.quarelia.util.FileSystemContext;

import java.util.List;

/**
 * A rule of a {@link RuleListPanel}: a row of its rule list over the fields the panel lists ({@link #items}), showing
 * values in the panel's format settings (as FilterPanel's {@link ItemTableModel2} rows).
 */
class RuleRowPanel extends AbstractFilterPanel<StringFieldProvider> {

	/** The fields that the rule may test, as the panel had them when the row was made. */
	final List<FieldDescriptor> items;

	RuleRowPanel(RuleListPanel owner, ButtonBarPanelOwner rules, FilterCondition condition, SortedValueSource source,
			float scale, int width, int height, List<FieldDescriptor> items) {
		super(owner, rules, condition, source, scale, width, height,
				new FileSystemContext(owner.formatSettings.locale, owner.formatSettings.timeZone, owner.formatSettings.format));
		this.items = items;
	}

	@Override
	protected StringFieldProvider createModel(SortedValueSource source) {
		return new StringFieldProvider(source, this.resources);
	}
}
