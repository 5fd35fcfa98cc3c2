/*
 * Serves AI model settings over HTTP for two families of chat types. Each handler parses a model
 * reference from the request, builds a permission-checked integration context for the chat type,
 * and passes it to toResult, which fills an AiModelInfo from the context and returns it as JSON
 * text from the given binder. An HttpResponseException raised while building the context becomes
 * the returned response, while one from parsing the model reference propagates to the caller.
 */
package com.quarelia;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpResponseException;
import com.quarelia.util.Tags;

public class AiRunner {
	/**
	 * Message prefixes for the unsupported chat-type errors, filled once by the static block:
	 * index 1 for workflowAi and index 0 for reportAi.
	 */
	private static final String[] STRINGS;

	// Decodes the message texts used below
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u001d';
		int offset = -1;
		// After the first chunk, the char at the current offset gives the next chunk's length, and
		// each char of a chunk is XORed with a key that cycles every seven positions.
		if (encoded.length() == 0) STRINGS = decoded; else while (true) {
			offset++;
			char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 127;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 115;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 29;
					break;
				case 5:
					mask = 94;
					break;
				default:
					mask = 8;
					break;
				}
				chunk[pos] = (char) (chunk[pos] ^ (78 ^ mask));
				pos++;
			} while (pos < chunk.length);
			String text = new String(chunk).intern();
			decoded[count++] = text;
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			STRINGS = decoded;
			break;
		}
	}

	@Tags("workflowAi")
	public static HttpResponse2 workflowAi(HttpRequest2 req, Project project, boolean readOnly, ChatType chatType) throws HttpResponseException {
		// Parsed outside the try so that a missing or unreadable model reference escapes as
		// HttpResponseException instead of being returned here.
		ModelRef profile = AiRunner.parseProfile(req);
		IntegrationContext <?>ctx;
		try {
			if ( chatType == ChatType.WORKFLOW ) {
				ctx = WorkflowPermissions.requireWorkflow(project, readOnly, profile, AiModelOptions.UNSET, ConversationMode.CHAT);
			} else {
				// Any chat type but WORKFLOW is a caller error, not an HTTP error, so this
				// exception is not caught below.
				throw new IllegalArgumentException(STRINGS[1]+chatType);
			}
		} catch (HttpResponseException e) {
			return e.response;
		}
		return toResult(ctx, ApiClientFactory.workflowBinder());
	}

	@Tags("reportAi")
	public static HttpResponse2 reportAi(HttpRequest2 req, Project project, ReportUserPermissions readOnly, ChatType chatType) throws HttpResponseException {
		ModelRef profile = AiRunner.parseProfile(req);
		IntegrationContext <?>ctx;
		try {
			if ( chatType == ChatType.REPORT ) {
				ctx = ReportGenerator.createContext(project, readOnly, profile, AiModelOptions.UNSET);
			} else if ( chatType == ChatType.DATA_QNA ) {
				ctx = DataQnaGenerator.createContext(project, readOnly, profile, AiModelOptions.UNSET);
			} else {
				// Only REPORT and DATA_QNA build a context here; other types fail the same way as
				// in workflowAi.
				throw new IllegalArgumentException(STRINGS[0]+chatType);
			}
		} catch (HttpResponseException e) {
			return e.response;
		}
		return toResult(ctx, ApiClientFactory.reportBinder());
	}

	private static ModelRef parseProfile(HttpRequest2 req) throws HttpResponseException {
		String profileStr = req.queryParams.get("");
		if ( profileStr == null ) {
			throw new HttpResponseException(req.badRequest());
		}

		ModelRef profile = ModelRef.parse(profileStr);
		if ( profile == null ) {
			throw new HttpResponseException(req.badRequest());
		}
		return profile;
	}

	/**
	 * The profile's defaultOptions is replaced with a new AiModelOptions, and settings.populate
	 * then fills mi.options from the context before serialisation.
	 */
	private static HttpResponse2 toResult(IntegrationContext<?> ctx, JsonBinder jb) {
		AiModelInfo mi = new AiModelInfo();
		mi.profile = BeanUtils3.copy( ctx.options );
		mi.profile.defaultOptions = new AiModelOptions();
		mi.options = BeanUtils3.copy( ctx.state );
		ctx.settings.populate(ctx, mi.options);
		return HttpResponse2.xmlText( jb.toJson(mi) );
	}

}
