/*
 * Query context that vetoes source nodes. Its predicate is tested on each node passed to evaluate
 * or evaluateAll. A match stops evaluation with the exception from QueryContext3.rejectFor, and a
 * non-match adds nothing, since null is returned. The target type and name serve only to build the
 * describe() text, which toString() also returns.
 */
package com.quarelia.queryapi;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RejectingFilter implements QueryContext3 {

	private final Predicate<SourceNode> filter;
	private final String name;
	private final Class<?> targetType;
	private static final String[] STRINGS;

	static {
		// Decode the obfuscated string table
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\t';
		int offset = -1;
		if (encodedLength > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 23;
						break;
					case 1:
						mask = 9;
						break;
					case 2:
						mask = 26;
						break;
					case 3:
						mask = 56;
						break;
					case 4:
						mask = 106;
						break;
					case 5:
						mask = 6;
						break;
					default:
						mask = 58;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (10 ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= encodedLength)
				break;
			chunkLength = encoded.charAt(offset);
		}
		STRINGS = decoded;
	}

	
	/**
	 * All three arguments are required; a null one throws NullPointerException at construction.
	 */
	RejectingFilter(Class<?> type, String name, Predicate<SourceNode> filter) {
		this.targetType = Objects.requireNonNull(type);
		this.name = Objects.requireNonNull(name);
		this.filter = Objects.requireNonNull(filter);
	}

	@Override
	public Filter2 evaluate(SourceNode source, TraceNode trace, FieldList candidates) {
		// A true predicate result means reject, not accept.
		if (filter.test(source))
			throw QueryContext3.rejectFor(source, trace);
		return null;
	}

	@Override
	public List<FieldMapping> evaluateAll(SourceNode source, TraceNode trace, FieldList candidates) {
		if (filter.test(source))
			throw QueryContext3.rejectFor(source, trace);
		return null;
	}

	@Override
	public String describe() {
		// Joins two entries of the static string table around the target class's fully qualified
		// name and the filter name.
		return STRINGS[1] + targetType.getName() + STRINGS[0] + name + "";
	}

	@Override
	public String toString() {
		return describe();
	}

}
