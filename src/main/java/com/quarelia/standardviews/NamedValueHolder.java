package com.quarelia.standardviews;

class NamedValueHolder {
    final FilterNode filterNode; final Object value; final String key;
    NamedValueHolder(final FilterNode filterNode, final Object value, final String key) {
        this.filterNode = filterNode; this.value = value; this.key = key;
    }
}
