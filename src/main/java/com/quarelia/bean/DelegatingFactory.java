/*
 * Keeps the ObjectMatcher passed in and returns it from getDelegate; everything else is inherited.
 */
package com.quarelia.bean;

class DelegatingFactory
extends DeprecatedFieldPolicy {
    final ObjectMatcher delegate;

    DelegatingFactory(ObjectMatcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public ObjectMatcher getDelegate() {
        return this.delegate;
    }
}
