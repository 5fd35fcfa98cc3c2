package com.quarelia;

/** Views that support a delegate data model implement this, to expose their
 * delegate data model. */
public interface DelegateModelProvider {
    public FadeLayerPane getModel();
}
