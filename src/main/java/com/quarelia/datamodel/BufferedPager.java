package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.RuntimeFlags;
import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.List;

public class BufferedPager implements RowProvider {

	private final ArrayList<List> buffer = new ArrayList<>();
	private final Step factory;
	private final RowProvider source;
	private List<FieldMeta> items = null;
	private boolean exhausted = false;
	private boolean started = false;
	private Position2 cursor = null;
	private boolean ready = false; // True once the factory's own rows have been buffered
	private long offset = 0;

	private static final String[] STRINGS;

	// Decodes the packed message strings; each chunk is prefixed by its length
	static {
		final String[] decoded = new String[3];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		char chunkLength = '\u0007';
		int index = -1;
		if (packed.length() > 0) while (true) {
			index++;
			final char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 111;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 44;
					break;
				case 4:
					key = 60;
					break;
				case 5:
					key = 34;
					break;
				default:
					key = 111;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (66 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(index);
		}
		STRINGS = decoded;
	}

	public BufferedPager(RowProvider source, Step factory) {
		super();
		final String[] flags = RuntimeFlags.get();
		this.source = source;
		this.factory = factory;
		if (flags != null) {
			Bean.setFlags(new String[5]);
		}
	}

	@Override
	public DataTable readRows(Position2 pos) throws Exception {
		final String[] flags = RuntimeFlags.get();

		if (source == null) {
			// Handle schema request
			if (pos.isBoundary()) {
				// Snapshot columns from the factory if not already done
				if (items == null)
					items = factory.apply(null, pos.grid).getColumns();
				return DataTable.fromColumns(items);
			}

			// Pull the factory's own rows once
			if (!ready) {
				final DataTable rows = factory.apply(null, Grid.DEFAULT);

				// Capture column metadata for later use as headers
				if (items == null)
					items = rows.getColumns();

				// Stash the first chunk into our internal buffer
				buffer.addAll(rows.getColumnData());
				ready = true;

				// Notify the factory only once
				if (!started) {
					factory.onStart();
					started = true;
				}
			}

			return takeBuffered(pos);
		}

		// Handle schema request through the source
		if (pos.isBoundary()) {
			if (items == null) {
				final DataTable rows = source.readRows(Position2.defaultOrigin());
				if (rows == null)
					return null;
				items = factory.apply(rows, pos.grid).getColumns();
			}
			return DataTable.fromColumns(items);
		}

		// Core refill loop: keep fetching until we have enough rows or the source is
		// done
		while (buffer.size() < pos.grid.getValue() && !exhausted) {

			if (cursor == null)
				cursor = Position2.atOrigin(pos.grid);

			final DataTable rows = source.readRows(cursor);

			// Mark source exhausted as soon as we see a null page
			if (rows == null) {
				exhausted = true;
				if (started)
					break;
				factory.onStart();
				started = true;
				// Without runtime flags the loop ends here
				if (flags == null)
					break;
			}

			// Feed the chunk through our factory and update column metadata
			final DataTable t = factory.apply(rows, pos.grid);

			// Capture column metadata on the very first fetch
			if (items == null)
				items = t.getColumns();

			// Push the transformed rows into the pending buffer
			buffer.addAll(t.getColumnData());

			// Advance to next chunk
			cursor = cursor.next();

			// With runtime flags set, only one chunk is fetched per call
			if (flags != null)
				break;
		}

		return takeBuffered(pos);
	}

	private DataTable takeBuffered(Position2 pos) {
		assert pos.getStartOffset() == offset : STRINGS[2] + pos + STRINGS[0] + offset + STRINGS[1];

		// Nothing left to return - signal EOF to caller
		if (buffer.isEmpty())
			return null;

		// Determine how many rows to emit from the buffer for this read
		final int fragmentLength = Math.min(buffer.size(), pos.grid.getValue());

		// Slice out the prefix chunk according to the grid size
		final List<List> prefix = new ArrayList<>(buffer.subList(0, fragmentLength));

		// Remove from the buffer what we're returning now
		buffer.subList(0, fragmentLength).clear();

		offset += fragmentLength;

		return new DataTable(items, prefix);
	}

	@Override
	public void reset() {
		try {
			if (source != null)
				source.reset();
		} finally {
			try {
				factory.onFinish();
			} catch (final Exception e) {
			}
		}
	}

}
