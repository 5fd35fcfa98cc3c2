/*
 * Adds a user-typed name as a new checkbox when the listener fires. It saves the name to
 * persistent storage under a fixed key, builds a pre-checked checkbox, and adds it to both a list
 * of checkboxes and a panel that the constructor caller shares. The text field is cleared
 * afterwards so the next name can be typed.
 */
package com.quarelia.dm._legacy;

import com.quarelia.KeyValueStore;
import com.quarelia.ThemedCheckBox;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

class AddCheckBoxListener implements ActionListener {
  final AbstractExcelExporter x;
  /**
   * The caller owns this list and the panels below; each added checkbox goes into both, so the
   * list and panel stay in the same order.
   */
  final List checkBoxes;
  final JTextField nameField;
  final JPanel checkBoxPanel;
  final JPanel listPanel;

  AddCheckBoxListener(AbstractExcelExporter x, JTextField nameField, List checkBoxes, JPanel checkBoxPanel, JPanel listPanel) {
    super();
    this.x = x;
    this.nameField = nameField;
    this.checkBoxes = checkBoxes;
    this.checkBoxPanel = checkBoxPanel;
    this.listPanel = listPanel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    final String name = nameField.getText();
    // The name is stored before any widget is built, so it is saved even if layout fails later.
    // The text is not checked, so an empty field still stores and shows an entry.
    KeyValueStore.addListItem(AddCheckBoxListener.preferenceKey, name);
    final JCheckBox checkBox = new ThemedCheckBox(name, true);
    checkBox.setBackground(Color.white);
    checkBox.setBorder(BorderFactory.createEmptyBorder());
    checkBoxes.add(checkBox);
    checkBoxPanel.add(checkBox);
    // The outer list panel is revalidated, not just the checkbox panel, so the enclosing layout
    // resizes to fit the new row.
    listPanel.revalidate();
    nameField.setText("");
  }

  private static final String preferenceKey;
  static {
    // XOR-decodes the constant with a 7-step mask
    char[] chars = "".toCharArray();
    int j = 0;
    // The do-while body always indexes chars[0], so the guard keeps it from running on a
    // zero-length array.
    if (chars.length > 0) do {
      int mask;
      switch (j % 7) {
      case 0:
        mask = 78;
        break;
      case 1:
        mask = 51;
        break;
      case 2:
        mask = 32;
        break;
      case 3:
        mask = 52;
        break;
      case 4:
        mask = 56;
        break;
      case 5:
        mask = 47;
        break;
      default:
        mask = 121;
        break;
      }
      chars[j] = (char) (chars[j] ^ (32 ^ mask));
      j++;
    } while (j < chars.length);
    // Interning lets equal keys share one String instance.
    preferenceKey = new String(chars).intern();
  }
}
