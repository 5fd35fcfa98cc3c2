/*
 * Handles POST requests that close a session. handle checks the path against a compiled pattern,
 * reads the JSON body as a ClientCloseMessage, finds the session's ItemView in HandleRegistry and
 * queues a refresh on it. It then answers with a CloseSessionResponse carrying the same session
 * id. The static initializer fills messages first, because the logger name, the path pattern and
 * every error text are read from it.
 */
package com.quarelia.entity;

import com.quarelia.AiApiResponse;
import com.quarelia.ClientCloseMessage;
import com.quarelia.CloseSessionResponse;
import com.quarelia.Logger2;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.datamodel.HandleRegistry;
import com.quarelia.datamodel.ItemView;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles a close request for the session named in the request body.
 */
public class SessionRequestHandler extends RequestHandlerBase {
	
	private static final Logger2 logger;
	protected static Pattern pathPattern;
	private static final String[] messages;

	// Decodes the string table used by this class.
	static {
		String[] table = new String[7];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 31;
		int key = 109;
		boolean lastPart = false;
		int offset = -1;
		// Each chunk is XORed with key^mask, the mask cycling through seven values by index. The
		// character after a chunk gives the next chunk's length.
		if (data.length() != 0) while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: mask = 57; break;
				case 1: mask = 48; break;
				case 2: mask = 100; break;
				case 3: mask = 38; break;
				case 4: mask = 54; break;
				case 5: mask = 99; break;
				default: mask = 23; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 21;
			key = 54;
			offset = -1;
			lastPart = true;
		}
		messages = table;
		// Must follow the assignment of messages, since the logger name and the pattern are table
		// entries.
		logger = Logger2.getLogger(messages[1]);
		pathPattern = Pattern.compile(messages[4]);
	}
	
	@Override
	public boolean acceptsRequest(HttpRequest2 request, String path) {
		// Only the method is checked here. A POST to a non-matching path is accepted and then
		// rejected with 400 in handle.
		return request.parseMethod()==HttpMethod2.POST;
	}

	@Override
	public AiApiResponse handle(ItemSync rv, HttpRequest2 request) {
		logger.setContext(messages[0]);
		
		// Validate path
		Matcher m = pathPattern.matcher(request.path);
		if (!m.matches()) throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(messages[2]));

		// Parse body
		ClientCloseMessage closeMessage;
		try {
			closeMessage = JsonBinder.anyForKeyA.fromStringLogged(request.getBodyText(), ClientCloseMessage.class, false);
		} catch (RestApiException rae) {
			rae.printStackTrace();
			throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(messages[6]));
		}
		
		// Find handle
		logger.setContext(messages[5]+closeMessage.sessionId);
		ItemView entity = HandleRegistry.INSTANCE.get(closeMessage.sessionId);
		// An unknown session id yields 408 rather than 404.
		if (entity==null) throw new ApiException2(HttpStatus2.CODE_408_REQUEST_TIMEOUT, Messages.get(messages[3]));

		// Queue the refresh to run later on the session
		entity.runLater(() -> { entity.refresh(); }, false);
		
		// Send response
		CloseSessionResponse response = new CloseSessionResponse();
		response.sessionId = closeMessage.sessionId;
		return response;
	}
}
