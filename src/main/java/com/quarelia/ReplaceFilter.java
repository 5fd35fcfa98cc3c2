/*
 * Parameter that feeds a find-and-replace action's replacement value. update reads one argument
 * from the row under the localized text of lookupKey, stores it on the action and reports whether
 * it changed. clear resets the value to null, and renaming also records the name on the action.
 */
package com.quarelia;

import java.util.List;

class ReplaceFilter extends ParameterBase {

  final FindReplaceAction target;
  
  ReplaceFilter(FindReplaceAction target, String name) {
    super(name);
    this.target = target;
  }
  
  @Override
  public boolean update(List<Object> row, com.quarelia.util.FormatSettings format) {
    Object newReplacement = ArgumentConverter.singleArgument(row, com.quarelia.util.Messages.getText(lookupKey));
    // Equal old and new values leave the action untouched and return false.
    if (com.quarelia.bean.BeanUtils3.areEqual(target.replaceWithObject, newReplacement)) {
      return false;
    } else {
      target.replaceWithObject = newReplacement;
      return true;
    }
  }
  
  @Override
  public void clear() {
    target.replaceWithObject = null;
  }

  @Override
  public void setParameterName(String replaceWith) {
    super.setParameterName(replaceWith);
    target.replaceWith_parameterName = replaceWith;
  }

  private final static String lookupKey;

  // Unpacks the encoded key.
  static {
    char[] chars = "".toCharArray();
    int[] mask = {121, 123, 117, 86, 50, 36, 111};
    int pos = 0;
    if (chars.length != 0) do {
      chars[pos] = (char) (chars[pos] ^ (25 ^ mask[pos % 7]));
    } while (++pos < chars.length);
    lookupKey = new String(chars).intern();
  }
}
