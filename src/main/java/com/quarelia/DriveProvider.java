/*
 * Supplies the Google Drive OAuth provider as one shared instance, taking its provider name,
 * display name and single scope from a decoded string table. createDrive refreshes a connection's
 * credential through the inherited refreshCredential and builds a Drive client from it. The static
 * initializer decodes the table before it creates INSTANCE, because the getters index into that
 * table.
 */
package com.quarelia;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.quarelia.util.CredentialException;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DriveProvider extends AbstractGoogleOAuthProvider<GoogleOAuthConnection> {

	private static final String[] strings;

	public static final DriveProvider INSTANCE;

	/**
	 * Private, so the INSTANCE created in the static block is the only instance.
	 */
	private DriveProvider() {
	}

	@Override
	public Set<String> getScopes() {
		// Returns a new mutable set holding the one scope on each call, so a caller that changes
		// it affects no other call.
		return new HashSet<>(Arrays.asList(strings[1]));
	}

	@Override
	public String getProviderName() {
		return strings[0];
	}

	@Override
	public String getDisplayName() {
		return strings[2];
	}

	@Override
	public GoogleOAuthConnection createConnection() {
		return new GoogleOAuthConnection();
	}

	@Override
	public Class<GoogleOAuthConnection> getConnectionClass() {
		return GoogleOAuthConnection.class;
	}

	/**
	 * Each call creates its own transport and JSON factory. An exception from refreshCredential
	 * propagates before any client is built.
	 */
	public Drive createDrive(GoogleOAuthConnection connection) throws IOException, CredentialException {
		final NetHttpTransport httpTransport = new NetHttpTransport();
		final JacksonFactory jsonFactory = new JacksonFactory();
		final Credential credential = this.refreshCredential(connection);
		final Drive.Builder builder = new Drive.Builder(httpTransport, jsonFactory, credential);
		// The client reports the application name taken from AppInfo.
		builder.setApplicationName(AppInfo.getAppName());
		return builder.build();
	}

	static {
		// decode the encoded string table, segment by segment
		final String[] decoded = new String[3];
		int count = 0;
		final String source = "";
		final int sourceLength = source.length();
		int segmentLength = 11;
		int pos = -1;
		// Decodes one block with a fixed mask of 112. The first segment is 11 characters long, and
		// each later length is the character just before that segment. The loop ends once pos
		// reaches the end of the source.
		if (source.length() != 0) while (true) {
			pos++;
			final char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
			int k = 0;
			do {
				final int key;
				switch (k % 7) {
				case 0:
					key = 6;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 70;
					break;
				case 4:
					key = 37;
					break;
				case 5:
					key = 19;
					break;
				default:
					key = 111;
					break;
				}
				chars[k] = (char) (chars[k] ^ (112 ^ key));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) >= sourceLength)
				break;
			segmentLength = source.charAt(pos);
		}
		strings = decoded;
		INSTANCE = new DriveProvider();
	}
}
