/*
 * Handles a menu action for a StandardViewMenu3 controller. If WorkspaceHost finds no workspace
 * for the view's model, it shows a message dialog built from two Messages strings; otherwise it
 * exports the view through StoreExporter.
 */
package com.quarelia.standardviews;

import com.quarelia.MessageDialogs;
import com.quarelia.dm._legacy.WorkspaceHost;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultActionListener implements ActionListener {
  private static final String[] lookupStrings;

  // Restores the obfuscated message keys: length-prefixed segments, each XOR-decoded.
  static {
    final String packed = "";
    final String[] result = new String[2];
    int count = 0;
    int pos = 0;
    int segmentLength = 35;
    // The first segment is 35 chars, and each later one is preceded by a char holding its length.
    // Nothing is read from an empty source.
    if (packed.length() != 0) while (true) {
      result[count++] = decode(packed.substring(pos, pos + segmentLength));
      pos += segmentLength;
      if (pos >= packed.length()) {
        break;
      }
      segmentLength = packed.charAt(pos);
      pos++;
    }
    lookupStrings = result;
  }

  final StandardViewMenu3 controller;

  ResultActionListener(final StandardViewMenu3 controller) {
    this.controller = controller;
  }

  private static String decode(final String text) {
    final char[] chars = text.toCharArray();
    int i = 0;
    do {
      // Each char is XORed with 1 and keyAt(i), whose value repeats every seven indices.
      chars[i] ^= 1 ^ keyAt(i);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  private static int keyAt(final int index) {
    switch (index % 7) {
      case 0: return 49;
      case 1: return 64;
      case 2: return 59;
      case 3: return 73;
      case 4: return 124;
      case 5: return 80;
      default: return 11;
    }
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // Export runs only when a workspace is found for the model; otherwise the user sees the
    // message dialog instead.
    if (WorkspaceHost.lookup(this.controller.view.getModel()) == null) {
      final ViewContext2 context = this.controller.view;
      final String[] lookup = lookupStrings;
      MessageDialogs.showMessage(context, Messages.getString(lookup[1]), Messages.getString(lookup[0]));
    } else {
      StoreExporter.exportStore(this.controller.view);
    }
  }
}
