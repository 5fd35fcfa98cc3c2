package com.quarelia;

class BooleanSupplierAdapter implements Condition3 {

    final HoverTracker delegate;

    BooleanSupplierAdapter(HoverTracker delegate) {
        this.delegate = delegate;
    }

    @Override
    public Boolean evaluate() {
        return delegate.isTrackingEnabled();
    }
}
