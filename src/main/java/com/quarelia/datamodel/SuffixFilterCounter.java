/*
 * Collector filter that accepts targets whose lower-cased path ends with a fixed suffix. Targets
 * without a path are rejected.
 */
package com.quarelia.datamodel;

import static com.quarelia.util.Locales.LOWER_CASE_LOCALE;

import com.quarelia.FileLocationOptions2;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TaskNode;

/**
 * File location filter that accepts files by suffix and reports the running
 * count to an optional progress listener.
 */
class SuffixFilterCounter extends ItemCollector2
{
	final ProjectRecordExporter context;
	final TaskNode progressListener;

	SuffixFilterCounter(ProjectRecordExporter context, TaskNode progressListener)
	{
		this.context = context;
		this.progressListener = progressListener;
	}

	@Override
	protected boolean accept(FileLocationOptions2 target)
	{
		String relative = target.getTarget().getPath(target);
		if (relative == null)
			return false;

		// Lowering the case with LOWER_CASE_LOCALE makes paths such as X.ABC and x.abc compare
		// alike.
		String canonical = relative.toLowerCase(LOWER_CASE_LOCALE);
		if (!canonical.endsWith(strings[(0)]))
			return false;

		// When a listener is present, each accepted target reports the current size of getItems.
		// The count is formatted, placed into a message, and shown as indeterminate progress.
		if (this.progressListener != null)
		{
			int count = this.getItems().size();
			String countText = SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(count);
			String message = Messages.format(
					strings[(1)], 
					countText
				);
			this.progressListener.setIndeterminate(message);
		}
		
		return true;
	}

	private static final String[] strings =
	{
		"",

		""
	};

}
