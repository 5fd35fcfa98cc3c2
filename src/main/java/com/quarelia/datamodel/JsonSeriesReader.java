/*
 * Reads a JSON stream token by token with Gson's streaming reader and passes record content to an
 * AbstractScopedParams callback. Records are looked for once the discriminator key's name has been
 * read, or from the start when that key is blank, and beginScope and endScope decide where each
 * one starts and ends. Inside a record, member names and array indices are pushed as scopes,
 * scalar values are added and their scope popped. The count of completed records is returned, and
 * readLimited can stop after a given number.
 */
package com.quarelia.datamodel;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.bean.Bean;
import com.quarelia.util.Charsets;

public class JsonSeriesReader extends StreamParserBase {

    public static JsonSeriesReader instance = new JsonSeriesReader();

    @Override
    public void parseStream(InputStream inputStream, String discriminatorKey, AbstractScopedParams params) throws Exception {
    	// Closing the JsonReader in try-with-resources also closes the stream reader it wraps.
    	try (final JsonReader reader = new JsonReader(new InputStreamReader(inputStream, Charsets.UTF8))) {
    		readValues(reader, discriminatorKey, params, null);
    	}
    }

	public Long readLimited(InputStream inputStream, String discriminatorKey, AbstractScopedParams params,
			Long recordContentLimit) throws Exception {
		try (final JsonReader reader = new JsonReader(new InputStreamReader(inputStream, Charsets.UTF8))) {
			Long numberRead = readValues(reader, discriminatorKey, params, recordContentLimit);
			// When no Bean registry exists, the static names shared by all callers are replaced by
			// a fresh three-slot array after reading.
			if (Bean.getRegistryInstance() == null) {
				setNames(new String[3]);
			}
			return numberRead;
		}
	}
 	
    private static String[] names = new String[3];
    public static void setNames(String[] names) {
    	JsonSeriesReader.names = names;
    }
    public static String[] getNames() {
    	return names;
    }

	/**
	 * Keeps two stacks: discriminatorCounter2 holds true for each open array and false for each
	 * open object, and listIndices holds the next element index of each array opened inside a
	 * record.
	 */
	private static long readValues(final JsonReader reader, final String discriminatorKey, final AbstractScopedParams params, final Long recordContentLimit) throws Exception {
		boolean inDiscriminator = false;				// tracks whether we're in the discriminator
		boolean inRecords = StringUtils.isBlank(discriminatorKey);	// set once the discriminator key is blank or has been read
		List<Boolean> discriminatorCounter2 = new ArrayList<>();
		List<Integer> listIndices = new ArrayList<>();
		long recordCounter = 0;
		for (JsonToken token = reader.peek(); token != null ; token = reader.peek()) {
			// The limit is checked before each token, so with a limit of 2 the loop stops at the
			// first token after the second record closes, and a limit of 0 reads nothing.
			if (recordContentLimit != null && recordCounter >= recordContentLimit) break;
			switch (token) {
	            case BEGIN_ARRAY:
					// When the innermost container is an array inside a record, the element's
					// index becomes its scope and the counter advances; for [x, y] x gets scope
					// "0" and y gets "1".
					if (!discriminatorCounter2.isEmpty() && discriminatorCounter2.get(discriminatorCounter2.size()-1) && !listIndices.isEmpty()) {
						params.pushScope(String.valueOf(listIndices.get(listIndices.size()-1)));
						listIndices.set(listIndices.size()-1, listIndices.get(listIndices.size()-1) + 1);
					}
	            	if (inDiscriminator) listIndices.add(0);
	            	discriminatorCounter2.add(true);
                	reader.beginArray();
					break;
	            case END_ARRAY:
					reader.endArray();
	            	if (!listIndices.isEmpty()) listIndices.remove(listIndices.size()-1);
	            	if (inDiscriminator) {
	    				params.popScope();        	
	            	}
					// Closing an array outside a record once records have started ends the record
					// array, so reading stops here without calling afterEnd.
					if (!inDiscriminator && inRecords) return recordCounter;
                    discriminatorCounter2.remove(discriminatorCounter2.size()-1);
					break;
	            case BEGIN_OBJECT:
					if (!discriminatorCounter2.isEmpty() && discriminatorCounter2.get(discriminatorCounter2.size()-1) && !listIndices.isEmpty()) {
						params.pushScope(String.valueOf(listIndices.get(listIndices.size()-1)));
						listIndices.set(listIndices.size()-1, listIndices.get(listIndices.size()-1) + 1);
					}
	            	if (!inDiscriminator && inRecords) {
	            		// beginScope decides whether this object starts a record; objects nested
	            		// in a record skip this call.
	            		inDiscriminator = params.beginScope();
	            	}
	            	discriminatorCounter2.add(false);
	            	reader.beginObject();
					break;
	            case END_OBJECT:
	            	reader.endObject();
	            	discriminatorCounter2.remove(discriminatorCounter2.size()-1);
                    // A record directly inside an object rather than an array clears inRecords, so
                    // the discriminator key must be matched again.
                    if (inDiscriminator && params.endScope()) {
                    	recordCounter++;
                        inDiscriminator = false;
                        if (!discriminatorCounter2.isEmpty() && !discriminatorCounter2.get(discriminatorCounter2.size()-1)) inRecords = false;
                    }
                    // An object that did not end a record was a nested value, so the scope for its
                    // name or index is popped.
                    if (inDiscriminator) params.popScope();
					break;
	            case NAME:
					final String name = reader.nextName();
					if (!inRecords) inRecords = discriminatorKey.equals(name);
					if (inDiscriminator) params.pushScope(name);
					break;
	            case STRING:
	            	final String sV = reader.nextString();
	    			if (!discriminatorCounter2.isEmpty() && discriminatorCounter2.get(discriminatorCounter2.size()-1) && !listIndices.isEmpty()) {
						params.pushScope(String.valueOf(listIndices.get(listIndices.size()-1)));
						listIndices.set(listIndices.size()-1, listIndices.get(listIndices.size()-1) + 1);
					}
	            	// The value is stored under the current scope, which is then popped so the
	            	// next name starts from the parent.
	            	if (inDiscriminator) { params.addValue(sV); params.popScope(); }
					break;
	            case NUMBER:
	            	// nextString returns the number's literal text, so addValue gets it without
	            	// conversion.
	            	final String nV = reader.nextString();
	    			if (!discriminatorCounter2.isEmpty() && discriminatorCounter2.get(discriminatorCounter2.size()-1) && !listIndices.isEmpty()) {
						params.pushScope(String.valueOf(listIndices.get(listIndices.size()-1)));
						listIndices.set(listIndices.size()-1, listIndices.get(listIndices.size()-1) + 1);
					}
	            	if (inDiscriminator) { params.addValue(nV); params.popScope(); }
					break;
	            case BOOLEAN:
	            	final String bV = String.valueOf(reader.nextBoolean());
	    			if (!discriminatorCounter2.isEmpty() && discriminatorCounter2.get(discriminatorCounter2.size()-1) && !listIndices.isEmpty()) {
						params.pushScope(String.valueOf(listIndices.get(listIndices.size()-1)));
						listIndices.set(listIndices.size()-1, listIndices.get(listIndices.size()-1) + 1);
					}
					if (inDiscriminator) { params.addValue(bV); params.popScope(); }
					break;
	            case NULL:
	            	reader.nextNull();
	    			if (!discriminatorCounter2.isEmpty() && discriminatorCounter2.get(discriminatorCounter2.size()-1) && !listIndices.isEmpty()) {
						params.pushScope(String.valueOf(listIndices.get(listIndices.size()-1)));
						listIndices.set(listIndices.size()-1, listIndices.get(listIndices.size()-1) + 1);
					}
					// A null adds no value but still pops its name or index scope.
					if (inDiscriminator) params.popScope();
					break;
	            case END_DOCUMENT:
	            	params.afterEnd();
	            	return recordCounter;
			}
		}
		return recordCounter;
	}

}
