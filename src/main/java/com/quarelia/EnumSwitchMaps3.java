package com.quarelia;

/**
 * Maps the ordinals of JsonTokenType to the case numbers of JsonTreeBuilder's switch over the tokens
 * (the compiler's switch map of that switch).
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
}
