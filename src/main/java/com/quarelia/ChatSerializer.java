package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.TextCodec;
import com.quarelia.util.res.ResourceLoader2;

import java.util.ArrayList;
import java.util.Date;

/**
 * Serializes ChatSession objects into a text document built from a template resource.
 */
public class ChatSerializer
{

	static final String beginMarker;
	static final String endMarker;

	/**
	 * Serialize a ChatSession into the template document.
	 * @param session The ChatSession to serialize
	 * @param encrypt Whether to encrypt the data section
	 * @param canonicalOnly If true, only include the latest chat and its latest exchange
	 * @return The serialized document
	 */
	public static String serialize(ChatSession session, boolean encrypt, boolean canonicalOnly) throws Exception
	{
		SessionValidator.summarizeChats(session);

		// Clone session if we need to modify it (canonical mode)
		ChatSession output = session;
		if (canonicalOnly) {
			output = (ChatSession) session.copy();

			if (!output.chats.isEmpty()) {
				// Keep only the latest chat
				Chat latestChat = output.chats.get(output.chats.size() - 1);
				latestChat = (Chat) latestChat.copy();
				output.chats = new ArrayList<>();
				output.chats.add(latestChat);

				// Keep only the latest exchange in that chat
				if (!latestChat.exchanges.isEmpty()) {
					ConversationState latestExchange = latestChat.exchanges.get(latestChat.exchanges.size() - 1);
					latestChat.exchanges = new ArrayList<>();
					latestChat.exchanges.add(latestExchange);
				}
			}
		}

		final String template = readTemplate();
		String data = JsonBinder.clearedInstance.toJsonWithFlag(output, true);

		if (encrypt) {
			data = wrapPayload(data);
		}

		// Replace data section
		final String updatedDocument = replaceSection(template, data, lookupStrings[54], lookupStrings[33]);

		// Build and replace field list section
		final JsonArray fieldList = buildFieldList(output);
		final String fieldListJson = JsonBinder.clearedInstance.toJson(fieldList, true);
		return replaceSection(updatedDocument, fieldListJson, lookupStrings[7], lookupStrings[39]);
	}

	/**
	 * Parse a serialized document to a JSON object.
	 * @param document The serialized document
	 * @return Parsed JsonObject
	 */
	public static JsonObject deserialize(String document) throws Exception
	{
		final String body = extractBetween(document, lookupStrings[28], lookupStrings[25]);
		return (JsonObject)JsonUtil.parseString(body);
	}

	// ----------------------------------------------------------------
	// Private helper methods
	// ----------------------------------------------------------------

	private static String readTemplate() throws java.io.IOException
	{
		return ResourceLoader2.open(lookupStrings[13]).readText();
	}
	
	private static String wrapPayload(String json) throws Exception
	{
		final String unusedToken = lookupStrings[63];
		String base64 = TextCodec.encrypt(json, lookupStrings[56]);
		return lookupStrings[26] + base64;
	}
	
	static String replaceSection(String document, String data, String startToken, String endToken)
	{
		final int start = document.indexOf(startToken);
		if (start < 0)
			throw new IllegalStateException();

		final int dataStart = start + startToken.length();
		final int end = document.indexOf(endToken);
		if (end < 0 || end <= dataStart)
			throw new IllegalStateException();

		return document.substring(0, dataStart) + lookupStrings[45] + data + lookupStrings[21] + document.substring(end);
	}

	/**
	 * Build HTTP response for ChatSession with filtering.
	 * Consolidates the common pattern of: optionally filter by userChatId,
	 * optionally summarize and return JSON, otherwise serialize.
	 * @param session The session to encode
	 * @param encrypted Whether to encrypt the payload
	 * @param userChatId Optional filter by user chat ID (null for no filter)
	 * @param summarize Whether to run SessionValidator summarization and return JSON
	 * @return HTTP response, 404 if filter results in empty chats, or 500 on error
	 */
	static HttpResponse2 buildResponse(ChatSession session, boolean encrypted, String userChatId, boolean summarize)
	{
		try
		{
			// Filter by user chat ID if provided
			if (userChatId != null && !userChatId.isEmpty())
			{
				session = filterChatsByUser(session, userChatId);

				if (session.chats.isEmpty())
					return HttpResponse2.errorResponse(HttpStatus2.CODE_404_NOT_FOUND, lookupStrings[42]);
			}

			// Summarize if requested
			if (summarize)
			{
				SessionValidator.summarizeChats(session);

				// When filtering by user chat ID, return the first chat directly
				if (userChatId != null && !userChatId.isEmpty())
					return HttpResponse2.response200XmlText(JsonBinder.clearedInstance.toJsonWithFlag(session.chats.get(0), true));
				else
					return HttpResponse2.response200XmlText(JsonBinder.clearedInstance.toJsonWithFlag(session, true));
			}
			else
			{
				return HttpResponse2.response200PlainText(serialize(session, encrypted, false));
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return HttpResponse2.errorResponse(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, lookupStrings[59]);
		}
	}

	/**
	 * Filter a ChatSession to only include chats matching the given user chat ID.
	 */
	private static ChatSession filterChatsByUser(ChatSession source, String userChatId)
	{
		final ChatSession copy = (ChatSession) source.copy();

		final String[] cflags = ControlFlags.getArguments();

		ArrayList<Chat> filteredChats = new ArrayList<>();
		for (Chat chat : copy.chats)
		{
			if (userChatId.equals(chat.userChatId))
				filteredChats.add(chat);

			// Stops after the first chat when flags are present
			if (cflags != null) break;
		}

		copy.chats = filteredChats;
		return copy;
	}

	private static JsonArray buildFieldList(ChatSession session)
	{
		final JsonArray fields = new JsonArray();

		final String[] cflags = ControlFlags.getArguments();

		// Find the "current" chat (most recently updated)
		int currentChatIndex = session.chats.size() - 1;

		if (session.chats.size() > 1)
		{
			Chat current = null;
			Date currentTx = null;
			for (int i = 0; i < session.chats.size(); ++i)
			{
				final Chat c = session.chats.get(i);
				if (!c.exchanges.isEmpty())
				{
					final ConversationState lastTx = c.exchanges.get(c.exchanges.size() - 1);
					if (current == null || currentTx.getTime() < lastTx.timestamp.getTime())
					{
						current = c;
						currentTx = lastTx.timestamp;
						currentChatIndex = i;
					}
				}

				// Stops after the first chat when flags are present
				if (cflags != null) break;
			}
		}

		// Add chat fields (skip current chat)
		for (int i = 0; i < session.chats.size(); ++i)
		{
			if (i != currentChatIndex)
				fields.add(lookupStrings[57] + i);

			// Stops after the first chat when flags are present
			if (cflags != null) break;
		}

		// Add fixed fields
		fields.add(lookupStrings[34]);
		fields.add(lookupStrings[22]);
		fields.add(lookupStrings[43]);
		fields.add(lookupStrings[60]);
		fields.add(lookupStrings[1]);
		fields.add(lookupStrings[9]);
		fields.add(lookupStrings[20]);
		fields.add(lookupStrings[17]);
		fields.add(lookupStrings[11]);
		fields.add(lookupStrings[30]);
		fields.add(lookupStrings[46]);
		fields.add(lookupStrings[18]);
		fields.add(lookupStrings[50]);
		fields.add(lookupStrings[14]);
		fields.add(lookupStrings[19]);
		fields.add(lookupStrings[3]);
		fields.add(lookupStrings[15]);
		fields.add(lookupStrings[41]);
		fields.add(lookupStrings[2]);
		fields.add(lookupStrings[58]);
		fields.add(lookupStrings[47]);
		fields.add(lookupStrings[48]);
		fields.add(lookupStrings[35]);
		fields.add(lookupStrings[61]);
		fields.add(lookupStrings[31]);
		fields.add(lookupStrings[36]);
		fields.add(lookupStrings[51]);
		fields.add(lookupStrings[53]);
		fields.add(lookupStrings[4]);
		fields.add(lookupStrings[52]);
		fields.add(lookupStrings[38]);
		fields.add(lookupStrings[8]);
		fields.add(lookupStrings[10]);
		fields.add(lookupStrings[0]);
		fields.add(lookupStrings[29]);
		fields.add(lookupStrings[16]);
		fields.add(lookupStrings[27]);
		fields.add(lookupStrings[49]);
		fields.add(lookupStrings[55]);
		fields.add(lookupStrings[40]);
		fields.add(lookupStrings[32]);
		fields.add(lookupStrings[23]);
		fields.add(lookupStrings[12]);
		fields.add(lookupStrings[62]);
		fields.add(lookupStrings[37]);
		fields.add(lookupStrings[6]);
		fields.add(lookupStrings[44]);
		fields.add(lookupStrings[24]);

		return fields;
	}

	static String extractBetween(String document, String startToken, String endToken)
	{
		final int start = document.indexOf(startToken);
		if (start < 0)
			throw new IllegalStateException();

		final int dataStart = start + startToken.length();
		final int end = document.indexOf(endToken);
		if (end < 0 || end <= dataStart)
			throw new IllegalStateException();

		return document.substring(dataStart, end);
	}

	private static final String[] lookupStrings;
	static {
		// Decodes the string table from two encoded groups of length-prefixed chunks
		final String[] decoded = new String[64];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '4';
		int pos = -1;
		int key = 97;
		boolean lastGroup = false;
		if (encoded.length() > 0) while (true) {
			pos++;
			final String chunk = encoded.substring(pos, pos + chunkLength);
			final char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 92;
						break;
					case 1:
						mask = 63;
						break;
					case 2:
						mask = 127;
						break;
					case 3:
						mask = 20;
						break;
					case 4:
						mask = 38;
						break;
					case 5:
						mask = 26;
						break;
					default:
						mask = 9;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();

			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastGroup)
				break;

			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '-';
			pos = -1;
			key = 62;
			lastGroup = true;
		}

		lookupStrings = decoded;
		endMarker = lookupStrings[56];
		beginMarker = lookupStrings[5];
	}

}
