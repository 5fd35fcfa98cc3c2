/*
 * Builds and caches a Google Dfareporting service client. getService reuses the cached service
 * until the credential is missing or has fewer than 300 seconds left, then refreshes the
 * credential through OAuthHelper with a new HTTP transport and JSON factory, and builds a service
 * whose path comes from the second string-table entry and whose application name comes from
 * AppInfo. The string table is filled once at class initialization, and its first entry becomes
 * the log tag.
 */
package com.quarelia.dm._legacy;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.dfareporting.Dfareporting;
import com.quarelia.AppInfo;

import java.io.IOException;

public class DfaReportingClient {
	private static final String logTag;
	private final ConnectionDetails2 config;
	private final PlainCopyable authSource;
	private Credential credential = null;
	private Dfareporting service = null;
	private static int mode;
	private static final String[] stringTable;

	static {
		// XOR-decodes the encoded string table, chunk by chunk
		String[] table = new String[2];
		int count = 0;
		final String encoded = "";
		final int encodedLength = encoded.length();
		setMode(56);
		int chunkLength = 16;
		int pos = -1;
		// The encoded text is a sequence of chunks: the first is 16 characters long, and each
		// later chunk's length is the character that follows the previous chunk, so a second chunk
		// of length n starts at position 17.
		if (encoded.length() > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 67;
					break;
				case 2:
					mask = 111;
					break;
				case 3:
					mask = 118;
					break;
				case 4:
					mask = 81;
					break;
				case 5:
					mask = 17;
					break;
				default:
					mask = 28;
					break;
				}
				chars[i] = (char) (chars[i] ^ (81 ^ mask));
				i++;
			} while (i < chars.length);

			table[count++] = new String(chars).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			break;
		}

		stringTable = table;
		logTag = stringTable[0];
	}

	public DfaReportingClient(ConnectionDetails2 config, PlainCopyable authSource) {
		this.config = config;
		this.authSource = authSource;
	}

	public Dfareporting getService() throws IOException {
		try {
			// A credential with under 300 seconds (five minutes) left is replaced before use.
			if (this.credential == null
					|| this.credential.getExpiresInSeconds() < 300L) {
				NetHttpTransport transport = new NetHttpTransport();
				JacksonFactory factory = new JacksonFactory();
				Credential cred = OAuthHelper.refresh(this.config,
						this.authSource, transport, factory);
				Dfareporting.Builder builder = new Dfareporting.Builder(
						transport, factory, cred);
				builder.setServicePath(stringTable[1]);
				builder.setApplicationName(AppInfo.getApplicationName());
				Dfareporting svc = builder.build();
				// Both fields are assigned only after build succeeds, so a failed refresh leaves
				// the earlier credential and service in place.
				this.credential = cred;
				this.service = svc;
			}

		} catch (IOException ex) {
			// An IOException is rethrown unchanged.
			throw unwrapIo(ex);
		}
		return this.service;
	}

	public static void setMode(int mode) {
		DfaReportingClient.mode = mode;
	}

	public static int getMode() {
		return mode;
	}

	public static int defaultCode() {
		return getMode() == 0 ? '\u0069' : 0;
	}

	private static IOException unwrapIo(IOException e) {
		return e;
	}

}
