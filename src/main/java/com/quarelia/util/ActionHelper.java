/*
 * Builds prefixed, URL-encoded version text and checks a header value in an HTTP response against
 * a query parameter of its request, then adjusts the response to match the result. Both methods
 * read a shared string table that the static block fills once, at class load, by cutting packed
 * text into chunks and passing each through decode.
 */
package com.quarelia.util;

import com.quarelia.DebugFlags3;
import com.quarelia.ResourceHub;

/**
 * Utility methods for encoded version text and for checking response headers.
 */
public class ActionHelper {

	public static final String EMPTY = "";

    private static final String[] strings;

	static {
		// Both packed runs fill these thirteen slots, and count carries over from the first run,
		// so entries from the second run follow those of the first.
		String[] result = new String[13];
		int count = 0;
		String packed = "";
		int chunk = 5;
		int pos = -1;
		// pos points at a length character, so each chunk is read from pos+1, and the character
		// after the chunk gives the next chunk's length as its char code.
		if (!packed.isEmpty()) do {
			pos++;
			result[count++] = decode( packed.substring( pos, pos + chunk ), 94 );
			pos += chunk;
			if( pos < packed.length() ) {
				chunk = packed.charAt( pos );
			}
		} while( pos < packed.length() );
		packed = "";
		chunk = 22;
		pos = -1;
		if (packed.length() > 0) do {
			pos++;
			// The second run uses key 109 rather than 94, so the same packed character decodes
			// differently in each run.
			result[count++] = decode( packed.substring( pos, pos + chunk ), 109 );
			pos += chunk;
			if( pos < packed.length() ) {
				chunk = packed.charAt( pos );
			}
		} while( pos < packed.length() );
		strings = result;
	}

	/**
	 * XORs each character with key^mask, where mask repeats every seven positions; with key 94 the
	 * first character is XORed with 94^98 = 60, and the result is interned.
	 */
	private static String decode( String part, int key ) {
		char[] chars = part.toCharArray();
		int i = 0;
		do {
			int mask;
			switch( i%7 ) {
			case 0: mask = 98; break;
			case 1: mask = 125; break;
			case 2: mask = 4; break;
			case 3: mask = 10; break;
			case 4: mask = 51; break;
			case 5: mask = 18; break;
			default: mask = 62; break;
			}
			chars[i] = (char)( chars[i] ^ ( key ^ mask ) );
			i++;
		} while( i < chars.length );
		return new String( chars ).intern();
	}

	/**
	 * Encode the given text and add a fixed prefix to it.
	 */
	public static String decorate(String text) {
		// The prefix is the first entry of the string table.
		String code = UrlUtil.encode(text);
		return strings[0]+code;
	}

	/**
	 * Decorate the current version.
	 */
	public static String formatDefault()
			   {
		String version = BuildInfo.getVersion();
		return ActionHelper.decorate( version );
	}

	/**
	 * Check the header value of the response against the one given in the request.
	 */
	public static HttpResponse2 validateResult( HttpRequest2 request, HttpResponse2 response ) {

		// With no response header the response is returned unchanged, and the debug flag only
		// decides whether the request URI is logged.
		String resultHeader = response.getUnquotedHeader();
		if( resultHeader==null ) {
			if( DebugFlags3.isEnabled() ) {
				ErrorReporter2.log((Object)(strings[3]+request.getRoot().uri));
			}
			return response;
		}

		// With no matching query parameter there is nothing to compare, so the response is
		// returned unchanged.
		String requestedHeader = request.queryParams.get(strings[6]);
		if( requestedHeader==null ) {
			if( DebugFlags3.isEnabled() ) {
			}
			return response;
		}

		// Header values match?
		if( !ValueUtils.equalObjects(resultHeader,requestedHeader) ) {
			if( DebugFlags3.isEnabled() ) {
				System.err.println(strings[10]+request.getRoot().uri+strings[9]+BuildInfo.getBuildLabel()+strings[11]+requestedHeader+strings[7]+resultHeader+strings[12]);
			}
			// A mismatch becomes a bad request only when the response path equals the default type
			// and the ResourceHub switch is on; otherwise the response keeps its content with the
			// flag header set false.
			if( ValueUtils.equalObjects(response.path, Constants.DEFAULT_TYPE) && ResourceHub.enabled.getAsBoolean() ) {
				return request.badRequestWithMessage( strings[5] );
			}
			return response.withFlagHeader( false );
		}

		// On a match, the content type is built from fixed pieces, and ResourceHub initialization
		// picks the middle piece.
		String v = ResourceHub.isInitialized() ? strings[2] : strings[1];
		return response.withContentType( strings[4]+v+strings[8] );
	}
    
}
