package com.quarelia;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.Segment;

import jsyntaxpane.Lexer;
import jsyntaxpane.Token;
import jsyntaxpane.TokenType;

/**
 * Lexes the context expressions that markup embeds (the parts {@link SyntaxHighlightingEditor}'s markup lexer splits
 * out): numbers, identifiers and operators, each as a token of its own.
 */
class ContextLexer implements Lexer {

	private static final Pattern TOKEN = Pattern.compile("(\\d+(?:\\.\\d+)?)|([\\p{L}_$][\\p{L}\\p{N}_$.]*)|([^\\s\\p{L}\\p{N}_$])");

	@Override
	public void parse(Segment segment, int offset, List<Token> tokens) {
		final Matcher m = TOKEN.matcher(segment);
		while (m.find()) {
			final TokenType type = m.group(1) != null ? TokenType.NUMBER : m.group(2) != null ? TokenType.IDENTIFIER : TokenType.OPERATOR;
			tokens.add(new Token(type, offset + m.start(), m.end() - m.start()));
		}
	}
}
