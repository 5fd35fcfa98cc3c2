package com.quarelia.dm._legacy;

import com.quarelia.TreeSelector;
import com.quarelia.util.TaskNode;

import java.util.Collections;
import java.util.List;

/**
 * Worksheet selector of a {@link SpreadsheetSourceEditor}: lists the worksheets of the spreadsheet of a key (read
 * through the connection's account where one is given), as {@link ReloadTask2} lists the account's spreadsheets.
 */
class WorksheetChooser extends TreeSelector<WorksheetChooser.Query, List<String>, String> {

	/** The spreadsheet whose worksheets are listed. */
	static final class Query {
		final ConnectionDetails2 source;
		final PlainCopyable credentials;
		final String key;

		Query(ConnectionDetails2 source, PlainCopyable credentials, String key) {
			this.source = source;
			this.credentials = credentials;
			this.key = key;
		}
	}

	private final SpreadsheetSourceEditor loader;

	WorksheetChooser(final SpreadsheetSourceEditor loader) {
		this.loader = loader;
	}

	/** Lists the worksheets of the spreadsheet of the key. */
	void load(final ConnectionDetails2 source, final PlainCopyable credentials, final String key) {
		setInput(new Query(source, credentials, key));
	}

	/** Stops a listing under way and empties the list. */
	void clear() {
		stop();
		setItems(Collections.<String>emptyList());
	}

	@Override
	public void onSelectionEnd() {
		this.loader.refresh();
	}

	@Override
	protected List<String> compute(final TaskNode node, final Query query) throws Exception {
		return LegacyConverter.listWorksheets(query.source, query.credentials, query.key);
	}

	@Override
	public List<String> convertItems(final List<String> list) {
		return list;
	}
}
