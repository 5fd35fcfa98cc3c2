/*
 * SourceListener term for a named parameter with an optional value. It is shown between its kind's
 * start and end tokens, with PREFIX added for identifiers.
 */
package com.quarelia.datamodel;

class TypedTerm extends SourceListener {
	final String name;
	final String value; // may be null
	final TermForm type;
	final ParamKind kind;

	public TypedTerm(ParamKind type, String name, String text, TermForm form) {
		this.kind = type;
		this.name = name;
		this.value = text;
		this.type = form;
	}

	static public final String PREFIX = "~";

	@Override protected String getDisplayText() { return kind.getStartToken() + getText() + kind.getEndToken(); }
	@Override protected String getText() {
		String prefix = type == TermForm.IDENTIFIER ? PREFIX : "";
		// For example, name a with value 1 in IDENTIFIER form gives ~a=1, and a null value drops
		// the =value part, giving ~a.
		return value == null ? prefix+name : prefix+name + "=" + value;
	}
	
	public boolean isInput() { return hasKind(ParamKind.INPUT_PARAM); }
	public boolean isApp() { return hasKind(ParamKind.APP_PARAM); }
	boolean hasKind(ParamKind k) { return kind == k; }
}
