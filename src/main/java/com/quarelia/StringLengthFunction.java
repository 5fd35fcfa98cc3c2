package com.quarelia;

import java.util.List;

import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;

public class StringLengthFunction implements Function2 {

  @Override
  public Class resolveType(final List argumentItems, final ExpressionNode node) throws EvalException {
    TreeNode2 arg = (TreeNode2) argumentItems.get(0);
    Class argType = arg.getMespType();

    if (!ValueType2.STRING.accepts(argType) && argType != null) {
      node.failWithNode(arg, Messages.format(STR[6], new Object[]{getName()}));
    }

    return Long.class;
  }

  @Override
  public Object evaluate(final Object[] argumentValues, final ExpressionNode node) throws ArgumentException {
    Object arg = argumentValues[0];
    if (arg == null)
      return new Long(0);
    if (!(arg instanceof String))
      node.failWithValues(argumentValues, 1, Messages.format(STR[0], new Object[]{String.valueOf(arg)}));

    String str = (String) arg;
    return new Long(TextUtils.tokenize(str, true).length);
  }

  @Override
  public boolean acceptsArgCount(final int argCount) {
    return argCount == 1;
  }

  @Override
  public String getName() {
    return STR[4];
  }

  @Override
  public String getDescription(final boolean shortDesc) {
    return getName() + "" + Messages.getString(STR[3]) + "";
  }

  @Override
  public String getSyntax(final boolean variableArgCount) {
    return Messages.getString(STR[1]);
  }

	@Override
	public FunctionMeta createDescriptor(ArgumentInfo argInfo) {
		return new FunctionMeta(getName(), 1, 1, getSyntax(true), getDescription(false), getDescription(true),
				false, isApplicable(argInfo), FunctionCategory.TEXT, STR[2],
				FunctionArg.listOf(new FunctionArg[] {
						FunctionArg.ofTypeAndName(ValueKind.TEXT, STR[5])
						}),
				ValueKind.NUMBER
				);
	}
  
  private static final String[] STR;
  static {
    String[] strings = new String[7];
    int count = unpack("", '$', 4, strings, 0);
    unpack("", '\u0004', 75, strings, count);
    STR = strings;
  }

  // Splits a packed string of length-prefixed chunks (the first length is given) and decodes each chunk.
  private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
    int length = firstLength;
    int pos = 0;
    if (packed.length() == 0) return count;
    while (true) {
      out[count++] = decode(packed.substring(pos, pos + length), key);
      pos += length;
      if (pos >= packed.length()) {
        return count;
      }
      length = packed.charAt(pos++);
    }
  }

  // Strings are stored XOR-encoded and decoded on class load.
  private static String decode(String encoded, int key) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
      case 0:
        mask = 121;
        break;
      case 1:
        mask = 60;
        break;
      case 2:
        mask = 34;
        break;
      case 3:
        mask = 20;
        break;
      case 4:
        mask = 58;
        break;
      case 5:
        mask = 1;
        break;
      default:
        mask = 109;
        break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
