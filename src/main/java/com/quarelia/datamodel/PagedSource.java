package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.ErrorReporter3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A PagedSource exposes row data in units of "pages".
 * Semantically, this interface lies somewhere between a List, an Iterator,
 * and a data cursor.
 */
public interface PagedSource extends AutoCloseable {

    /**
     * Filter a single column of a page.
     *
     * @param fields The column data.
     * @return The filtered data, or <code>null</code> if it should be dropped.
     */
    List filterGroups( List fields ) throws IOException;

    /**
     * Apply {@link #filterGroups(List)} to every column of the given page. Columns that
     * are filtered to <code>null</code> are removed.
     *
     * @param page
     * @return The filtered page.
     */
    default
    DataTable filterPages( DataTable page ) throws IOException {
        List fields = page.getColumns();
        final List filtered = new ArrayList<>();
        for( List data : page.getColumnData() ) {
            List filteredData = filterGroups(data);
            if ( filteredData != null )  {
                filtered.add(filteredData);
            }
        }
        return new DataTable( fields, filtered, ProcessingPolicy.DISABLED_EXCEPT_IN_TESTS_BECAUSE_TRUSTED_AND_FAST);
    }

    /**
     * Get the total number of pages.
     *
     * @return The total number of pages.
     */
    int totalCount();

    default
    int count() { return totalCount(); }

    /**
     * Close this source, reporting rather than throwing any exception.
     */
    default
    void closeQuietly() {
        try {
            close();
        } catch( Exception e ) {
            ErrorReporter3.report(e);
        }
    }

    /**
     * Get a single page.
     *
     * @param index The index of the page being requested.
     * @return The rows within a single page.
     */
    List getPage( int index );

    List<FieldMeta> getGroups();

    default
    DataTable fetchPage(Position2 p) throws IOException {

        if ( ResultFilters.isBlankOrInactive( getGroups(), p) )
            return ResultFilters.resolveEntries( getGroups(), p);

        if ( totalCount() == 0 )
            return ResultFilters.resolveSelection(getGroups(),p);

        int offset = (int) p.getStartOffset();
        int end = (int) p.getEndOffset();
        end = Math.min(end+1, totalCount());

        if ( offset<end ) {

            List<List> results = new ArrayList(totalCount());
            for( int i = offset; i<end; i++ )
                results.add( getPage(i) );

            return new DataTable(getGroups(), results);
        }

        // Rows not in range
        if ( !p.isZero() )
            return null;

        return new DataTable( getGroups(), Collections.emptyList());
    }

    default
    SafeIterable<IOException> iterate(){
        return iterateFrom( Grid.DEFAULT );
    }

    default
    SafeIterable<IOException> iterateFrom( Grid resolution) {
        return new SafeIterable<>(
                Position2.atOrigin(resolution)
                , (i)->fetchPage(i) );
    }
}
