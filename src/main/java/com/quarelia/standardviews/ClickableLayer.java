package com.quarelia.standardviews;

@SuppressWarnings("serial")
class ClickableLayer extends OverlayLayer {

    final Guideline owner;


    ClickableLayer(Guideline owner) {
        this.owner = owner;
    }

    @Override
    protected boolean isClickable() {
        return true;
    }
}
