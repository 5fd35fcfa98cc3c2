/*
 * Holds a text and the span [start, end) of one named item in it, and builds new strings with that
 * span spliced out. The text itself is never changed.
 */
package com.quarelia;

public class Replacement {
	
	public Replacement(String text, String name, String label, int start, int end, int line, int column) {
		this.text = text;
		this.name = name;
		this.label = label;
		this.start = start;
		this.end = end;
		this.line = line;
		this.column = column;
	}

	public String text;
	public String name;
	public String label;
	public int start;
	public int end;
	public int line;
	public int column;

	public String wrapAssignment(String newText, String q) {
		// For text "a=1;b", start 0, end 3, name "a", q "\"" and newText "2", the result is
		// a="2";b. Requires 0 <= start <= end <= text.length().
		return text.substring(0, start) + name + "=" + q + newText + q + text.substring(end);
	}

	public String replaceWith(String replacementText) {
		return text.substring(0, start) + replacementText + text.substring(end);
	}
	
	public String remove() {
		return text.substring(0, start) + text.substring(end);
	}
}
