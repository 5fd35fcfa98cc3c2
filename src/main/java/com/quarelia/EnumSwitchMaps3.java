package com.quarelia;

/**
 * Maps the ordinals of JsonTokenType (and of JsonRootScope) to the case numbers of JsonTreeBuilder's switches over the
 * tokens (and over its root scope): the compiler's switch maps of those switches.
 */
class EnumSwitchMaps3 {

	static final int[] tokenTypes = new int[JsonTokenType.values().length];

	static {
		tokenTypes[JsonTokenType.START_OBJECT.ordinal()] = 1;
		tokenTypes[JsonTokenType.START_ARRAY.ordinal()] = 2;
		tokenTypes[JsonTokenType.END_OBJECT.ordinal()] = 3;
		tokenTypes[JsonTokenType.END_ARRAY.ordinal()] = 4;
		tokenTypes[JsonTokenType.STRING.ordinal()] = 5;
		tokenTypes[JsonTokenType.NUMBER.ordinal()] = 6;
		tokenTypes[JsonTokenType.TRUE.ordinal()] = 7;
		tokenTypes[JsonTokenType.FALSE.ordinal()] = 8;
		tokenTypes[JsonTokenType.NULL.ordinal()] = 9;
		tokenTypes[JsonTokenType.COLON.ordinal()] = 10;
		tokenTypes[JsonTokenType.COMMA.ordinal()] = 11;
	}

	static final int[] scopes = new int[JsonRootScope.values().length];

	static {
		scopes[JsonRootScope.FIRST.ordinal()] = 1;
		scopes[JsonRootScope.SINGLE.ordinal()] = 2;
		scopes[JsonRootScope.ALL.ordinal()] = 3;
	}
}
