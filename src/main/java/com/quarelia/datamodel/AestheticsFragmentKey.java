package com.quarelia.datamodel;

import com.quarelia.FragmentChange;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;

@TypeInfo(value = "WorkflowBlockAestheticsFragmentKey", group = "DataManagerApi")
public class AestheticsFragmentKey extends WorkflowBlockSpecificFragmentKey {

  private static final String[] strings;

  // Decodes the string table when the class is loaded.
  static {
    String[] decoded = new String[7];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u001b';
    int position = -1;
    int key = 123;
    boolean secondPart = false;
    if (encoded.length() > 0) while (true) {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 104;
            break;
          case 1:
            mask = 90;
            break;
          case 2:
            mask = 8;
            break;
          case 3:
            mask = 7;
            break;
          case 4:
            mask = 18;
            break;
          case 5:
            mask = 30;
            break;
          default:
            mask = 119;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      encoded = "";
      encodedLength = "".length();
      chunkLength = '\u000f';
      position = -1;
      key = 58;
      secondPart = true;
    }
    strings = decoded;
  }

  public AestheticsFragmentKey() {}

  public AestheticsFragmentKey(String id)
  {
    super(id);
  }

  @Override
  public String describe(FragmentChange change) {
    if (change == null || !change.isBidi() || change.oldValue == null || change.newValue == null) {
      return super.describe(change) + " " + Messages.get(strings[0]);
    }

    WorkflowBlockAesthetics oldAesthetics = (WorkflowBlockAesthetics) change.oldValue;
    WorkflowBlockAesthetics newAesthetics = (WorkflowBlockAesthetics) change.newValue;
    if (oldAesthetics.isEqualTo(newAesthetics, FieldFilter.excluding(WorkflowBlockAesthetics.class, new String[] { strings[2] }))) {
      return super.describe(change) + " " + Messages.get(strings[5]);
    }
    if (oldAesthetics.isEqualTo(newAesthetics,
      FieldFilter.excluding(WorkflowBlockAesthetics.class, new String[] { "", "" }))) {
      return super.describe(change) + " " + Messages.get(strings[6]);
    }
    if (oldAesthetics.isEqualTo(newAesthetics,
      FieldFilter.excluding(WorkflowBlockAesthetics.class, new String[] { strings[1] }))) {
      return super.describe(change) + " " + Messages.get(strings[4]);
    } else
      return super.describe(change) + " " + Messages.get(strings[0]);
  }

  @Override
  public String describeSameValue(FragmentChange change) {
    if (change != null && change.isBidi() && change.oldValue != null && change.newValue != null) {
      WorkflowBlockAesthetics oldAesthetics = (WorkflowBlockAesthetics) change.oldValue;
      WorkflowBlockAesthetics newAesthetics = (WorkflowBlockAesthetics) change.newValue;
      if (oldAesthetics.isEqualTo(newAesthetics,
        FieldFilter.excluding(WorkflowBlockAesthetics.class, new String[] { "", "" })))
        return Messages.format(strings[3], new Object[] { super.describe(change) });
    }

    return null;
  }

  @MethodAnnotation
  @Override
  public Bean copy() {
    return new AestheticsFragmentKey(this, null);
  }
  
  public AestheticsFragmentKey(AestheticsFragmentKey copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(AestheticsFragmentKey copyFrom) {
    super.copyFields(copyFrom);
  }
  
}
