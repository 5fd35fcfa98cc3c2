package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.bean.restapi.DataType2;

/**
 * A page cursor over a source together with the names of the columns that follow its selected ones (slaves) and the
 * types expected of the selected columns (visitors), which its subclasses hand on to the pages they make.
 */
public class PagingSource extends PageCursor {

	protected final List<String> slaves;
	protected final DataType2[] visitors;

	public PagingSource(SafeIterable source, List<String> slaves, DataType2... visitors) {
		super(source);
		this.slaves = slaves;
		this.visitors = visitors;
	}

	/** The control flags of the paged sources, as the filtered record sources keep them. */
	public static int[] controlFlags() {
		return FilteredRecordSource.getCachedFlags();
	}
}
