package com.quarelia.datamodel;

import com.quarelia.util.ThrowingIterator;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Provides row iteration for {@link RowPager}.
 */
class PagedIterator implements ThrowingIterator<List<Object>,Exception> {

    /**
     * Constructs a new {@link ThrowingIterator} for a {@link RowPager}.
     */
    PagedIterator(RowPager fetcher) throws Exception {
        source = fetcher;
        cursor = source.initialCursor();
        page = source.initialPage();
        index = 0;
    }

    /**
     * Updating version of {@link #hasNext()} that loads the next page if required.
     */
    @Override
    public boolean hasNext() throws Exception {
        if (page == null) {
            return false;
        } else if (index < page.getColumnCount()) {
            return true;
        } else {
            advancePage();
            return page != null;
        }
    }

    @Override
    public List<Object> next() throws Exception {
        if (index >= page.getColumnCount()) {
            advancePage();
        }
        if (page == null) {
            throw new NoSuchElementException();
        }
        return page.getColumnValues(index++);
    }

    private void advancePage() throws Exception {
        //Move to next page
        cursor = cursor.next();
        page = source.fetcher.fetchPage(cursor);
        index = 0;
    }

    private Position2 cursor;
    private DataTable page;
    private int index;

    final RowPager source;
}
