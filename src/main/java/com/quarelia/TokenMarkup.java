package com.quarelia;

import com.quarelia.util.TextEscaper;

/**
 * The markup name of a formula token in the debug text of a formula ({@link Token2#toLiteral()}):
 * the message key of its kind, escaped as the token text is.
 */
final class TokenMarkup {

	private TokenMarkup() {
	}

	static String toMarkup(Token2 token) {
		return TextEscaper.escape(token.type.label);
	}
}
