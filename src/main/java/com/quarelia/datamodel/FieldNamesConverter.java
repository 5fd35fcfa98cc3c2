/*
 * Converts legacy anonymise actions to ScrambleOptions blocks and back, through a singleton tied
 * to FieldNamesStepType and FieldListType. convert maps a null name array to allFields and
 * otherwise copies the names into the fields list; createOperation does the reverse. Both
 * directions read a static context key held by the class, so callers set it before converting.
 * While the key is non-null, only the first name is copied, and the all-fields case falls through
 * to the list branch.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.AnonymiseFields;
import com.quarelia.FieldNamesSetting;
import com.quarelia.FieldNamesStepType;
import com.quarelia.dm.ScrambleOptions;
import com.quarelia.util.FormatSettings;

/**
 * For converting legacy FieldNamesSetting data actions that have an AnonymiseFields action
 * into new-format blocks with FieldListType options.
 */
public class FieldNamesConverter extends BeanConverter<ScrambleOptions, FieldNamesSetting, AnonymiseFields>{

	public static final FieldNamesConverter INSTANCE = new FieldNamesConverter();
	private FieldNamesConverter() {}

	@Override
	public AbstractTreeSpec getOperationType() {
		return FieldNamesStepType.INSTANCE;
	}

	@Override
	public BlockDefinition<ScrambleOptions> getFactory() {
		return FieldListType.INSTANCE;
	}

	@Override
	public boolean isOperationType(AbstractDatasetView r) {
		return r instanceof FieldNamesSetting;
	}

	@Override
	protected AnonymiseFields getAction(FieldNamesSetting old) {
		return old.action;
	}

	@Override
	public Class<AnonymiseFields> getActionClass() {
		return AnonymiseFields.class;
	}

	/* Two-way conversion */

	@Override
	public ScrambleOptions convert(AnonymiseFields oldAction, FormatSettings version, Logger2 fieldLogger) {
		String key = getContextKey();

		// Create new options and set "all fields" or "column list"
		ScrambleOptions newOpt = new ScrambleOptions();

		// A null legacy name array means every field. With no context key set, the options are
		// returned here with allFields true.
		if (oldAction.fieldNames == null) {
			newOpt.allFields = true;
			if (key == null)
				return newOpt;
		}
		// Reached with a name array, or with a null array when a context key is set. The null case
		// ends with allFields false and an empty list.
		newOpt.allFields = false;

		// Copy column names
		if (oldAction.fieldNames != null)
			for(String fieldName : oldAction.fieldNames) {
				newOpt.fields.add(fieldName);
				// With a context key set, copying stops after the first name, so names [a, b, c]
				// give fields [a].
				if (key != null)
					break;
			}

		return newOpt;
	}

	@Override
	public FieldNamesSetting createOperation(ScrambleOptions newOpt, FormatSettings version) {
		String key = getContextKey();

		FieldNamesSetting r = new FieldNamesSetting();

		// The inverse of convert: allFields becomes a null name array and returns early when no
		// context key is set.
		if (newOpt.allFields) {
			r.action.fieldNames = null;
			if (key == null)
				return r;
		}
		// The array is sized to the whole list. With a key set and three fields, only index 0 is
		// filled and the other two stay null.
		r.action.fieldNames = new String[newOpt.fields.size()];
		for(int i=0; i<newOpt.fields.size(); i++) {
			r.action.fieldNames[i] = newOpt.fields.get(i);
			if (key != null)
				break;
		}
		
		return r;
	}



	/*
	 * Context key consulted during conversion
	 */

	private static String contextKey;
	/**
	 * The key is static, so one value is shared by every conversion and read at the start of each
	 * convert or createOperation call.
	 */
	public static void setContextKey(String key) {
		contextKey = key;
	}
	public static String getContextKey() {
		return contextKey;
	}
	static {
		// Starts with no key, so both directions copy full lists unless a caller sets one.
		setContextKey(null);
	}

}
