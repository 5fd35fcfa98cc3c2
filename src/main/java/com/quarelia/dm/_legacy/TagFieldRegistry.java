/*
 * Builds a fixed, static list of tag definitions when the class is first loaded and gives read
 * access to it. The static initializer first fills a string table, then builds nine property-name
 * and keyword arrays from entries of that table and passes each set to register. Register creates
 * the TagDefinition and appends it to the shared list. The public definition fields therefore hold
 * the same objects that getDefinitions and findDefinition return, in registration order.
 */
package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.util.ValueUtils;

/**
 * Registry of the built-in definitions.
 */
public class TagFieldRegistry {

	/**
	 * Shared by register, getDefinitions and findDefinition; only register adds to it, and
	 * register is called only from the static initializer, so its order is the registration order
	 * below.
	 */
	private static final List<TagDefinition> definitions = new ArrayList();

	/**
	 * Each property-name and keyword array is built from the string table and handed to the
	 * matching definition through register.
	 */
	private static final String[] primaryPropertyNames;
	private static final String[] primaryKeywords;
	public static final TagDefinition primaryDefinition;
	private static final String[] secondaryPropertyNames;
	private static final String[] secondaryKeywords;
	public static final TagDefinition secondaryDefinition;
	private static final String[] tertiaryPropertyNames;
	private static final String[] tertiaryKeywords;
	public static final TagDefinition tertiaryDefinition;
	private static final String[] quaternaryPropertyNames;
	private static final String[] quaternaryKeywords;
	public static final TagDefinition quaternaryDefinition;
	private static final String[] quinaryPropertyNames;
	private static final String[] quinaryKeywords;
	public static final TagDefinition quinaryDefinition;
	private static final String[] senaryPropertyNames;
	private static final String[] senaryKeywords;
	public static final TagDefinition senaryDefinition;
	private static final String[] septenaryPropertyNames;
	private static final String[] septenaryKeywords;
	public static final TagDefinition septenaryDefinition;
	private static final String[] octonaryPropertyNames;
	private static final String[] octonaryKeywords;
	public static final TagDefinition octonaryDefinition;
	private static final String[] nonaryPropertyNames;
	private static final String[] nonaryKeywords;
	public static final TagDefinition nonaryDefinition;

	/**
	 * Creates a definition and appends it to the shared list in one step, so each public
	 * definition field is also an entry of getDefinitions. Every call below passes null for the
	 * mutually exclusive columns.
	 */
	private static TagDefinition register(final String name,
			final String[] propertyNames, final String[] keywords,
			final String[] mutuallyExclusiveColumns) {
		final TagDefinition def = new TagDefinition(name, propertyNames,
				keywords, mutuallyExclusiveColumns);
		definitions.add(def);
		return def;
	}

	/**
	 * Callers get a view they cannot add to or remove from; the view still follows the underlying
	 * list.
	 */
	public static List<TagDefinition> getDefinitions() {
		return Collections.unmodifiableList(definitions);
	}

	/**
	 * Returns the first visited definition whose name equals the argument by
	 * ValueUtils.equalObjects, otherwise null; how far the scan goes depends on
	 * LookupState.current().
	 */
	public static TagDefinition findDefinition(final String name) {
		final String state = LookupState.current();
		for (final TagDefinition def : definitions) {
			if (ValueUtils.equalObjects(def.name, name)) {
				return def;
			}
			if (state == null) {
				break;
			}
		}
		return null;
	}

	static {
		// Decodes the string table: each packed string holds
		// length-prefixed segments, every character masked with the part's
		// key and a position-dependent value.
		final String[] strings = new String[50];
		// count is the next free slot in strings; each segment is interned and stored there in
		// order, so the indices used below refer to that order.
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// segmentLength and key start with the first part's values; after each segment the
		// character at the current position gives the next segment's length.
		int segmentLength = 8;
		int key = 78;
		boolean lastPart = false;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + segmentLength)
					.toCharArray();
			int index = 0;
			do {
				final int mask;
				// The mask cycles through seven fixed values by character index, so index 7 uses
				// the same mask as index 0; each character is XORed with key ^ mask.
				switch (index % 7) {
				case 0:
					mask = 94;
					break;
				case 1:
					mask = 55;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 87;
					break;
				case 4:
					mask = 114;
					break;
				case 5:
					mask = 92;
					break;
				default:
					mask = 72;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			// Example: pos starts at -1 and becomes 0, chars 0 to 7 are read, then pos += 8 gives
			// 8; if chars remain, charAt(8) is the next length, and the pos++ at the loop's top
			// skips that length character so reading resumes at 9.
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			// When the first part runs out, the loop switches to the second part with its own
			// starting segment length and key; lastPart ends the loop once that part is used up
			// too.
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = 18;
			key = 72;
			pos = -1;
			lastPart = true;
		}

		// The primary definition has the most property names, seven, while the others have one or
		// two.
		primaryPropertyNames = new String[] { strings[27], strings[33],
				strings[18], strings[26], strings[1], strings[42],
				strings[40] };
		primaryKeywords = new String[] { strings[29], strings[22],
				strings[13], strings[11], strings[47], strings[31],
				strings[45], strings[21] };
		primaryDefinition = register(strings[24], primaryPropertyNames,
				primaryKeywords, null);

		secondaryPropertyNames = new String[] { strings[44] };
		// Six of the nine keyword arrays begin with strings[38], strings[5] and strings[49]. The
		// tertiary through septenary arrays have identical contents, though each is a separate
		// array.
		secondaryKeywords = new String[] { strings[38], strings[5],
				strings[49], strings[7], strings[8], strings[14], strings[9],
				strings[0] };
		secondaryDefinition = register(strings[28], secondaryPropertyNames,
				secondaryKeywords, null);

		tertiaryPropertyNames = new String[] { strings[6] };
		tertiaryKeywords = new String[] { strings[38], strings[5],
				strings[49], strings[7], strings[25], strings[14],
				strings[9], strings[0] };
		tertiaryDefinition = register(strings[2], tertiaryPropertyNames,
				tertiaryKeywords, null);

		quaternaryPropertyNames = new String[] { strings[35] };
		quaternaryKeywords = new String[] { strings[38], strings[5],
				strings[49], strings[7], strings[25], strings[14],
				strings[9], strings[0] };
		quaternaryDefinition = register(strings[46], quaternaryPropertyNames,
				quaternaryKeywords, null);

		quinaryPropertyNames = new String[] { strings[17] };
		quinaryKeywords = new String[] { strings[38], strings[5],
				strings[49], strings[7], strings[25], strings[14],
				strings[9], strings[0] };
		quinaryDefinition = register(strings[32], quinaryPropertyNames,
				quinaryKeywords, null);

		senaryPropertyNames = new String[] { strings[10] };
		senaryKeywords = new String[] { strings[38], strings[5], strings[49],
				strings[7], strings[25], strings[14], strings[9],
				strings[0] };
		senaryDefinition = register(strings[48], senaryPropertyNames,
				senaryKeywords, null);

		septenaryPropertyNames = new String[] { strings[41], strings[30] };
		septenaryKeywords = new String[] { strings[38], strings[5],
				strings[49], strings[7], strings[25], strings[14],
				strings[9], strings[0] };
		septenaryDefinition = register(strings[20], septenaryPropertyNames,
				septenaryKeywords, null);

		octonaryPropertyNames = new String[] { strings[37] };
		// This keyword array has seven entries, one fewer than the others, and lacks strings[38].
		octonaryKeywords = new String[] { strings[5], strings[49],
				strings[25], strings[4], strings[14], strings[9],
				strings[0] };
		octonaryDefinition = register(strings[16], octonaryPropertyNames,
				octonaryKeywords, null);

		// The nonary definition is registered last, so it is the final entry of getDefinitions.
		nonaryPropertyNames = new String[] { strings[12], strings[36] };
		nonaryKeywords = new String[] { strings[38], strings[5], strings[15],
				strings[34], strings[19], strings[3], strings[39],
				strings[23] };
		nonaryDefinition = register(strings[43], nonaryPropertyNames,
				nonaryKeywords, null);
	}
}
