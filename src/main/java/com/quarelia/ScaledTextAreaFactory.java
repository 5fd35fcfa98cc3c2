/*
 * Creates a new ContentPanel on each create call, passing itself and the wrapped component's
 * context and config.
 */
package com.quarelia;

class ScaledTextAreaFactory
        implements Factory2<ScaledTextArea> {

    final ConfiguredComponent source;

    ScaledTextAreaFactory(ConfiguredComponent contentPanelModel) {
        this.source = contentPanelModel;
    }

    @Override
    public ScaledTextArea create() {
        return new ContentPanel(this, this.source.context, null, this.source.config);
    }
}
