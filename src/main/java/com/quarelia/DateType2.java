package com.quarelia;

import java.util.Date;
import java.util.List;

public class DateType2 implements Function2<Date>, Marker3, Enableable {

  private static final String[] TEXTS;

  // Unpacks the two encoded string tables.
  static {
    String[] decoded = new String[4];
    int count = 0;
    int[] mask = {7, 84, 49, 92, 49, 46, 83};
    String[] packedParts = {"", ""};
    int[] firstLengths = {'\u0003', '\u001e'};
    int[] keys = {117, 66};
    for (int part = 0; part < packedParts.length; part++) {
      String packed = packedParts[part];
      int packedLength = packed.length();
      int chunkLength = firstLengths[part];
      int offset = -1;
      if (packed.length() != 0) while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        int pos = 0;
        do {
          chars[pos] = (char) (chars[pos] ^ (keys[part] ^ mask[pos % 7]));
        } while (++pos < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((offset += chunkLength) >= packedLength) {
          break;
        }
        chunkLength = packed.charAt(offset);
      }
    }
    TEXTS = decoded;
  }

  @Override
  public Class<Date> resolveType(List preArgs, ExpressionNode args) throws EvalException {
    return Date.class;
  }

  @Override
  public Date evaluate(Object[] preArgs, ExpressionNode args) throws CreationException {
    return new Date();
  }
  
  @Override
  public boolean acceptsArgCount(int index) {
    return index == 0;
  }
  
  @Override
  public String getName() {
    return TEXTS[0];
  }

  @Override
  public String getSyntax(boolean cat) {
    return getName()+TEXTS[1];
  }
  
  @Override
  public String getDescription(boolean cat) {
    return com.quarelia.util.Messages.getText(TEXTS[2]);
  }
    
  @Override
  public boolean isReady() { return true; }
  
  @Override
  public FunctionMeta createDescriptor(ArgumentInfo args) {
    return new FunctionMeta(
        getName(),
        null,
        null,
        getDescription(true),
        getSyntax(false), 
        getSyntax(true),
        false,
        isApplicable(args), 
        FunctionCategory.DATE,
        TEXTS[3], 
        FunctionArg.listOf(),
        ValueKind.DATE
    );
  }

}
