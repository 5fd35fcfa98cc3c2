package com.quarelia.dm._legacy;

import com.quarelia.util.FileSystemContext;

/**
 * The settings of the data source view whose filters a {@link FilterEditorPanel} edits and previews: the format
 * its values are read in, whether the view is ready to be queried, a copy of the view to query, and the result of
 * that query handed back.
 */
public interface SettingsModel {

	/** The formats that the view's parameter values are read in. */
	FileSystemContext getTemplate();

	/** Whether the view is set up enough to be queried. */
	boolean isReady();

	/** A copy of the view (a {@link BaseBean}) to query. */
	Object createCopy() throws com.quarelia.util.ContextException;

	/** Shows the view's settings again. */
	void refresh();

	/** Drops what the view holds of its last query. */
	void reset();

	/** Hands the result of querying the view back to it. */
	void setResult(QueryResult result);
}
