package com.quarelia;

import java.util.function.Supplier;

/**
 * An error record whose details are only worked out when they are read.
 */
public class LazyRecord extends EvaluationException {

	private Supplier<String> detailSupplier;

	private String detail;

	public LazyRecord() {
		super();
	}

	public LazyRecord(final String message, final Supplier<String> detailSupplier, final Throwable cause) {
		super(message, cause, null);
		this.detailSupplier = detailSupplier;
	}

	/** Fills this reused record again. */
	void init(final String message, final Supplier<String> detailSupplier, final Throwable cause, final ErrorCode2 code) {
		init(message, cause, code);
		this.detailSupplier = detailSupplier;
		this.detail = null;
	}

	/** The details of the error, worked out on the first call. */
	private String getMessageDetail() {
		if (this.detail == null && this.detailSupplier != null) {
			this.detail = this.detailSupplier.get();
			this.detailSupplier = null;
		}
		return this.detail;
	}

	/** Supplies the details of the error, or null when there are none. */
	public Supplier<String> getMessageSupplier() {
		if (this.detail == null && this.detailSupplier == null) {
			return null;
		}
		return this::getMessageDetail;
	}
}
