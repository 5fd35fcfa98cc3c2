/*
 * Network delegate for the embedded Chromium browser that leaves requests unchanged and only
 * reports failed ones. Most callbacks are empty, both cookie checks return true and the
 * authentication callback returns false. When a request completes with an error code, one line
 * with its status, error, response code, method and URL goes to standard error, after a fixed
 * prefix.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.BeforeRedirectParams;
import com.teamdev.jxbrowser.chromium.BeforeSendHeadersParams;
import com.teamdev.jxbrowser.chromium.BeforeSendProxyHeadersParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.Cookie;
import com.teamdev.jxbrowser.chromium.HeadersReceivedParams;
import com.teamdev.jxbrowser.chromium.NetworkDelegate;
import com.teamdev.jxbrowser.chromium.RequestCompletedParams;
import com.teamdev.jxbrowser.chromium.RequestParams;
import com.teamdev.jxbrowser.chromium.ResponseStartedParams;
import com.teamdev.jxbrowser.chromium.SendHeadersParams;
import com.teamdev.jxbrowser.chromium.events.NetError;

import java.util.List;

class RequestErrorLogger implements NetworkDelegate {
	final StringsHelper owner;

	RequestErrorLogger(StringsHelper wrapperLoggerInterceptor) {
		this.owner = wrapperLoggerInterceptor;
	}

	/**
	 * Prefix put in front of each logged error line, restored once when the class loads.
	 */
	private static final String prefix = decode("");

	public void onSendHeaders(SendHeadersParams params) {
	}

	public void onResponseStarted(ResponseStartedParams params) {
	}

	public void onHeadersReceived(HeadersReceivedParams params) {
	}

	public void onCompleted(RequestCompletedParams params) {
		// A null error code means no network error is attached to the request, so nothing is
		// printed for it.
		NetError netError = params.getErrorCode();
		if (netError != null) {			
			// Fields follow the prefix, separated by single spaces, in the order status, error,
			// response code, method, URL.
			System.err.println(prefix + params.getStatus() + " " + netError + " " + params.getResponseCode() + " " + params.getMethod() + " " + params.getURL());
		}
	}

	public boolean onCanSetCookies(String url, List<Cookie> cookieList) {
		// Returning true lets the browser set the cookies for this URL.
		return true;
	}

	public boolean onCanGetCookies(String url, List<Cookie> cookieList) {
		// Returning true lets the browser send its stored cookies for this URL.
		return true;
	}

	public void onBeforeURLRequest(BeforeURLRequestParams params) {
	}

	public void onBeforeSendHeaders(BeforeSendHeadersParams params) {
	}

	public void onBeforeRedirect(BeforeRedirectParams params) {
	}

	public boolean onAuthRequired(AuthRequiredParams params) {
		return false;
	}

	public void onDestroyed(RequestParams params) {
	}

	public void onBeforeSendProxyHeaders(BeforeSendProxyHeadersParams params) {
	}

	// Restores a string that is stored in scrambled form
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 105;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 127;
				break;
			case 3:
				key = 50;
				break;
			case 4:
				key = 50;
				break;
			case 5:
				key = 119;
				break;
			default:
				key = 55;
				break;
			}
			// Each char is XORed with a mask that repeats every seven characters, so applying the
			// same step twice gives back the input.
			chars[i] = (char) (chars[i] ^ (91 ^ key));
		}
		return new String(chars).intern();
	}
}
