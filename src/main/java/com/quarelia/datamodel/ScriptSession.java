/*
 * Streams input chunks through an externally run script and hands back the script's output as read
 * results. The first read opens a transaction and a script session, with `preparer` as input 0 and
 * `recordSource` as output 0. Each later read pushes one input chunk into `preparer` and then
 * polls `recordSource` for up to `batchSize` rows. `release` frees both buffers, closes the
 * session within `timeoutMillis` and cancels the transaction if it is still open. Any read failure
 * closes the session and cancels the transaction before it is rethrown.
 */
package com.quarelia.datamodel;

import com.quarelia.BearerToken;
import com.quarelia.ExecutionEnvironment;
import com.quarelia.FieldMeta;
import com.quarelia.ItemInfo;
import com.quarelia.bean.BeanTags;
import com.quarelia.util.CacheListener;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * ETL block that runs a script.
 */
public class ScriptSession extends AbstractReader<BlockData> {
	private final ScriptExecutor2 dataSource;
	private final TextUtils context;

	private final TransactionService launcher;

	private final SessionFactory sessionFactory;
	private final int batchSize;
	private final int timeoutMillis;
	private LogRecord script;
	private RecordWriter2 recordSource;
	private TimeoutHandle preparer;
	private ScriptFuture streamHandle;
	/**
	 * Volatile so that a value stored by another thread is seen by the loop in `read`, which
	 * throws it before the next poll.
	 */
	volatile RuntimeException pendingError = null;
	/**
	 * Listeners already shown to the user; its size marks where the next batch of new listeners
	 * starts in the script's listener list.
	 */
	private List<CacheListener> pendingResults = new ArrayList<>();
	private final ScriptKind apiMode;
	final ExecutionContext logger;

	private static String sessionTag;

	private static final String[] strings;

	// Decodes the message table.
	static {
		// Fills the 11 entries of `strings`, which the log and error messages below index by
		// position.
		String[] decoded = new String[11];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = 'K';
		setSessionTag("");
		int xorKey = 96;
		boolean secondPart = false;
		int pos = -1;
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 96;
					break;
				case 4:
					key = 125;
					break;
				case 5:
					key = 2;
					break;
				default:
					key = 72;
					break;
				}
				chars[index] = (char) (chars[index] ^ (xorKey ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u0011';
			pos = -1;
			xorKey = 17;
			secondPart = true;
		}
		strings = decoded;
	}


	/**
	 * @param logger
	 *            where to log messages.
	 */
	private ScriptSession(ExecutionContext2<BlockData> settings, TextUtils context,
			ScriptExecutor2 dataSource, TransactionService launcher, ExecutionContext logger,
			SessionFactory sessionFactory, ScriptKind apiMode, int batchSize, int timeoutMillis) {
		super(settings);
		this.context = context;
		this.dataSource = dataSource;
		this.launcher = launcher;
		this.logger = logger;
		this.sessionFactory = sessionFactory;
		this.apiMode = apiMode;
		this.batchSize = batchSize;
		this.timeoutMillis = timeoutMillis;

		this.script = null;
		this.preparer = null;
		this.recordSource = null;
		this.streamHandle = null;
	}


	@Override
	protected ImportResult read(String token, Position2 origin, TaskNode task) throws Exception {
		String tag = getSessionTag();
		// Only the stream-transform kind is handled here; the assert is checked only when
		// assertions are enabled.
		assert this.apiMode == ScriptKind.STREAM_TRANSFORM;

		DataTable input = this.sourceContext.fields.readChunk(0, origin);
		// A null chunk ends the read and returns null without launching or polling the script.
		if (input == null)
			return null;

		// Case-insensitive keys, so "Name" and "NAME" share one entry and the later column
		// replaces the earlier one; the map stays empty unless settings are propagated by name.
		Map<String, FieldMeta> columns = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		if (sourceContext.getOptions2().propagateFieldSettingsByName) {
			input.getColumns()
					.forEach(c -> columns.put(c.getName(), c));
		}

		// The script is launched lazily on the first chunk, so the column map passed to
		// `RecordWriter2` comes from that first chunk only.
		if (streamHandle==null) {
			initialiseAndLaunchScript(task, columns);
			assert streamHandle!=null;
		}

		preparer.register(input);
		
		int batchIteration = 0;
		try {
			while (true) {
				if (pendingError != null)
					throw pendingError;

				// Waits on the session before each poll, then takes at most `batchSize` buffered
				// rows.
				streamHandle.acquire(context);
				DataTable transformedBuffer = recordSource.bufferedRecords(batchSize);
				
				// The script's output may not have more columns than the origin grid; for example,
				// 5 output columns against a grid count of 4 fails the read.
				if(transformedBuffer!=null && transformedBuffer.getColumnCount()>origin.grid.getCount()) {
					throw new ProcessingException(Messages.format(strings[6],origin.grid.getCount(),transformedBuffer.getColumnCount(),origin.grid.getCount()));
				}
				// An empty poll is counted, and every tenth one logs progress with the count times
				// `batchSize`, e.g. 10 polls at 1000 give 10000.
				if (transformedBuffer == null) {
					batchIteration = batchIteration+1;
					if (batchIteration % 10 == 0) {
						logger.logProgress(batchIteration+strings[5]+(batchSize*batchIteration)+strings[0]);
					}
					// With a session tag set, an empty poll loops back to poll again; with no tag,
					// a result with a null buffer is returned.
					if (tag != null) {
						continue;
					}
				}

				if (script!=null) {
					List<CacheListener> listeners = new ArrayList<>(script.getListeners());
					int listenersToIndex = listeners.size();
					// Takes only the listeners added since the last read, which relies on the
					// script's list only growing and keeping its order.
					List<CacheListener> newListeners = listeners.subList(pendingResults.size(), listenersToIndex);
					pendingResults.addAll(newListeners);
					newListeners.stream().forEach(listener -> MessageDialogs.showGlobalMessages(listener));
				}

				return new ImportResult(transformedBuffer, null, null);
				
			}
		} catch (Exception | Error ex) {
			// Closes the session first, then cancels the transaction if one was opened; `script`
			// is still null when the launch itself failed.
			streamHandle.close();

			if( script!=null) {
				launcher.cancelIfOpen( script, ex.getMessage());
			}
			throw ex;
		}
	}

	private void initialiseAndLaunchScript( TaskNode task, Map<String, FieldMeta> labels) throws Exception {
		// Both environment checks run before anything is registered or created, so a refusal
		// leaves no buffers or transaction behind.
		launcher.requireNotDisabled(launcher.getEnvironment());
		launcher.requireDockerSupport(launcher.getEnvironment());

		ModelRegistry.instance.register(sourceContext.getOptionsRef(), launcher.getEnvironment());
		// Field settings are applied from the columns of input 0 read at the default origin,
		// separately from the chunk passed to `read`.
		FieldSettingsHandler.INSTANCE.apply(sourceContext.getOptions2(), Map.of(0,
				sourceContext.fields
						.getChunkProviderForInput(0)
						.readRows(Position2.defaultOrigin())
						.getColumns()));

		ItemInfo linkage = sourceContext.getSecondaryAlt();
		ExportFileSet context = this.context.createOutputFiles();

		// The buffer that input chunks are pushed into; it is wired below as source 0 of the
		// transaction.
		this.preparer = TimeoutHandle.create(sourceContext);
		this.recordSource = RecordWriter2.create(sourceContext, labels);
		ErrorHandler2 listener = new ErrorHandler2(this, task);
		// A single token is passed both to the transaction and to the request, so the two refer to
		// the same run.
		BearerToken token = BearerToken.create();

		// Start the script run
		LogRecord script = launcher.openTransaction(builder ->
			builder
				.withItem(linkage.getProject().getId())
				.withOptions(sourceContext.getOptionsCopy())
				.withSource(this.context.getSourceFor(sourceContext.getOptions2()))
				.withSources(Map.of(0, preparer))
				.withOutputs(Map.of(0, recordSource))
				.withDefaultSource(this.context.getSource())
				.withListener(listener)
				.withOutputFiles(context)
				.withKind(apiMode)
				.withToken(token)
				.withEnvironment(dataSource.getEnvironment())	);
		logger.logMessage(strings[9]+ script.getId());

		TransactionRequest artefact = launcher.buildRequest(
				linkage,
				this.context.getEnvironment(),
				sourceContext.getName(),
				script.getId(),
				apiMode,
				token);
		// `streamHandle` is set before `script`, so if opening the session fails, `script` stays
		// null and `read` does not cancel the transaction.
		this.streamHandle = this.sessionFactory.open(launcher, dataSource,
				ScriptBinding.create(sourceContext, script, artefact, context, task));
		this.script = script;
	}

	@Override
	protected void release() {
		String tag = getSessionTag();
		// Buffers are freed before the session is closed, and each step is skipped when the script
		// was never launched.
		if ( preparer !=null) {
			preparer .releaseHandle();
		}
		if(recordSource!=null) {
			recordSource.clearBuffer();
		}
		try {
			if (streamHandle != null && streamHandle.isOpen()) {
				try {
					// The callback logs the timeout and force-closes the session; an `IOException`
					// from that close is only logged.
					streamHandle.closeWithin(timeoutMillis, () -> {
						logger.logInfo(strings[3]+timeoutMillis+strings[2]);
						try {
							streamHandle.close();
						} catch (IOException e) {
							this.logger.logError(
									strings[10],
									e);

						}
					});
				} catch (Exception e) {
					// Failures from the timed close are reported and logged but not rethrown, so
					// release goes on to cancel the transaction.
					ErrorReporter3.reportQuietly(e);
					if( ErrorInfo.isTransient(e)) {

						ErrorReporter2.report(e);
						logger.logError(strings[8], e);
						if (tag == null) {
							logger.logError(strings[1], e);
						}
					} else {

						logger.logError(strings[1], e);
					}
				}
			}
		} catch (Throwable t) {
			// Any other throwable cancels the transaction with its own message before being
			// rethrown, skipping the normal cancel below.
			if( script!=null) {
				launcher.cancelIfOpen( script, Messages.lookup(strings[7]));
			}
			throw t;
		}
		if( script!=null) {
			launcher.cancelIfOpen( script, Messages.lookup(strings[4]));
		}
	}


	public static ScriptSession create( ExecutionContext2<BlockData> settings) {
		String tag = getSessionTag();
		BlockData options2 = settings.getOptions2();
		// Partitioned input and any execution mode other than embedded-managed are ruled out, but
		// only when assertions are enabled.
		assert options2.partitioning.fields.isEmpty();
		assert options2.executionMode == ExecutionMode.EMBEDDED_MANAGED;

		final TransactionService launcher = TransactionService.getInstance();
		ExecutionEnvironment env = launcher.getEnvironment();
		ExecutionContext logger = ExecutionContext.create(settings);

		// Fixed at 1000 rows per poll and a 10000 ms close timeout.
		ScriptSession session = new ScriptSession(
				settings,
				new TextUtils(launcher, options2, env),
				options2.languageOptions.createLanguage().createTask(env, launcher, logger),
				launcher, logger,
				SessionFactory.getDefault(),
				options2.apiMode, 1000, 10000);
		if (tag == null) {
			// Without a session tag, the bean tags are reset to an array of five null entries.
			BeanTags.setTags(new String[5]);
		}
		return session;
	}
	
	public static void setSessionTag(String tag) {
		ScriptSession.sessionTag = tag;
	}

	public static String getSessionTag() {
		return sessionTag;
	}

}
