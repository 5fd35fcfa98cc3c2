/*
 * Configures a dataset view whose action is a FieldDataImporter holding a list of field names, and
 * the view always targets BeanRegistry2.DEFAULT. performChanges passes the names through
 * filterStrings against the resolving context. getDescription and describeChanges pick a message
 * by how many names are set, and createExecutor hands off to the importer. The equality, hashing
 * and copy members extend the superclass versions with the action, and both copy paths build a new
 * FieldDataImporter instead of reusing the source's instance.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

public class FieldNamesOption extends AbstractDatasetView<BeanRegistry2,FieldNamesOption,OverwriteFieldsPanel> {
	
	/**
	 * Equality and hashing tolerate null here, which the copy paths produce when the source's
	 * action is null.
	 */
	public FieldDataImporter action;

	/**
	 * Message lookup keys used by position: index 1 feeds getDescription, and indexes 3, 2 and 0
	 * feed describeChanges for zero, one and several names.
	 */
	static private final String[] messageKeys;

	// the message keys are stored XOR-encoded in length-prefixed chunks and decoded once when the class loads
	static {
		final String[] keys = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = '\u0015';
		int pos = -1;
		int seed = 126;
		boolean lastBlock = false;
		// Each pass takes chunkLength chars after pos and XORs each one with seed XOR a mask that
		// cycles through seven values by index. The result goes into the next slot of keys, and
		// the char after a chunk gives the next chunk's length.
		if (packed.length() != 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0: mask = 38; break;
					case 1: mask = 5; break;
					case 2: mask = 105; break;
					case 3: mask = 46; break;
					case 4: mask = 112; break;
					case 5: mask = 115; break;
					default: mask = 99; break;
				}
				chars[index] = (char)(chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			keys[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			} else if (!lastBlock) {
				packed = "";
				packedLength = packed.length();
				chunkLength = '\u0012';
				pos = -1;
				seed = 124;
				lastBlock = true;
			} else {
				break;
			}
		}
		messageKeys = keys;
	}
	
	public FieldNamesOption() {
		this.action = new FieldDataImporter();
	}
	
	@Override
	public BeanRegistry2 getDataset() {
		return BeanRegistry2.DEFAULT;
	}
	
	@Override
	public boolean isSearchable() {
		return true;
	}
	
	@Override
	protected void performChanges(ValueResolver context, boolean rebinding) throws ActionException, ContextException, com.quarelia.util.ContextualException {
		// Replaces the name array with the filtered result and passes the rebinding flag straight
		// through to filterStrings.
		this.action.fieldNames = filterStrings(context, this.action.fieldNames, true, rebinding);
	}
	
	@Override
	public void applyOptions(boolean pageLoad) throws ContextException {
	}
	
	@Override
	protected String getDescription() {
		// Returns null when at least one field name is set, so a description is produced only for
		// an empty or null selection.
		if (this.action.fieldNames != null && this.action.fieldNames.length > 0) return null;
		return Messages.get(messageKeys[1]) + " " + tokenizerHelper;
	}
	
	@Override
	protected Action3 createExecutor(final ActionOption... hints) {
		// Any hint is rejected with an IllegalArgumentException rather than being ignored, so
		// callers must pass none.
		if (hints.length > 0) throw new IllegalArgumentException();
		return (Action3)this.action.createAction();
	}
	
	@Override
	public String describeChanges(ActionExecSettings settings) {
		// Null and empty both count as no names; for example, three names fall through to the
		// format call with argument 3.
		if (this.action.fieldNames == null || this.action.fieldNames.length == 0) return Messages.get(messageKeys[3]);
		if (this.action.fieldNames.length == 1) return Messages.get(messageKeys[2]);
		return Messages.format(messageKeys[0], new Object[] {this.action.fieldNames.length});
	}
	

	
	@Override@MethodAnnotation
	public boolean equalsFiltered(final Bean obj_, final NullResultPolicy filterForNested) {
		if (!super.equalsFiltered(obj_, filterForNested)) return false;
		final FieldNamesOption that = ((FieldNamesOption)obj_);
		// Identical references, including both null, pass; a single null, or values unequal under
		// the filter, fail.
		if (this.action != that.action && (this.action == null || that.action == null || !BeanUtils3.equalsValues(this.action, that.action, filterForNested))) return false;
		return true;
	}

	@Override@MethodAnnotation
	public boolean equalsDeep(final Bean obj_) {
		if (!super.equalsDeep(obj_)) return false;
		final FieldNamesOption that = ((FieldNamesOption)obj_);
		if (this.action != that.action && (this.action == null || that.action == null || !this.action.equalsDeep(that.action))) return false;
		return true;
	}

	@Override@MethodAnnotation
	public int hashCode() {
		return super.hashCode()*31
					+ (this.action == null ? 0 : this.action.hashCode());
	}

	public FieldNamesOption(FieldNamesOption source, ArgumentHolder argumentHolderT) {
	    super(source, null);
	    // Builds a new importer from the source's, so this copy holds its own importer instance
	    // rather than the source's.
	    this.action = (source.action == null) ? null : new FieldDataImporter(source.action, null);
	}

	@MethodAnnotation
	protected void copyFields(final FieldNamesOption source) {
		super.copyFields(source);
	    this.action = (source.action == null) ? null : new FieldDataImporter(source.action, null);
	}

	@Override@MethodAnnotation
	public Bean copy() {
	    return new FieldNamesOption(this, null);
	}
	
}
