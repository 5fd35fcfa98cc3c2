/*
 * Action listener that, on any event, shows a localized message next to the stored component
 * through the shared R script type. The message key is built once at class load, and its text is
 * fetched again on every event.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentActionListener implements ActionListener {

  final Component component;
  final RStatisticsMenu owner;
  private static final String MESSAGE_KEY;

  // XOR-decodes the message key
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    if (chars.length > 0) do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 29;
          break;
        case 1:
          mask = 85;
          break;
        case 2:
          mask = 59;
          break;
        case 3:
          mask = 97;
          break;
        case 4:
          mask = 92;
          break;
        case 5:
          mask = 31;
          break;
        default:
          mask = 104;
          break;
      }
      chars[index] = (char) (chars[index] ^ (39 ^ mask));
      index++;
    } while (index < chars.length);
    // Interning makes the key one shared String instance for the life of the class.
    MESSAGE_KEY = new String(chars).intern();
  }

  ComponentActionListener(RStatisticsMenu owner, Component component) {
    this.owner = owner;
    this.component = component;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The event itself is ignored, so every action shows the same message whatever its source or
    // command.
    RScriptType.INSTANCE.showMessage(component, Messages.getString(MESSAGE_KEY));
  }
}
