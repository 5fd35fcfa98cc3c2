package com.quarelia.datamodel;

import com.quarelia.ExecutionEnvironment;

import java.io.IOException;
import java.util.Objects;

/**
 * Stand-in for the executor that runs the scripts of script blocks as processes on this machine. Running scripts
 * on the host is not rebuilt here: executing a script reports that the executor is not available, and no result
 * is made up.
 */
public class HostExecutor implements ScriptExecutor2 {

	private final TransactionService transactionService;
	private final HostProcessFactory processFactory;
	private final InstallationSet<?> installations;

	public HostExecutor(TransactionService transactionService, HostProcessFactory processFactory, InstallationSet<?> installations) {
		this.transactionService = Objects.requireNonNull(transactionService);
		this.processFactory = processFactory;
		this.installations = installations;
	}

	/** Refuses: the host executor is not available here. */
	@Override
	public DisplayRange execute(ScriptBinding scriptBinding) throws IOException {
		throw new IOException("The host script executor is not available: " + scriptBinding.scriptName);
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
