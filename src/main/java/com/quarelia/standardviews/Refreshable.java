/*
 * Declares a single refresh callback for views that can reload themselves.
 */
package com.quarelia.standardviews;

public interface Refreshable {
void refresh();
}
