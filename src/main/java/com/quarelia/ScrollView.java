package com.quarelia;

/**
 * A scrolling view that can be refreshed, and that names the component that shows it.
 */
public interface ScrollView extends ViewRefresh {
}
