package com.quarelia;

import java.util.Collection;
import java.util.List;

/**
 * A node for displaying a list of children.
 */
final class ChildNodeList extends ValueLinkLabel {

  final Colors owner;

  ChildNodeList(Colors owner, Collection values, Object selected, final String label) {
    super(values, selected, label);
    this.owner = owner;
  }

  @Override
  public void setValue(Object value) {
    super.setValue(value);
    owner.update();
  }

  @Override
  public String toString() {
    return labels[1] + getValue().toString() + labels[0];
  }

  @Override
  protected BaseSelector createHandler(final Object value, final List selectedList) {
    return new CallbackTask(this, null, owner.source, value, null, null, null, null, 0, true);
  }

  private static final String[] labels;

  // Decodes the packed label strings
  static {
    String[] values = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u0002';
    int pos = -1;
    if (packed.length() > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        int key;
        switch (j % 7) {
          case 0:
            key = 14;
            break;
          case 1:
            key = 85;
            break;
          case 2:
            key = 39;
            break;
          case 3:
            key = 1;
            break;
          case 4:
            key = 102;
            break;
          case 5:
            key = 73;
            break;
          default:
            key = 118;
            break;
        }
        chars[j] = (char) (chars[j] ^ (107 ^ key));
        j++;
      } while (j < chars.length);
      values[count++] = new String(chars).intern();
      if ((pos += segmentLength) >= packedLength) {
        break;
      }
      segmentLength = packed.charAt(pos);
    }
    labels = values;
  }
}
