/*
 * Keeps one process-wide GSS credential that lapses ten hours (36,000,000 ms) after it was last
 * stored, plus a static argument array that PasswordCallbackHandler reads during login. The single
 * instance comes from CredentialCacheHolder, and SpnegoProvider clears it whenever settings
 * change.
 */
package com.quarelia.ent.omniserver.security.provider.spnego;

import java.util.concurrent.TimeUnit;

import org.ietf.jgss.GSSCredential;

public class CredentialCache {

	private static final long timeoutMillis = TimeUnit.MILLISECONDS.convert(10,TimeUnit.HOURS);
	private GSSCredential credential;
	private long credentialTimestamp = 0;

	private static String[] args;
	static {
		setArgs(null);
	}

	static public CredentialCache getInstance() {
		return CredentialCacheHolder.instance;
	}

	public GSSCredential getCredential() {
		// The timestamp starts at 0, so nothing is returned before the first non-null credential
		// is stored.
		if (System.currentTimeMillis()-credentialTimestamp>timeoutMillis) credential = null; // Do not keep credentials past the initial timeout
		return credential;
	}

	public void setCredential(GSSCredential credential) {
		this.credential = credential;
		// Storing null keeps the old timestamp, so expiry keeps counting from the last real
		// credential.
		if (this.credential!=null) credentialTimestamp = System.currentTimeMillis();
	}

	public void clearCredential() {
		this.credential = null;
	}

	public static void setArgs(String[] args) {
		CredentialCache.args =args;
	}

	public static String[] getArgs() {
		return args;
	}

}
