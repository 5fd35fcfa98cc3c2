package com.quarelia.datamodel;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.GuardException;
import com.quarelia.util.Locales;
import com.quarelia.util.OperationException;
import com.quarelia.util.ThreadUtil;

public class RemoteDataClient {

	private static final String apiKey;

	private static final String baseUrl;

	private static final String userAgent;

	public static final String emptyText = "";

	public static final String emptyTextAlt = "";

	/*
	 * Pause in ms before a repeated fetch.
	 */
	private static final int timeoutMillis = 30*1000;

	/**
	 * The service HTTP response code signalling that the quota has been exceeded.
	 */
	public static final int rateLimitStatus = 429;

	private static boolean testMode;

	private static final String[] texts;

	/**
	 * Fetches a JSON array from the service.
	 * 
	 * @throws OperationException
	 *             Fetch failed.
	 */
	public static JSONArray fetchList() throws OperationException {
		final boolean isLive = isLive();

		final String url = String.format(Locales.DEFAULT, texts[1]);
		JSONArray json = null;

		try {
			json = JsonHttpClient.getJsonArray(url, null, texts[4], 20 * 60 * 1000);
		} catch (IOException | JSONException e) {
			ErrorInfo error = HttpErrorMapper.INSTANCE.mapHttpException(e);

			if (error != null) {
				throw new OperationException(error.message);
			} else {
				ErrorReporter2.report(e); // Unexpected error
			}
		} catch (GuardException e) {
			throw new OperationException(texts[3]);
		}

		if (Bean.getRegistryInstance() == null) {
			setTestMode(!isLive);
		}

		return json;
	}

	/**
	 * Fetches a JSON object, repeating the request while none was returned.
	 * 
	 * @param mid
	 *            The id put into the request URL.
	 * @throws OperationException
	 *             Fetch failed.
	 */
	public static JSONObject fetchObject(String mid) throws OperationException {
		final String url = String.format(Locales.DEFAULT, texts[6], mid);
		JSONObject json = null;
		int attempt = 0;

		do {
			if (++attempt > 1) {
				ThreadUtil.sleep(timeoutMillis); // Repeated fetch, throttle the call
			}

			try {
				json = JsonHttpClient.getJson(url, null, apiKey, 20 * 60 * 1000);
			} catch (IOException | JSONException e) {
				if (HttpErrorMapper.INSTANCE.isRateLimited(e)) {
					continue; // Service overload - repeat the call
				}

				ErrorInfo error = HttpErrorMapper.INSTANCE.mapHttpException(e);

				if (error != null) {
					throw new OperationException(error.message);
				} else {
					ErrorReporter2.report(e); // Unexpected error
				}
			} catch (GuardException e) {
				throw new OperationException(texts[7]);
			}
		} while (json == null && attempt <= 6);

		return json;
	}

	public static void setTestMode(boolean value) {
		testMode = value;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static boolean isLive() {
		return !isTestMode();
	}

	/**
	 * Decodes the length-prefixed segments of a packed string into {@code out},
	 * starting at {@code start}, and returns the next free index.
	 */
	private static int unpack(String packed, int firstLength, int key, String[] out, int start) {
		int[] mask = { 126, 124, 70, 60, 57, 19, 12 };
		int count = start;
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return count;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] ^= key ^ mask[i % 7];
			} while (++i < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos++);
		}
	}

	static {
		setTestMode(true);
		String[] strings = new String[8];
		int count = unpack("", 42, 99, strings, 0);
		unpack("", 42, 46, strings, count);
		texts = strings;

		userAgent = texts[0];

		apiKey = texts[2];

		baseUrl = texts[5];
	}

}
