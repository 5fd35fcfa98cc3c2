package com.quarelia.util;

/**
 * Makes the {@link Range} segments of a {@link PayloadStore}: each runs from the end of the one before it (from
 * 0 for the first) to its own end, and carries its payload.
 */
class HashStore<PAYLOAD> implements SegmentFactory<Long, PAYLOAD, Range<PAYLOAD>> {

	@Override
	public Range<PAYLOAD> create(final PAYLOAD payload, final Long start, final Long end) {
		final long from = start == null ? 0L : start;
		return new Range<>(payload, from, end - from);
	}
}
