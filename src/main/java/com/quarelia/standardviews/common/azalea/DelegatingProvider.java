/*
 * Supplies header styles by passing each requested layer to a breakdown view's createHeader, and
 * keeps no state beyond that view.
 */
package com.quarelia.standardviews.common.azalea;

class DelegatingProvider implements StyleProvider {
    final AbstractBreakdownView delegate;

    DelegatingProvider(AbstractBreakdownView reportLeaf) {
        delegate = reportLeaf;
    }

    @Override
    public CompositeView getStyle(AzaleaLayerRef layer) {
        return this.delegate.createHeader(layer);
    }
}
