/*
 * Builds a fresh label view for each layer reference, coloured by the reference's main layer and
 * then given label colours from the parent view's current selection values; nothing is cached
 * between calls.
 */
package com.quarelia.standardviews.common.azalea;

class AzaleaNodeFactory implements StyleProvider {
    final AbstractBreakdownView parent;

    AzaleaNodeFactory(AbstractBreakdownView parent) {
        this.parent = parent;
    }

    @Override
    public CompositeView getStyle(AzaleaLayerRef ref) {
        ColorSource cs = ref.model.mainLayer.colourOf(
                ref.resolve(),
                ref.model
        );
        OverlayLabelView view = parent.createPanel(ref, cs);
        view.setLabelColors(parent.selection.getValuesByItem());

        return view;
    }
}
