/*
 * Handles POST requests that report a session's transaction id. handle matches the path against a
 * compiled pattern, reads the JSON body as a CancelQueryMessage and finds the ItemView in
 * HandleRegistry by the message's sessionId. It returns that view's selected index as the
 * transactionId of a CancelQueryResponse. The static initializer must assign messages before the
 * logger and pattern, which are read from it.
 */
package com.quarelia.entity;

import com.quarelia.AiApiResponse;
import com.quarelia.CancelQueryMessage;
import com.quarelia.CancelQueryResponse;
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
 * Looks up the session named in the request body and returns its transaction id.
 */
public class TransactionRequestHandler extends RequestHandlerBase {

	private static final Logger2 logger;
	protected static Pattern pathPattern;
	private static final String[] messages;

	// Decodes the string table used by this class.
	static {
		String[] table = new String[7];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 21;
		int key = 67;
		boolean lastPart = false;
		int offset = -1;
		// Same chunked XOR scheme as SessionRequestHandler, with its own keys, masks and chunk
		// lengths.
		if (data.length() != 0) while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: mask = 52; break;
				case 1: mask = 4; break;
				case 2: mask = 54; break;
				case 3: mask = 28; break;
				case 4: mask = 73; break;
				case 5: mask = 29; break;
				default: mask = 63; break;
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
			chunkLength = 22;
			key = 75;
			offset = -1;
			lastPart = true;
		}
		messages = table;
		logger = Logger2.getLogger(messages[6]);
		pathPattern = Pattern.compile(messages[1]);
	}

	public TransactionRequestHandler() {
	}
	
	@Override
	public boolean acceptsRequest(HttpRequest2 request, String path) {
		// Only the method is checked; a POST to a wrong path is accepted here and rejected with
		// 400 in handle.
		return request.parseMethod()==HttpMethod2.POST;
	}
	
	@Override
	public AiApiResponse handle(ItemSync rv, HttpRequest2 request) {
		logger.setContext(messages[3]);
		
		// Validate path
		Matcher m = pathPattern.matcher(request.path);
		if (!m.matches()) throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(messages[5]));

		// Parse body
		CancelQueryMessage queryCancellation;
		try {
			queryCancellation = JsonBinder.anyForKeyA.fromStringLogged(request.getBodyText(), CancelQueryMessage.class, false);
		} catch (RestApiException rae) {
			rae.printStackTrace();
			// Binding failures are printed to stderr and turned into a 400 response.
			throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(messages[4]));
		}
		
		// Find handle
		logger.setContext(messages[0]+queryCancellation.sessionId);
		ItemView entity = HandleRegistry.INSTANCE.get(queryCancellation.sessionId);
		// An unknown session id gives 408 rather than 404.
		if (entity==null) throw new ApiException2(HttpStatus2.CODE_408_REQUEST_TIMEOUT, Messages.get(messages[2]));

		// The session is only read; its current selected index becomes the reported transaction
		// id.
		final Integer id = entity.getSelectedIndex();
		
		// Send response
		CancelQueryResponse response = new CancelQueryResponse();
		response.transactionId = id;
		return response;
	}
}
