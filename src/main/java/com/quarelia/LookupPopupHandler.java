/*
 * Builds a lookup popup on demand: createMenu sets hidePending, so the pane is dropped on each
 * scroll and rebuilt on the next use. It creates a DialogImpl over the owner's source, labelled
 * from a message whose key is decoded once at class load.
 */
package com.quarelia;

import javax.swing.JComponent;

import com.quarelia.util.Messages;

class LookupPopupHandler 
extends LazyPopupHandler {
  
  final Controller2 owner;
  private static final String lookupKey;
    
  // Decodes the message key
  static {
    // Each character is XORed with 32 XOR a key chosen by its index mod 7, so the mask repeats
    // every seven characters; the result is interned.
    char[] cs = "".toCharArray();
    int i = 0;
    if (cs.length != 0) do {
      int key;
      switch (i % 7) {
        case 0: key = 3; break;
        case 1: key = 54; break;
        case 2: key = 48; break;
        case 3: key = 79; break;
        case 4: key = 6; break;
        case 5: key = 5; break;
        default: key = 71; break;
      }
      cs[i] = (char) (cs[i] ^ (32 ^ key));
      i++;
    } while (i < cs.length);
    lookupKey = new String(cs).intern();
  }
  
  LookupPopupHandler(Controller2 owner, JComponent source) {
    super(source);
    this.owner = owner;
  }

  @Override
  protected WrapperPane createMenu() {
    // Set on every build, so each pane made here is discarded on the next scroll.
    hidePending = true;
    BaseSelector2 ret = 
        new DialogImpl(this, null, 
            owner.getSource(), true);
    ret.setLabel(ComponentFactory.createLabel(
        Messages.getMessage(lookupKey) + ""));
    return ret;
  }
}
