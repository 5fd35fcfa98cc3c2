/*
 * Converts between the delete-empty action held by a DeleteEmptyOptions view and a
 * DeleteEmptyDataOptions block, copying its two flags in both directions. One shared instance is
 * exposed: accepts picks out views of the matching type, and createOptions and createAction copy
 * the fields, pairing the action's "rows" with the options' "records". A static mode, set to 0
 * when the class loads, decides which code getFlagCode returns.
 */
package com.quarelia.datamodel;

import com.quarelia.DeleteEmptyOptions;
import com.quarelia.AbstractDatasetView;
import com.quarelia.DeleteEmptyAction;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.DeleteEmptyTreeSpec;
import com.quarelia.util.FormatSettings;

public class EmptyRemovalAdapter extends Converter2<DeleteEmptyDataOptions, DeleteEmptyOptions, DeleteEmptyAction> {
	
	/**
	 * The only instance of the class, since the constructor is private.
	 */
	public static final EmptyRemovalAdapter instance = new EmptyRemovalAdapter();
	private static int mode;
	
	static {
		setMode(0);
	}
	
	private EmptyRemovalAdapter() {
		// no op
	}
	
	@Override
	public AbstractTreeSpec getTreeSpec() {
		return DeleteEmptyTreeSpec.INSTANCE;
	}
	
	@Override
	public BlockDefinition<DeleteEmptyDataOptions> getDefinition() {
		return DeleteEmptyDescriptor.INSTANCE;
	}
	
	@Override
	public boolean accepts(final AbstractDatasetView view) {
		return view instanceof DeleteEmptyOptions;
	}
	
	@Override
	protected DeleteEmptyAction extractAction(final DeleteEmptyOptions view) {
		return view.action;
	}
	
	@Override
	public Class<DeleteEmptyAction> getSourceClass() {
		return DeleteEmptyAction.class;
	}
	
	@Override
	public DeleteEmptyDataOptions createOptions(final DeleteEmptyAction action, final FormatSettings formatSettings, final Logger2 ignorableLogger) {
		final DeleteEmptyDataOptions result = new DeleteEmptyDataOptions();
		// deleteEmptyRows on the action side maps to deleteEmptyRecords here, and createAction
		// applies the same pairing in reverse.
		result.deleteEmptyFields = action.deleteEmptyFields;
		result.deleteEmptyRecords = action.deleteEmptyRows;
		return result;
	}
	
	@Override
	public DeleteEmptyOptions createAction(final DeleteEmptyDataOptions argument, final FormatSettings formatSettings) {
		final DeleteEmptyOptions result = new DeleteEmptyOptions();
		// Writes into the action object of the new DeleteEmptyOptions rather than assigning a new
		// action.
		result.action.deleteEmptyFields = argument.deleteEmptyFields;
		result.action.deleteEmptyRows = argument.deleteEmptyRecords;
		return result;
	}
	
	public static void setMode(final int value) {
		mode = value;
	}
	
	public static int getMode() {
		return mode;
	}
	
	/**
	 * Returns 0x22 while mode is 0, its value from the static block, and 0 for any other mode.
	 */
	public static int getFlagCode() {
		if (EmptyRemovalAdapter.getMode() == 0) {
			return 0x22;
		} else {
			return 0;
		}
	}
}
