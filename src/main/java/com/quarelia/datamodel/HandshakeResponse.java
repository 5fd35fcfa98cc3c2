package com.quarelia.datamodel;

import java.util.ArrayList;

/**
 * The answer of {@link TransactionService#handshake} to a script that joins its
 * transaction: the transaction's id, the project's locale and time zone, the
 * versions of the protocol spoken here, the connected inputs and outputs and
 * the block's custom options.
 */
public class HandshakeResponse {

	public String transactionId;
	public String locale;
	public String timezone;
	public String omniscopeVersion;
	public ArrayList<String> repSupportedProtocolVersions;
	public ArrayList<Integer> connectedInputs;
	public ArrayList<Integer> connectedOutputs;
	public ArrayList<RemoteCustomOption> customOptions;

	public HandshakeResponse() {
	}
}
