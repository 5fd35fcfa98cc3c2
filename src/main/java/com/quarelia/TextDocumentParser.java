/*
 * Reads a text file whole, parses it with ListParser into a tree of named nodes, and turns the
 * root into a CoordinateSystem. The result is null when the root's name or its first text item
 * doesn't match. The file yields no records, so readChunk always returns null and all work happens
 * in parse. The reader created in parse is kept in a field so that close can release it.
 */
package com.quarelia;

import com.quarelia.util.Encodings;
import com.quarelia.util.ErrorReporter3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class TextDocumentParser extends SetupLoader<CoordinateSystem, Void> implements Converter {
	
	private static final String startTag;
	private static final String endTag;
	private static final String attributeTag;
	private BufferedReader reader;

	private static final String[] strings;

	// unpacks the encoded string table
	static {
		final String[] table = new String[7];
		int count = unpack("", 6, 8, table, 0);
		unpack("", 6, 56, table, count);
		strings = table;
		startTag = strings[1];
		endTag = strings[6];
		attributeTag = strings[5];
	}

	/**
	 * Splits packed into chunks, the first firstLength long and each later one preceded by a char
	 * giving its length, and decodes each chunk into table from slot count; returns the next free
	 * slot.
	 */
	private static int unpack(String packed, int firstLength, int key, String[] table, int count) {
		int length = packed.length();
		int chunkLength = firstLength;
		int pos = -1;
		if (packed.length() == 0) return count;
		while (true) {
			pos++;
			table[count++] = decode(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos >= length) {
				return count;
			}
			chunkLength = packed.charAt(pos);
		}
	}

	private static String decode(String text, int key) {
		final char[] chars = text.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 97;
					break;
				case 3:
					mask = 3;
					break;
				case 4:
					mask = 29;
					break;
				case 5:
					mask = 26;
					break;
				default:
					mask = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	@Override
	protected String getName() {
		return strings[4];
	}
	
	@Override
	protected boolean isRequired() {
	    return false;
	}
	
	@Override
	protected CoordinateSystem parse(final InputStream in) throws IOException {
	    reader = new BufferedReader(new InputStreamReader(in, Encodings.TEXT_CHARSET) );
	    String fileContent = readAll(reader);	
	    NamedNode2 f;
	    // A syntax error is rethrown as an IOException, with the original exception as its cause.
	    try {
	        f = new ListParser().parse(fileContent);
	    } catch (ListFormatException e) {
	        throw new IOException(e);
	    }
	    CoordinateSystem coordSys = fromNode( f );

	    return coordSys;
	}

	@Override
	protected Void readChunk() throws IOException {
		return null;
	}

	@Override
	protected void close() {
		if (this.reader != null) {
			try {
				this.reader.close();
			}
			catch (Exception ex) {
				ErrorReporter3.reportCaught(ex);
			}
		}
	}

	private String readAll( BufferedReader reader ) throws IOException {
		final String[] texts = PackReader.getStringTable();
		StringBuilder builder = new StringBuilder();
		String line = null;
		while( (line = reader.readLine()) != null) {
			// Each line read is trimmed and appended with no separator, so lines read as "a " and
			// " b" give "ab".
			builder.append( line.trim() );
			if( texts != null ) {
				break;
			}
		}
		return builder.toString();
	}

	static CoordinateSystem fromNode(NamedNode2 top) {
		String item1 = null;
		String topName = top.getName();
		// Only roots named by table entry 0 or 2 are accepted. A CoordinateSystem is built only if
		// a first text item exists; the second value may be null.
		if(strings[0].equals(topName) || strings[2].equals(topName) ) {
			item1 = TextDocumentParser.readFirstText(top);
			String item2 = readSecondText(top);
			if(item1 != null) {
				return new CoordinateSystem( item1, item2 );
			}
		}
		return null;
	}

	private static String readFirstText(NamedNode2 top) {
		return textAt(top, 0);
	}

	private static String readSecondText(NamedNode2 top) {
		// Looks only at direct children and takes the first NamedNode2 named by entry 3, returning
		// the name of that node's LabeledItem4 at position 1.
		for (MarkerInterface child : top.getChildren()) {
			if (!(child instanceof NamedNode2)) {
				continue;
			}
			final NamedNode2 namedNode = (NamedNode2)child;
			if (strings[3].equals(namedNode.getName())) {
				return textAt(namedNode, 1);
			}
		}
		return null;
	}

	/**
	 * pos counts LabeledItem4 children from 0, so pos 0 is the first such item; other child kinds
	 * are skipped and not counted, and null is returned if no item matches.
	 */
	private static String textAt(NamedNode2 namedNode, int pos) {
		int itemCount = 0;
		String[] t = PackReader.getStringTable();
		for (MarkerInterface item2 : namedNode.getChildren()) {
			if (!(item2 instanceof LabeledItem4)) {
				continue;
			}

			final LabeledItem4 litem = (LabeledItem4)item2;
			if ((itemCount++) == pos) {
				return litem.getName();
			}
			if( t != null ) {
				break;
			}
		}
		return null;
	}
	
}
