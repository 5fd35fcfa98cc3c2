/*
 * Hash iterator that yields values, taking each entry from BaseHashIterator's nextEntry.
 */
package com.quarelia;

class ValueIterator extends BaseHashIterator {

    final HashKeys keys;

    ValueIterator(HashKeys keys) {
        super(keys);
        this.keys = keys;
    }

    @Override
    public Object next() {
        return nextEntry().value;
    }
}
