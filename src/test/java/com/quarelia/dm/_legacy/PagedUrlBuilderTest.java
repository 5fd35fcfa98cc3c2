/*
 * buildUrl takes a page number and the count of results already fetched, and returns null once no
 * further page is due. Parameters are written in the order added: plain parameters, then size,
 * then the paging parameter.
 */
package com.quarelia.dm._legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** A connector's page URLs (PagedUrlBuilder): the registered parameters, the page size up to the limit and one paging parameter a page. */
class PagedUrlBuilderTest {

    @Test
    void pagesByNumberUpToTheMaximumNumberOfResults() throws Exception {
        final PagedUrlBuilder urls = new PagedUrlBuilder( "http://api.test/items" );
        urls.addParam( "q", "x" );
        urls.setSizeParam( "limit", 50 );
        urls.setPageParam( "page" );
        urls.setNextPageParam( "start" );
        urls.setMaxResults( 120 );
        // Page 1 with 0 fetched asks for the full 50. The start parameter is not written while a
        // page parameter is set.
        assertEquals( "http://api.test/items?q=x&limit=50&page=1", urls.buildUrl( 1, 0 ) );
        // With 100 of 120 fetched, the size shrinks to 120 − 100 = 20 for page 3.
        assertEquals( "http://api.test/items?q=x&limit=20&page=3", urls.buildUrl( 3, 100 ) );
        // At 120 fetched the maximum is reached, so no URL is built.
        assertNull( urls.buildUrl( 4, 120 ) );
    }

    @Test
    void pagesByFirstResultAfterTheBaseQuery() throws Exception {
        final PagedUrlBuilder urls = new PagedUrlBuilder( "http://api.test/items?key=k" );
        urls.setSizeParam( "count", 10 );
        urls.setNextPageParam( "start" );
        // Page 2 after 10 results starts at 11, one past those fetched. The parameters follow the
        // base URL's own query after &.
        assertEquals( "http://api.test/items?key=k&count=10&start=11", urls.buildUrl( 2, 10 ) );
    }

    @Test
    void withoutPagingOnlyTheFirstPageIsFetched() throws Exception {
        final PagedUrlBuilder plain = new PagedUrlBuilder( "http://api.test/items" );
        // With no paging parameters, page 1 is the base URL plus any added parameters, and page 2
        // is null.
        assertEquals( "http://api.test/items", plain.buildUrl( 1, 0 ) );
        plain.addParam( "q", "x" );
        assertEquals( "http://api.test/items?q=x", plain.buildUrl( 1, 0 ) );
        assertNull( plain.buildUrl( 2, 50 ) );
    }
}
