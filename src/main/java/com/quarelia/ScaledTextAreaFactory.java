package com.quarelia;

class ScaledTextAreaFactory
        implements Factory2<ScaledTextArea> {

    final ViewParts source;

    ScaledTextAreaFactory(ViewParts contentPanelModel) {
        this.source = contentPanelModel;
    }

    @Override
    public ScaledTextArea create() {
        return new ContentPanel(this, this.source.model, null, this.source.config);
    }
}
