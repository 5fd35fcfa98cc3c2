/*
 * Lets a lookup combo box follow one registry item: a new editor makes the item refresh it, and
 * the popup opens only if the base class allows it and RegionCurve.DEFAULT enables it for the
 * item's source.
 */
package com.quarelia;

import javax.swing.ComboBoxEditor;

class ItemLookupComboBox extends LookupComboBox {
    final RegistryItem item;
    final TextFieldFactory factory;

    ItemLookupComboBox( TextFieldFactory factory, ComboOwner provider, RegistryItem item ) {
        super(provider);
        this.factory = factory;
        this.item = item;
    }
    @Override
    public void setEditor( final ComboBoxEditor editor ) {
        super.setEditor(editor);
        this.item.refreshEditor();
    }
    @Override
    public boolean isPopupAllowed() {
        if( !super.isPopupAllowed() )
          return false;

        // With no item, context or source there is nothing to check, so the popup stays allowed.
        if( this.item == null || this.item.context == null || this.item.context.source == null )
          return true;

        return RegionCurve.DEFAULT.isEnabled((PanelSource)this.item.context.source, (Key2)ItemRegistry4.ITEM_L.key);
    }
}
