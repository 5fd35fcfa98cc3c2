/*
 * Blocks the wrapped action when the credential dialog's username field is blank or holds only
 * spaces. In that case it shows an information message looked up through Messages, selects the
 * field's text and gives it focus so the user can retype; a filled field lets perform return true.
 */
package com.quarelia.util;

import com.quarelia.Dialogs;
import com.quarelia.ValidatingAction;

import java.awt.event.ActionEvent;

class RequiredTextAction extends ValidatingAction {
  private static final String emptyFieldMessageKey;
  static {
    char[] chars = "".toCharArray();
    int j = 0;
    if (chars.length > 0) do {
      int mask;
      switch (j % 7) {
      case 0:
        mask = 56;
        break;
      case 1:
        mask = 96;
        break;
      case 2:
        mask = 21;
        break;
      case 3:
        mask = 67;
        break;
      case 4:
        mask = 26;
        break;
      case 5:
        mask = 125;
        break;
      default:
        mask = 47;
        break;
      }
      chars[j] = (char) (chars[j] ^ (4 ^ mask));
      j++;
    } while (j < chars.length);
    emptyFieldMessageKey = new String(chars).intern();
  }
  final CredentialDialog panel;
  RequiredTextAction(ValidatingAction action, CredentialDialog panel) {
    super(action);
    this.panel = panel;
  }
  @Override
  public boolean perform(ActionEvent ev) {
    // Trimming means whitespace alone still counts as an empty username.
    if (panel.usernameField.getText().trim().length() == 0) {
      Dialogs.showInformation(panel, Messages.getString(emptyFieldMessageKey));
      panel.usernameField.selectAll();
      panel.usernameField.requestFocus();
      return false;
    } else {
      return true;
    }
  }
}
