/*
 * Binds the query-mode field, stores the combo box the panel creates on the mechanism, and
 * registers a listener so every selection change updates the value editor's state.
 */
package com.quarelia.ent.omniserver.security.folder.ldap.xml;

import com.quarelia.bean.BeanEditorPanel;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.OptionComboBox;

import java.lang.reflect.Field;

class QueryModeEditor extends FieldBinding {
  final LDAPQueryMechanism mechanism;
  
  QueryModeEditor(LDAPQueryMechanism mech) {
    mechanism = mech;
  }
  
  @Override
  public void bind(BeanEditorPanel panel, Field f) {
    super.bind(panel, f);
    
    // This must run after super.bind, which creates the component; the cast requires an
    // OptionComboBox.
    mechanism.queryMode = (OptionComboBox) binder.getComponent2();
    mechanism.queryMode.addItemListener(new ComboSelectionListener(this));
  }
}
