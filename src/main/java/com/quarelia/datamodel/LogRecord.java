package com.quarelia.datamodel;

import com.quarelia.BearerToken;
import com.quarelia.ExecutionEnvironment;
import com.quarelia.dm.DebugFlags2;
import com.quarelia.util.CacheListener;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ThrowingFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The transaction of one run of a script block: the script joins it ({@link #activate()}), reads
 * the block's inputs and writes its outputs by their ordinals, and ends it by committing,
 * cancelling or failing. {@link TransactionService} holds the open transactions by their id; the
 * listener of the block hears of the messages and of the end.
 */
public class LogRecord {

	private final String id = UUID.randomUUID().toString();

	private final String workflowName;

	private final Block<BlockData> block;

	private final BlockData options;

	private final Map<Integer, SessionSource> sources;

	private final Map<Integer, ProcessLifecycle> outputs;

	private final Set<Integer> closedOutputs = ConcurrentHashMap.newKeySet();

	private final TaskListener listener;

	private final ExportFileSet outputFiles;

	private final ScriptKind scriptKind;

	private final BearerToken token;

	private final ExecutionEnvironment environment;

	private final DebugFlags2 debugFlags;

	private final List<CacheListener> listeners = new CopyOnWriteArrayList<>();

	private final TransactionResult result = new TransactionResult();

	private volatile TransactionState state = TransactionState.CREATED;

	private volatile String message;

	private volatile ContextualException error;

	LogRecord(TransactionFactory factory) {
		this.workflowName = factory.workflowName;
		this.block = factory.block;
		this.options = factory.options;
		this.sources = factory.sources;
		this.outputs = factory.outputs;
		this.listener = factory.listener;
		this.outputFiles = factory.outputFiles;
		this.scriptKind = factory.kind;
		this.token = factory.token;
		this.environment = factory.environment;
		this.debugFlags = factory.settings;
	}

	/** A builder of a new transaction. */
	public static TransactionFactory create() {
		return new TransactionFactory();
	}

	public String getId() {
		return id;
	}

	public TransactionState getState() {
		return state;
	}

	/** The last message that the transaction was ended or updated with. */
	public String getMessage() {
		return message;
	}

	/** How the rows of this transaction are handed to the script. */
	public TransactionResult getResult() {
		return result;
	}

	/** The error that the script reported, or null. */
	public ContextualException getError() {
		return error;
	}

	public String getBlockName() {
		return block == null ? null : block.getName();
	}

	public String getWorkflowName() {
		return workflowName;
	}

	/** The options of the script block. */
	public BlockData getDetails() {
		return options;
	}

	public BearerToken getToken() {
		return token;
	}

	public ScriptKind getScriptKind() {
		return scriptKind;
	}

	public boolean supports(ScriptKind kind) {
		return scriptKind == kind;
	}

	public ExportFileSet getOutputFiles() {
		return outputFiles;
	}

	public ExecutionEnvironment getEnvironment() {
		return environment;
	}

	/** The files of the custom options that stand in for their values, or null. */
	public DebugFlags2 getDebugFlags() {
		return debugFlags;
	}

	public Collection<Integer> getConnectedInputs() {
		return sources.keySet();
	}

	public Collection<Integer> getConnectedOutputs() {
		return outputs.keySet();
	}

	public boolean hasInput(int input) {
		return sources.containsKey(input);
	}

	public boolean hasOutput(int output) {
		return outputs.containsKey(output);
	}

	/** Whether the output still takes rows: it is connected, and neither it nor the transaction has ended. */
	public boolean isOutputOpen(int output) {
		return hasOutput(output) && !closedOutputs.contains(output) && !state.isFinal();
	}

	/** Whether the transaction has ended and can be dropped. */
	public boolean isRemovable() {
		return state.isFinal();
	}

	/** The script has joined the transaction. */
	public synchronized void activate() {
		if (state == TransactionState.CREATED) {
			state = TransactionState.ACTIVE;
			listener.onOpen(this);
		}
	}

	/** Hands the whole of the input to the reader. */
	public <T> T readInput(int input, ThrowingFunction<RowSourceHolder, T, Exception> reader) {
		try {
			return reader.apply(sources.get(input).open());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Hands the given chunk of the input to the reader; null where there is no such chunk. */
	public <T> T readChunk(int input, int chunkIndex, ThrowingFunction<RecordReader2, T, Exception> reader) {
		try {
			final RecordReader2 chunk = sources.get(input).getItem(chunkIndex);
			return chunk == null ? null : reader.apply(chunk);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The next part of a streamed input. */
	public StockDataFetcher openStream(int input) {
		try {
			return sources.get(input).readNext();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Writes the whole table of the output. */
	public void writeOutput(int output, TableData rows) {
		try {
			outputs.get(output).end(rows);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		listener.onUpdate(this);
	}

	/** Writes the next rows of a streamed output. */
	public void writeNext(int output, TableData rows) {
		try {
			outputs.get(output).begin(rows);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		listener.onUpdate(this);
	}

	/** Takes the error that the script reports as its result. */
	public ContextualException submit(ContextualException reported) {
		this.error = reported;
		return reported;
	}

	/** A message of the script on its progress. */
	public void setProperty(String property) {
		this.message = property;
		listener.onMessage(this, property);
	}

	/** Ends the transaction with its outputs complete. */
	public synchronized void commit(String commitMessage) {
		if (state.isFinal()) {
			return;
		}
		this.message = commitMessage;
		state = TransactionState.COMMITTED;
		try {
			for (Map.Entry<Integer, ProcessLifecycle> output : outputs.entrySet()) {
				output.getValue().start();
				closedOutputs.add(output.getKey());
			}
			for (SessionSource source : sources.values()) {
				source.commit();
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Ends the transaction at the request of the block or the script. */
	public synchronized void cancel(String cancelMessage) {
		if (end(TransactionState.CANCELLED, cancelMessage)) {
			listener.onClose(this);
		}
	}

	/** Ends the transaction on an error. */
	public synchronized void fail(String errorMessage) {
		if (end(TransactionState.FAILED, errorMessage)) {
			listener.onComplete(this);
		}
	}

	private boolean end(TransactionState endState, String endMessage) {
		if (state.isFinal()) {
			return false;
		}
		this.message = endMessage;
		state = endState;
		try {
			for (Map.Entry<Integer, ProcessLifecycle> output : outputs.entrySet()) {
				closedOutputs.add(output.getKey());
				output.getValue().stop();
			}
			for (SessionSource source : sources.values()) {
				source.close();
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	/** What the script asked to be shown. */
	public List<CacheListener> getListeners() {
		return new ArrayList<>(listeners);
	}

	public void addListeners(Collection<CacheListener> added) {
		listeners.addAll(added);
	}

	@Override
	public String toString() {
		return id;
	}
}
