package com.quarelia;

/** A window whose content pane is a {@link FadeLayerPane}; see {@link DelegateModelProvider#getModel()}. */
public interface ModelProvider extends DelegateModelProvider {
}
