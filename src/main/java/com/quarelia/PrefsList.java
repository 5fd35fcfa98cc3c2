package com.quarelia;

/**
 * The field filters of a view as its preferences hold them (Container3.getFieldFilters): the set of
 * breakdowns that {@link TypeConstants#genericType} stores, under the name its callers give it.
 */
public class PrefsList extends FieldFilterSet {
}
