package com.quarelia.standardviews.common.azalea;

class AzaleaNodeFactory implements StyleProvider {
    final AbstractBreakdownView parent;

    AzaleaNodeFactory(AbstractBreakdownView parent) {
        this.parent = parent;
    }

    @Override
    public CompositeView getStyle(AzaleaLayerRef ref) {
        IndexedColorSource cs = ref.model.filter.createColorSource(
                ref.resolve(),
                ref.model
        );
        OverlayLabelView view = parent.createPanel(ref, cs);
        view.setLabelColors(parent.selection.getLabelColors());

        return view;
    }
}
