/*
 * Turns a thrown error into an ErrorInfo for display. translate asks getStatusCode for a status,
 * taken from a ResourceException's code field, from a number matched in an IOException message, or
 * from a negative HttpStatus2 code. It then picks a case by that status, and each case passes
 * localized texts and hints to buildError, which assembles the message body. Message keys, stack
 * frame names and the status pattern all come from the static string table, which is built once at
 * class load and indexed by fixed positions. checkCrash reuses the same stack check to rethrow a
 * match as ContextualIOException.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpErrorTranslator extends ErrorTranslator {

	/**
	 * getStatusCode reads group 1 with Integer.parseInt, so that group must match a plain decimal
	 * integer or the parse throws NumberFormatException.
	 */
	private static final Pattern statusPattern;
	private static final String[] messages;
	static {
		// Decodes the string table from two segments of length-prefixed entries
		String[] table = new String[80];
		// Next free slot in table; entries from both segments are appended in order.
		int tos = 0;
		String cs = "";
		int csl = cs.length();
		// Starts at -1 so the csp++ at the top of the loop lands on index 0.
		int csp = -1;
		// Length of the entry about to be read; after the first entry it is read from the char
		// that prefixes each entry.
		char b = '^';
		int key = 11;
		boolean lastSegment = false;
		while (!cs.isEmpty()) {
			csp++;
			// Takes the b chars that follow the length char.
			char[] d = cs.substring(csp, csp + b).toCharArray();
			int j = 0;
			do {
				// XORs each char with the segment key and a mask chosen by j % 7, so the masks
				// repeat every 7 chars; for example, j = 8 gives 8 % 7 = 1, mask 30, and with key
				// 11 the char is XORed with 11 ^ 30.
				d[j] ^= key ^ (j % 7 == 4 ? 5 :
							j % 7 == 6 ? 111 :
							j % 7 == 5 ? 112 :
							j % 7 == 1 ? 30 :
							j % 7 == 2 ? 19 :
							j % 7 == 3 ? 116 : 92);
				j++;
			} while (j < d.length);
			table[tos++] = new String(d).intern();
			// Moves csp onto the next entry's length char, or past the end of the segment.
			csp += b;
			if (csp < csl) {
				b = cs.charAt(csp);
				continue;
			}
			// Stops after the second segment is used up.
			if (lastSegment)
				break;
			// Switches to the second segment, which has its own first length and key.
			cs = "";
			csl = cs.length();
			b = '\f';
			csp = -1;
			key = 53;
			lastSegment = true;
		}
		messages = table;
		// Compiled only after messages is assigned, because the pattern is one of the table
		// entries.
		statusPattern = Pattern.compile(messages[52]);
	}
	
	@Override
	protected ErrorInfo translate(Throwable error) {
		int defaultCode = HttpStatus2.defaultCode();
		int code = getStatusCode(error);
		
		// This negative code is checked first because it is produced only by the stack check in
		// getStatusCode.
		if (code == HttpStatus2.CODE_MINUS2_CRASH_INSIDE_SUN_HTTP_CLASSES.code) 
			return buildError(error, code,
					Messages.get(messages[37]),
					Messages.get(messages[28]),
					Messages.get(messages[38]),
					getContactHint(),
					getGatewayHint());
		// The specific 4xx codes are tested before the general 4xx range below, so they take
		// precedence; 404 and 410 share one case.
		if (code == HttpStatus2.CODE_400_BAD_REQUEST.code) 
			return buildError(error, code,
					Messages.get(messages[64]),
					Messages.get(messages[22]),
					Messages.get(messages[39]),
					getContactHint());
		if (code == HttpStatus2.CODE_401_UNAUTHORIZED.code) 
			return buildError(error, code,
					Messages.get(messages[8]),
					Messages.get(messages[40]),
					Messages.get(messages[26]),
					Messages.get(messages[56]),
					Messages.get(messages[62]),
					Messages.get(messages[0]),
					getContactHint());
		if (code == HttpStatus2.CODE_403_FORBIDDEN.code) 
			return buildError(error, code,
					Messages.get(messages[24]),
					Messages.get(messages[30]),
					Messages.get(messages[54]),
					getContactHint());
		if (code == HttpStatus2.CODE_404_NOT_FOUND.code ||
				code == HttpStatus2.CODE_410_GONE.code) 
			return buildError(error, code,
					Messages.get(messages[16]),
					Messages.get(messages[10]),
					Messages.get(messages[54]),
					getContactHint());
		if (code == HttpStatus2.CODE_405_METHOD_NOT_ALLOWED.code) 
			return buildError(error, code,
					Messages.get(messages[36]),
					Messages.get(messages[45]),
					Messages.get(messages[54]));
		if (code == HttpStatus2.CODE_407_PROXY_AUTH_REQD.code) 
			return buildError(error, code,
					Messages.get(messages[53]),
					Messages.get(messages[74]),
					Messages.get(messages[71]),
					Messages.format(messages[41], new Object[] {ProxySettings.proxyDetails()}),
					Messages.get(messages[4]));
		if (code == HttpStatus2.CODE_408_REQUEST_TIMEOUT.code) 
			return buildError(error, code,
					Messages.get(messages[5]),
					Messages.get(messages[43]),
					Messages.get(messages[13]),
					Messages.get(messages[46]),
					getContactHint());
		// Any other 4xx, such as 418, passes a null excText, so buildError shows only the code
		// text.
		if (code >= 400 && code < 500) 
			return buildError(error, code,
					null,
					Messages.get(messages[65]),
					Messages.get(messages[69]),
					getContactHint());
		if (code == HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR.code) 
			return buildError(error, code,
					Messages.get(messages[9]),
					Messages.get(messages[14]),
					Messages.get(messages[60]),
					getContactHint());
		if (code == HttpStatus2.CODE_502_BAD_GATEWAY.code) 
			return buildError(error, code,
					Messages.get(messages[33]),
					Messages.get(messages[2]),
					Messages.get(messages[12]),
					getContactHint(),
					getGatewayHint());
		if (code == HttpStatus2.CODE_503_SERVICE_UNAVAILABLE.code) 
			return buildError(error, code,
					Messages.get(messages[57]),
					Messages.get(messages[47]),
					Messages.get(messages[23]),
					getContactHint());
		if (code == HttpStatus2.CODE_504_GATEWAY_TIMEOUT.code) 
			return buildError(error, code,
					Messages.get(messages[49]),
					Messages.get(messages[66]),
					Messages.get(messages[12]),
					getContactHint(),
					getGatewayHint());
		
		// Fall through for other error codes...
		
		String detailText = "";
		// The reason is used only by the two fallback cases below.
		if (error instanceof ResourceException) {
			ResourceException re = (ResourceException) error;
			if (re.reason != null)
				detailText = messages[72] + re.reason;
		}
		
		// Other 5xx codes, such as 501, get the reason appended to the generic text.
		if (code >= 500 && code < 600)
			return buildError(error, code,
					Messages.get(messages[78]) + detailText,
					Messages.get(messages[29]),
					Messages.get(messages[12]),
					getContactHint());
		
		// After this, only errors that are not ResourceException and have a negative code remain.
		if (error instanceof ResourceException || code >= 0)
			return buildError(error, code,
					detailText,
					Messages.get(messages[61]),
					Messages.get(messages[12]),
					getContactHint());
		
		// Matches an NPE by its top two stack frames against table entries.
		if (error instanceof NullPointerException) {
			StackTraceElement[] stack = error.getStackTrace();
			if (stack.length > 1)
				if (stack[0].getClassName().equals(messages[3]))
					if (stack[0].getMethodName().equals(messages[17]))
						if (stack[1].getClassName().equals(messages[20]))
							if (stack[1].getMethodName().equals(messages[25]))
								return new ErrorInfo(error, Messages.get(messages[55]), Messages.get(messages[50]), false);
		}
		
		if (error instanceof IOException)
			if (ErrorInfo.messageContains(error, messages[18]))
				return new ErrorInfo(error, Messages.get(messages[58]), Messages.get(messages[48]), false);
		
		if (defaultCode == 0)
			Bean.handle(new String[2]);
		
		// Returns null for errors that none of the cases match.
		return null;
	}

	private String getContactHint() {
		return Messages.get(messages[75]);
	}

	private String getGatewayHint() {
		return Messages.get(messages[63]);
	}
	
	/** The status code for the error, or a negative HttpStatus2 code if none is known. */
	private int getStatusCode(Throwable t) {
		
		// Returned as is, even if negative.
		if (t instanceof ResourceException)
			return ((ResourceException)t).code;
		
		if (t instanceof IOException)
		{			
			String message = t.getMessage();
			if (message != null) {
				// find scans the whole message, and the first match is used.
				Matcher m = statusPattern.matcher(message);
				if (m.find()) {
					return Integer.parseInt(m.group(1));
				}
			}
		}
		
		// Tried only when no status could be read from the error itself.
		if (isCrashInSunHttp(t))
			return HttpStatus2.CODE_MINUS2_CRASH_INSIDE_SUN_HTTP_CLASSES.code;
		
		return HttpStatus2.CODE_MINUS1_UNKNOWN.code;
	}

	private ErrorInfo buildError(Throwable error, int code, String excText, String genericText, String... hints) {
		String msg = genericText;

		final int verbose = HttpStatus2.verbose();
		// With verbose 0, a negative code such as -1 gets a fixed text; otherwise the number
		// itself is formatted.
		final String codeText = ((code < 0) && verbose == 0)
			? Messages.get(messages[15])
			: Messages.format(messages[44], new Object[] {code});

		// The original text is kept only when it is non-empty and verbose is 0; otherwise the code
		// text replaces it, so a null excText shows just the code.
		if (excText != null && excText.length() > 0 && verbose == 0) 
			excText = excText + messages[34] + codeText;
		else
			excText = codeText;
		
		// Append details of the requested resource
		if (error instanceof ResourceException) {
			String url = UrlUtil.toText(((ResourceException)error).url);
			String service = Messages.get(messages[27]);
			// The URL is abbreviated to at most 40 chars.
			String domain = StringUtil.abbreviate(url, 40);
			msg += messages[51] + service + messages[21] + url + messages[6] + domain + messages[31];
			if (verbose != 0)
				msg += "\n";
		} else
			msg += "\n";
		
		msg += "\n" + Messages.get(messages[1]);
		msg += messages[42];
		// In verbose mode only the first hint is appended.
		for (String hint : hints) {
			msg += messages[11] + hint;
			if (verbose != 0) break;
		}
		msg += messages[68];
		
		// Append any response content returned with the error
		boolean isText = true;
		if (error instanceof ResourceException) {
			ResourceException re = ((ResourceException)error);
			String content = StringUtil.nullToEmpty(re.content);

			// When content is present, it is added and the message is flagged as not plain text.
			if (content.length() > 0) {
				content = StringUtil.prepareContent(content);
				String contentPanelTitle = Messages.get(messages[32]);
				msg += messages[59] + contentPanelTitle + messages[7] + content + messages[67];
				msg += messages[73];
				isText = false;
			}
		}

		return new ErrorInfo(error, excText, msg, isText, true);
	}
	
	/** Whether the error is a NoSuchElementException raised at a specific point of the stream-reading stack. */
	private static boolean isCrashInSunHttp(Throwable t) {
		StackTraceElement[] st = t.getStackTrace();
		// Needs more than two frames, though only the top two are compared.
		if (t instanceof NoSuchElementException) 
			if (st.length > 2) 
				if (st[0].getClassName().equals(messages[77])) 
					if (st[0].getMethodName().equals(messages[76])) 
						if (st[1].getClassName().equals(messages[35])) 
							if (st[1].getMethodName().equals(messages[79])) 
								return true;
		return false;
	}

	/**
	 * Returns normally unless the stack check matches.
	 */
	public static void checkCrash(Throwable t) throws ContextualIOException {
		if (isCrashInSunHttp(t)) 
			throw new ContextualIOException(
					Messages.get(messages[19]),
					Messages.get(messages[70]),
					t);
	}
	
}
