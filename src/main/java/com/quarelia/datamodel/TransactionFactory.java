package com.quarelia.datamodel;

import com.quarelia.BearerToken;
import com.quarelia.ExecutionEnvironment;
import com.quarelia.dm.DebugFlags2;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Collects what a script's transaction is made of: the block and its workflow, the inputs that the
 * script reads and the outputs that it writes (by their ordinals), who listens, and how the script
 * runs. {@link #build()} makes the {@link LogRecord}; {@link TransactionService#openTransaction}
 * registers it.
 */
public final class TransactionFactory {

	String workflowName;
	Block<BlockData> block;
	BlockData options;
	com.quarelia.Resolver3 session;
	Map<Integer, SessionSource> sources = Collections.emptyMap();
	Map<Integer, ProcessLifecycle> outputs = Collections.emptyMap();
	TaskListener listener = TaskListener.NOOP;
	ExportFileSet outputFiles;
	ScriptKind kind = ScriptKind.BATCH;
	BearerToken token;
	ExecutionEnvironment environment;
	DebugFlags2 settings;

	TransactionFactory() {
	}

	/** The workflow that the block belongs to. */
	public TransactionFactory withItem(String workflowName) {
		this.workflowName = workflowName;
		return this;
	}

	/** The script block, whose options the script reads. */
	public TransactionFactory withOptions(Block<BlockData> block) {
		this.block = block;
		this.options = block == null ? null : block.getOptions();
		return this;
	}

	/** The block's options alone, where the run hands a copy of them. */
	public TransactionFactory withOptions(BlockData options) {
		this.options = options;
		return this;
	}

	/** Where the script finds the OAuth connections of the block's project. */
	public TransactionFactory withSession(com.quarelia.Resolver3 session) {
		this.session = session;
		return this;
	}

	/** The inputs of the block by their ordinals. */
	public TransactionFactory withSources(Map<Integer, SessionSource> sources) {
		this.sources = new TreeMap<>(sources);
		return this;
	}

	/** The outputs of the block by their ordinals. */
	public TransactionFactory withOutputs(Map<Integer, ProcessLifecycle> outputs) {
		this.outputs = new TreeMap<>(outputs);
		return this;
	}

	public TransactionFactory withListener(TaskListener listener) {
		this.listener = listener;
		return this;
	}

	/** The files that the script writes, closed by the block when the script has run. */
	public TransactionFactory withOutputFiles(ExportFileSet outputFiles) {
		this.outputFiles = outputFiles;
		return this;
	}

	public TransactionFactory withKind(ScriptKind kind) {
		this.kind = kind;
		return this;
	}

	/** The token that the script must show with each request. */
	public TransactionFactory withToken(BearerToken token) {
		this.token = token;
		return this;
	}

	/** Where the script runs. */
	public TransactionFactory withEnvironment(ExecutionEnvironment environment) {
		this.environment = environment;
		return this;
	}

	/** The files that the block's custom options name, whose values the script is handed in their place. */
	public TransactionFactory withSettings(DebugFlags2 settings) {
		this.settings = settings;
		return this;
	}

	/** The files that the options handed to the script name ({@link ScriptSession}). */
	public TransactionFactory withSource(DebugFlags2 settings) {
		return withSettings(settings);
	}

	/** The files that the block's own options name, where none were given before. */
	public TransactionFactory withDefaultSource(DebugFlags2 settings) {
		if (this.settings == null) {
			this.settings = settings;
		}
		return this;
	}

	public LogRecord build() {
		return new LogRecord(this);
	}
}
