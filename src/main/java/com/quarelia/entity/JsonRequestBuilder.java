/*
 * Collects named JSON values through static factories, one per kind of request. Every builder
 * starts with a fixed entry holding the kind text handed to the private constructor. Each factory
 * then adds its own entries through put, which refuses a name given twice. toJson turns the values
 * into a JsonObject. applyToSession reads the strings[17] entry to attach a resource to the
 * current IndexEntry, to log pieces of a folder path, or to report an unmatched value on standard
 * error. All entry names and fixed texts come from the strings table filled when the class loads.
 */
package com.quarelia.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quarelia.ResourceHub;
import com.quarelia.datamodel.ExternalServerTask;
import com.quarelia.util.ActionHelper;
import com.quarelia.util.res.Resource;

import java.util.HashMap;

/**
 * Builds a JSON object of named values for one request purpose.
 */
public class JsonRequestBuilder {

	/**
	 * These are keyed by entry name in a HashMap, so toJson emits keys in no fixed order.
	 */
	final HashMap<String, JsonElement> values = new HashMap<>();

	/**
	 * The static block fills this table once, and it is read by index. It holds up to 40 entries,
	 * and the code here reads indices 0 to 39.
	 */
	private static final String[] strings;

	static {
		// decode the protected constants, stored as length-prefixed chunks in two blobs
		String[] decoded = new String[40];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		int chunkLength = 3;
		// pos starts at -1 because each pass first steps pos forward. On the first chunk that
		// lands on 0; on later chunks it skips the length character. With chunkLength 3, a pass
		// reads positions 0 to 2 and moves pos to 3. If 3 is inside the blob, the character there
		// becomes the next chunk's length.
		int pos = -1;
		int key = 75;
		boolean secondBlob = false;
		if (blob.length() != 0) while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 68;
						break;
					case 1:
						mask = 103;
						break;
					case 2:
						mask = 107;
						break;
					case 3:
						mask = 15;
						break;
					case 4:
						mask = 91;
						break;
					case 5:
						mask = 124;
						break;
					default:
						mask = 123;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			// When a blob is used up, the second blob is loaded with its own key and a starting
			// chunk length of 2. After the second blob the loop ends.
			if (secondBlob) break;
			blob = "";
			blobLength = "".length();
			chunkLength = 2;
			pos = -1;
			key = 12;
			secondBlob = true;
		}
		strings = decoded;
	}

	private JsonRequestBuilder(String p) {
		// Every builder gets this entry first, so a factory that also put strings[9] would fail in
		// put.
		putString( strings[9], p );
	}
	
	private JsonRequestBuilder putString(String n, String v) {
		return put(n, new JsonPrimitive(v));
	}

	private JsonRequestBuilder putBoolean(String n, boolean v) {
		return put(n, new JsonPrimitive(v));
	}

	private JsonRequestBuilder putInt(String n, int v) {
		return put(n, new JsonPrimitive(v));
	}

	private JsonRequestBuilder put(String n, JsonElement v) {
		// A repeated name throws instead of overwriting. This means calling markActive, setScopes
		// or setRoles twice on one builder fails.
		if (values.keySet().contains(n)) throw new IllegalStateException( strings[29] + n );
		values.put(n, v);
		return this;
	}

	/**
	 * With no arguments, this still adds an empty array under the name.
	 */
	public JsonRequestBuilder setScopes(String... scopes) {
		JsonArray s = new JsonArray();
		for (String scope : scopes) s.add(scope);
		return put( strings[14], s );
	}

	public JsonRequestBuilder setRoles(String... scopes) {
		JsonArray s = new JsonArray();
		for (String scope : scopes) s.add(scope);
		return put( strings[30], s );
	}

	public JsonRequestBuilder markActive() {
		return putBoolean( strings[15], true );
	}
	
	JsonElement toJson() {
		JsonObject o = new JsonObject();
		// A new object is built on each call from the current values, and the builder stays
		// usable.
		values.entrySet().forEach( entry -> o.add(entry.getKey(), entry.getValue()) );
		return o;
	}
	
	void applyToSession() {
		// Nothing happens when there is no current index entry or no strings[17] entry. Most
		// factories set that entry.
		if (IndexEntry.current() == null) return;

		if (!values.containsKey( strings[17] )) return;
		final String purpose =
			values
			.get( strings[17] )
			.getAsString();

		// The checks run in order and the first match returns. A value matching both path prefixes
		// is therefore handled only as a static-file path.
		String aid = StaticFileHandler.INSTANCE.getRelativePath() + "";
		if (purpose.startsWith(aid)) {
			String trackedId = purpose.substring( aid.length() );
			// Only the part after the prefix is kept, and it is resolved under the strings[12]
			// prefix.
			Resource res = ResourceHub.resolve( strings[12] + trackedId );
			IndexEntry.current().attach(res);
			return;
		}

		aid = ResourceFolder.INSTANCE.getRelativePath() + strings[24];
		if (purpose.startsWith(aid)) {

			final String[] embedded = purpose
				.substring( aid.length() )
				.split( "" );
			for (String a : embedded) ResourceFolder.log( a );
			return;
		}

		// purposes that need no handling
		
		String u = purpose;
		if (u.contains( strings[31] )) return;
		if (u.startsWith( strings[4] )) return;
		if (u.startsWith( strings[22] )) return;
		if (u.contains( strings[6] )) return;
		if (u.endsWith( strings[34] )) return;
		// Values of any of these shapes, or under the ExternalServerTask path prefix, are dropped
		// without a message.
		if (u.startsWith(ExternalServerTask.INSTANCE.getPathPrefix())) return;

		// This is reached only when no rule above matched.
		System.err.println( strings[7] + purpose );
	}

	public static JsonRequestBuilder forUser(String id) {
		return new JsonRequestBuilder(strings[3])
			.putString( strings[17], id )
		;
	}

	public static JsonRequestBuilder forFileAccess(String folderId, boolean public_get) {
		return new JsonRequestBuilder(strings[1])
			.putString( strings[17], folderId )
			.putBoolean( strings[25], public_get )
		;
	}

	@Deprecated
	public static JsonRequestBuilder forLegacyUser(String id) {
		return new JsonRequestBuilder(strings[32])
			.putString( strings[17], id )
		;
	}

	public static JsonRequestBuilder forEmail(String email) {
		return new JsonRequestBuilder(strings[26])
			.putString( strings[27], email )
		;
	}

	/**
	 * The four helpers below share this method and differ only in the fixed token text and the
	 * flag.
	 */
	public static JsonRequestBuilder forUserLogin(String email, String token, boolean arg) {
		return new JsonRequestBuilder( strings[19] )
			.putString( strings[17], email )
			.putString( strings[38], token )
			.putBoolean( strings[25], arg )
		;
	}

	public static JsonRequestBuilder forDeviceToken(String deviceId) {
		return forUserLogin(deviceId, strings[8], true);
	}

	public static JsonRequestBuilder forPasswordReset(String email) {
		return forUserLogin(email, strings[33], false);
	}

	public static JsonRequestBuilder forSessionToken(String email) {
		return forUserLogin(email, strings[13], false);
	}

	public static JsonRequestBuilder forRegistration(String email) {
		return forUserLogin(email, strings[2], true);
	}

	public static JsonRequestBuilder forAccountLink(String openIdAccount) {
		return new JsonRequestBuilder(strings[37])
			.putString( strings[17], openIdAccount )
			.markActive()
		;
	}

	public static JsonRequestBuilder forEnabledUser(String openIdAccount, boolean isActive) {
		return new JsonRequestBuilder(strings[36])
			.putString( strings[17], openIdAccount )
			.putBoolean( strings[35], isActive )
			.markActive()
		;
	}

	@Deprecated
	public static JsonRequestBuilder forLegacyLogin(String email, String password) {
		return new JsonRequestBuilder(strings[20])
			.putString( strings[10], email )
			.putString( strings[0], password )
		;
	}

	/**
	 * The three optional values are added only when they are not null. putInt unboxes port.
	 */
	public static JsonRequestBuilder forOrganisation(String v3AccountId, String v3ApplicationId, String applicationUrl, Integer port, String host) {
		JsonRequestBuilder b = new JsonRequestBuilder(strings[11])
			.putString( strings[23], v3AccountId )
			.putString( strings[17], v3ApplicationId )
		;
		if (applicationUrl != null) b.putString( strings[21], applicationUrl );
		if (port != null) b.putInt( strings[18], port );
		if (host != null) b.putString( strings[5], host );
		return b;
	}

	public static JsonRequestBuilder forUserFile(String user, boolean input) {
		// The folder path comes from UserFolders.pathFor, and the access flag is always true.
		return forFileAccess(UserFolders.pathFor(user, input), true);
	}

	public static JsonRequestBuilder forToken(String t) {
		return new JsonRequestBuilder( strings[16] )
			.putString( strings[17], t )
		;
	}

	public static JsonRequestBuilder forScopes(String... scopes) {
		// The scopes are joined into one path, and the token request is marked active.
		String ids = ResourceFolder.joinPath( scopes );
		return forToken(ids)
			.markActive()
		;
	}

	public static JsonRequestBuilder forSignedUrl(String path) {
		String tm = ActionHelper.formatDefault();
		// The value from ActionHelper.formatDefault is appended after the path, and the whole text
		// goes out as a device-token login with the flag true.
		return forDeviceToken( strings[39] + path + strings[28] + tm );
	}
}
