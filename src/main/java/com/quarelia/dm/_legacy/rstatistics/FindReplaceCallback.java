package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.util.Task5;

/**
 * Runs the statement of a {@link FindPanel} in R, as a task that a progress dialog runs: the selected text where
 * there is a selection, else the whole text of the editor; answers what R wrote
 * ({@link RStatisticsRunner#runScript(String)}).
 */
class FindReplaceCallback extends Task5<String, Exception> {

	final FindPanel owner;
	final String selection;
	final String script;

	FindReplaceCallback(final FindPanel owner, final String selection, final String script) {
		this.owner = owner;
		this.selection = selection;
		this.script = script;
	}

	@Override
	public String call() throws Exception {
		final String text = selection != null && selection.trim().length() > 0 ? selection : script;
		return RStatisticsRunner.runScript(text);
	}
}
