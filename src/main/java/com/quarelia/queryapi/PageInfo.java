package com.quarelia.queryapi;

import java.util.List;

/**
 * A type for Query Entity paging context.
 *
 * This object provides information about the results of the query for 
 * paging purposes.
 */
public final class PageInfo {

    private final int offset;
    private final int limit;
    private final int total;
    private final int pageIndex;
    private final List<FeatureGate> pages;
    private final boolean hasMore;
    private final int size;
    private final int version;

    PageInfo(int offset, int limit, int total, int pageIndex, List<FeatureGate> pages, boolean hasMore, int size, int version) {
        this.offset = offset;
        this.limit = limit;
        this.total = total;
        this.pageIndex = pageIndex;
        this.pages = pages;
        this.hasMore = hasMore;
        this.size = size;
        this.version = version;
    }

    /**
     * Number of skipped rows.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Limit of rows to be returned.
     */
    public int getLimit() {
        return limit;
    }

    /**
     * Total number of rows, across all pages.
     */
    public int getTotal() {
        return total;
    }

    /**
     * Index of a current page.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Pages list to split through.
     */
    public List<FeatureGate> getPages() {
        return pages;
    }

    /**
     * Flag meaning if data contain more rows.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Size of data in this page response.
     */
    public int getSize() {
        return size;
    }

    /**
     * Version of the page.
     */
    public int getVersion() {
        return version;
    }
}
