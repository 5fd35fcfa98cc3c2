package com.quarelia.datamodel;

import com.quarelia.ExecutionEnvironment;

/**
 * What a script needs to reach the transaction that {@link TransactionService}
 * opened for it: the project file, the block, the transaction to expect, and
 * the address and token to call back with.
 */
public class TransactionRequest {

	public String filename;
	public String filenameEncoded;
	public String block;
	public String expectedTransactionId;
	public RefreshBehaviour refreshFromSourceBehaviour;
	public ScriptKind apiMode;
	public String token;
	public String hostname;
	public boolean https;
	public int port;
	public ExecutionEnvironment environment;

	public TransactionRequest() {
	}
}
