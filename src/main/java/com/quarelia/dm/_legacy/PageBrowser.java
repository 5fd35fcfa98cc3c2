package com.quarelia.dm._legacy;

/**
 * The browser of the pages of a resource, for which a {@link ResourcePagesLoadTask} loads the pages.
 */
interface PageBrowser {
}
