package com.quarelia;

public class FormatFunction extends AbstractFormatFunction implements StringResultFunction {
  private static final int[] MASK = {39, 56, 56, 99, 56, 11, 112};

  private static final String[] messages;

  static {
    final String[] decoded = new String[9];
    final int count = decodeSegment("", 'E', 109, decoded, 0);
    decodeSegment("", '\u0005', 73, decoded, count);
    messages = decoded;
  }

  // Each segment holds length-prefixed chunks, XOR-masked with the segment key and a 7-step rotation
  private static int decodeSegment(final String data, char chunkLength, final int key, final String[] out, int count) {
    int pos = 0;
    if (data.length() != 0) while (true) {
      final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ (key ^ MASK[i % 7]));
      }
      out[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= data.length()) {
        return count;
      }
      chunkLength = data.charAt(pos);
      pos++;
    }
    return count;
  }
  
  @Override
  public DataType resolve(final ExpressionNode context) throws EvalException {
    final TreeNode2 elements = context.getChild(0);
    final DataType operand = elements.getConstraints();
    if (operand.isTypeOfVoid()) {
      return (DataType)elements.failWith(com.quarelia.util.Messages.get(FormatFunction.messages[2]));
    }
    if (operand.isTopType()) {
      return ValueTypes.getBaseType();
    }
    final int nargs = context.getChildCount();
    if (nargs >= 2) {
      final TreeNode2 pattern = context.getChild(1);
      final DataType patternT = pattern.getConstraints();
      if (!patternT.isSetLike() && !patternT.isSubsetLike()) {
        return (DataType)pattern.failWith(com.quarelia.util.Messages.get(FormatFunction.messages[6]));
      }
      if (!patternT.isConstant()) {
        return (DataType)pattern.failWith(com.quarelia.util.Messages.get(FormatFunction.messages[5]));
      }
      final Object constRHS = patternT.getConstantValue();
      if (constRHS != null) {
        final String d = patternOf(constRHS);
        if (d == null) {
          return (DataType)pattern.failWith(com.quarelia.util.Messages.get(FormatFunction.messages[3]));
        }
        if (operand.isSubsetLike()) {
          try {
            com.quarelia.util.SizeAndTimeFormatter.forUserLocale().getCachedFormat(d);
          }
          catch (IllegalArgumentException e) {
            return (DataType)pattern.failWith(com.quarelia.util.Messages.get(FormatFunction.messages[0]));
          }
        }
        else if (operand.isLongOrDouble()) {
          try {
            com.quarelia.util.DateFormatCache.formatFor(d);
          }
          catch (IllegalArgumentException e2) {
            return (DataType)pattern.failWith(com.quarelia.util.Messages.get(FormatFunction.messages[8]));
          }
        }
        else {
          return (DataType)pattern.failWith(com.quarelia.util.Messages.format(FormatFunction.messages[1], new Object[]{operand.describe()}));
        }
      }
    }
    return ValueTypes.string().nullableIfAny(new DataType[]{operand});
  }
  
  @Override
  public String evaluateString(final Object[] args, final ExpressionNode context) throws EvaluateException {
    final Object arg0 = args[0];
    if (arg0 instanceof String) {
      return (String)arg0;
    }
    return super.evaluateString(args, context);
  }
  
  @Override
  protected String getOperationName(final boolean writingMathExpr) {
    return writingMathExpr ? FormatFunction.messages[4] : FormatFunction.messages[7];
  }
}
