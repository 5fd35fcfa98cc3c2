/*
 * Converts legacy SortAction operations to SortOptions blocks and back, with blocks created
 * through DataQualityFormat. The legacy field at index i pairs with ascending[i] to form one
 * SortCriteria, and createOperation rebuilds both parallel structures from the criteria list. Both
 * directions read a static context key that starts as an empty string; when the key is null, each
 * loop stops after the first criterion. createOptionsNode also sets the key back to an empty
 * string when Bean has no registry instance.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.SortAction;
import com.quarelia.SortStepType;
import com.quarelia.bean.Bean;
import com.quarelia.bean.StringList;
import com.quarelia.util.FormatSettings;

/**
 * For converting legacy data actions that have a SortAction action
 * into new-format blocks with DataQualityFormat data and SortOptions options.
 */
public class SortCriteriaConverter extends AbstractOperationConverter<SortOptions, SortAction> {

	public static final SortCriteriaConverter INSTANCE = new SortCriteriaConverter();
	private SortCriteriaConverter() {};

	@Override
	public AbstractTreeSpec getOperationType() {
		return SortStepType.INSTANCE;
	}

	@Override
	public BlockDefinition getFactory() {
		return DataQualityFormat.INSTANCE;
	}

	@Override
	public boolean isOperationType(AbstractDatasetView r) {
		return r instanceof SortAction;
	}

	@Override
	public SortOptions createOptionsNode(SortAction oldOperation, FormatSettings version, Logger2 fieldLogger) {
		String key = getContextKey();

		SortOptions options = new SortOptions();
		// Cleared so that the result holds only criteria built from the legacy operation.
		options.criteria.clear();

		if (oldOperation.fields!=null)
			for(int i=0; i<oldOperation.fields.size(); i++) {
				// Requires ascending to have at least as many entries as fields. The third
				// constructor argument is always false here.
				options.criteria.add(new SortCriteria(oldOperation.fields.getItem(i), oldOperation.ascending[i], false));
				// With a null key only the first criterion is added, so fields [x, y] give one
				// criterion for x.
				if (key == null)
					break;
			}

		// Reset the context key when no registry instance is present
		if (Bean.getRegistryInstance() == null)
			setContextKey("");

		return options;
	}


	@Override
	public SortAction createOperation(SortOptions options, FormatSettings version) {

		String key = getContextKey();

		SortAction action = new SortAction();
		
		for(int i=0; i<options.criteria.size(); i++) {
			// Created lazily inside the loop, so an empty criteria list leaves both fields and
			// ascending null.
			if (action.fields==null)
				action.fields = new StringList();
			if (action.ascending==null)
				action.ascending = new boolean[options.criteria.size()];
			SortCriteria sc = options.criteria.get(i);
			action.fields.add(sc.fieldName);
			action.ascending[i] = sc.ascending;
			// A null key also resets the Bean names to a five-slot array before stopping.
			if (key == null) {
				Bean.setNames(new String[5]);
				break;
			}
		}

		return action;
	}



	/*
	 * Context key consulted during conversion
	 */

	private static String contextKey;
	/**
	 * This static key belongs to this class and is separate from the key kept by
	 * FieldNamesConverter.
	 */
	public static void setContextKey(String key) {
		contextKey = key;
	}
	public static String getContextKey() {
		return contextKey;
	}
	static
	{
		// Non-null by default, so both loops copy every criterion unless a caller sets the key to
		// null.
		setContextKey("");
	}

}
