package com.quarelia.dm._legacy;

import com.quarelia.ActionException;
import com.quarelia.ChangeSet;
import com.quarelia.ChangeSetProvider;
import com.quarelia.DataTable;
import com.quarelia.util.TaskNode;

/** The preview provider of a publish panel: opens the preview rows kept in the summary of the input block's data. */
class SummaryDocumentProvider implements ChangeSetProvider {

	final PublishPanel owner;
	final DataPreview summary;
	final InputState input;

	SummaryDocumentProvider(PublishPanel owner, DataPreview summary, InputState input) {
		this.owner = owner;
		this.summary = summary;
		this.input = input;
	}

	@Override
	public String getName() {
		return input.getName();
	}

	@Override
	public ChangeSet open(TaskNode task) throws ActionException {
		final DataTable table = summary.getPreviewTable(owner.context.getDisplayLocale());
		if (table == null)
			throw ActionException.wrap(new IllegalStateException(input.getName()));
		return table.open(task);
	}
}
