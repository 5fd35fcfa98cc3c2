package com.quarelia;

/**
 * Thrown when a formula can't be parsed or compiled. Holds the offsets of the
 * part of the formula that the error relates to, where known.
 */
public class FormulaException extends FormulaSyntaxException {

	private static final long serialVersionUID = 1L;

	private final Integer start;
	private final Integer end;

	public FormulaException(String message) {
		this(message, null, null);
	}

	public FormulaException(String message, Object token) {
		this(message, token, token);
	}

	public FormulaException(String message, Object startToken, Object endToken) {
		super(message);
		this.start = offsetOf(startToken, false);
		this.end = offsetOf(endToken, true);
	}

	private static Integer offsetOf(Object token, boolean after) {
		if (token instanceof Token2) {
			Token2 t = (Token2) token;
			return after && t.text != null ? t.offset + t.text.length() : t.offset;
		}
		if (token instanceof Number) {
			return ((Number) token).intValue();
		}
		return null;
	}

	/**
	 * The offset into the formula of the start of the failing part, or null.
	 */
	public Integer getStart() {
		return start;
	}

	/**
	 * The offset into the formula of the end of the failing part, or null.
	 */
	public Integer getEnd() {
		return end;
	}
}
