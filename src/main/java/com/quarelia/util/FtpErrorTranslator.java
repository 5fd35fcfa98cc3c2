/*
 * Turns failures from the JDK-internal sun.net.ftp client into ErrorInfo objects, each holding a
 * title, a body and a flag. translate returns null for non-FTP throwables except one
 * IllegalArgumentException case. For FTP throwables it checks message patterns and login failures
 * first, and only then parses the numeric reply code from the exception text and hands it to
 * errorForCode. errorForCode picks a hint for known 4xx and 5xx codes, and buildErrorInfo
 * assembles and URL-encodes the result. NetworkUtils strict mode controls the title form and how
 * many trailing hints appear. Every pattern, key and text piece is looked up by index in the
 * messages table built by the static initializer.
 */
package com.quarelia.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quarelia.bean.Bean;
import sun.net.ftp.FtpLoginException;
import sun.net.ftp.FtpProtocolException;

public class FtpErrorTranslator extends ErrorTranslator  {

	/*
	 * Converts FTP exceptions to ErrorInfo objects.
	 */
	@Override
	protected ErrorInfo translate(Throwable e) {

		// Only an IllegalArgumentException that wasCalledFromTranslator recognises gets a result
		// here; every other non-FTP throwable yields null.
		if (!(e instanceof FtpProtocolException || e instanceof FtpLoginException)) {
			if (wasCalledFromTranslator(e)) {
				return new ErrorInfo(e, Messages.getString (messages[ 39 ]), Messages.getString (messages[ 30 ]), true);
			}
			return null;
		}

		// Pattern checks run before the reply-code lookup, so a message match wins even when the
		// text also carries a numeric code.
		if (e instanceof sun.net.ftp.FtpProtocolException) {
			if (ErrorInfo.matches(e, messages [ 17 ])) {
				return new ErrorInfo(e, Messages.getString (messages[ 29 ]), Messages.getString (messages[ 21 ]), true);
			}
		}

		// The cause check lets a login exception that wraps a protocol exception reach these three
		// patterns too.
		if (e instanceof FtpProtocolException || e.getCause() instanceof FtpProtocolException) {
			if (ErrorInfo.matches(e, messages [ 40 ]) || ErrorInfo.matches(e, messages [ 4 ]) || ErrorInfo.matches(e, messages [ 41 ])) {
				return new ErrorInfo(e, Messages.getString(messages [ 34 ]), Messages.getString(messages [ 46 ]), true);
			}
		}

		// Login failures that matched no pattern above end here, and this is the only ErrorInfo
		// built with false as its last argument.
		if (e instanceof FtpLoginException) {
			return new ErrorInfo(e, Messages.getString (messages[ 22 ]), Messages.getString (messages[ 1 ]), false);
		}

		Integer code = extractReplyCode(e);
		if (code != null) {
			return errorForCode(e, code );
		}
		// When no code is found, -1 falls outside both ranges in errorForCode, which then gives
		// the generic message with a placeholder in place of a code.
		return errorForCode(e, -1 );
	}

	/**
	 * Only the two FTP exception types are inspected, and a null message or no match yields null.
	 * find() takes the first match anywhere in the message, the pattern is compiled on each call,
	 * and a first group that isn't a decimal integer makes parseInt throw NumberFormatException.
	 */
	public static Integer extractReplyCode(final Throwable e) {
		if (e instanceof sun.net.ftp.FtpProtocolException || e instanceof FtpLoginException) {
			// extract the reply code from the exception message
			final String message = e.getMessage();
			if (message != null) {
				final Matcher matcher = Pattern.compile(messages [ 24 ]).matcher(message);
				if (matcher.find()) {
					return Integer.parseInt(matcher.group(1));
				}
			}
		}
		return null;
	}

	/**
	 * Codes 400–499 share one intro and pass body, serverText and extraText as trailing hints.
	 * Codes 500–599 share another intro and leave out serverText. For example, 425 passes the
	 * entry at index 10 as hintText1, while an unlisted in-range code such as 499 passes null, so
	 * no bracketed hint line is added.
	 */
	public static ErrorInfo errorForCode(Throwable e, int code) {
		final String title      = Messages.getString (messages[ 34 ]);
		final String body       = Messages.getString (messages[ 26 ]);
		// strict only decides the flag call below, because buildErrorInfo reads strict mode again
		// for itself.
		final boolean strict    = NetworkUtils.isStrictMode();
		final String serverText = Messages.getString (messages[ 43 ]);
		final String extraText  = Messages.getString (messages[ 6 ]);

		if (code >= 400 && code < 500) {
			final String bodyintro  = Messages.getString (messages[ 8 ]);
			if (code == 421) {
				/*
				Service not available, closing control connection. This may be a reply to any command if the service knows it must shut down.
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 42 ]), body, serverText, extraText);
			}
			if (code == 425) { 
				/*
				Can't open data connection.
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 10 ]), body, serverText, extraText);
			}
			if (code == 426) { 
				/*
				Connection closed; transfer aborted.
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 38 ]), body, serverText, extraText);
			}
			if (code == 450) { 
				/*
				Requested file action not taken. File unavailable (e.g., file busy).
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 25 ]), body, serverText, extraText);
			}
			if (code == 451) { 
				/*
				Requested action aborted. Local error in processing.
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 11 ]), body, serverText, extraText);
			}
			if (code == 452) { 
				/*
				Requested action not taken. Insufficient storage space in system.
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 27 ]), body, serverText, extraText);
			}
			return buildErrorInfo(e, code, title, bodyintro, null, body, serverText, extraText);
		}

		if (code >= 500 && code < 600) {
			final String bodyintro  = Messages.getString (messages[ 3 ]);  
			if (code == 500) { 
				/*
				Syntax error, command unrecognized. This may include errors such as command line too long.
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 16 ]), body, extraText);
			}
			if (code == 501) { 
				/*
				Syntax error in parameters or arguments.
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 44 ]), body, extraText);
			}
			if (code == 502) { 
				/*
				Command not implemented.
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 12 ]), body, extraText);
			}
			if (code == 503) { 
				/*
				Bad sequence of commands.
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 48 ]), body, extraText);
			}
			if (code == 504) { 
				/*
				Command not implemented for that parameter.
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 33 ]), body, extraText);
			}
			if (code == 530) { 
				/*
				Not logged in. 
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 20 ]), body, extraText);
			}
			if (code == 532) { 
				/*
				Need account for storing files.
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 32 ]), body, extraText);
			}
			if (code == 550) { 
				/*
				Requested action not taken. File unavailable (e.g., file not found, no access).
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 35 ]), body, extraText);
			}
			if (code == 551) { 
				/*
				Requested action aborted. Page type unknown.
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 28 ]), body, extraText);
			}
			if (code == 552) { 
				/*
				Requested file action aborted. Exceeded storage allocation (for current directory or dataset).
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 19 ]), body, extraText);
			}
			if (code == 553) { 
				/*
				Requested action not taken. File name not allowed.
				 * */
				return buildErrorInfo(e, code, title, bodyintro, Messages.getString (messages[ 31 ]), body, extraText);
			}
			return buildErrorInfo(e, code, title, bodyintro, null, body, extraText);
		}

		// Codes outside 400–599, including the -1 from translate, get the generic message together
		// with all three trailing hints.
		String errorMsg = Messages.getString (messages[ 18 ]);  
		ErrorInfo errorInfo = buildErrorInfo(e, code, title, errorMsg, null, body, serverText, extraText);
		if (!strict) {
			Bean.setFlags(new String[2]);
		}
		return errorInfo;
	}
	
	/**
	 * The message is built from error plus a newline, an optional hintText1 wrapped between two
	 * fixed pieces, a blank line, two more fixed pieces, each trailing hint with its own prefix,
	 * and a closing piece. Both title and body are URL-encoded before they go into the ErrorInfo.
	 */
	private static ErrorInfo buildErrorInfo(final Throwable e,
			final int replyCode, final String title,
			final String error, final String hintText1, final String... hintText2) {
		final boolean strict = NetworkUtils.isStrictMode() ;

		// A negative code shows fixed text instead of a number, while 550, for example, is
		// formatted into the template at index 36.
		final String replyCodeString = replyCode < 0? Messages.getString (messages[ 5 ]): Messages.format(messages[36], replyCode);
		// The title is put in front of the code only in strict mode and only when it is non-empty;
		// otherwise the code text alone is the title.
		final String codeDesc = title != null && title.length() > 0 && strict? title+messages [ 2 ]+replyCodeString: replyCodeString;
		
		String errorMsg = error+"\n";
		if (hintText1!=null) {            
			String s = errorMsg + messages[ 13 ] + hintText1 + messages[ 14 ]+"\n";
			errorMsg = s;
		}
		errorMsg = errorMsg + "\n" + Messages.getString (messages[ 9 ]);  
		errorMsg = errorMsg + messages [ 7 ];
		for (String s : hintText2) {
			errorMsg = errorMsg  + messages[ 37 ] + s;
			// In non-strict mode the loop stops after the first hint, so (body, serverText,
			// extraText) shows only body. With no trailing hints the loop does not run.
			if (!strict) break;
		}
		errorMsg = errorMsg + messages[ 23 ];

		String title2 = UrlUtil.encode(codeDesc);
		String errorContent = UrlUtil.encode(errorMsg);
		return new ErrorInfo(e, title2, errorContent, true);
	}

	/**
	 * The top two stack frames must both match fixed class and method names. The length check
	 * keeps stackTrace[1] inside bounds.
	 */
	public static boolean wasCalledFromTranslator(Throwable throwable) {
		if (throwable instanceof IllegalArgumentException) {
			StackTraceElement[] stackTrace = throwable.getStackTrace();
			if (stackTrace.length > 1
					&& stackTrace[0].getClassName()	.equals(messages [ 47 ])
					&& stackTrace[0].getMethodName().equals(messages[ 45 ]) 
					&& stackTrace[1].getClassName().equals(messages[ 0 ]) 
					&& stackTrace[1].getMethodName().equals(messages [ 15 ])) {
					return true;
			}
		}
		return false;
	}

	/**
	 * Every index used in this class must stay below the 49 slots allocated in the static
	 * initializer.
	 */
	private static final String[] messages;
	static {
		final String[] strings = new String[ 49 ];
		// The mask is applied cyclically, so character 7 of an entry reuses mask[0].
		final int[] mask = { 11, 118, 68, 66, 6, 117, 70 };
		int indexOf = 0;
		String data = "";
		int limit = data.length();
		char c = 41;
		int index =  -1 ;
		int key = 71;
		boolean lastPart = false;
		// each entry is prefixed by its length; the second part uses its own key
		while (!data.isEmpty())  {
			// The increment steps past the length character that leads each entry. The first entry
			// has no such character, which is why index starts at -1 and c starts at 41.
			index++;
			String substring = data.substring(index, index+c);
			char[] chars = substring.toCharArray();
			int i =  0 ;
			do {
				chars[i] ^= key ^ mask[i % 7];
				i++;
			} while (i < chars.length);
			// Entries are stored in order across both parts, so a table index is the entry's
			// overall position.
			strings [ indexOf++ ] = new String(chars).intern();
			index += c;
			// The character right after an entry gives the next entry's length, so the loop
			// continues until the current part runs out.
			if (index < limit) {
				c = data.charAt(index);
				continue;
			}
			// Once the first part ends, the part, its length, its first entry and the key are all
			// reset. The loop then stops when the second part ends.
			if (lastPart) break;
			data = "";
			limit = data.length();
			c = 21;
			index = -1;
			key = 6;
			lastPart = true;
		}
		messages = strings;
	}
	
}
