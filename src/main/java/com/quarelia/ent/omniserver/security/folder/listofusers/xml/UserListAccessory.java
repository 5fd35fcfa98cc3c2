/*
 * Editor panel for the user list of a ListOfUsersMechanism. It shows each Credentials entry by its
 * username. It gives BCRYPT hashing to users added through the panel, whereas
 * ListOfUsersMechanism.load sets MD5 only on loaded entries that have no type.
 */
package com.quarelia.ent.omniserver.security.folder.listofusers.xml;

import com.quarelia.bean.ItemListPanel;
import com.quarelia.bean.ValueEditor;
import com.quarelia.entity.Credentials;
import com.quarelia.entity.HashAlgorithm;

class UserListAccessory extends ItemListPanel {
  final ListOfUsersMechanism mechanism;

  UserListAccessory(ListOfUsersMechanism mechanism, boolean car, final ValueEditor elementEditor, boolean installType, String prototypeItemLabel) {
    super(car, elementEditor, installType, prototypeItemLabel);
    this.mechanism = mechanism;
  }

  @Override
  protected String formatItem(final Object task) {
    if (task instanceof Credentials)
      return ((Credentials) task).username;

    return super.formatItem(task);
  }

  @Override
  protected void onItemAdded(Object o) {
    // The base class handles the addition first, and then the hash type is set on the added object
    // itself.
    super.onItemAdded(o);

    // new users get the BCRYPT hash algorithm
    if (o instanceof Credentials)
      ((Credentials) o).type = HashAlgorithm.BCRYPT;
  }
}
