/*
 * Shows a list in a panel whose model component fills the centre of a BorderLayout. Transforming a
 * list is delegated to the owning LookupListEditor's lookupValues, passing the task through.
 * Values are handled as Lists: asList returns them unchanged, and transformValue casts before
 * delegating.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.util.List;

class LookupListValuePanel extends ListTransformPanel {
  
  private static final String centerConstraint;

  // Decodes the layout constraint
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    // Each char is XORed with 44 ^ mask, where the mask cycles through seven constants by
    // position.
    if (chars.length != 0) do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 8;
          break;
        case 1:
          mask = 62;
          break;
        case 2:
          mask = 87;
          break;
        case 3:
          mask = 80;
          break;
        case 4:
          mask = 110;
          break;
        case 5:
          mask = 125;
          break;
        default:
          mask = 116;
          break;
      }
      chars[index] = (char) (chars[index] ^ (44 ^ mask));
    } while (++index < chars.length);
    centerConstraint = new String(chars).intern();
  }
  
  final LookupListEditor listOwner;
  
  LookupListValuePanel(LookupListEditor listOwner, Callback4 checker, SelectionMode mode) {
    super(checker, mode);
    this.listOwner = listOwner;
  }

  @Override
  protected void afterInit() {
    setLayout(new BorderLayout());
    add(model, centerConstraint);
    
  }
  
  public List transform(com.quarelia.util.TaskNode task, List list) throws Exception {
    return listOwner.lookupValues(task, list);
  }
  
  public List identityList(List list) {
    return list;
  }

  @Override
  public List asList(Object value) {
    // The cast throws ClassCastException for any non-List value, and transformValue casts the same
    // way.
    return identityList((List) value);
  }

  @Override
  public Object transformValue(com.quarelia.util.TaskNode task, Object value) throws Exception {
    return transform(task, (List) value);
  }

}
