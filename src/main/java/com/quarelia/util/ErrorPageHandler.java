/*
 * Runs a wrapped request handler and turns its outcome into a response. A null result becomes a
 * 404 page. ApiException2 and StringTableException supply their own responses, LocalizedException
 * becomes a 400 or 500 text body, and any other throwable is reported, logged and answered with a
 * 500. Before a thrown error is sorted, the inner catch may replace it with the throwable its
 * ErrorInfo stands for, and it records an out-of-memory error so the LocalizedException branch can
 * choose 500. The final response goes through a not-modified check against the request extras and
 * then compressIfWorthwhile.
 */
package com.quarelia.util;

import com.quarelia.DebugFlags3;
import com.quarelia.Settings3;

/**
 * Wraps a request handler, turning a missing response or a thrown exception
 * into an error response.
 */
public class ErrorPageHandler implements ResourceLoader2 {
	
	/**
	 * When true, notFoundResponse may pick a path-specific 404 body instead of the generic one.
	 */
	private final boolean debugMode;
	ThrowingFunction<HttpRequest2, HttpResponse2, StringTableException> handler;
	
	public ErrorPageHandler(ThrowingFunction<HttpRequest2, HttpResponse2, StringTableException> handler, boolean debugMode) {
		this.handler = handler;
		this.debugMode = debugMode;
	}

	@Override
	public HttpResponse2 load(HttpRequest2 httpRequest) {
		String[] stringTable = StringTableException.getStringTable();
		// Set only in the inner catch when the error is out-of-memory, and read only by the
		// LocalizedException branch to choose 500 over 400.
		boolean internalError = false;
		HttpResponse2 httpResponse = null;
		
		try {
			
			try {
				httpResponse = handler.apply(httpRequest);
			} catch (Throwable e) {
				
				// Rethrow the exception the error info stands for, noting whether it is an internal error
				if (!Settings3.server.isLocked()) {
					ErrorInfo info = ErrorInfo.fromThrowable(e);
					if (info != null) {
						if (ExceptionTranslator.isOutOfMemory(e))
							internalError = true;
						throw info.toThrowable();
					}
				}
				// Reached when server settings are locked or no ErrorInfo matches, so the original
				// throwable goes to the outer catches unchanged.
				throw e;
			}
		
			// No response from the handler
			if (httpResponse==null)
				httpResponse = notFoundResponse(httpRequest);
			
		} catch (ApiException2 ex) {
			// The exception carries a ready-made response, which is used as is.
			httpResponse = ex.failure;
			
		} catch (StringTableException ex) {
			httpResponse = ex.code;
						
		} catch (LocalizedException ex) {
			
			// The path may be null, so both path comparisons below check for null first.
			String path = UrlUtil.extractPath(httpRequest.uri);
			boolean answered = false;
			
			if (path!=null && path.equals(constants[4])) {
				HttpStatus2 statusCode =
						internalError ? HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR :
						HttpStatus2.CODE_400_BAD_REQUEST;
						
				String longMessage = TextUtil.describe(ex.getFullMessage(), false);
				httpResponse = HttpResponse2.textWithFlag(statusCode, constants[14]+longMessage, true);
				answered = stringTable != null;
			}
			
			if (!answered) {
				
				// Debug request
				if (DebugFlags3.isInitialized() && path!=null && path.equals(Constants.PROTOCOL_ZIP)) {
					HttpStatus2 statusCode = HttpStatus2.CODE_200_OK;
					String longMessage = TextUtil.toDisplayString((Object) ex.getFullMessage());
					// Returns at once, so this debug body skips the not-modified check and
					// compression at the end of the method.
					return HttpResponse2.ofTypedText(statusCode, constants[11]+ longMessage, Constants.PROTOCOL_ZIP);
				}
				
				HttpStatus2 statusCode =
						internalError ? HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR :
						HttpStatus2.CODE_400_BAD_REQUEST;
						
				String longMessage = ex.getFullMessage();
				httpResponse = HttpResponse2.textWithFlag(statusCode, constants[2]+longMessage, false);
			}
			
		} catch (WrappedException ex) {
			// Goes to the caller uncaught, and its place before the Throwable catch keeps it from
			// becoming a 500.
			throw ex;
					
		} catch (Throwable ex) {
			ErrorReporter3.reportWithCaller(ex);
			ErrorReporter.toLog(ex, constants[21]);

			// Any other failure always gives a 500 whose body ends with the throwable's toString.
			HttpStatus2 statusCode = HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR;
			String body = constants[22] + ex;
			httpResponse = HttpResponse2.textWithFlag(statusCode, body, false);
		}
		
		// A response that is already 304 is left as is. For any other response, if the request
		// extras contain its unquoted header value, it becomes a not-modified response with that
		// value as its text body.
		if (httpResponse.statusCode!=HttpStatus2.CODE_304_NOT_MODIFIED) {

			if (httpRequest.extras!=null) {
				String previousBody = httpResponse.getUnquotedHeader();
				if (httpRequest.extras.contains(previousBody))
					httpResponse = HttpResponse2.notModifiedFrom(httpResponse).withTextBody(previousBody);
			}
		}
		
		return httpResponse.compressIfWorthwhile();
	}
	
	// Builds the 404 response used when the handler returns no response
	private HttpResponse2 notFoundResponse(HttpRequest2 httpRequest)
	{
		
		// Outside debug mode, and for debug paths that match nothing below, every 404 uses the
		// generic body built at the end.
		if (debugMode) {
			if (httpRequest.path.equals(constants[8]) || httpRequest.path.equals(constants[9])) {
				// Secure and plain requests to the same path get different message keys and body
				// pieces.
				if (httpRequest.secure) {
					HttpStatus2 code404 = HttpStatus2.CODE_404_NOT_FOUND;
					String description = Messages.get(constants[3]);
					String link = Messages.get(constants[10]);
					String body = constants[18]+description+constants[16]+link+constants[1];
					return HttpResponse2.textWithFlag(code404, body, true);
				}
				HttpStatus2 code404 = HttpStatus2.CODE_404_NOT_FOUND;
				String description = Messages.get(constants[5]);
				String link = Messages.get(constants[12]);
				String body = constants[19]+description+constants[17]+link+constants[7];
				return HttpResponse2.textWithFlag(code404, body, true);
				
			} else if (httpRequest.path.startsWith(constants[13])) {
				if (httpRequest.secure)
					return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, Messages.get(constants[6]), false);
				return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, Messages.get(constants[0]), false);
			}
		}

		HttpStatus2 code404 = HttpStatus2.CODE_404_NOT_FOUND;
		String prefix = Messages.lookup(constants[20]);
		// The generic body ends with TextUtil's description of the request URI.
		String suffix = TextUtil.describeUri(httpRequest.uri);
		String body = constants[19] + prefix + constants[15] + suffix;
		return HttpResponse2.textWithFlag(code404, body, true);
	}


	/**
	 * Filled once by the static block below and read by index throughout the class, using indices
	 * 0 to 22.
	 */
	private final static String[] constants;

	// Decodes the string table
	static {
		String[] strings = new String[23];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = 'W';
		int position = -1;
		int key = 72;
		boolean lastBlock = false;
		while (!data.isEmpty()) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 28;
						break;
					case 1:
						mask = 29;
						break;
					case 2:
						mask = 125;
						break;
					case 3:
						mask = 105;
						break;
					case 4:
						mask = 118;
						break;
					case 5:
						mask = 51;
						break;
					default:
						mask = 2;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastBlock)
				break;
			data = "";
			dataLength = "".length();
			segmentLength = '/';
			position = -1;
			key = 112;
			lastBlock = true;
		}
		constants = strings;
	}
}
