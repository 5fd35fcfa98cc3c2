package com.quarelia;

/**
 * An exception that knows where in a source text its cause lies.
 */
public class SourceLocatedException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int start;
	private final int end;

	public SourceLocatedException(String message, int start, int end) {
		super(message);
		this.start = start;
		this.end = end;
	}

	public SourceLocatedException(String message, int start, int end, Throwable cause) {
		super(message, cause);
		this.start = start;
		this.end = end;
	}

	/** The offset where the faulty part of the source starts. */
	public int getStart() {
		return start;
	}

	/** The offset just after the faulty part of the source. */
	public int getEnd() {
		return end;
	}
}
