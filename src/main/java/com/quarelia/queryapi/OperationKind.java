/*
 * Describes one query type as a singleton. It reports the OPERATION category, builds a QueryMapper
 * as its factory, and returns a name fixed once in the static initializer. Because the constructor
 * is private, INSTANCE is the only object of this class.
 */
package com.quarelia.queryapi;

public final class OperationKind
		extends QueryTypeDescriptor<MappedQuery> {
	public static final OperationKind INSTANCE;
	private static final String typeName;

	// Decodes the type name, then creates the shared instance
	static {
		// Each char is XORed with 57 ^ mask, where mask cycles through seven values by position
		// (index % 7).
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 46;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 4;
					break;
				case 3:
					mask = 57;
					break;
				case 4:
					mask = 115;
					break;
				case 5:
					mask = 71;
					break;
				default:
					mask = 110;
					break;
			}
			chars[index] = (char) (chars[index] ^ (57 ^ mask));
			index++;
		} while (index < chars.length);
		typeName = new String(chars).intern();
		INSTANCE = new OperationKind();
	}

	@Override
	public FeatureFlags2 getCategory() {
		return FeatureFlags2.OPERATION;
	}

	@Override
	public QueryFactory<MappedQuery> getFactory() {
		// A new QueryMapper is built on every call instead of caching one.
		QueryFactory<MappedQuery> queryFactory = new QueryMapper();
		return queryFactory;
	}

	@Override
	public String getName() {
		return typeName;
	}

	private OperationKind() {
	}
}
