/*
 * Sets up a transform that merges several named input tables, held in `action` and shared by every
 * method here. `applyOptions` checks the transform's settings, and `performChanges` replaces its
 * field list. `runAction` and `createTable` feed input tables into a `DataTableBuilder`, while
 * `createExecutor` hands the raw sources and their names to a fresh transform. The bean methods
 * compare, hash and deep-copy `action` on top of the base class state, and error texts come from
 * the `strings169` table.
 */
package com.quarelia;

public class DataSetSourceAction extends AbstractDatasetView<DataSetKind, DataSetSourceAction, FieldListSourcePanel> {

    /**
     * Read by `applyOptions` (`fieldList`, `createSourceField`, `sourceFieldName`), given to every
     * `DataTableBuilder`, and the template for `createExecutor`; the copy constructor may leave it
     * null.
     */
    public MultiSourceTransform action;

	public DataSetSourceAction() {
		// A default instance always starts with its own transform, so the methods below can read
		// `action` without a null check.
		action = new MultiSourceTransform();
	}

	@Override
	public DataSetKind getDataset() {
		return DataSetKind.MULTI_SOURCE;
	}

	@Override
	public boolean supportsNames() {
		return true;
	}

	@Override
	protected void performChanges(ValueResolver params, boolean wasResuming) throws ActionFailedException, com.quarelia.util.InvalidOptionsException {
        // The filtered list replaces the old one, so a later `applyOptions` call judges the new
        // list.
        action.fieldList = filterNames(params, action.fieldList, false, wasResuming);
	}

	@Override
	public void applyOptions(boolean permitNull) throws com.quarelia.util.InvalidOptionsException {
		// A source field that is switched on needs a non-empty name; a null `sourceFieldName` here
		// throws `NullPointerException` from `length()`.
		if (action.createSourceField && action.sourceFieldName.length() == 0) {
			throw new com.quarelia.util.CodedException(strings169[1]);
		}
		// A null field list passes; only an explicit empty list is rejected.
		if (action.fieldList != null && action.fieldList.size() == 0) {
			throw new com.quarelia.util.CodedException(strings169[0]);
		}
	}

	@Override
	protected ChangeSet runAction(ValueResolver params, boolean wasResuming, com.quarelia.util.FormatSettings monitor) throws ActionFailedException, com.quarelia.util.InvalidOptionsException {
        // Progress goes to `monitor`; the parameter at index i is added under the name
        // `getDatasetName(i)`.
        DataTableBuilder builder = new DataTableBuilder(action, monitor);
        boolean lenient = DataTableBuilder.isLenient();
        for (int i = 0; i < params.getParameterCount(); i++) {
        	// Checked both before resolving and before adding, so a slow `resolve` is followed by
        	// another check before the table is used.
        	com.quarelia.util.Errors.enforceNoStall();
            DataTable cs = params.resolve(i);
            String name = getDatasetName(i);
        	com.quarelia.util.Errors.enforceNoStall();
            builder.addSource(name, cs);
            // Unless lenient, only parameter 0 is used: with three parameters, only the table from
            // index 0 is added.
            if (!lenient) break;
        }
        // With no component to report to, an empty result fails.
        return builder.buildView(null, true);
    }

    @Override
    protected ActionExecutor createExecutor(ActionOption... sources) {
        boolean lenient = DataTableBuilder.isLenient();
        MultiSourceTransform transform = action.createExecutor();
        transform.sources = sources;
        // The array always has one slot per source, but without leniency only slot 0 is filled:
        // two sources give `{name0, null}`.
        String[] sourceNames = new String[sources.length];
        for (int i=0; i<sourceNames.length; i++) {
            sourceNames[i] = getDatasetName(i);
            if (!lenient) break;
        }
        transform.dataSetNames = sourceNames;
        return transform;
    }

    /**
     * The table that combines the tables that the given sources load under {@code task}, each named as this view
     * names its inputs: every source where {@code lenient}, else the first only (as {@link #runAction}). The build
     * reports to {@code component}; an empty result fails where {@code throwExceptionIfEmpty}.
     */
    public DataTable createTable(com.quarelia.util.TaskNode task, java.util.List<DataSource3> sources, java.awt.Component component,
            boolean lenient, boolean throwExceptionIfEmpty, com.quarelia.util.Config config) throws ResolveException {
        DataTableBuilder builder = new DataTableBuilder(action, (com.quarelia.util.FormatSettings) null);
        for (int i = 0; i < sources.size(); i++) {
        	com.quarelia.util.Errors.enforceNoStall();
            builder.addSource(getDatasetName(i), sources.get(i).load(task));
            if (!lenient) break;
        }
        return builder.buildView(component, throwExceptionIfEmpty);
    }

	@Override
	public String describeChanges(ActionExecSettings actionResult) {
		// No description is given for any result.
		return null;
	}

	/**
	 * Return true if this object is equal to another object.
	 */
	@com.quarelia.bean.MethodAnnotation
	@Override
	public boolean isEqualNested(com.quarelia.bean.Bean other, com.quarelia.bean.NullResultPolicy filterForNested) {
		if (!super.isEqualNested(other, filterForNested))
			return false;
		DataSetSourceAction that = (DataSetSourceAction) other;
		// The same reference, including both null, counts as equal; exactly one null does not;
		// otherwise the transforms are compared nested under `filterForNested`.
		if (this.action==that.action) {
			return true;
		} else if (this.action==null) {
			return false;
		} else if (that.action==null) {
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.isEqualNested(this.action, that.action, filterForNested)) {
			return false;
		}
		return true;
	}

	/**
	 * Return true if this object is equal to another object.
	 */
	@com.quarelia.bean.MethodAnnotation
	@Override
	public boolean isEqual(com.quarelia.bean.Bean other) {
		if (!super.isEqual(other))
			return false;
		DataSetSourceAction that = (DataSetSourceAction) other;
		// Same null rules as `isEqualNested`, but the transforms are compared with their own
		// `isEqual`.
		if (this.action==that.action) {
			return true;
		} else if (this.action==null) {
			return false;
		} else if (that.action==null) {
			return false;
		} else if (!this.action.isEqual((com.quarelia.bean.Bean) that.action) ) {
			return false;
		}
		return true;
	}

	/**
	 * Compute a hash code for this object.
	 */
	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		int result = super.hashCode();
		// A null `action` adds 0, matching the equality rule that treats two null transforms as
		// equal.
		result = 31 * result + (this.action==null ? 0 : this.action.hashCode());
		return result;
	}

	/**
	 * Clone constructor.
	 */
	public DataSetSourceAction(DataSetSourceAction other, com.quarelia.bean.ArgumentHolder foo  ) {
		super(other, null);
		// The transform is copied through its own copy constructor, so changing the copy's
		// settings leaves the original untouched; null stays null.
		this.action = other.action==null ? null : new MultiSourceTransform( other.action, null);
	}

	/**
	 * Set this object's properties from another object.
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void copyFrom(DataSetSourceAction other) {
		super.copyValuesFrom(other);
		// Replaces `action` with a new copy instead of sharing the other object's transform.
		this.action = other.action==null ? null : new MultiSourceTransform( other.action, null);
	}

	/**
	 * Return a deep copy of this object.
	 */
	@com.quarelia.bean.MethodAnnotation
	@Override
	public com.quarelia.bean.Bean copy() {
		return new DataSetSourceAction(this, null);
	}

    /**
     * Index 1 is the message for a missing source field name; index 0 is the message for an empty
     * field list.
     */
    private static final String[] strings169;
    static {
        // Decodes the string table from length-prefixed parts
        String[] strings = new String[2];
        int count = 0;
        // Each part begins with a character giving its length; the first part's length is preset
        // in `partLength`.
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u001a';
        int index = -1;
        // Runs only when there is encoded text; otherwise every slot stays unfilled.
        if (encoded.length() != 0) while (true) {
            index++;
            char[] chars = encoded.substring(index, index + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles through seven values by character position, and each character
                // is XORed with `17 ^ mask`.
                switch (pos % 7) {
                case 0:
                    mask = 18;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 74;
                    break;
                case 3:
                    mask = 53;
                    break;
                case 4:
                    mask = 10;
                    break;
                case 5:
                    mask = 34;
                    break;
                default:
                    mask = 29;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ (17 ^ mask));
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            // After a part, the character at the new index gives the next part's length; the loop
            // ends once the index passes the end.
            if ((index += partLength) < encodedLength) {
                partLength = encoded.charAt(index);
                continue;
            }
            break;
        }
        strings169 = strings;
    }
}
