package com.quarelia.datamodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A value source that keeps the values of the last rows it gave ({@link SeriesFactory}): a row read again within the
 * buffer is not drawn again from its source.
 *
 * @param <T> the type of the values
 */
public class BufferedValueSource<T> extends AbstractValueSource<T> {

	private final AbstractValueSource<T> source;

	private final int bufferSize;

	private final Map<Long, T> buffer;

	public BufferedValueSource(long start, long end, AbstractValueSource<T> source, int bufferSize) {
		super(start, end);
		this.source = source;
		this.bufferSize = bufferSize;
		this.buffer = new LinkedHashMap<Long, T>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<Long, T> eldest) {
				return size() > BufferedValueSource.this.bufferSize;
			}
		};
	}

	@Override
	public T getValue(long row) {
		Long key = Long.valueOf(row);
		if (buffer.containsKey(key)) {
			return buffer.get(key);
		}
		T value = source.getValue(row);
		buffer.put(key, value);
		return value;
	}

	@Override
	public long identityKey() {
		return source.identityKey();
	}

	@Override
	public AbstractValueSource<T> copy() {
		return new BufferedValueSource<T>(start, end, source.copy(), bufferSize);
	}
}
