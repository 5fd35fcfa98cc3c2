/*
 * Collects diagnostics about one request as strings. loadFrom fills in the request details and a
 * formatted timestamp, loadResult adds status, duration and start time, and recordUsage adds
 * memory and worker figures. getMessageParts returns the sixteen public values in a fixed order,
 * with null for any value not yet filled. listFieldNames returns sixteen names read from a static
 * table built when the class loads. Each loader sets only the fields it has data for.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.AppContext2;
import com.quarelia.DateFormatter;
import com.quarelia.FormattableMessage;
import com.quarelia.bean.Bean;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.SizeAndTimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class ServerInfo implements FormattableMessage {
	public String productName;
	public String productVersion;
	public String timestamp;

	public String source;
	public String path;
	public String sessionKey;

	public String itemCount;
	public String category;

	public String payloadSize; //of the received request (if any)
	public String statusCode;
	public String durationMillis;
	public String startTime;

	public String memoryUsage;
	public String workerCount;

	public String processorCount;
	public String capacity;

	private String username;

	/**
	 * Shared by all instances: getMessageParts reads it, and listFieldNames may overwrite it.
	 */
	private static int checkState;

	/**
	 * Has sixteen slots, and listFieldNames reads every index from 0 to 15.
	 */
	private static final String[] fieldNames;

	// Field names are stored encoded as length-prefixed segments in two chunks,
	// each segment XOR-ed with the chunk key and a repeating 7-value mask.
	static {
		setCheckState(68);
		int[] mask = {124, 35, 38, 38, 6, 54, 5};
		String[] names = new String[16];
		int count = 0;
		String encoded = "";
		int segmentLength = 21;
		int key = 27;
		int pos = -1;
		boolean secondChunk = false;
		// Each pass decodes one segment. The character after a segment gives the next segment's
		// length. When a chunk runs out, the second chunk's key and first length are loaded and
		// decoding starts again from before its start.
		if (!encoded.isEmpty()) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			names[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < encoded.length()) {
				segmentLength = encoded.charAt(pos);
				continue;
			}
			if (secondChunk) {
				break;
			}
			secondChunk = true;
			encoded = "";
			segmentLength = 11;
			key = 55;
			pos = -1;
		}
		fieldNames = names;
	}

	@Override
	public List<String> getMessageParts() {
		int i = getCheckState();
		List<String> l = new ArrayList<String>();
		l.add(productName);
		l.add(productVersion);
		l.add(timestamp);
		l.add(source);
		l.add(path);
		l.add(sessionKey);
		l.add(itemCount);
		l.add(category);
		l.add(payloadSize);
		// startTime comes before statusCode here, which differs from the order the fields are
		// declared in.
		l.add(startTime);
		l.add(statusCode);
		l.add(durationMillis);
		l.add(memoryUsage);
		l.add(workerCount);
		l.add(processorCount);
		l.add(capacity);
		
		
		
		// Runs only when the shared state is zero, and the returned list is the same either way.
		if (i==0) {Bean.processArguments(new String[3]);}
		return l;
	}

	/** The operating-system user that the request's session runs as (SessionFactory.login sets it). */
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public static List<String> listFieldNames() {
		List<String> result = new ArrayList<String>();
		// The seed is 91 when the shared state is 0, and 0 otherwise.
		int i = computeSeed();
		result.add(fieldNames[3]);
		result.add(fieldNames[14]);
		result.add(fieldNames[8]);
		result.add(fieldNames[2]);
		result.add(fieldNames[15]);
		result.add(fieldNames[5]);
		result.add(fieldNames[4]);
		result.add(fieldNames[7]);
		result.add(fieldNames[9]);
		result.add(fieldNames[10]);
		result.add(fieldNames[13]);
		result.add(fieldNames[1]);
		result.add(fieldNames[12]);
		result.add(fieldNames[0]);
		result.add(fieldNames[6]);
		result.add(fieldNames[11]);
		// With no registry instance, the state becomes seed plus one: 92 if it was 0, otherwise 1.
		if (Bean.getRegistryInstance()==null) {setCheckState(i+1);}
		
		return result;
	}

	public void loadFrom(HttpRequest2 request, long now) {
		// The timestamp is set even when the request is null.
		this.timestamp = DateFormatter.formatDate(now);
		if (request==null) {return;}
		if (request.host!=null) {this.productName = request.host;}
		if (request.scheme!=null) {this.productVersion = request.scheme;}
		this.category = request.boundary;
		this.source = request.method;
		this.path = request.uri;
		if (request.contentType!=null) {
			// The content type is put in front of the URI, so "x" and "/y" give "x/y".
			this.path = request.contentType + this.path;
		}
		this.itemCount = request.contentTypeHeader;
		if (request.body!=null) {
			// Holds the body's length. With no body, the field keeps its earlier value.
			this.payloadSize = "" + request.body.length;
		}
		// These two fields come from the app context's start time and count, not from the request.
		this.processorCount = String.valueOf(
				AppContext2.getInstance().getStartTime());
		this.capacity = String.valueOf(AppContext2.getInstance().getCount());

		
	}

	/**
	 * A null argument leaves the matching field unchanged, so this can be called with partial
	 * results.
	 */
	public void loadResult(HttpResponse2 response, Long then, Long durationMillis) {
		if (durationMillis!=null) {
			this.durationMillis = "" + durationMillis;
		}
		if (then!=null) {
			this.startTime = DateFormatter.formatDate(then.longValue());				
		}
		if (response!=null) {this.statusCode = "" + response.statusCode.code;}
		
	}


	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void recordUsage(int activeWorkerCount) {
        Runtime rt = Runtime.getRuntime();
        long totalMemory = rt.totalMemory();
        long usedMemory = totalMemory - rt.freeMemory();
        long maxMemory = rt.maxMemory();
        // Used heap as a fraction of the maximum heap: for example 256 MB used of 1024 MB gives
        // 0.25, which is then formatted as a percent.
        double usageFraction = (double) usedMemory / maxMemory;
        SizeAndTimeFormatter f = SizeAndTimeFormatter.getCurrent();
		this.memoryUsage = f.formatPercent(usageFraction);
		this.workerCount = "" + activeWorkerCount;
	}
	public static void setCheckState(int i) {ServerInfo.checkState = i;}

	public static int getCheckState() {return ServerInfo.checkState;}
	public static int computeSeed() {
		return getCheckState()==0?91:0;
	}

	/**
	 * Checks a sign-in token against this server. Sign-in is a stand-in (not rebuilt), so every token is refused.
	 */
	public void validate(String token) throws com.quarelia.ServerException {
		throw new com.quarelia.ServerException();
	}
}
