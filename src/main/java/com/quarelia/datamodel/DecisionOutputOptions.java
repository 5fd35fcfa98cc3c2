/*
 * Holds the two settings for a decision result column: the output field name and whether a
 * probability field is added for each choice. Both equality methods and hashCode cover exactly
 * these two fields, so instances that compare the same also hash the same. A static key is decoded
 * once, when the class loads. The no-argument constructor uses that key to look up the default
 * name through Messages. The copy constructor, copyFieldsFrom and copy pass both fields across
 * unchanged.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.Messages;

@TypeInfo(group="DataManagerApi", value="DecisionOutputOptions")
public class DecisionOutputOptions extends ReflectiveBean {
  
  
  @FieldTagThree
  @ColumnSpec(
    label="Output field name",
    description=
      "Name of the new result field. Choice returns a label, Score a numeric level, and Yes/No (Noul) a probability from 0 to 1."
      + " Original fields are retained. Additional result field names are derived from this name.",
    requirement=@RestRequirementOptions(hint="Enter an output field name")
  )
  public String outputFieldName;
  
  /**
   * Defaults to true through this initializer, and the no-argument constructor leaves it in place.
   */
  @ColumnSpec(
    label="Include probabilities for choices/score levels",
    description=
      "Add a probability field for each choice or score level. Does not apply to Yes/No (Noul). Probabilities range from 0 to 1 and are model estimates, not measured accuracy."
  )
  public boolean includeAllProbabilities = true;
  
  
  /**
   * Compares the same two fields as isSameAs and never reads the policy argument, so both methods
   * give the same answer. obj must be a DecisionOutputOptions, or the cast throws.
   */
  @Override
  @MethodAnnotation
  public boolean isSameAsNested(
    final Bean obj,
    final NullResultPolicy filterForNested
  ) {
    final DecisionOutputOptions value;
    value = (DecisionOutputOptions) obj;
    
    // The names count as equal when they are the same reference, including both null. If one is
    // null and the other is not, or the text differs, the result is false.
    if (this.outputFieldName != value.outputFieldName && (this.outputFieldName == null || value.outputFieldName == null || !this.outputFieldName.equals(value.outputFieldName))) {
      return false;
    }
    
    if (this.includeAllProbabilities != value.includeAllProbabilities) {
      return false;
    }
    
    return true;
  }
  
  @Override
  @MethodAnnotation
  public boolean isSameAs(
    final Bean obj
  ) {
    final DecisionOutputOptions value;
    value = (DecisionOutputOptions) obj;
    
    if (this.outputFieldName != value.outputFieldName && (this.outputFieldName == null || value.outputFieldName == null || !this.outputFieldName.equals(value.outputFieldName))) {
      return false;
    }
    
    if (this.includeAllProbabilities != value.includeAllProbabilities) {
      return false;
    }
    
    return true;
  }
  
  /**
   * Multiplies by 31 at each step and adds 1231 for true or 1237 for false. For example, a null
   * name with the flag true gives 31*(31*1+0)+1231 = 2192.
   */
  @Override
  @MethodAnnotation
  public int hashCode() {
    int hash;
    
    hash = 1;
    hash = 31 * hash + (this.outputFieldName == null ? 0 : this.outputFieldName.hashCode());
    hash = 31 * hash + (this.includeAllProbabilities ? 1231 : 1237);
    return hash;
  }
  
  
  /**
   * Initialized during class loading, before any constructor runs, so decode runs once however
   * many instances are built.
   */
  private static final String defaultOutputFieldKey = decode("");
  
  /**
   * Each character is XORed with 48 combined with one of seven keys, chosen by its position modulo
   * 7, so index 8 uses the same key as index 1. The result is interned, so equal decoded text
   * shares one String instance.
   */
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    final int length = chars.length;
    int index = 0;
    // XOR-decodes the text in place; the first character is handled before any bounds check
    if (chars.length > 0) do {
      int key;
      switch (index % 7) {
        case 0:
          key = 11;
          break;
        case 1:
          key = 97;
          break;
        case 2:
          key = 44;
          break;
        case 3:
          key = 110;
          break;
        case 4:
          key = 22;
          break;
        case 5:
          key = 39;
          break;
        default:
          key = 119;
          break;
      }
      chars[index] = (char) (chars[index] ^ (48 ^ key));
      index++;
    } while (index < length);
    return new String(chars).intern();
  }
  
  
  /**
   * The default name comes from a message lookup keyed by the decoded constant.
   */
  public DecisionOutputOptions() {
    this.outputFieldName = Messages.get(defaultOutputFieldKey);
  }
  
  /**
   * Copy constructor.
   * @param copyFrom
   * @param marker Ignored - for internal use.
   */
  public DecisionOutputOptions(
    final DecisionOutputOptions copyFrom,
    final ArgumentHolder marker
  ) {
    // The marker is never read. The String reference is shared, and since Strings are immutable,
    // neither instance can change the other's name.
    this.outputFieldName = copyFrom.outputFieldName;
    this.includeAllProbabilities = copyFrom.includeAllProbabilities;
  }
  
  /**
   * Copy field values from the specified object.
   * @param copyFrom
   */
  @MethodAnnotation
  protected void copyFieldsFrom(
    final DecisionOutputOptions copyFrom
  ) {
    this.outputFieldName = copyFrom.outputFieldName;
    this.includeAllProbabilities = copyFrom.includeAllProbabilities;
  }
  
  @Override
  @MethodAnnotation
  public Bean copy() {
    // Builds a new instance through the copy constructor. That constructor ignores the null
    // marker.
    return new DecisionOutputOptions(this, null);
  }
  
}
