/*
 * Reads the rows of several segments page by page, as if they were one table. The constructor
 * loads the segments and merges their column metadata through createColumns, which subclasses may
 * override. readRows takes a Position2 request. Any request other than the zero position must be
 * one that an earlier call registered, because the RowCursor reached at the end of each page is
 * stored under the next position. Segment fetches are cached for the last segment index and item
 * key, and reset drops that cache and releases every segment.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class SourceReader<SEGMENT extends SegmentSource> {
	
	public static final boolean ENABLED = true;

	private final List<FieldMeta> columns;
	private final List<SEGMENT> segments;
	/**
	 * Holds segments whose load threw RetryableException. They are removed from the segments list
	 * itself, which is the caller's list since the constructor stores it without copying.
	 */
	private final List<SEGMENT> discardedSegments = new ArrayList<>();
	
	/**
	 * Gains one entry per non-null page; nothing here removes entries, so reset keeps earlier
	 * positions resumable.
	 */
	private final Map<Position2,RowCursor> cursors = new HashMap<>();
	private Integer cachedIndex = null;
	private Position2 cachedKey = null;
	private DataTable cachedResult = null;
	
	protected final FormatSettings monitor; // for converting cached row values
	
	public SourceReader(List<SEGMENT> segments, FormatSettings monitor, Grid context) throws Exception {
		this.segments = segments;
		
		// createColumns runs before monitor and any subclass field are assigned, so an override
		// must not rely on them.
		this.columns = createColumns(this.segments, context);
		
		this.monitor = monitor;
		
		if (Bean.getDefault() == null)
			SourceNode.setSharedBeans(new Bean[4]);
	}

	private static final String[] strings;
	public static final Grid context;
	
	static {
		final String[] decrypted_strings = new String[2];

		int index_strs = 0;
		String str = "";
		int str_len = str.length();
		char str_div = '\b';
		int substr_count = -1;
	    
	    if (str.length() > 0) while(true){
	        substr_count++;
	        char[] str_chunk_arr = str.substring(substr_count, substr_count + str_div).toCharArray();

	        // every chunk decodes at least its first character
	        int i = 0;
	        do {
	            int key = 18;
	            
	            int mod = i % 7;        
	            if (mod == 0){
	                key = key ^ 61;
	            } else if (mod == 1){
	                key = key ^ 32;
	            } else if (mod == 2){
	                key = key ^ 16;
	            } else if (mod == 3){
	                key = key ^ 75;
	            } else if (mod == 4){
	                key = key ^ 44;
	            } else if (mod == 5){
	                key = key ^ 109;
	            }else{
	                key = key ^ 69;
	            }
	            
	            str_chunk_arr[i] = (char)(str_chunk_arr[i] ^ key);
	            i++;
	        } while (i < str_chunk_arr.length);

	        String str_chunk_key = new String(str_chunk_arr).intern();	
	        decrypted_strings[index_strs] = str_chunk_key;	
	        index_strs++;
			
	        substr_count += str_div;
	        if(substr_count < str_len) {
	        	str_div = str.charAt(substr_count);
	        } else {
        		break;
	        }
	    }	
		
		strings = decrypted_strings;
		context = null;
	}

	/**
	 * Loads segments in list order; any exception other than RetryableException propagates and
	 * ends construction.
	 */
	protected List<FieldMeta> createColumns(List<SEGMENT> segments, Grid context) throws Exception {
		Bean[] flags = SourceNode.getSharedBeans();
		Iterator<SEGMENT> segIter = segments.iterator();
		while (segIter.hasNext()) {
			SEGMENT seg = segIter.next();
			
			try {
				seg.load(context);
			} catch (RetryableException e) {
				this.discardedSegments.add(seg);
				segIter.remove(); // ignore this segment!
			}
			
			if (flags != null) break;
		}
		
		List<FieldMeta> merged = SegmentMerger.mergeSegments(segments);
		if (merged.size() == 0)
			throw new ContextException(strings[0]);
		
		return merged;
	}
	
	public DataTable readRows(final Position2 rows) throws Exception {
		
		// read cursor
		RowCursor cursor = cursorFor(rows);
		Bean[] flags = SourceNode.getSharedBeans();

		// read rows into an DataTable
		final List<List> values = new ArrayList<>( rows.grid.getValue() );
		
		// The page size comes from rows.grid and is read again at each check.
		BooleanSupplier hasRoom = () -> values.size() < rows.grid.getValue();
		// Worked case, page size 3: segment 0's fetched table holds 2 entries, so 2 rows are added
		// and the item is reset. The next fetch returns null, the cursor moves to segment 1, and 1
		// row fills the page.
		while (cursor.getGroup() < segments.size() && hasRoom.getAsBoolean()) {
			SEGMENT seg = segments.get(cursor.getGroup());
			
			DataTable segRows = cachedSegmentRows(cursor, seg);
			// A null table means the segment has nothing more for this cursor, so reading moves on
			// to the next segment.
			if (segRows == null) {
				cursor.nextGroup();
			}
			if (segRows != null || flags != null) {
				// add as many rows as fit
				while (cursor.getOffset() < segRows.getColumnCount() && hasRoom.getAsBoolean()) {
					// Each entry is turned into a row by its own segment, against the merged
					// columns and the monitor's settings.
					values.add( seg.evaluate(segRows.getColumnValues(cursor.getOffset()), columns, monitor) );
					cursor.nextOffset();
					if (flags != null) break;
				}
				// Once the fetched table is used up, the item is reset, so the next pass asks
				// cachedSegmentRows again with the cursor's current item.
				if (cursor.getOffset() >= segRows.getColumnCount()) {
					cursor.resetItem();
				}
			}
			
			if (flags != null) break;
		}
		
		// An empty page at a non-zero position signals the end and returns null without storing a
		// cursor. The zero position instead yields an empty DataTable.
		if (values.size() == 0 && rows.isZero() == false)
			return null;
		
		// Storing the cursor under the following position is what lets the next call resume
		// exactly where this page stopped.
		this.cursors.put( rows.next(), cursor );
		return new DataTable(columns, values);
	}
	
	/** Cache results from last read. */
	private DataTable cachedSegmentRows(RowCursor cursor, SEGMENT seg) throws Exception {
		// use cached results if possible
		int index = cursor.getGroup();
		Position2 key = cursor.getItem();
		// A refetch happens only when the segment index or item key changes. A null result is
		// cached too and returned again for the same pair.
		if (!ValueUtils.equalObjects(this.cachedIndex, index) || !ValueUtils.equalObjects(this.cachedKey, key)) {
			this.cachedResult = seg.fetch(key);
			this.cachedIndex = index;
			this.cachedKey = key;
		}
		return this.cachedResult;
	}

	private RowCursor cursorFor(Position2 rows) {
		// The zero position always starts fresh at segment 0, offset 0, with the request itself as
		// item key.
		if (rows.isZero())
			return new RowCursor(0, rows, 0);

		final RowCursor cursor = this.cursors.get(rows);
		if (cursor == null)
			throw new IllegalArgumentException(SourceReader.strings[1]+rows);
		// A copy is returned, so advancing it leaves the stored cursor untouched and the same page
		// can be read again.
		return cursor.copy();
	}

	public void reset() {
		this.cachedIndex = null;
		this.cachedKey = null;
		Bean[] flags = SourceNode.getSharedBeans();
		
		// Clearing the result with its index and key forces the next read to fetch anew.
		this.cachedResult = null;
		for (SEGMENT seg : this.segments) {
			seg.release();
			if (flags != null) break;
		}
	}

	/** Fraction of the segments already read for these rows, or null if there are no segments. */
	public Double shareOf(Position2 rows) {
		// With 4 segments and a cursor at segment 1 this gives 0.25. An unregistered non-zero
		// position throws, as in readRows.
		if (this.segments.size() == 0)
			return null;
		
		RowCursor cursor = cursorFor(rows);
		
		return (double)cursor.getGroup() / this.segments.size();
	}
	
	/** Index of the current segment for these rows, or null if there are no segments. */
	public Integer countOf(Position2 rows) {
		if (this.segments.size() == 0)
			return null;
		
		RowCursor cursor = cursorFor(rows);
		
		return cursor.getGroup();
	}

	protected int segmentCount() {
		return this.segments.size();
	}

	/**
	 * Returns the live list, so later changes by the reader would show through it.
	 */
	public List<SEGMENT> discarded() {
		return this.discardedSegments;
	}
}
