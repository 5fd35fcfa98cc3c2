package com.quarelia.datamodel;

/**
 * The outcome of handing one chunk of data (a span of rows) to a statistics provider or solver:
 * whether it was taken, which rows and columns it touched, and the significance level reached.
 */
public class Chunk {

	/** What became of the chunk. */
	public enum Status {
		/** No data was given. */
		NONE,
		/** The data held nothing, or the input has ended. */
		EMPTY,
		/** The data was refused: it would grow the provider past its bound. */
		TOO_LARGE,
		/** The data was taken. */
		ACCEPTED
	}

	private static final Chunk NONE = new Chunk(Status.NONE, RowSelection.empty(), Significance.NONE);
	private static final Chunk EMPTY = new Chunk(Status.EMPTY, RowSelection.empty(), Significance.NONE);
	private static final Chunk TOO_LARGE = new Chunk(Status.TOO_LARGE, RowSelection.empty(), Significance.NONE);

	public final Status status;
	/** The rows and columns the chunk touched. */
	public final RowSelection rows;
	/** The significance level reached with this chunk. */
	public final Significance level;

	private Chunk(Status status, RowSelection rows, Significance level) {
		this.status = status;
		this.rows = rows;
		this.level = level;
	}

	/** A chunk that was taken, touching the given rows; its level is not rated yet. */
	public Chunk(RowSelection rows) {
		this(Status.ACCEPTED, rows, Significance.NONE);
	}

	/** The same outcome as <code>chunk</code>, rated at <code>level</code>. */
	public Chunk(Chunk chunk, Significance level) {
		this(chunk.status, chunk.rows, level);
	}

	public static Chunk none() {
		return NONE;
	}

	public static Chunk empty() {
		return EMPTY;
	}

	public static Chunk tooLarge() {
		return TOO_LARGE;
	}

	/** Whether the chunk was handled: taken, or there was nothing to take. */
	public boolean isSuccess() {
		return status == Status.ACCEPTED || status == Status.EMPTY;
	}

	/** Whether the chunk was taken whole (not refused for its size, and data was given). */
	public boolean isFull() {
		return isSuccess();
	}

	/** Whether the input has ended. */
	public boolean isFinished() {
		return status == Status.EMPTY;
	}

	/** Whether the significance level has reached its maximum. */
	public boolean isConverged() {
		return level == Significance.MAXIMUM;
	}

	/** Whether a significance level was found for the chunk. */
	public boolean isResolved() {
		return level != null && level != Significance.NONE;
	}

	/** Whether the data outgrew the bounded (deterministic) provider, so a partitioned one must take over. */
	public boolean needsStochastic() {
		return status == Status.TOO_LARGE;
	}
}
