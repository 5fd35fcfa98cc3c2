package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterPanel;
import com.quarelia.FilterCondition;
import com.quarelia.PanelOwner;
import com.quarelia.RuleEditorPanel;
import com.quarelia.RuleSet;
import com.quarelia.SortedValueSource;
import com.quarelia.ValueFilterPanel;
import com.quarelia.util.FileSystemContext;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The filters of a MongoDB source ({@link MongoDbSourcePanel}): the rule editor of its filter rules, each rule a value
 * card, over the fields of the chosen collection ({@link FilterItem}s), showing values in the source's format settings.
 */
class FiltersEditor extends RuleEditorPanel {

	final MongoDbSourcePanel owner;
	private final FormatSettings settings;
	private List<FilterItem> fieldElements;

	FiltersEditor(MongoDbSourcePanel owner, SortedValueSource values, FormatSettings settings) {
		super(owner, values);
		this.owner = owner;
		this.settings = settings;
	}

	@Override
	protected AbstractFilterPanel createRuleRow(FilterCondition rule) {
		final PanelOwner panelOwner = (PanelOwner) SwingUtilities.getAncestorOfClass(PanelOwner.class, this);
		return new ValueFilterPanel(callback, panelOwner, rule, model, context, parentWindow, theme,
				new FileSystemContext(settings.locale, settings.timeZone, settings.format));
	}

	/** This editor becomes a part of the source panel. */
	void attach(MongoDbSourcePanel panel) {
		attachTo(panel);
	}

	/** The fields of the collection that the rules can test. */
	void setFieldElements(List<FilterItem> items) {
		fieldElements = items == null ? null : new ArrayList<FilterItem>(items);
	}

	List<FilterItem> getFieldElements() {
		return fieldElements;
	}

	/** Shows the given rules. */
	void setFilters(RuleSet filters) {
		setRuleSet(filters);
	}

	RuleSet getFilters() {
		return getRuleSet();
	}

	/** Clears the search text over the rules, so that every rule shows. */
	void clearFilters() {
		ruleTable.getStateTracker().clearSearch();
	}
}
