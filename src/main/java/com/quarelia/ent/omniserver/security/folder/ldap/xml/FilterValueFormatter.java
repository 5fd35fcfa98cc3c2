/*
 * Shows list items in an ItemListPanel: a PropertyValue is displayed as its raw value string, and
 * every other item gets the panel's default formatting.
 */
package com.quarelia.ent.omniserver.security.folder.ldap.xml;

import com.quarelia.bean.ItemListPanel;
import com.quarelia.bean.ValueEditor;

class FilterValueFormatter extends ItemListPanel {
  final LDAPFilter filter;
  
  FilterValueFormatter(LDAPFilter filter2, boolean showDelete, ValueEditor editor, boolean highlight_changes, String label) {
    super(showDelete, editor, highlight_changes, label);
    this.filter = filter2;
  }
  
  @Override
  protected String formatItem(Object item) {
    if(item instanceof PropertyValue) {
      // Unlike PropertyValue.toString, a null value comes back as null here, not as the fallback
      // object text.
      return ((PropertyValue)item).value;
    }
    else {
      return super.formatItem(item);
    }
  }
}
