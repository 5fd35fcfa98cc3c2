/*
 * Holds the settings of a formula-driven feed source (a formula, a list of field names and a
 * timeout in seconds) and runs it by passing them to a class loaded by name at run time. The bean
 * methods compare, hash and copy all three fields on top of the parent's state, and both copy
 * paths clone the field array. createView first requires ExcelLimits.instance to be enabled, then
 * reflectively calls a static method on the loaded class. The class name, method name, error code,
 * label key and field name come from a five-slot table built once, at class initialisation, by
 * decodeStrings and decode.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.FeedValuesAction;
import com.quarelia.util.CodedException;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/**
 * Configuration for a Formula source.
 */
public class BloombergFormulaSource extends FeedValuesAction {

  /**
   * Creates a new source with a default timeout of 60 seconds.
   */
  public BloombergFormulaSource() {
    super();
    timeoutSeconds = 60;
  }

  //============================================================================

  /** The formula to use to retrieve the value. */
  public String formula;

  //============================================================================

  public String[] bloombergFields;

  //============================================================================

  /** Timeout in seconds.  Default is 60 seconds. */
  public int timeoutSeconds;

  //============================================================================

  @com.quarelia.bean.MethodAnnotation
  @Override
  public boolean isEqualTo(com.quarelia.bean.Bean obj) {
    // obj is cast without a type check, so it must be a BloombergFormulaSource or a
    // ClassCastException is thrown; arrays match when they are the same reference or both are
    // non-null and arraysEqual accepts them, so a null array only equals null.
    return super.isEqualTo(obj) &&
        ((formula == null ? BloombergFormulaSource.class.cast(obj).formula == null : formula.equals(BloombergFormulaSource.class.cast(obj).formula))) &&
        (bloombergFields == BloombergFormulaSource.class.cast(obj).bloombergFields ||
            (bloombergFields != null &&
                BloombergFormulaSource.class.cast(obj).bloombergFields != null &&
                com.quarelia.bean.BeanUtils3.arraysEqual(bloombergFields, BloombergFormulaSource.class.cast(obj).bloombergFields))) &&
        (timeoutSeconds == BloombergFormulaSource.class.cast(obj).timeoutSeconds);
  }

  @com.quarelia.bean.MethodAnnotation
  @Override
  public int hashCode() {
    // Each field is folded in with the multiply-by-31 step, and a null formula or array adds 0,
    // which keeps the hash consistent with isEqualTo treating two nulls as equal.
    int result = super.hashCode() * 31 + (formula == null ? 0 : formula.hashCode());
    result = result * 31 + (bloombergFields == null ? 0 : com.quarelia.bean.BeanUtils3.getField(bloombergFields));
    result = result * 31 + (timeoutSeconds);
    return result;
  }

  public BloombergFormulaSource(BloombergFormulaSource copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    super(copyFrom, null);
    formula = copyFrom.formula;
    // The array is cloned so later edits to one source's field list never reach the other; the
    // String elements are immutable and can be shared.
    bloombergFields = copyFrom.bloombergFields == null ? null : copyFrom.bloombergFields.clone();
    timeoutSeconds = copyFrom.timeoutSeconds;
  }

  @com.quarelia.bean.MethodAnnotation
  protected void copyFrom(BloombergFormulaSource copyFrom) {
    // Parent values are copied first, then this class's three fields, matching the order of the
    // copy constructor.
    super.copyValuesFrom(copyFrom);
    this.formula = copyFrom.formula;
    this.bloombergFields = copyFrom.bloombergFields == null ? null : copyFrom.bloombergFields.clone();
    this.timeoutSeconds = copyFrom.timeoutSeconds;
  }

  @Override
  @com.quarelia.bean.MethodAnnotation
  public com.quarelia.bean.Bean copy() {
    return new BloombergFormulaSource(this, null);
  }


  //============================================================================
  // EQUALS - NESTED
  //============================================================================

  @com.quarelia.bean.MethodAnnotation
  @Override
  public boolean equalsNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
    // Null handling matches isEqualTo, but the arrays are compared through arraysEqualNested with
    // the caller's policy.
    return super.equalsNested(obj, filterForNested) &&
        (formula == BloombergFormulaSource.class.cast(obj).formula ||
            (formula == null ?
                false : // null != obj
                (BloombergFormulaSource.class.cast(obj).formula == null ?
                    false : // obj != null
                    formula.equals(BloombergFormulaSource.class.cast(obj).formula)
                )
            )) &&
        (bloombergFields == BloombergFormulaSource.class.cast(obj).bloombergFields ||
            (bloombergFields == null ?
                false : // null != obj
                (BloombergFormulaSource.class.cast(obj).bloombergFields == null ?
                    false : // obj != null
                    com.quarelia.bean.BeanUtils3.arraysEqualNested(bloombergFields, BloombergFormulaSource.class.cast(obj).bloombergFields, filterForNested)
                )
            )) &&
        (timeoutSeconds == BloombergFormulaSource.class.cast(obj).timeoutSeconds);
  }

  //

  @Override
  public String getLabel() {
    return Messages.get(strings[3]);
  }

  @Override
  public String getRightFieldName() {
    return strings[4];
  }

  /**
   * Runs the import by reflectively invoking the Bloomberg import class with this source's settings.
   */
  @Override
  public ChangeSet createView(TaskNode taskNode, Component parent, String[] cellReference, FormatSettings monitor) throws Exception {
    // Running is refused unless the ExcelLimits check passes, and the failure carries the third
    // table entry as its code.
    if (!ExcelLimits.instance.isEnabled(null, false)) {
      throw new CodedException(strings[2]);
    }

    // The method is found by the second table entry and an exact seven-parameter signature, then
    // invoked with a null target, so it must be static; arguments must follow that order, and
    // anything it throws arrives wrapped in InvocationTargetException.
    return (ChangeSet) loadTargetClass().getMethod(strings[1], Component.class, TaskNode.class, String[].class, String[].class, String.class, int.class, FormatSettings.class).invoke(
            null,
            parent,
            taskNode,
            bloombergFields,
            cellReference,
            formula,
            timeoutSeconds,
            monitor
    );
  }

  private Class<?> loadTargetClass() throws ClassNotFoundException {
    return Class.forName(strings[0]);
  }

  // Encoded string constants, decoded once when the class is loaded
  private static final String[] strings = decodeStrings();

  /**
   * Packed text is a run of chunks, each preceded by one char giving its length, except the first,
   * whose length is preset; each decoded chunk fills the next slot in order.
   */
  private static String[] decodeStrings() {
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u001b';
    int pos = -1;
    // With no packed text, all five slots are left null.
    if (packed.length() == 0) return decoded;
    outer:
    while (true) {
      int key = 36;
      pos++;
      // pos was pre-incremented past the length char, so the chunk starts right after it.
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        String value = decode(chunk, key);
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              break;
            }
            return decoded;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            // Once the first block runs out, decoding switches to a second block with a new preset
            // length, key 87 and stage 0, where the case 0 branch keeps reading chunks until that
            // block ends.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0019';
            pos = -1;
            break;
        }
        key = 87;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }

  private static String decode(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    for (int j = 0; j < chars.length; j++) {
      int mask;
      switch (j % 7) {
        case 0:
          mask = 76;
          break;
        case 1:
          mask = 125;
          break;
        case 2:
          mask = 91;
          break;
        case 3:
          mask = 22;
          break;
        case 4:
          mask = 122;
          break;
        case 5:
          mask = 82;
          break;
        default:
          mask = 45;
          break;
      }
      // The mask cycles every seven chars; for example, char 9 uses 9 % 7 = 2, mask 91, so with
      // key 36 it is XORed with 36 ^ 91 = 127.
      chars[j] = (char) (chars[j] ^ (key ^ mask));
    }
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }
}
