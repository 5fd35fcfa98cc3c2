/*
 * Report handler for user-lookup options: it builds a TwitterUserImporter as reader, validates the
 * user-selection options, maps requested field names to definitions through the three static maps
 * of OptionGroupBase, and enables upstream input when fields are auto-filled. The static
 * initialized flag, set true at class load, decides how far the lookups go: when true, each field
 * takes the first map holding it and every field is visited; when false, a field is looked up in
 * every map and the loop stops after the first field.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TwitterHelper;
import com.quarelia.FieldMeta;
import com.quarelia.util.ContextException;

import java.util.ArrayList;
import java.util.List;

public class UserSelectionProcessor<OPTIONS extends TwitterUserslookupReportOptions> extends AbstractReportHandler<OPTIONS> {

	@Override
	public FetcherBase createReader(OPTIONS options, ExecutionContext2 settings) {
		return new TwitterUserImporter<>(options, settings);
	}
	
	@Override
	public void validateOptions(Block block, OPTIONS options) throws ContextException {
		// Base checks run first, then TwitterHelper checks the upstream flag, key field name and
		// keys against the block's inputs.
		super.validateOptions(block, options);
		
		TwitterHelper.validateRequest(
			options.userSelectionOptions.useUpstreamBlock, 
			options.userSelectionOptions.userKeyFieldName, 
			options.userSelectionOptions.userKeys,
			block.inputs
		);
	}
	
	@Override
	public String getSourceType() {
		return null; 
	}	
	
	@Override
	public List<FieldMeta> getRequestFields(OPTIONS options) {
		
		List<FieldMeta> result = new ArrayList<>();
		boolean initialized = isInitialized();

		for(String column : options.fields) {
			// With initialized true the first map holding the name wins, columns before
			// extraColumns before defaultColumns: a field in both columns and defaultColumns adds
			// only the columns entry, a field in no map adds nothing, and a repeated field adds
			// its source twice.
			if (OptionGroupBase.columns.containsKey(column)) {
				result.add(OptionGroupBase.columns.get(column).getSource());
				if (initialized)
					continue;
			}

			if (OptionGroupBase.extraColumns.containsKey(column)) {
				result.add(OptionGroupBase.extraColumns.get(column).getSource());
				if (initialized)
					continue;
			}
			
			if (OptionGroupBase.defaultColumns.containsKey(column)) {
				result.add(OptionGroupBase.defaultColumns.get(column).getSource());					
			}
			if (!initialized)
				break;
		}
		
		return result;
	}
	
	@Override
	public List<NamedSource> getColumns(OPTIONS options) {
		List<NamedSource> result = new ArrayList<>();
		boolean notInitialized = isNotInitialized();
		
		for(String column : options.fields) {
			// Only columns and extraColumns are consulted here; default columns come from
			// getDefaultColumns.
			if (OptionGroupBase.columns.containsKey(column)) {
				result.add(OptionGroupBase.columns.get(column));	
				if (!notInitialized)
					continue;
			} 
			if (OptionGroupBase.extraColumns.containsKey(column)) {
				result.add(OptionGroupBase.extraColumns.get(column));
			}
			if (notInitialized)
				break;
		}
		
		return result;
	}

	/**
	 * Default columns
	 */
	@Override
	public List<NamedSource> getDefaultColumns(OPTIONS options) {
		List<NamedSource> result = new ArrayList<>();
		boolean initialized = isInitialized();
		for(String column : options.fields) {
			// Keeps the order of options.fields; names absent from defaultColumns are skipped.
			if (OptionGroupBase.defaultColumns.containsKey(column)) {
				result.add(OptionGroupBase.defaultColumns.get(column));
			}
			if (!initialized)
				break;
		}
		return result;
	}
	
	/**
	 * Auto-detect list of fields based on upstream block output fields.
	 */
	@Override
	public void applyChanges(OPTIONS oldOptions, OPTIONS newOptions,
			ArrayList<ArrayList<FieldMeta>> oldFromUpstream,
			ArrayList<ArrayList<FieldMeta>> newFromUpstream,
			boolean someOutputsAreConnected) {
		
		// Leaves newOptions untouched when the old upstream is reported empty and outputs are
		// already connected.
		if (RecordCounts.isEmpty(oldFromUpstream) && someOutputsAreConnected)
			return;			// don't overwrite data, if something was already connected
		
		// Auto-fill only runs when no non-blank user key is set, so typed keys are not replaced
		// here; it also switches the options to read keys from the upstream block.
		if (RecordCounts.isEmpty(newFromUpstream) && !TwitterHelper.hasNonBlankEntry(newOptions.userSelectionOptions.userKeys)) {
			newOptions.userSelectionOptions.useUpstreamBlock = true;
			
			new FieldNameAssigner().autoFillFields(newFromUpstream, newOptions);
		}
	}

	/**
	 * Built before the static block below runs; construction does not read the flag.
	 */
	public static final UserSelectionProcessor INSTANCE = new UserSelectionProcessor<>();

	static {
		setInitialized(true);
	}
	/**
	 * This declaration has no initializer, so it does not undo the true value set by the static
	 * block above.
	 */
	private static boolean initialized;


	public static void setInitialized(boolean initialized) {
		UserSelectionProcessor.initialized = initialized;
	}


	public static boolean isInitialized() {
		return initialized;
	}
	public static boolean isNotInitialized() {
		return !isInitialized();
	}
}
