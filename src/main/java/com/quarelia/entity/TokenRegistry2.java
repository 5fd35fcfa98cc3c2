package com.quarelia.entity;

import com.quarelia.bean.Token;

/**
 * The tokens that the report page builder (ReportConfigBuilder) keeps between its calls: none until they are set. A
 * second class beside com.quarelia.TokenRegistry (the operator tokens of filters and formulas), which can't serve.
 */
final class TokenRegistry2 {

	private static Token[] tokens;

	private TokenRegistry2() {
	}

	static Token[] getTokens() {
		return tokens;
	}

	static void setTokens(final Token[] value) {
		tokens = value;
	}
}
