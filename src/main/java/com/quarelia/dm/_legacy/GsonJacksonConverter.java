/*
 * Converts JSON text into Jackson generator output in two ways. load streams tokens from a lenient
 * Gson JsonReader straight into a generator writing into the output buffer. loadEntries parses
 * each string entry into a Gson tree and writes it again through writeElement, with a fresh buffer
 * for each entry. getLabel returns whatever that buffer holds. In pretty mode, raw text from the
 * static strings table is written around each entry, around field names and around primitive
 * values.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ConversionException;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.quarelia.bean.Bean;
import com.quarelia.util.Charsets;
import com.quarelia.util.Errors;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class GsonJacksonConverter implements EntryLoader {


	/**
	 * Buffer behind getLabel. load appends to it, while loadEntries replaces it for each entry, so
	 * after loadEntries it holds only the last entry's text.
	 */
	private StringWriter output = new StringWriter();

	/**
	 * Nine-slot table filled once by the static initializer. Its slots are used only as raw
	 * prefixes and suffixes in pretty mode.
	 */
	private static final String[] strings;

	@Override
	public String getLabel() {
		return output.toString();
	}


	@Override
	public void load(InputStream input, Charset charset) throws IOException, ConversionException {

		// Create a JSON generator
		JsonFactory jfactory = new JsonFactory();
		// Since output is not reset here, calling load twice appends the second result after the
		// first.
		JsonGenerator jGenerator = jfactory.createJsonGenerator(output);

		// Use default pretty printer
		jGenerator.useDefaultPrettyPrinter();

		// Force charset
		if (charset == null) {
			charset = Charsets.UTF8;
		}

		// Open a GSON JSON reader to process the input
		JsonReader jReader = new JsonReader(new InputStreamReader(input, charset));
		// Lenient mode lets the reader accept input that strict JSON rejects, such as comments,
		// unquoted names or several top-level values.
		jReader.setLenient(true);

		// Write the individual tokens to the generator
		writeTokens(jReader, jGenerator);

		if (getSharedStrings() != null) {
			Bean.setSharedStrings(new String[2]);
		}
	}

	private DefaultPrettyPrinter createPrettyPrinter() {
		// The printer installed for each entry when pretty is true.
		return new CompactPrettyPrinter(this);
	}

	@Override
	public void loadEntries(Iterator<String> jsonEntries, boolean pretty) throws IOException, ConversionException {

		// Create parser
		final JsonParser jParser = new JsonParser();

		ListenableIterator<?> liIter = null;


		// Only a ListenableIterator gets a fireChanged call, once per entry after that entry is
		// flushed.
		if (jsonEntries instanceof ListenableIterator) {
			liIter = (ListenableIterator<?>) jsonEntries;
		}


		String jstr = null;
		Errors.enforceNoStall();


		while (jsonEntries.hasNext()) {
			Errors.enforceNoStall();

			jstr = jsonEntries.next();

			JsonFactory jfactory = new JsonFactory();
			// A new writer per entry means earlier entries' text is dropped from getLabel.
			output = new StringWriter();
			JsonGenerator jGenerator = jfactory.createJsonGenerator(output);

			try {
				// Or use compact pretty printer
				if(pretty) {
					jGenerator.setPrettyPrinter(createPrettyPrinter());
					jGenerator.writeRaw(strings[3]);
				} else {
					jGenerator.useDefaultPrettyPrinter();
				}
				// A malformed entry makes Gson throw JsonSyntaxException. The catch below logs it
				// with the entry text and moves on, so one bad entry does not stop the rest.
				writeElement(jParser.parse(jstr), jGenerator, pretty);
			} catch (JsonSyntaxException e) {
				System.err.println(strings[4] + jstr);
			} finally {

				// The finally block runs even after a syntax error or an IOException. In pretty
				// mode a bad entry's buffer can then hold only the opening and closing raw text.
				if (pretty) {
					jGenerator.writeRaw(strings[6]);
				}

				jGenerator.flush();


				if (liIter != null) {
					liIter.fireChanged();
				}
			}
		}

		if(Bean.getRegistryInstance() == null) {
			setSharedStrings(new String[5]);
		}

	}

	/**
	 * Walks the Gson tree depth first, writing one generator event per node and taking object keys
	 * in the entry set's order. For example, {"a":[1,true]} becomes start object, field a, start
	 * array, number 1, boolean true, end array, end object.
	 */
	private void writeElement(JsonElement el, JsonGenerator jGenerator, boolean pretty) throws JsonGenerationException, IOException {

		if (el.isJsonArray()) {

			JsonArray ar = (JsonArray) el;
			jGenerator.writeStartArray(); // [
			for (int i = 0; i < ar.size(); i++) {
				writeElement(ar.get(i), jGenerator, pretty);
			}
			jGenerator.writeEndArray(); // ]

		} else if (el.isJsonObject()) {

			JsonObject obj = (JsonObject) el;

			jGenerator.writeStartObject(); // {

			Set<Map.Entry<String, JsonElement>> entries = obj.entrySet();

			for (Iterator<Map.Entry<String, JsonElement>> it = entries.iterator(); it.hasNext();) {
				Map.Entry<String, JsonElement> entry = it.next();

				String key = entry.getKey();
				if(pretty) {
					// The wrapping text is passed as part of the name, so Jackson quotes and
					// escapes it together with the key.
					jGenerator.writeFieldName(strings[8] + key + strings[1]);
				} else {
					jGenerator.writeFieldName(key);
				}

				JsonElement val = entry.getValue();
				writeElement(val, jGenerator, pretty);

			}

			jGenerator.writeEndObject(); // }

		} else if (el.isJsonPrimitive()) {

			JsonPrimitive primitive = (JsonPrimitive) el;

			if (primitive.isJsonNull()) {

				jGenerator.writeNull();

			} else if (primitive.isBoolean()) {

				if(pretty) {
					jGenerator.writeRaw(strings[7]);
				}
				jGenerator.writeBoolean(primitive.getAsBoolean());
				if(pretty) {
					jGenerator.writeRaw(strings[2]);
				}

			} else if (primitive.isNumber()) {

				if(pretty) {
					jGenerator.writeRaw(strings[5]);
				}
				// Writing the number from its string form keeps the original digits instead of
				// converting them to a double.
				jGenerator.writeNumber(primitive.getAsString());
				if(pretty) {
					jGenerator.writeRaw(strings[6]);
				}

			} else if (primitive.isString()) {

				if(pretty) {
					jGenerator.writeRaw(strings[0]);
				}
				jGenerator.writeString(primitive.getAsString());
				if(pretty) {
					jGenerator.writeRaw(strings[6]);
				}

			}

		} else if (el.isJsonNull()) {

			// Gson models null as its own element type, not as a primitive, so nulls from parsed
			// trees are written here.
			jGenerator.writeNull();

		}

	}

	static {
		// Decode the string table used by this class
		String[] decoded = new String[9];
		int count = 0;
		setSharedStrings(null);
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 22;
		int key = 38;
		boolean lastPart = false;
		int index = -1;
		// The loop runs only while the encoded text is non-empty. Each chunk's characters are
		// XORed with the key combined with a mask cycling over seven positions, and the result is
		// stored in the next slot.
		if (encoded.length() > 0) while (true) {
			index++;
			char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 100;
					break;
				case 1:
					mask = 30;
					break;
				case 2:
					mask = 121;
					break;
				case 3:
					mask = 95;
					break;
				case 4:
					mask = 29;
					break;
				case 5:
					mask = 30;
					break;
				default:
					mask = 67;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < encodedLength) {
				chunkLength = encoded.charAt(index);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 19;
			key = 83;
			lastPart = true;
			index = -1;
		}
		strings = decoded;
	}


	/**
	 * Peeks each token, writes the matching generator event, then consumes that token from the
	 * reader. The loop update flushes after every token. Reaching END_DOCUMENT closes the reader,
	 * and with it the wrapped input stream, and then returns.
	 */
	private void writeTokens(JsonReader jReader, JsonGenerator jGenerator) throws JsonParseException, IOException {

		try {
			for (JsonToken token = jReader.peek(); token != null; jGenerator.flush(), token = jReader.peek()) {
				switch (token) {
				case BEGIN_ARRAY:
					jGenerator.writeStartArray();
					jReader.beginArray();
					break;
				case END_ARRAY:
					jGenerator.writeEndArray();
					jReader.endArray();
					break;
				case BEGIN_OBJECT:
					jGenerator.writeStartObject();
					jReader.beginObject();
					break;
				case END_OBJECT:
					jGenerator.writeEndObject();
					jReader.endObject();
					break;
				case BOOLEAN:
					jGenerator.writeBoolean(jReader.nextBoolean());
					break;
				case NUMBER:
					// Numbers are read as strings so their digits pass through unchanged.
					jGenerator.writeNumber(jReader.nextString());
					break;
				case STRING:
					jGenerator.writeString(jReader.nextString());
					break;
				case NAME:
					jGenerator.writeFieldName(jReader.nextName());
					break;
				case NULL:
					jGenerator.writeNull();
					jReader.nextNull();
					break;
				case END_DOCUMENT:
					jReader.close();
					return;
				default:
					break;
				}
			}
		} catch (JsonParseException e) {
			throw e;
		} catch(IOException e) {
			throw e;
		}
	}
	/**
	 * The static array is shared by every instance and replaced without synchronization.
	 */
	public static void setSharedStrings(String[] sharedStrings) {
		GsonJacksonConverter.sharedStrings = sharedStrings;
	}
	public static String[] getSharedStrings() {
		return sharedStrings;
	}
	private static String[] sharedStrings;

}
