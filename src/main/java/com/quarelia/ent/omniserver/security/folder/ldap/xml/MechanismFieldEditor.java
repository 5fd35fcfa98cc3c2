/*
 * Binds the value field of an LDAP query mechanism and, once the panel has built its editor,
 * stores that editor on the mechanism so the query-mode listener can reach it.
 */
package com.quarelia.ent.omniserver.security.folder.ldap.xml;

import com.quarelia.bean.BeanEditorPanel;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.StringEditor;

import java.lang.reflect.Field;

class MechanismFieldEditor extends FieldBinding {
  final LDAPQueryMechanism mechanism;
  
  MechanismFieldEditor(LDAPQueryMechanism mech) {
    mechanism = mech;
  }
  
  @Override
  public void bind(BeanEditorPanel panel, Field f) {
    super.bind(panel, f);
    
    // The cast requires the bound component to be a StringEditor.
    mechanism.valueEditor = (StringEditor) binder.getComponent2();
    // If the combo is already bound, its current selection is applied at once: index 0 disables
    // the editor and makes the value required.
    if(mechanism.queryMode != null) {
      int index = mechanism.queryMode.getSelectedIndex();
      mechanism.valueEditor.setEnabled(index > 0);
      mechanism.valueBinding.required = (index == 0);
    }
  }
}
