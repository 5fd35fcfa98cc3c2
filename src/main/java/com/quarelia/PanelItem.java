package com.quarelia;

/**
 * An item that a form adds on a row of its own with {@link FormPanel#addItem(PanelItem)}: a component, such as the
 * caption over a tall field (DomainSearchPanel's ScrollLabel).
 */
public interface PanelItem {
}
