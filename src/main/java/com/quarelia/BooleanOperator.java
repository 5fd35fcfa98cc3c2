/*
 * Implements a one-argument logical expression function that returns the inverse of its boolean
 * argument. resolveType checks argument 0 through ArgumentEvaluator and reports Boolean, and
 * resolve reuses that check to return the boolean value type. Its name, title, description and
 * argument label come from a string table built once in the static initializer by decodeSegment.
 * createDescriptor combines them into a FunctionMeta used to list the function.
 */
package com.quarelia;

import java.util.List;

public class BooleanOperator implements TypedFunction<Boolean>, DescribedFunction, RenderableFunction {
  private static final int[] MASK = {35, 69, 47, 112, 44, 11, 21};

  private static final String[] strings;

  static {
    final String[] decoded = new String[5];
    final int count = decodeSegment("", '\u0010', 110, decoded, 0);
    decodeSegment("", '\f', 89, decoded, count);
    strings = decoded;
  }

  // Each segment holds length-prefixed chunks, XOR-masked with the segment key and a 7-step rotation
  private static int decodeSegment(final String data, char chunkLength, final int key, final String[] out, int count) {
    if (data.isEmpty()) return count;
    int pos = 0;
    while (true) {
      final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ (key ^ MASK[i % 7]));
      }
      out[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= data.length()) {
        return count;
      }
      // After each chunk, the next character gives the length of the following chunk, and the loop
      // ends once pos reaches the end of data.
      chunkLength = data.charAt(pos);
      pos++;
    }
  }

  /** Whether a group of conditions needs all of them (and) rather than any (or). */
  protected final boolean isAnd;

  public BooleanOperator() {
    // The no-argument constructor passes false for the flag.
    this(false);
  }

  public BooleanOperator(final boolean and) {
    this.isAnd = and;
  }
  
  @Override
  public Class<Boolean> resolveType(final List children, final ExpressionNode context) throws EvalException, CompileException, TypeResolutionException {
    // Only argument 0 is type-checked, through the shared helper; a failure surfaces as one of the
    // declared exceptions.
    ArgumentEvaluator.resolveBoolOrNumberType(this, 0, context);
    return Boolean.class;
  }
  
  @Override
  public Boolean evaluate(final Object[] args, final ExpressionNode context) throws EvaluationException {
    // The helper's result is inverted, so a true argument yields Boolean.FALSE and a false one
    // yields Boolean.TRUE.
    return ArgumentEvaluator.evalBooleanWithDefault(this, args, 0, context, context.context, false) ? Boolean.FALSE : Boolean.TRUE;
  }
  
  @Override
  public DataType resolve(final ExpressionNode child) throws EvalException {
    try {
      this.resolveType(child.getChildren(), child);
    }
    catch (CompileException | TypeResolutionException ce) {
      // Compile and type-resolution failures become an unchecked IllegalStateException with no
      // message or cause attached; only EvalException passes through unchanged.
      throw new IllegalStateException();
    }
    return ValueTypes.booleanType();
  }
  
  @Override
  public boolean isTrueFor(final int n) {
    // Holds for the value 1 alone; 0, 2 or -1 all give false.
    return n == 1;
  }
  
  @Override
  public String getName() {
    return BooleanOperator.strings[4];
  }
  
  @Override
  public String getDescription(final boolean style) {
    return com.quarelia.util.Messages.format(BooleanOperator.strings[3], new Object[]{this.getName()});
  }
  
  @Override
  public String getTitle(final boolean style) {
    return com.quarelia.util.Messages.get(BooleanOperator.strings[2]);
  }
  
  @Override
  public FunctionMeta createDescriptor(final ArgumentInfo info) {
    // Declares a minimum and maximum of one argument, a single BOOLEAN parameter and a BOOLEAN
    // result in the LOGICAL category. It computes the description twice, once with style false and
    // once with style true.
    return new FunctionMeta(this.getName(), Integer.valueOf(1), Integer.valueOf(1), this.getTitle(true), this.getDescription(false), this.getDescription(true), false, this.isVisibleFor(info), FunctionCategory.LOGICAL, BooleanOperator.strings[0], FunctionArg.listOf(new FunctionArg[]{FunctionArg.ofTypeAndName(ValueKind.BOOLEAN, BooleanOperator.strings[1])}), ValueKind.BOOLEAN);
  }
}
