/*
 * Runs a Twitter lookup once per query, taking the queries either from a column of the input table
 * or from a fixed list. In list mode with a non-blank primary query name, execute pages through
 * the factory's input table. It locates the query column, and a secondary column when a secondary
 * name is set, and calls processQuery for each row whose trimmed value is not empty. Outside list
 * mode it walks getQueryList instead, skipping null and blank entries and passing no secondary
 * value. A non-null static pending input stops each loop after its first step.
 */
package com.quarelia.datamodel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import twitter4j.Twitter;

public abstract class TwitterBatchTask<OPTIONS extends AbstractTwitterReportOptions> extends FetcherBase<OPTIONS> {
	/**
	 * Static, so it is shared by every instance; execute reads it once at the start, and a change
	 * during a run does not affect that run.
	 */
	private static String pendingInput;
	
	static {
		if (getPendingInput() != null) {
			setPendingInput("");
		}
	}
	
	public TwitterBatchTask(final OPTIONS options, final ExecutionContext2 factory) {
		super(options, factory);
	}
	
	@Override
	public void execute(final Output2 output) throws Exception {
		final String pending = getPendingInput();
		// Breaking out of this block skips the table path. In list mode with a blank primary
		// query, neither path runs and execute does nothing.
		tableQueries: {
			try {
				if (!this.isListMode() || StringUtils.isBlank(this.getPrimaryQuery())) {
					break tableQueries;
				}
			}
			catch (Exception e) {
				throw unwrapException(e);
			}
			final PageCursor internalPlugInContext = this.factory.fields.createChunkSource(0, Grid.DEFAULT);
			FormattedColumn twitterQueryColumn = null;
			FormattedColumn secondaryTwitterQueryColumn = null;
			while (internalPlugInContext.nextPage() != null) {
				final DataTable dataTable = internalPlugInContext.nextPage();
				// Columns are found on the first page that has them and are reused for later
				// pages, so every page must share the first page's layout.
				if (twitterQueryColumn == null) {
					twitterQueryColumn = dataTable.findRow(this.getPrimaryQuery(), true);
				}
				try {
					// When getSecondaryQuery is blank (null by default), no secondary column is
					// looked up and secondaryValue stays null.
					if (secondaryTwitterQueryColumn == null && StringUtils.isNotBlank(this.getSecondaryQuery())) {
						secondaryTwitterQueryColumn = dataTable.findRow(this.getSecondaryQuery(), true);
					}
				}
				catch (Exception e3) {
					throw unwrapException(e3);
				}
				int row = 0;
				while (row < dataTable.getColumnCount()) {
					final String query = String.valueOf(dataTable.getCell(twitterQueryColumn.columnIndex, row));
					String secondaryValue = null;
					try {
						if (StringUtils.isNotBlank(this.getSecondaryQuery())) {
							secondaryValue = String.valueOf(dataTable.getCell(secondaryTwitterQueryColumn.columnIndex, row));
						}
					}
					catch (Exception e4) {
						throw unwrapException(e4);
					}
					if (query != null) {
						// Values are trimmed before use, so a cell holding only whitespace is
						// skipped.
						final String trimmed = query.trim();
						try {
							if (trimmed.length() > 0) {
								this.processQuery(this.getService(), trimmed, secondaryValue, output, this.options, this.reporter);
							}
						}
						catch (Exception e2) {
							throw unwrapException(e2);
						}
					}
					row++;
					// With pending input set, only the first row of the page is processed.
					if (pending != null) {
						com.quarelia.bean.Bean.setMarkers(new String[3]);
						break;
					}
				}
				// The cursor moves on only after the whole page is handled, or after its first row
				// when pending input is set.
				internalPlugInContext.advance();
				if (pending != null) {
					break;
				}
			}
		}
		if (!this.isListMode()) {
			// Entries are processed in list order, each trimmed, with null as the secondary value.
			for (final String listQuery : this.getQueryList()) {
				if (listQuery != null) {
					final String trimmedQuery = listQuery.trim();
					try {
						if (trimmedQuery.length() > 0) {
							this.processQuery(this.getService(), trimmedQuery, null, output, this.options, this.reporter);
						}
					}
					catch (Exception e5) {
						throw unwrapException(e5);
					}
				}
				if (pending != null) {
					break;
				}
			}
		}
	}
	
	/**
	 * The default of null turns off secondary column lookup; subclasses override it to name a
	 * second column.
	 */
	protected String getSecondaryQuery() {
		return null;
	}
	
	protected abstract boolean isListMode();
	
	protected abstract String getPrimaryQuery();
	
	protected abstract List<String> getQueryList();
	
	protected abstract void processQuery(final Twitter p0, final String p1, final String p2, final Output2 p3, final OPTIONS p4, final com.quarelia.util.TaskNode p5) throws Exception;
	
	/**
	 * Affects every instance: any non-null value limits later runs of execute to their first
	 * query.
	 */
	public static void setPendingInput(String pendingInput) {
		TwitterBatchTask.pendingInput = pendingInput;
	}
	
	public static String getPendingInput() {
		return TwitterBatchTask.pendingInput;
	}
	
	/** Returns the exception unchanged. */
	private static Exception unwrapException(final Exception e) {
		return e;
	}
}
