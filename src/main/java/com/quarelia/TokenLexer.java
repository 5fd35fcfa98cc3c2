/*
 * Lexer that turns the whole segment into one token of the fixed type, starting at the given
 * offset and spanning s.count characters.
 */
package com.quarelia;

import java.util.List;

import javax.swing.text.Segment;

import jsyntaxpane.Lexer;
import jsyntaxpane.Token;
import jsyntaxpane.TokenType;

class TokenLexer implements Lexer {

	private final TokenType type;

	TokenLexer(TokenType type) {
		this.type = type;
	}

	@Override
	public void parse(Segment s, int offset, List<Token> tokens) {
        tokens.add(new Token(type, offset, s.count));
	}
}
