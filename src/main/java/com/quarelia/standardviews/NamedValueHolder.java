/*
 * Groups a filter node, a value and a text, all three set once by the constructor.
 */
package com.quarelia.standardviews;

class NamedValueHolder {
    final FilterNode filterNode; final Object value; final String text;
    /**
     * The constructor's key argument is stored as text.
     */
    NamedValueHolder(final FilterNode filterNode, final Object value, final String key) {
        this.filterNode = filterNode; this.value = value; this.text = key;
    }
}
