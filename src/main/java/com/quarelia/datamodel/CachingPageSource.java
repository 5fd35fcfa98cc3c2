package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.ContextException;

import java.util.ArrayList;
import java.util.List;

/**
 * Page fetcher that caches the rows loaded from a chunked reader and slices pages from them.
 * Takes a reader and a {@link Grid} to make chunk requests to the reader.
 */
public class CachingPageSource extends BatchFetcher {

    /**
     * Constructs a new instance.
     *
     * @param provider the data source that this source consumes from
     * @param source the strategy for dividing chunk requests coming from the reader
     */
    public CachingPageSource(RowProvider provider, Grid source) {
        super(new ChunkedReader(provider, source));
        pageSource = source;
    }

    /**
     * Fetches the item at the given position, caching and reusing chunk requests where possible.
     * @param cursor a specified location in the data
     * @return A page of data whose index matches the desired cursor
     * @throws java.lang.Exception if loading from the reader fails
     */
    @Override
    public DataTable fetch(Position2 cursor) throws Exception {

        //Get the separately cached copy of the column headings where available
        if (cachedItems == null) {
            if (exhausted) {
                //No headings were found despite requests to the reader for more items, so bail out immediately
                return null;
            }
            //Load the next page from the source so we can begin processing it.
            loadNextPages();
            //If the headings are still missing, the source must not contain any items
            if (cachedItems == null) {
                return null;
            }
        }

        //Handle unbounded 'natural' page sizes
        if (cursor.isBoundary()) {
            return DataTable.fromColumns(cachedItems);
        }

        long startOffset = cursor.getStartOffset();
        long endOffset = cursor.getEndOffset();

        //Convert bounds into (unbounded) integer indices
        if (startOffset >= MAX_SIZE) throw limitExceeded();
        int start = Math.toIntExact(startOffset); //Largest value will be MAX_INTEGER - 8, so this call should never throw
        long actualEndOffset = Math.min(endOffset, MAX_SIZE - 1);
        int endIndex = Math.toIntExact(actualEndOffset);

        //Load more chunks from the reader until the end of the range we want to return
        while (!exhausted && actualEndOffset >= pages.size()) {
            loadNextPages();
        }

        if (start >= pages.size()) {
            //The start position lies beyond the loaded rows
            if (cursor.isZero()) {
                //Corner case for position zero (i.e. return the vector header with no values)
                return new DataTable(cachedItems, new ArrayList<>());
            } else {
                //Position specified in the cursor is past the end of the item list
                return null;
            }
        }

        int actualEndIndex = Math.min(endIndex, pages.size() - 1);

        assert actualEndIndex >= start;

        //Slice the requested range from the collated chunks that have been loaded
        return new DataTable(cachedItems, pages.subList(start, actualEndIndex + 1));
    }

    /**
     * Loads the next chunk from the reader and adds it to the local cache.
     *
     * @throws java.lang.Exception if loading from the reader fails
     */
    private void loadNextPages() throws Exception {
        if (exhausted) {
            return;
        }
        //Adjust bounds so that the returned chunk will abut onto any pages that have already been loaded.
        Position2 chunkPosition = pageSource.startPosition().toUnits(pages.size()); //Position of the chunk that starts after the loaded rows

        DataTable pureColumnWithItems = getProvider().readRows(chunkPosition);
        if (pureColumnWithItems == null) {
            exhausted = true;
            onExhausted();
            return;
        }
        //Update the columns field if it is blank (the first time this method is called)
        if (cachedItems == null) {
            cachedItems = pureColumnWithItems.getColumns();
        } else {
            assert cachedItems.equals(pureColumnWithItems.getColumns());
        }
        assert pages.size() == chunkPosition.getStartOffset(); //Check that the page grows monotonically in complete chunks

        //Check that the contents of the update can fit into an integer's worth of indices
        long newSize = pages.size() + pureColumnWithItems.getColumnCount();
        if (newSize > MAX_SIZE) {
            throw limitExceeded();
        }

        //Aggregate the loaded pages
        pages.addAll(pureColumnWithItems.getColumnData());
    }

    /**
     * Releases the reader once it has no more rows; the loaded rows stay cached.
     */
    private void onExhausted() {
        getProvider().reset();
    }

    private ContextException limitExceeded() throws ContextException {
        throw new ContextException(limitMessage);
    }

    /**
     * Contains all rows loaded so far
     */
    private final ArrayList<List> pages = new ArrayList<List>();
    private List<FieldMeta> cachedItems = null;
    private final Grid pageSource;
    private boolean exhausted = false;

    private static final int MAX_SIZE = Integer.MAX_VALUE - 8;

private static final String limitMessage;	static {
		// Decodes the packed string constant
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0: key = 33; break;
				case 1: key = 89; break;
				case 2: key = 126; break;
				case 3: key = 19; break;
				case 4: key = 89; break;
				case 5: key = 1; break;
				default: key = 83; break;
			}
			chars[index] = (char) (chars[index] ^ (78 ^ key));
			index++;
		} while (index < chars.length);
		limitMessage = new String(chars).intern();
	}
}
