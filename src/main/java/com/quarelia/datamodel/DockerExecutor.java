package com.quarelia.datamodel;

import com.quarelia.ExecutionEnvironment;
import com.quarelia.dm.SyncManager;

import java.io.IOException;
import java.util.Objects;

/**
 * Stand-in for the executor that runs the scripts of script blocks in Docker containers. Commanding a container
 * host is not rebuilt here: executing a script reports that the executor is not available, and no result is made
 * up.
 */
public class DockerExecutor implements ScriptExecutor2 {

	private final TransactionService transactionService;
	private final DockerCommands dockerCommands;
	private final JobLogger logger;
	private final SyncManager syncManager;

	public DockerExecutor(TransactionService transactionService, DockerCommands dockerCommands, JobLogger logger, SyncManager syncManager) {
		this.transactionService = Objects.requireNonNull(transactionService);
		this.dockerCommands = dockerCommands;
		this.logger = logger;
		this.syncManager = syncManager;
	}

	/** Refuses: the Docker executor is not available here. */
	@Override
	public DisplayRange execute(ScriptBinding scriptBinding) throws IOException {
		throw new IOException("The Docker script executor is not available: " + scriptBinding.scriptName);
	}

	@Override
	public DecoderFactory createCharsetDecoder() {
		return (chars, eol) -> new ReaderFactory(chars, eol);
	}

	@Override
	public ExecutionEnvironment getEnvironment() {
		return this.transactionService.getEnvironment();
	}
}
