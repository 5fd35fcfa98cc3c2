/*
 * Exposes the overlay controller's tracking-enabled flag as a Condition3, read afresh on each
 * evaluate call.
 */
package com.quarelia;

class BooleanSupplierAdapter implements Condition3 {

    final OverlayController delegate;

    BooleanSupplierAdapter(OverlayController delegate) {
        this.delegate = delegate;
    }

    @Override
    public Boolean evaluate() {
        return delegate.isTrackingEnabled();
    }
}
