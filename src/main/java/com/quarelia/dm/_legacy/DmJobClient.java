/*
 * Runs data-fetch jobs against a DM server over HTTP and turns their results into DataTable
 * objects. downloadItem drives a fixed sequence: submitJob posts the job and reads its id,
 * waitForJob polls its status, fetchData downloads a gzipped CSV, and deleteJob removes the job in
 * a finally block. submitJob, waitForJob, deleteJob and fetchItems all go through sendRequest,
 * which parses each response as XML and turns non-200 replies into exceptions; fetchData instead
 * uses its own client with credentials. URLs, parameter names, status values and message keys come
 * from the static strings table, which the static initializer fills when the class loads, before
 * any method can run.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.DataTableBuilder;
import com.quarelia.FieldValue;
import com.quarelia.SearchEngine;
import com.quarelia.util.DataLoadException;
import com.quarelia.util.JobStatusException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Helper methods for submitting DM data jobs and downloading their results.
 */
public class DmJobClient {

	/**
	 * Creates a result, listing the available items when requested.
	 */
	public static DmResult loadResult(DmCredentials vts,   boolean packageAsVdh) throws IOException, ParseException, DmServerException {
		// The item list is fetched only when packageAsVdh is true; otherwise DmResult is built
		// with null, not with an empty list.
		List<DmItem> varis = null;
		if(packageAsVdh) {
			varis = fetchItems(vts);
		}

		DmResult result = new DmResult(varis);
		return result;

	}


	/**
	 * Fetch metadata for available varis.
	 */
	public static List<DmItem> fetchItems(DmCredentials vts) throws IOException, ParseException, DmServerException {
		Header authHeader;
		String url;
		url = DmJobClient.strings[14];
		authHeader = createAuthHeader(vts, url);
		// A GET with a per-URL auth header; a non-200 reply becomes an IOException or
		// DmServerException inside sendRequest, so no items are built.
		Element root = sendRequest(HttpVerb.GET, url, Collections.singletonList(authHeader), null);
		NodeList items = root.getElementsByTagName(DmJobClient.strings[20]);
		List<DmItem> varis = new ArrayList<DmItem>();
		// Each matching element becomes one DmItem, kept in document order.
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			DmItem vals = new DmItem(item);
			varis .add(vals);
		}
		return varis;
	}



	/**
	 * Downloads data for each of the given items and combines the results.
	 *
	 * A single item is downloaded directly; with several items, failures of single items are
	 * reported and the remaining items are still combined.
	 */
	public static DataTable downloadAll(final com.quarelia.util.TaskNode progress, final com.quarelia.util.FormatSettings columnTypes, final DmCredentials vts, final DmItem[] varis, final long timeFrom, final long timeTo, final DmSystem system, final DmStrategy strategy, final String[] argsWhatArgs) throws IOException, InterruptedException, DataLoadException {

		// With exactly one item, the caller's progress node is passed through unsplit, and a
		// server error aborts the whole load as a DataLoadException naming the item.
		if(varis.length == 1) {
			try {
				return downloadItem(progress, columnTypes, vts, varis[0].id, timeFrom, timeTo, system, strategy, argsWhatArgs);
			} catch (DmServerException e) {
				final String comment;
				comment = com.quarelia.util.Messages.format(DmJobClient.strings[22], new Object[] { varis[0].name })
						+ DmJobClient.strings[36]+ com.quarelia.util.Messages.getString(DmJobClient.strings[1])
						+ DmJobClient.strings[13] + e.getMessage();
				throw new DataLoadException(comment);
			}
		}

		// When progress is null every entry stays null, which downloadItem accepts as meaning no
		// progress reporting.
		final com.quarelia.util.TaskNode[] itemProgress = new com.quarelia.util.TaskNode[varis.length];
	    com.quarelia.util.TaskNode finishProgress = null;
	    if(progress != null) {
			for(int i=0; i<varis.length; i++)
				itemProgress[i] = progress.createChild(varis[i].name);
			finishProgress = progress.createChild(com.quarelia.util.Messages.getString(DmJobClient.strings[40]));
		}

		final DataTableBuilder gathering = new DataTableBuilder(false, columnTypes);
		// A DmServerException or DataLoadException for one item is shown through Logger2 and that
		// item is left out; an IOException or InterruptedException still ends the whole loop.
		for(int i=0; i<varis.length; i++) {
			final DmItem item = varis[i];
			try {
				final DataTable dataView = downloadItem(itemProgress[i], columnTypes, vts, item.id, timeFrom, timeTo, system, strategy, argsWhatArgs);
				gathering.addSource(item.name, dataView);
			} catch (DmServerException e) {
				final String comment;
				comment = com.quarelia.util.Messages.format(DmJobClient.strings[45], new Object[] { item.name })
						+ DmJobClient.strings[13] + com.quarelia.util.Messages.getString(DmJobClient.strings[27])
						+ DmJobClient.strings[13]  + e.getMessage();
				com.quarelia.util.Logger2.show(null, new com.quarelia.util.CacheListener[] { new com.quarelia.util.CacheListener(com.quarelia.util.Messages.getString(DmJobClient.strings[7]), comment) });
			} catch (DataLoadException e) {
				final String comment;
				comment = com.quarelia.util.Messages.format(DmJobClient.strings[45], new Object[] { item.name }) +DmJobClient.strings[13]+ e.getMessage();
				com.quarelia.util.Logger2.show(null, new com.quarelia.util.CacheListener[] { new com.quarelia.util.CacheListener(com.quarelia.util.Messages.getString(DmJobClient.strings[0]), comment) });
			}
		}
		// The finish step is marked as started just before the sources are merged into one view.
		if(finishProgress != null)
			finishProgress.start();
		return gathering.buildView(null, true);
	}

	/**
	 * Submit "Fetch Data" job, wait for it to finish and download the result.
	 * @param progress Progress monitor.
	 * @param columnTypes Desired column data type attributes.
	 * @param vts Credentials.
	 * @param itemId Id of the item to fetch.
	 * @param from Time from (negative if none specified).
	 * @param to Time to (negative if none specified).
	 * @param argsWhatArgs Arguments
	 */
	public static DataTable downloadItem(final com.quarelia.util.TaskNode progress, final com.quarelia.util.FormatSettings columnTypes, final DmCredentials vts, final String itemId, final long from, final long to, final DmSystem system, final DmStrategy strategy, final String[] argsWhatArgs) throws IOException, DmServerException, InterruptedException, DataLoadException {
		com.quarelia.util.TaskNode waitProgress = null;
		com.quarelia.util.TaskNode downloadProgress = null;
		com.quarelia.util.TaskNode cleanupProgress = null;
		if(progress != null) {
            // The four step weights 0.1, 0.5, 0.3 and 0.1 add up to 1.0 of the parent node.
            progress.startChild(com.quarelia.util.Messages.getString(DmJobClient.strings[3]), 0.1f);
            waitProgress = progress.addChild(com.quarelia.util.Messages.getString(DmJobClient.strings[42]), 0.5f); // waiting for the job
            downloadProgress = progress.addChild(com.quarelia.util.Messages.getString(DmJobClient.strings[28]), 0.3f); // downloading the data
            cleanupProgress = progress.addChild(com.quarelia.util.Messages.getString(DmJobClient.strings[31]), 0.1f); // deleting the job
        }
		// Submission sits outside the try, so if it throws there is no job id and no delete is
		// attempted.
		final String jobId = submitJob(vts, itemId, from, to, system, strategy, argsWhatArgs);

		com.quarelia.util.Errors.checkCancelled();   // cancellation point
        try {
            if (waitProgress != null) {
                waitProgress.start();
            }
            waitForJob(waitProgress, vts, jobId);
            com.quarelia.util.Errors.checkCancelled();  // cancellation point
            if (downloadProgress != null) {
                downloadProgress.start();
            }
            return fetchData(downloadProgress, columnTypes, vts, jobId);
        } finally {
            if (cleanupProgress != null) {
                cleanupProgress.start();
            }
            try {
                deleteJob(vts, jobId);
            } catch (IOException e) {
                // can ignore this exception
                e.printStackTrace();
            } catch (DmServerException e) {
                // can ignore this exception
                e.printStackTrace();
            }
        }
	}

	private static String submitJob(final DmCredentials vts, final String varName, final long from, final long to, final DmSystem system, final DmStrategy strategy, final String[] extraFilters) throws IOException, DmServerException, InterruptedException {

		// The time bounds are optional: from = -1 leaves the start parameter out, while to = 0 is
		// still sent, as the epoch formatted in the current time zone.
		final String url = DmJobClient.strings[34];
		final Header headerAuth = createAuthHeader(vts, url);
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair(DmJobClient.strings[39], varName));
		final SimpleDateFormat dateFormat = com.quarelia.util.DateFormats.create(DmJobClient.getTimeZone());
		if(from >= 0) {
			final Date d = new Date(from);
			final String dateString = dateFormat.format(d);
			params.add(new NameValuePair(DmJobClient.strings[10], dateString));
		}
		if(to >= 0) {
			final Date d = new Date(to);
			final String dateString = dateFormat.format(d);
			params.add(new NameValuePair(DmJobClient.strings[19], dateString));
		}
		params.add(new NameValuePair(DmJobClient.strings[18], DmJobClient.strings[48]));
		if(system != null)
			params.add(new NameValuePair(DmJobClient.strings[46], system.internalValue));
		if(strategy != null)
			params.add(new NameValuePair(DmJobClient.strings[24], strategy.internalValue));

		// All extra filters are merged into a single parameter value, in array order.
		if(extraFilters != null && extraFilters.length > 0) {
			StringBuilder filters = new StringBuilder();
			for(int i=0; i<extraFilters.length; i++) {
				if(i != 0)
					filters.append("");
				filters.append(extraFilters[i]);
			}
			params.add(new NameValuePair(DmJobClient.strings[37], filters.toString()));
		}

		params.add(new NameValuePair(DmJobClient.strings[15], ""));
		// The parameters travel as the query string of the POST; the job id is the text of one
		// child of the response root.
		final Element root = sendRequest(HttpVerb.POST, url, Collections.singletonList(headerAuth), params);
		return com.quarelia.bean.XmlUtil.getChildText(root, DmJobClient.strings[5]);
	}



	private static void waitForJob(final com.quarelia.util.TaskNode progress, final DmCredentials vts, final String jobId) throws IOException, DmServerException, InterruptedException, DataLoadException {
		// The status URL is a fixed prefix followed by the job id; the auth header is made once
		// and reused for every poll.
		final String url = DmJobClient.strings[30] + jobId;
		final Header authHeader = createAuthHeader(vts, url);
		// iter counts poll rounds for the progress message, starting at 1.
		int iter = 1;
		while (true) {
			com.quarelia.util.Errors.checkCancelled();
			if (progress != null) {
				progress.setMessage(com.quarelia.util.Messages.format(DmJobClient.strings[23], new Object[] { iter }));
			}
			// Each round sleeps one second before the request and, for any status that does not
			// end the loop, one more second after it, so polls are about two seconds apart.
			Thread.sleep(1000);
			iter ++;
			final Element root = sendRequest(HttpVerb.GET, url, Collections.singletonList(authHeader), null);
			final String status = com.quarelia.bean.XmlUtil.getChildText(root, DmJobClient.strings[32]);
			// One status ends the loop normally, two others throw, and every other value,
			// including an unmatched one, leads to another round; two of the non-final statuses
			// also update the progress message.
			if(com.quarelia.util.TextUtil.matches(status, DmJobClient.strings[29])) {
				if (progress != null) {
					progress.setMessage(com.quarelia.util.Messages.getString(DmJobClient.strings[43]));
				}
			} else if(com.quarelia.util.TextUtil.matches(status, DmJobClient.strings[26])) {
				if (progress != null) {
					progress.setMessage(com.quarelia.util.Messages.getString(DmJobClient.strings[41]));
				}
			} else if (com.quarelia.util.TextUtil.matches(status, DmJobClient.strings[35])) {
				return;
			} else if(com.quarelia.util.TextUtil.matches(status, DmJobClient.strings[2])) {
				throw new JobStatusException(DmJobClient.strings[17]);
			} else if(com.quarelia.util.TextUtil.matches(status, DmJobClient.strings[16])) {
				// keep polling
			} else if(com.quarelia.util.TextUtil.matches(status, DmJobClient.strings[9])) {
				// The server's error text is read from the same response and appended to the
				// localized message.
				final String errorMessage = com.quarelia.bean.XmlUtil.getChildText(root, DmJobClient.strings[8]);
				throw new DataLoadException(com.quarelia.util.Messages.getString(DmJobClient.strings[12]) + "" +
						errorMessage);
			}
			Thread.sleep(1000);
		}
	}

	private static DataTable fetchData(final com.quarelia.util.TaskNode progress, final com.quarelia.util.FormatSettings columnTypes, final DmCredentials vts, final String jobId) throws IOException {
	    final DataTable result;
		// Construct data method given a url
		final String url = DmJobClient.strings[21] + jobId;
		// Redirects are followed for this download request.
		final GetMethod get = HttpMethodFactory.createGet(url);
		get.setFollowRedirects(true);

		// Build an HTTP client - use authentication
		final HttpClient client = new HttpClient();
		// Unlike the other requests, no auth header is built here; username and password are sent
		// preemptively to the one host in strings[38] on port 443.
		client.getParams().setAuthenticationPreemptive(true);
		final UsernamePasswordCredentials usernamePasswordCredentials = new UsernamePasswordCredentials(vts.username, vts.password);
		client.getState().setCredentials(new AuthScope(DmJobClient.strings[38], 443, AuthScope.ANY_REALM), usernamePasswordCredentials);

		// Execute the method.
		final int httpStatus = client.executeMethod(get);

		// Read the response body.
		try {
			// A non-200 reply ends the download with an IOException carrying the response body as
			// its message.
			if (httpStatus != 200) {
				String errBody = get.getResponseBodyAsString();
				throw new IOException(errBody);
			}
		} catch (final Exception e) {
			throw e;
		}

		InputStream _is = null;

		try {
			// The body is read as gzip; a body in another format makes GZIPInputStream throw an
			// IOException.
			_is = new GZIPInputStream(get.getResponseBodyAsStream());
			final InputStream is = _is;

			final CsvReader ss;
			// Comma-separated fields with double-quote quoting.
			ss = new CsvReader(columnTypes, ',', '"', false);
			ss.parseStream(is);
			// The parsed reader is queried as a SearchEngine with a null FieldValue to produce the
			// table.
			result = ((SearchEngine) ss).search((FieldValue) null);

		} finally {

			// Close errors are swallowed so they cannot hide an exception already thrown from the
			// parse.
			if (_is != null) {
				try {
					_is.close();
				} catch (final Exception e) {
					// Exception closing the input stream; ignore the exception in case we are also going to generate another exception

					// TODO Should log this exception as a warning
				}
			}
		}

		return result;
	}

	private static void deleteJob(final DmCredentials vts, final String jobId) throws IOException, DmServerException, DataLoadException {
		final String url = DmJobClient.strings[47] + jobId;
		final Header authHeader = createAuthHeader(vts, url);
		// The DELETE reply goes through the same XML and status checks as every other request, so
		// a non-XML body still fails with an IOException.
		sendRequest(HttpVerb.DELETE, url, Collections.singletonList(authHeader), null);
	}



	private static Header createAuthHeader(final DmCredentials vts, final String url) throws com.quarelia.util.ContextualIOException {
		// The header value depends on the URL as well as the credentials, so each URL needs its
		// own header.
		final String auth =  com.quarelia.util.AuthTokens.createHeader(vts.username,	vts.password, url);
		return new Header(DmJobClient.strings[6],
				auth);
	}




	/**
	 * A fresh HttpClient is made for each call, so no connection or auth state carries over
	 * between requests.
	 */
	private static Element sendRequest(final HttpVerb action, final String url, final List<Header> headers, final List<NameValuePair> params) throws DmServerException, IOException {

		final HttpClient client = new HttpClient();
		final HttpMethod method = HttpMethodFactory.create(action, url);

		if (headers != null) {
			for (final Header header : headers) {
				method.addRequestHeader(header);
			}
		}
		if(params != null)
			method.setQueryString(params.toArray(new NameValuePair[0]));
		final int statusCode = client.executeMethod(method);

		final String result = method.getResponseBodyAsString();
		// The body is parsed before the status is checked, so a non-XML error reply surfaces as an
		// IOException from parseXml rather than as a server error.
		final Element root = parseXml(result);
		if(statusCode != HttpStatus.SC_OK) {
			// throwServerError always throws, so the root is returned only for status 200.
			throwServerError(result, root);
		}

		return root;
	}

	private static Element parseXml(final String xmlResponse) throws IOException {
		Element document = null;
		try {
			// The full response text is appended to the error message, so failures show exactly
			// what the server sent.
			document = com.quarelia.bean.XmlUtil.parseXmlReader(new StringReader(xmlResponse)).getDocumentElement();
			final String tagName = document.getNodeName();
			// any failure here, including an unexpected root element, is reported as one error
			if(!com.quarelia.util.TextUtil.matches(tagName, strings[11]))
				throw new IOException(strings[25]
						+ xmlResponse);
			return document;
		} catch (final Exception e) {
			throw new IOException(strings[44]
					+ xmlResponse);
		}
	}


    public static TimeZone getTimeZone() {
        // Both the date parameters in submitJob and any caller share this time zone.
        return com.quarelia.util.TimeZones.current();
    }

    private static void throwServerError(final String err, final Element root) throws IOException, DmServerException {
		// An error reply without the expected error child becomes an IOException with the raw
		// body; otherwise its text becomes the DmServerException message.
		final Element errorElement = com.quarelia.bean.XmlUtil.getChildElement(root, DmJobClient.strings[33]);
		if(errorElement == null)
			throw new IOException(strings[4]
					+ err);
		final String errorMessage = errorElement.getTextContent();
		throw new DmServerException(errorMessage);
	}

	/**
	 * Static and shared by every caller in the JVM.
	 */
	private static int mode;
	private static final String[] strings;

	public static void setMode(int mode) {
		DmJobClient.mode = mode;
	}
	public static int getMode() {
		return mode;
	}
	// Returns 121 while no mode is set, otherwise 0.
	public static int getModeFlag() {
		// The static initializer sets mode to 39, so this returns 0 after class loading unless
		// setMode(0) is called later.
		if (getMode() == 0) {
			return 121;
		}
		return 0;
	}
    static {
        // 49 slots: the methods above read indices 0 through 48.
        final String[] arr = new String[49];
        int count = 0;
        setMode(39);
        // The second call continues from the index returned by the first, so the two packed
        // strings fill one table without overlap.
        count = unpackStrings("", 20, 7, arr, count);
        unpackStrings("", 47, 91, arr, count);
        strings = arr;
    }

    /**
     * Splits a packed string into decoded parts; each part after the first is preceded by a
     * character holding its length. Returns the next free index in {@code out}.
     */
    private static int unpackStrings(final String packed, final int firstLength, final int key, final String[] out, int count) {
        // Example with firstLength 20: the first chunk is characters 0 to 19, the character at
        // position 20 holds the next chunk's length as its code, and the next chunk starts at
        // position 21.
        int length = firstLength;
        int pos = 0;
        // An empty packed string adds nothing and returns count unchanged.
        if (packed.length() == 0) return count;
        while (true) {
            out[count++] = decodeChunk(packed.substring(pos, pos + length), key);
            pos += length;
            // Ends when a chunk reaches or passes the end of the input; a length that runs past
            // the end makes substring throw.
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static String decodeChunk(final String chunk, final int key) {
        final char[] chars = chunk.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int mask;
            // The mask cycles through seven values by position, so the character at index 7 uses
            // the same mask as index 0.
            switch (j % 7) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 116;
                    break;
                case 4:
                    mask = 79;
                    break;
                case 5:
                    mask = 113;
                    break;
                default:
                    mask = 87;
                    break;
            }
            // Each character is XORed with key ^ mask; for example, key 7 at position 0 gives 7 ^
            // 67 = 68. Because XOR undoes itself, the same key and position restore the original
            // character.
            chars[j] = (char) (chars[j] ^ (key ^ mask));
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

}
