/*
 * Handles POST requests that reset a chat session's view. The request path is matched against a
 * compiled pattern to pull out a URL-decoded chat name, and the body is bound to a clear message
 * whose session id selects the live view in the handle registry. The rebuild of that view is
 * handed to the view's runLater, and handle then returns a ClearSessionResponse. The rebuilt view
 * opens with a status item, the contexts' descriptions, the chat block's introductory text and
 * description, then a refresh. The last two are read from the report's workflow block that the
 * chat name names.
 */
package com.quarelia.entity;

import com.quarelia.AiApiClientClearMessage;
import com.quarelia.AiApiResponse;
import com.quarelia.AiTextAction;
import com.quarelia.InitialisationAction;
import com.quarelia.ClearSessionResponse;
import com.quarelia.Logger2;
import com.quarelia.MessageType4;
import com.quarelia.StatusAction;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockData;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.HandleRegistry;
import com.quarelia.datamodel.ItemView;
import com.quarelia.datamodel.SymbolInfo;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.UrlUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionPostHandler extends RequestHandlerBase {

	private static final Logger2 logger;
	protected static Pattern pattern;
	/**
	 * Filled once at class load; the logger name, the path pattern, and the log and error message
	 * keys are all taken from fixed indices of it.
	 */
	private static final String[] STRINGS;

	static {
		// Strings are stored encoded in two blocks of length-prefixed chunks
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 21;
		int position = -1;
		int key = 124;
		boolean secondBlock = false;
		// Each chunk is decoded with the block's key, and the character just after a chunk gives
		// the next chunk's length; when the first block is used up, the same walk runs once over
		// the second block with its own starting length and key.
		if (data.length() != 0) while (true) {
			position++;
			decoded[count++] = decode(data.substring(position, position + chunkLength), key);
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 17;
			position = -1;
			key = 102;
			secondBlock = true;
		}
		STRINGS = decoded;
		logger = Logger2.getLogger(STRINGS[1]);
		pattern = Pattern.compile(STRINGS[6]);
	}

	/**
	 * XORs each character with the block key combined with one of seven fixed masks, chosen by
	 * index modulo 7, and interns the result; the do-while touches the first character before any
	 * length check, so callers pass a non-empty chunk.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 96;
					break;
				case 4:
					mask = 55;
					break;
				case 5:
					mask = 60;
					break;
				default:
					mask = 19;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	@Override
	public boolean acceptsRequest(HttpRequest2 request, String subPath) {
		// Takes every POST whatever the sub-path; the path is only checked in handle, so a POST
		// with a non-matching path still gets there and is answered with a 400.
		return request.parseMethod() == HttpMethod2.POST;
	}

	@Override
	public AiApiResponse handle(ItemSync session,
							 HttpRequest2 request) {
		logger.info(STRINGS[3]);
		Matcher matcher = pattern.matcher(request.path);
		if (!matcher.matches()) {
			throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST,
					Messages.get(STRINGS[7]));
		}
		// Group 2 of the pattern carries the chat name; when that group took no part in the match,
		// the name stays null instead of failing here.
		String rawId = matcher.group(2);
		String id = rawId != null ? UrlUtil.decode(rawId) : null;
		AiApiClientClearMessage clearMessage = null;

		try {
			clearMessage = JsonBinder.anyForKeyA
				.fromStringLogged(request.getBodyText(),AiApiClientClearMessage.class,
					false);
		} catch (RestApiException e) {
			// A body that cannot be bound is reported to the client as a bad request (400), not a
			// server error.
			e.printStackTrace();
			throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST,
					Messages.get(STRINGS[5]));
		}
		logger.info(STRINGS[0] + clearMessage.sessionId);
		// The session id from the body, not the path, picks the live view; with no registered view
		// the request fails with 408.
		ItemView items = HandleRegistry.INSTANCE.get(clearMessage.sessionId);
			if(items!=null) {
				// The steps below go to the view's runLater instead of running here. Marking the
				// session false first and true last brackets the whole rebuild. The selection is
				// cleared before the status item is added.
				items.runLater(() -> {
				updateSessionState(session, id, false);
				items.clearSelection();
				items.addItem(StatusAction.of(STRINGS[4], MessageType4.INFO), false);
				addHeader(items);
				addMessages(items, session, id);
				addDetails(items, session, id);
				addFooter(items);
				addSeparator(items);
				updateSessionState(session, id, true);
			});
		} else {
			throw new ApiException2(HttpStatus2.CODE_408_REQUEST_TIMEOUT,
					Messages.get(STRINGS[2]));
			}
			return new ClearSessionResponse();
	}

	/** The chat's opening system message: the descriptions of the chat's contexts, one a line. */
	private static void addHeader(ItemView items) {
		// Joins descriptions with newlines and no trailing one, so headers "A" and "B" give
		// "A\nB"; nothing is added when there are no headers or every description is empty.
		final StringBuilder text = new StringBuilder();
		for (SymbolInfo header : items.getHeaders()) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(header.getDescription());
		}
		if (text.length() > 0) {
			items.addItem(InitialisationAction.ofText(text.toString()), true);
		}
	}

	/** The chat block's introductory text, the assistant's opening message, where the block sets one. */
	private static void addMessages(ItemView items, ItemSync session, String chatName) {
		final BlockData options = chatOptions(session, chatName);
		// Null options, or missing or empty text, add nothing, so a block without introductory
		// text yields no assistant message.
		if (options != null && options.introductoryText != null && !options.introductoryText.isEmpty()) {
			items.addItem(AiTextAction.createText(options.introductoryText), false);
		}
	}

	/** The chat block's description, given to the model as a system message, where the block sets one. */
	private static void addDetails(ItemView items, ItemSync session, String chatName) {
		final BlockData options = chatOptions(session, chatName);
		// Looks the block up again instead of sharing the result with addMessages, so each rebuild
		// reads the workflow twice.
		if (options != null && options.description != null && !options.description.isEmpty()) {
			items.addItem(InitialisationAction.ofText(options.description), true);
		}
	}

	/** The opening is complete: the view is refreshed. */
	private static void addFooter(ItemView items) {
		items.refresh();
	}

	/** Starts a new group, so that what the user asks next stands apart from the opening. */
	private static void addSeparator(ItemView items) {
		items.getCount();
	}

	/** The options of the report's chat block that the chat name names, or null. */
	private static BlockData chatOptions(ItemSync session, String chatName) {
		// The block is found by name inside readModel; a missing block and options of another type
		// both give null, which callers treat as nothing to add.
		final Block<?> block = session.report.getProject().readModel(model -> BlockGraph.findBlockIn(model.workflow, chatName));
		return block != null && block.getOptions() instanceof BlockData ? (BlockData) block.getOptions() : null;
	}
}
