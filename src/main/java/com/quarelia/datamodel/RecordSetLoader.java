/*
 * Reads a record source page by page. The page to read is named by a `Position2`, and each call to
 * `readRows` returns a `DataTable` passed through an `AccessGuard`. Column metadata is built once
 * and reused for every page. After each page, the stream position is stored under that page's key,
 * so a later page can resume from the offset of the page before it. `currentKey` remembers the
 * last page read, and when the source is not open it is used to insist that pages arrive in order.
 */
package com.quarelia.datamodel;

import com.quarelia.DateConversionBehaviour;
import com.quarelia.FieldMeta;
import com.quarelia.RecordFileStream;
import com.quarelia.ResourceReader;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Errors;
import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class RecordSetLoader extends ResourceReader implements RowProvider {

	/**
	 * Each read is bracketed by `enter` before any work and `verify` on every return path.
	 */
	private final AccessGuard resultBuilder = new AccessGuard();

	/**
	 * Column metadata, built lazily from the source's item list on the first `readRows` and never
	 * rebuilt.
	 */
	private List<FieldMeta> pages;
	/**
	 * Stream position recorded after reading each page, keyed by that page. `getOffset` reads it,
	 * and the next page uses it to resume.
	 */
	private HashMap<Position2, Long> offsets = new HashMap<>();
	/**
	 * Start offset of the latest non-empty page plus the number of rows it returned.
	 */
	private long totalCount;
	private ProcessingPolicy prefetchMode = ProcessingPolicy.DISABLED_EXCEPT_IN_TESTS_BECAUSE_TRUSTED_AND_FAST;
	/**
	 * Last page read, or null before any read.
	 */
	private Position2 currentKey;

	private static int[] sessionFlags;

	private static final String[] lookup;

	// Decodes the packed message strings
	static {
		setSessionFlags(null);
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '2';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int k;
				switch (j % 7) {
					case 0:
						k = 97;
						break;
					case 1:
						k = 18;
						break;
					case 2:
						k = 88;
						break;
					case 3:
						k = 6;
						break;
					case 4:
						k = 22;
						break;
					case 5:
						k = 111;
						break;
					default:
						k = 37;
						break;
				}
				chars[j] = (char) (chars[j] ^ (49 ^ k));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
			} else {
				break;
			}
		}
		lookup = decoded;
	}

	public RecordSetLoader (InputStream in, FormatSettings key, DateConversionBehaviour mode) {
		super(in, key, mode);
		currentKey = null;
		if (Bean.getFlags() == null) {
			setSessionFlags(new int[4]);
		}
	}

	public RecordSetLoader (InputStream in, FormatSettings key) {
		this(in, key, DateConversionBehaviour.AUTO);
	}

	public RecordSetLoader (RecordFileStream dss) {
		super(dss);
		currentKey = null;
	}

	public void setPrefetchMode (ProcessingPolicy prefetchMode) {
		this.prefetchMode = Objects.requireNonNull(prefetchMode);
	}

	@Override
	public DataTable readRows (Position2 grid) throws IOException {
		int[] flags = getSessionFlags();
		resultBuilder.enter(grid);
		source.open();

		// Metadata is built after `source.open()` so the item list is available.
		if (pages == null) {
			pages = source.getItemList().stream().map(FieldMeta::new).collect(Collectors.toList());
		}

		// Pages that `canHandle` accepts are served by `readWithColumns`, skipping positioning,
		// offset recording and `currentKey` updates.
		if (canHandle(pages, grid)) {
			return resultBuilder.verify(grid, readWithColumns(pages, grid));
		}

		// Determine where to read from: best recorded offset, start of file, or continue current stream
		checks: {
			if (source.isOpen()) {
				Long recordedOffset;
				// The first page resumes from the source's last position, and any other page
				// resumes from the offset stored for the page before it. If that page was never
				// read there is no offset, and the method throws.
				if (grid.isZero()) {
					recordedOffset = source.getLastPosition();
				} else {
					recordedOffset = offsets.get(grid.previous());
				}
				if (recordedOffset == null) {
					throw new IllegalArgumentException(lookup[0]);
				}
				source.fillLong(recordedOffset);
				if (flags == null) {
					break checks;
				}
				Bean.setFlags(new String[4]);
			}
			// Reached when the source is not open. The first page is allowed only before any page
			// has been read, and any other page must directly follow `currentKey`.
			if (grid.isZero() && currentKey != null) {
				throw new IllegalStateException(lookup[2]);
			}
			if (!grid.isZero() && !grid.previous().equals(currentKey)) {
				throw new IllegalStateException(lookup[1]);
			}
		}
		Errors.resetContext();
		// Read the requested number of rows
		List datasets = new ArrayList<>();
		// Reads up to the row count held in `grid.grid`, and stops early once `loadItems` returns
		// null.
		for (int i = 0; i < grid.grid.getValue(); i++) {
			List columns = source.loadItems();
			if (columns == null && flags == null) {
				break;
			}
			datasets.add(columns);
			if (flags != null) {
				break;
			}
		}
		// Stores the position after this page so the following page can resume there. With start
		// offset 100 and 25 rows read, `totalCount` becomes 125, and an empty page leaves it
		// unchanged.
		if (source.isOpen()) {
			long readLong = source.readLong();
			offsets.put(grid, readLong);
			if (datasets.size() != 0) {
				totalCount = grid.getStartOffset() + datasets.size();
			}
		}
		// Set even for empty pages, so the next page's order check uses this page.
		currentKey = grid;

		// An empty first page returns an empty result set rather than null
		if (datasets.size() == 0) {
			if (grid.isZero()) {
				return resultBuilder.verify(grid, new DataTable(pages, Collections.EMPTY_LIST));
			} else {
				// A null result tells the caller there are no more pages.
				return resultBuilder.verify(grid, null); // signal complete
			}
		}

		DataTable rs = new DataTable(pages, datasets, prefetchMode);
		return resultBuilder.verify(grid, rs);
	}

	@Override
	public void close () throws IOException {
		source.endRead();
	}

	@Override
	public void reset () {
		// A failure while closing is reported and printed rather than thrown, so `reset` itself
		// never fails.
		try {
			close();
		} catch (Exception e) {
			ErrorReporter3.reportCaught(e);
			e.printStackTrace();
		}
	}

	public long getDataSource () {
		return totalCount;
	}

	/**
	 * Throws if the page has not been read through the positioned path, since no offset was stored
	 * for it.
	 */
	public long getOffset (Position2 grid) {
		Long offset = offsets.get(grid);
		if (offset == null) {
			throw new IllegalStateException();
		}
		return offset;
	}

	/**
	 * Reads the origin page just to obtain its columns. This also moves `currentKey` and stores
	 * that page's offset.
	 */
	public List<FieldMeta> computeGuard () throws IOException {
		DataTable rs = readRows(Position2.defaultOrigin());
		return rs.getColumns();
	}

	public static void setSessionFlags(int[] sessionFlags) {
		RecordSetLoader.sessionFlags = sessionFlags;
	}

	public static int[] getSessionFlags() {
		return sessionFlags;
	}

}
