/*
 * Reads records from a remote API in two stages and feeds each reply to one JsonRecordParser bound
 * to the output. fetch requests a single result with the user id and token and parses it.
 * isSuccess and processResponse are handed to the parser as callbacks. processResponse collects
 * ids from the payload, either an array or one prefixed id, and fetchDetails requests them all in
 * one batch, parsing the reply with the same parser. A batch reply of null sets finished, after
 * which fetch returns false.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarelia.util.Permissions;
import com.quarelia.util.Errors;

class RemoteFetcher {
	private static final String[] strings;
	static {
		String[] strs = new String[13];
		int n = 0;
		String string = "";

		int len = string.length();
		int i = -1;
		char c = 2;
		int key = 11;
		boolean lastBlock = false;

		// Same chunk walk as the other tables: each chunk length is read from the preceding
		// character, with one switch to a second input.
		if (string.length() > 0) while (true) {
		    i++;
		    String data = string.substring(i, i + c);
		    char[] con = data.toCharArray();

		    // unmask each character with the block key and a seven-step pattern
		    int k = 0;
		    do {
		        int mask;
		        switch (k % 7) {
		        case 0:
		            mask = 36;
		            break;
		        case 1:
		            mask = 6;
		            break;
		        case 2:
		            mask = 102;
		            break;
		        case 3:
		            mask = 2;
		            break;
		        case 4:
		            mask = 105;
		            break;
		        case 5:
		            mask = 33;
		            break;
		        default:
		            mask = 71;
		            break;
		        }
		        con[k] = (char) (con[k] ^ (key ^ mask));
		        k++;
		    } while (k < con.length);

		    strs[n++] = new String(con).intern();

		    if ((i += c) < len) {
		        c = string.charAt(i);
		        continue;
		    }
		    if (lastBlock)
		        break;

		    string = "";
		    len = string.length();
		    i = -1;
		    c = 2;
		    key = 19;
		    lastBlock = true;
		}
		strings = strs;
	}
    /**
     * Built once and reused for both the initial reply and every batch reply.
     */
    private final JsonRecordParser requester;
    private final ApiClient2 service;
    private final String userId;
    private final String token;
    /**
     * Starts false and is set only by fetchDetails when a batch reply is null; nothing resets it.
     */
    private boolean finished;
 
    RemoteFetcher(Output2 output, ApiClient2 service, List<NamedSource> fields, Object userId, Object token, com.quarelia.util.FormatSettings permissions) {
		this.finished = false;
		// Null ids and tokens become empty strings, so the service calls and the batch prefix
		// concatenation never receive null.
		this.userId = toStringOrEmpty(userId);
		this.token = valueOrEmpty(token);
		ArrayList<String> allFields = new ArrayList<String>();
		// The user id comes first, then the token.
		List<Object> connInfo = new ArrayList<Object>();
		connInfo.add(this.userId);
		connInfo.add(this.token);
		this.service = service;
        // The method references and PrefixStripper capture this fetcher while its constructor is
        // still running.
        this.requester = new JsonRecordParser(
              output,
              fields,
              connInfo,
              allFields,
              INSTANCE_NODE_NAME,
              permissions,
              this::isSuccess,
              this::processResponse,
              new PrefixStripper(this)
          );
    }
    
	boolean fetch() throws Exception {
        // With no reply, false is returned and the parser is not touched.
        final JSONObject json = service.fetchSingleResult(userId, token);
        if (json == null)
            return false;
        this.requester.parse(json);
        // True means the reply was parsed and no batch request has yet returned null.
        return !this.finished;
    }
 
    private void processResponse(JSONObject json) throws Exception {
        // Cancellation is checked before any reading, so a cancelled run throws instead of sending
        // a batch request.
        Errors.checkCancelled();
        List<String> data = new ArrayList<String>();
        try {
            // Missing keys or a wrong status are thrown as JSONException and caught below, which
            // leaves data empty so no batch is requested.
            if (!json.has(strings[3]) || !strings[2].equals(json.getString(strings[4])) || !json.has(strings[10]))
                throw new JSONException("");
            final JSONObject payload = json.getJSONObject(strings[5]);
            // Array entries are taken as they are; the single-id form is used only when the array
            // key is absent.
            if (payload.has(strings[1])) {
                final JSONArray arr = payload.getJSONArray(strings[12]);
                for (int n = 0; n < arr.length(); n++) {
                	final String value = arr.getString(n);
                    data.add(value);
                }
            } else {
	            if (payload.has(strings[0])) {
	            	final String id = payload.getString(strings[7]);
	            	// replace removes every occurrence of the text, not just the leading prefix.
	            	if (id.startsWith(strings[11]))
	            		data.add(id.replace(strings[8], ""));
	            }
            }
        } catch (JSONException ignore) {
        }
        fetchDetails(data);
    }
 
    private void fetchDetails(final List<String> tsIds) throws Exception {
        // An empty list skips the remote call and leaves finished unchanged.
        if (! tsIds.isEmpty()) {
            // The token is appended to a fixed prefix, and all ids go in one request.
            final JSONObject response = service.fetchBatch(strings[6] + token, tsIds);
            if (response == null) {
                finished = true;
                return;
            }
            requester.parse(response);
        }
    }
 
    private boolean isSuccess(JSONObject json) {
        try {
            // True only when the status key exists and holds the expected value; a read error
            // counts as failure instead of propagating.
            return json.has(strings[4]) && strings[9].equals(json.getString(strings[4]));
        } catch (JSONException e) {
            return false;
        }
    }
 
    /**
     * Static initializers run in source order, so the table is already filled when this reads it.
     */
    private static final String INSTANCE_NODE_NAME = strings[5];
    
    /**
     * Maps null to "" and any other value to its String.valueOf text, so a numeric id like 42
     * becomes "42".
     */
    private static String toStringOrEmpty(Object x) {
		return (x != null ? String.valueOf(x) : "");
	}
    
    private static String valueOrEmpty(Object x) {
		return (x != null ? String.valueOf(x) : "");
	}
}
