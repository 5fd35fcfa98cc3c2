/*
 * Builds a palette popup for a Colors owner: a PopupMenuItem over the owner's palette, wrapped in
 * a WrapperPane and labelled from a message whose key is decoded once at class load. Unlike
 * LookupPopupHandler, it does not set hidePending itself.
 */
package com.quarelia;

import javax.swing.JComponent;

import com.quarelia.util.Messages;

class SettingsPopupHandler extends
    LazyPopupHandler {
  
  final Colors owner;

  private static final String lookupKey;

  // Decodes the message key
  static {
    // Each character is XORed with 5 XOR a key chosen by its index mod 7, so the mask repeats
    // every seven characters; the result is interned.
    char[] cs = "".toCharArray();
    int i = 0;
    if (cs.length != 0) do {
      int key;
      switch (i % 7) {
        case 0: key = 64; break;
        case 1: key = 47; break;
        case 2: key = 53; break;
        case 3: key = 113; break;
        case 4: key = 56; break;
        case 5: key = 23; break;
        default: key = 25; break;
      }
      cs[i] = (char) (cs[i] ^ (5 ^ key));
      i++;
    } while (i < cs.length);
    lookupKey = new String(cs).intern();
  }
  
  SettingsPopupHandler(Colors owner, JComponent startButton) {
    super(startButton);
    this.owner = owner;
  }

  @Override
  protected WrapperPane createMenu() {
    PopupMenuItem ret = 
        new PopupMenuItem(this, null,
          owner.palette, null, null, null, null, null, 0, true);
    ret.setLabel(ComponentFactory.createLabel(
        Messages.getMessage(lookupKey) + ""));
    // Wrapped because the lazy base class holds and reuses a WrapperPane.
    return new WrapperPane(ret);
  }
}
