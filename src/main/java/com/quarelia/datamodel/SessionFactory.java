/*
 * Static entry points that assemble readers and row providers for a step, plus shared defaults.
 * create and createWith build a FunctionalTableSource. The static open method stacks a caching row
 * provider, a page source and a LimitedFetcher that share one Grid session, but only after a first
 * read succeeds. The instance open method hands a script binding to the shared CachedExecutor.
 */
package com.quarelia.datamodel;

import com.quarelia.util.DataSourceException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.TaskNode;

import java.util.function.Function;

public class SessionFactory {

	private static final String[] strings;

	// Decodes the obfuscated string table.
	static {
		String[] decryptedTable = new String[2];
		int tableIndex = 0;
		String str = "";
		int strLength = "".length();
		char iterChar = (char) 95;
		int iterIndex = -1;

		if (str.length() == 0) strings = decryptedTable; else inner:
		while (true) {
			iterIndex++;
			String iterString = str.substring(iterIndex, iterIndex + iterChar);
			char[] iterCharArray = iterString.toCharArray();
			int iterLength = iterCharArray.length;
			int count = 0;
			int charIndex = iterLength;
			int length = (char) 55;
			boolean charArrayChecked = iterLength > 1;
			while (true) {
				if (charArrayChecked ^ true) {
					char c = iterCharArray[count];
					char key;
					switch (count % 7) {
						case 0:
							key = 42;
							break;
						case 1:
							key = 99;
							break;
						case 2:
							key = 117;
							break;
						case 3:
							key = 45;
							break;
						case 4:
							key = 127;
							break;
						case 5:
							key = 65;
							break;
						default:
							key = 69;
							break;
					}
					iterCharArray[count] = (char) (c ^ (length ^ key));
					count++;
					charArrayChecked = true;
					continue;
				}
				if (charIndex > count) {
					charArrayChecked = false;
					continue;
				}
				String decryptedString = new String(iterCharArray).intern();


				decryptedTable[tableIndex++] = decryptedString;
				iterIndex += iterChar;
				if (iterIndex < strLength) {
					iterChar = str.charAt(iterIndex);
					continue inner;
				}

				strings = decryptedTable;
				break inner;
			}
		}
	}

	/**
	 * Same as createWith with reconnecting set to false.
	 */
	public static <OPTIONS extends BlockOptions> AbstractReader<OPTIONS> create(boolean cachingInUse, Function<TaskNode, Step> taskFetcher, ExecutionContext2<OPTIONS> context2) {
		return createWith(cachingInUse, false, taskFetcher, context2);
	}

	/**
	 * Builds a new reader on each call, passing the caching and reconnecting flags through
	 * unchanged.
	 */
	public static <OPTIONS extends BlockOptions> AbstractReader<OPTIONS> createWith(boolean cachingInUse, boolean reconnecting, Function<TaskNode, Step> taskFetcher, ExecutionContext2<OPTIONS> context2)
	{
		return new FunctionalTableSource(context2, taskFetcher, cachingInUse, reconnecting, context2);
	}

	/**
	 * Reads the first page eagerly, so that a failing or empty source is reported here rather than
	 * later. The row provider is reset on every failure path before the exception leaves. The
	 * columns of that first read fix the columns of the returned page source.
	 */
	static <OPTIONS extends BlockOptions> RowProvider open(boolean usingLimitedFetcher, boolean cachingInUse, Step step, ExecutionContext2<OPTIONS> context2x) throws Exception {
		Grid session = Grid.ofVerified(1);
		RowProvider cachingSupport;
		// In limited-fetcher mode the row provider gets no chunked reader and works only from the
		// step; otherwise it reads from the first input's chunk provider. In both cases,
		// cachingInUse chooses BufferedPager over CachingLoader.
		if (usingLimitedFetcher) {
			if (cachingInUse)
				cachingSupport = new BufferedPager(null, step);
			else
				cachingSupport = new CachingLoader(null, step);
		} else {
			ChunkedReader chunkedReader = new ChunkedReader(context2x.fields.getChunkProviderForInput(0).createRowProvider());
			if (cachingInUse)
				cachingSupport = new BufferedPager(chunkedReader, step);
			else
				cachingSupport = new CachingLoader(chunkedReader, step);
		}
		DataTable rows;
		// Any throwable from the first read resets the provider and is rethrown unchanged.
		try {
			rows = cachingSupport.readRows(Position2.defaultOrigin());
		} catch (Throwable e) {
			cachingSupport.reset();
			throw e;
		}
		// A null result counts as no data. After the reset, a limited-fetcher run also reports it
		// through ErrorReporter2 before throwing the DataSourceException.
		if (rows == null) {
			cachingSupport.reset();
			if (usingLimitedFetcher) {
				ErrorReporter2.report((Object) strings[1]);
			}
			throw new DataSourceException(strings[0]);
		}
		// The same session grid goes to both the caching source and the fetcher, so they share it.
		CachingPageSource cachingSource = new CachingPageSource(cachingSupport, session);
		FixedPageSource pageSource = new FixedPageSource(cachingSource,
				rows.getColumns());
		return new LimitedFetcher(pageSource, session);
	}

	/** The extended metadata of the columns that the readers add to a report's rows: none. */
	public static com.quarelia.queryapi.FieldExtMeta current() {
		return com.quarelia.queryapi.ExtendedMetaUtils.nullValue();
	}

	/**
	 * Returns a new policy object on each call.
	 */
	public static com.quarelia.RetryPolicy defaultRetryPolicy() {
		return new com.quarelia.RetryPolicy(2000, 0, 1000,
				1000);
	}

	/**
	 * A single shared instance; the class has no instance fields, so every getDefault caller gets
	 * the same behaviour.
	 */
	private static final SessionFactory DEFAULT = new SessionFactory();

	/** The factory that script blocks start their script runs with ({@link ScriptSession}). */
	public static SessionFactory getDefault() {
		return DEFAULT;
	}

	/** Starts the script of the binding on the shared pool, bound to its transaction. */
	ScriptFuture open(TransactionService transactionService, ScriptExecutor2 executor, ScriptBinding binding) {
		return CachedExecutor.getInstance().execute(transactionService, executor, binding);
	}
}
