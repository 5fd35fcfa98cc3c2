/*
 * Yes/no test that decides whether a given indexed point is accepted.
 */
package com.quarelia.standardviews.common;

public interface ItemFilter {

   boolean accepts(IndexedPoint i);
}
