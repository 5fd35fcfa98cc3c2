/*
 * Immutable span of source text, with start and end positions, their line numbers, and the covered
 * text.
 */
package com.quarelia.dm._legacy;

public class TextSpan {
	public final int startPos;
	public final int startLine;
	public final int endPos;
	public final int endLine;
	public final String text;
	
	public TextSpan(int startPos, int startLine, int endPos, int endLine, String text) {
		this.startPos = startPos;
		this.startLine = startLine;
		this.endPos = endPos;
		this.endLine = endLine;
		this.text = text;
	}
}
