package com.quarelia.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

public class JsonUtil {

	public static void setNodeTypes(Bean[] nodeTypes) {
		JsonUtil.nodeTypes = nodeTypes;
	}
	public static Bean[] getNodeTypes() {
		return nodeTypes;
	}

	private static Bean[] nodeTypes;

	public static JsonElement parseReader(Reader reader) throws IOException, RestApiException {
		try {
			JsonReader jr = new JsonReader(reader);
			jr.setLenient(true);
			JsonParser parser = new JsonParser();
			JsonElement tree = parser.parse(jr);
			jr.close();
			return tree;
		} catch (JsonParseException e) {
			throw new RestApiException(strings[5] + e.getMessage(), e);
		}
	}

	public static JsonElement parseResource(Resource resource) throws IOException, RestApiException {
		Reader reader = resource.getReader();
		return parseReader(reader);
	}

	public static JsonElement parseString(String json) throws RestApiException {
		try {
			return parseReader(new StringReader(json));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static String toCompactString(JsonElement json) {
		return serialize(json, false, false);
	}

	public static String toJson(JsonElement json, boolean prettyPrint, boolean lenient) {
		return serialize(json, prettyPrint, lenient);
	}

	public static String serialize(JsonElement json, boolean prettyPrint, boolean lenient) {
		try {
			StringWriter sw = new StringWriter();
			JsonWriter jw = new JsonWriter(sw);
			jw.setLenient(lenient);
			if (prettyPrint) {
				jw.setIndent(strings[6]);
			}
			Streams.write(json, jw);
			return sw.toString();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static String reformat(String json) {
		JsonOptions options = JsonOptions.defaults();
		return reformatWith(json, options);
	}

	public static String reformatWith(String json, JsonOptions options) {
		try {
			NameAffixes nameAffixes = parseLenient(json);

			if (!nameAffixes.type.isEmpty() || !nameAffixes.strippedSuffix.isEmpty()) {
				return json;
			}

			JsonElement parsedNode = nameAffixes.json;
            StringBuilderSink sink = new StringBuilderSink(new StringBuilder());
            JsonWriter2<StringBuilderSink> writer = new JsonWriter2<>(sink, options);
            writer.writeJson(parsedNode);
            return sink.render();
        } catch (RestApiException ex) {
			return json;
		}
	}

	public static String normalize(String json) {
		try {
			NameAffixes nameAffixes = parseLenient(json);

			if (!nameAffixes.type.isEmpty() || !nameAffixes.strippedSuffix.isEmpty()) {
				return json;
			}

			return format(nameAffixes.json);
		} catch (RestApiException ex) {
			return json;
		}
	}

	public static String format(JsonElement root) {
		JsonOptions options = JsonOptions.withExcludeEmpty();
		StringBuilderSink sink = new StringBuilderSink(new StringBuilder());
		JsonWriter2<StringBuilderSink> alternativeWriter = new JsonWriter2<>(sink, options);
		alternativeWriter.writeJson(root);
		String result = sink.render();
		return result;
	}

	@SuppressWarnings("unchecked")
	public static <T extends JsonElement> T deepCopy(T json) {
		if (json == null) {
			return json;
		}
		try {
			return (T) JsonUtil.parseString(JsonUtil.serialize(json, false, true));
		} catch (RestApiException e) {
			throw new RuntimeException(e);
		}
	}

	public static String stripComments(String value) {
		StringBuilder builder = new StringBuilder(value.length());
		boolean inComment = false;
		boolean inQuotes = false;
		boolean flag = BeanUtils3.isFlagSet();
		int i = 0;
		int len = value.length();
		outer:
		while (i < len) {
			char ch = value.charAt(i);
			handled: {
				if (inComment == false && ch == '"') {
					inQuotes = !inQuotes;
					if (flag)
						break handled;
				}
				if (inQuotes || i >= len - 1)
					break handled;
				char nextCh = value.charAt(i + 1);
				if (inComment == false && ch == '/' && nextCh == '*') {
					inComment = true;
					i = i + 2;
					if (flag)
						continue;
				}
				if (inComment && ch == '*' && nextCh == '/') {
					inComment = false;
					i = i + 2;
					if (flag)
						continue;
				}
				if (inComment || ch != '/' || nextCh != '/' || (i >= 1 && value.charAt(i - 1) == ':'))
					break handled;
				// This is a real comment, not an Internet URL after a protocol name like http://
				i = i + 2;
				do {
					if (i >= len)
						continue outer;
					char c = value.charAt(i);
					if (c == '\n')
						continue outer;
					if (c == '\r')
						continue outer;
					i = i + 1;
				} while (flag);
				break handled;
			}
			if (inComment == false) {
				builder.append(ch);
			}
			i++;
			if (!flag)
				break;
		}
		return builder.toString();
	}

	public static String cleanup(String value) {
		String result = value;
		result = result.replaceAll(strings[0], " ");
		result = result.replaceAll(strings[4], strings[7]);
		result = result.replaceAll(strings[8], strings[1]);
		result = result.replaceAll(strings[2], "");
		result = result.replaceAll(strings[3], "");
		return result;
	}

	public static NameAffixes parseObject(String json) throws RestApiException {
		return LenientParser.parse(json, '{', '}', true, false);
	}

	public static NameAffixes parseArray(String json) throws RestApiException {
		return LenientParser.parse(json, '[', ']', true, false);
	}

	@Deprecated
	public static NameAffixes parseLenient(String json) throws RestApiException {
		return LenientParser.parse(json, null, null, true, false);
	}

	@Deprecated
	public static NameAffixes parseLenientObject(String json) throws RestApiException {
		return LenientParser.parse(json, '{', '}', true, true);
	}

	@Deprecated
	public static NameAffixes parseLenientArray(String json) throws RestApiException {
		return LenientParser.parse(json, '[', ']', true, true);
	}

	@Deprecated
	public static NameAffixes parseLenientValue(String json) throws RestApiException {
		return LenientParser.parse(json, null, null, true, true);
	}

	private static final String[] strings;

	// Decodes the string table in two segments with different keys.
	static {
		String[] table = new String[9];
		Bean[] types = new Bean[5];
		int count = 0;
		setNodeTypes(types);
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0003';
		int pos = -1;
		if (dataLength == 0) strings = table; else
		outer:
		while (true) {
			int key = 115;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int segment = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				if (chars.length > 0) do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 37;
						break;
					case 1:
						mask = 11;
						break;
					case 2:
						mask = 106;
						break;
					case 3:
						mask = 54;
						break;
					case 4:
						mask = 18;
						break;
					case 5:
						mask = 15;
						break;
					default:
						mask = 51;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				table[count++] = new String(chars).intern();
				if (segment == 0) {
					if ((pos += chunkLength) >= dataLength) {
						strings = table;
						break outer;
					}
					chunkLength = data.charAt(pos);
				} else {
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						continue outer;
					}
					data = "";
					dataLength = "".length();
					chunkLength = '\u0004';
					pos = -1;
				}
				key = 29;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				segment = 0;
			}
		}
	}
}
