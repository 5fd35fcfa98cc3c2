/*
 * Converts between a PivotFieldsTask view's PivotDefinition and a PivotOptions block. The key
 * field becomes a single header field choice, the value field names become a multi-field choice,
 * and the field-limit flag is copied across. createOptions reads a definition into options,
 * createAction writes options back into a new task, and accepts selects the matching view type.
 */
package com.quarelia.datamodel;

import com.quarelia.PivotFieldsTask;
import com.quarelia.AbstractDatasetView;
import com.quarelia.PivotDefinition;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.PivotFieldsTreeSpec;
import com.quarelia.util.FormatSettings;

public class HeaderValueAdapter extends Converter2<PivotOptions, PivotFieldsTask, PivotDefinition> {
	
	/**
	 * The single shared instance, since the constructor is private.
	 */
	public static final HeaderValueAdapter instance = new HeaderValueAdapter();
	private static String[] strings;
	static {
		HeaderValueAdapter.setStrings((String[]) null);
	}
	
	private HeaderValueAdapter() {
		// no op
	}
	
	@Override
	public AbstractTreeSpec getTreeSpec() {
		return PivotFieldsTreeSpec.INSTANCE;
	}
	
	@Override
	public BlockDefinition<PivotOptions> getDefinition() {
		return HeaderDescriptor.INSTANCE;
	}
	
	@Override
	protected PivotDefinition extractAction(final PivotFieldsTask view) {
		return view.action;
	}
	
	@Override
	public Class<PivotDefinition> getSourceClass() {
		return PivotDefinition.class;
	}
	
	@Override
	public PivotOptions createOptions(final PivotDefinition action, final FormatSettings formatSettings, final Logger2 ignorableLogger) {
		final String[] strings = HeaderValueAdapter.getStrings();
		final PivotOptions result = new PivotOptions();
		// The header field is looked up by name alone, and no other field information is carried
		// over.
		result.headerFieldChoice = SingleFieldChoiceFilter.ofName(action.keyField);
		// A null valueFields list stands for every field, so it becomes an all-fields choice
		// rather than an empty one.
		if (action.valueFields == null) {
			result.valueFieldChoice = MultiFieldChoice.createAllFields();
			if (strings != null) {
				result.valueFieldChoice = MultiFieldChoice.of(action.valueFields);
			}
		} else {
			result.valueFieldChoice = MultiFieldChoice.of(action.valueFields);
		}
		result.applyFieldLimit = action.fieldLimitActive;
		return result;
	}
	
	@Override
	public boolean accepts(final AbstractDatasetView view) {
		return view instanceof PivotFieldsTask;
	}
	
	@Override
	public PivotFieldsTask createAction(final PivotOptions argument, final FormatSettings formatSettings) {
		final PivotFieldsTask result = new PivotFieldsTask();
		result.action.keyField = argument.headerFieldChoice.getName();
		// Turns the value choice back into a plain array of names; how an all-fields choice is
		// written out is up to MultiFieldChoice.toNameArray.
		result.action.valueFields = argument.valueFieldChoice.toNameArray();
		result.action.fieldLimitActive = argument.applyFieldLimit;
		return result;
	}
	
	public static void setStrings(final String[] value) {
		strings = value;
	}
	
	public static String[] getStrings() {
		return strings;
	}
	
}
