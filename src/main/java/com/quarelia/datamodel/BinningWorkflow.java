/*
 * Defines a POST REST endpoint that takes ChatRequest and answers with MessageWrapper. Its
 * summary, description, path prefix, forbidden message and method value are read from a string
 * table built once in the static block. invoke handles requests: a disabled licence setting yields
 * 403, a delegated one forwards through Measure3.forward, and otherwise the document's own
 * response is returned. Whether the method is allowed, and which value it reports, also depend on
 * whether Measure3 supports the document's end time. execute always throws.
 */
package com.quarelia.datamodel;

import com.quarelia.ChatRequest;
import com.quarelia.Measure3;
import com.quarelia.MessageWrapper;
import com.quarelia.RequestContext2;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.ResponseException;
import com.quarelia.SettingsRegistry;

public class BinningWorkflow extends RestEndpoint<ChatRequest, MessageWrapper> {

	private static final String[] strings;

	public static final BinningWorkflow INSTANCE;

	static {
		String[] decoded = new String[5];
		int count = decodeAll("", (char) 14, 114, decoded, 0);
		decodeAll("", (char) 16, 68, decoded, count);
		strings = decoded;
		// INSTANCE is created before the fields below are assigned; the empty constructor reads
		// none of them.
		INSTANCE = new BinningWorkflow();
	}

	/**
	 * Static initialisers run in textual order, so strings is already filled here; moving these
	 * above the static block would read a null array.
	 */
	private static final String methodValue = strings[0];
	private static final String forbiddenMessage = strings[1];
	private static final String description = strings[2];
	private static final String summary = strings[3];
	private static final String pathPrefix = strings[4];

	/**
	 * Decodes a sequence of XOR-encoded chunks; each chunk after the first is
	 * preceded by a character holding its length.
	 */
	private static int decodeAll(String data, char firstLength, int key, String[] out, int index) {
		// pos starts at -1 because each loop first steps over a length character, so the first
		// chunk begins at 0. For example, with firstLength 3 and a six-character input whose
		// fourth character has value 2, chunks are [0,3) and [4,6). Returns the next free slot of
		// out so a second call can append; out must have room for every chunk.
		int pos = -1;
		char length = firstLength;
		// Empty data writes nothing and leaves the slot index unchanged.
		if (data.isEmpty()) return index;
		while (true) {
			pos++;
			out[index++] = decode(data.substring(pos, pos + length), key);
			pos += length;
			if (pos >= data.length()) {
				return index;
			}
			length = data.charAt(pos);
		}
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 65;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 120;
					break;
				default:
					mask = 100;
					break;
			}
			// Each character is XORed with key combined with a mask that cycles through seven
			// values by position.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public BinningWorkflow() {
	}

	@Override
	public void writeSchemas(RestApiSchema api) {
	}

	@Override
	public WorkflowType getResource() {
		return WorkflowType.WORKFLOW;
	}

	@Override
	public String getSummary() {
		return summary;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getPathPrefix() {
		return pathPrefix;
	}

	@Override
	public boolean isProtected() {
		return false;
	}

	@Override
	public int getTimeoutSeconds() {
		return 60;
	}

	@Override
	public Class<ChatRequest> getRequestType() {
		return ChatRequest.class;
	}

	@Override
	public Class<MessageWrapper> getResponseType() {
		return MessageWrapper.class;
	}

	@Override
	public HttpMethod2 getHttpMethod(){
		return HttpMethod2.POST;
	}

	@Override
	protected boolean isMethodAllowed(RequestContext2 fw) {
		// Beyond what the superclass allows, the method is accepted only for an open document
		// whose end time Measure3 supports.
		if (super.isMethodAllowed(fw)) {
			return true;
		}

		if (!fw.document.isOpen()) {
			return false;
		}

		if (!Measure3.isSupported(fw.document.endTime)) {
			return false;
		}

		return true;
	}

	@Override
	protected String getMethodValue(RequestContext2 fw) {
		// Uses the table's method value only for supported end times, otherwise the superclass
		// default.
		if (Measure3.isSupported(fw.document.endTime)) {
			return methodValue;
		}

		return super.getMethodValue(fw);
	}

	@Override
	public JsonBinder getVisibility(){
		return super.getVisibility().compactForm();
	}

	@Override
	protected HttpResponse2 invoke(RequestContext2 fw, JsonBinder request, RequestContext2 v) throws ResponseException {
		// The licence check comes first, so a disabled licence rejects even delegated requests.
		if (!SettingsRegistry.licenceSetting.isEnabled()) {
			throw new ResponseException(HttpStatus2.CODE_403_FORBIDDEN, forbiddenMessage, false);
		}

		if (SettingsRegistry.licenceSetting.isDelegated()) {
			return Measure3.forward(fw, request, v);
		}
		
		// Without delegation the response comes straight from the request's document.
		return fw.document.toResponse();
	}

	/**
	 * Requests are answered by invoke; this method throws IllegalStateException if called.
	 */
	@Override
	protected MessageWrapper execute(RequestContext2 fw, ChatRequest request) throws Exception {
		throw new IllegalStateException();
	}
}
